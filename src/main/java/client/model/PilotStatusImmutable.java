/*
 * Extends the shared character snapshot with a pilot's mech status, movement counters, skill rolls
 * and action states for one round. It builds the nested MechStatusImmutable for the same round and
 * turns the remaining action durations into absolute round numbers.
 */
package client.model;

import java.io.Serializable;

import model.Pilot;

public class PilotStatusImmutable extends CharacterImmutable implements Serializable
{
	private static final long serialVersionUID = -9174850213950320793L;

	private final MechStatusImmutable mech;

	private final int currentMovementRounds;
	private final int currentMovementRoundsRun;
	private final int gunnerySkillRoll;
	private final int pilotingSkillRoll;

	private final String moveActionState;
	private final String weaponActionState;

	private final long nextMoveActionRound;
	private final long nextWeaponActionRound;

	public PilotStatusImmutable(Pilot p_pilot, long p_round)
	{
		super(p_pilot);

		// The nested mech status uses the same round, so both snapshots describe one moment.
		mech = p_pilot.getMech().createImmutableStatusDisplayObject(p_round);

		currentMovementRounds = p_pilot.currentMovementRounds();
		currentMovementRoundsRun = p_pilot.currentMovementRoundsRun();
		// The skill rolls are looked up by these exact skill keys.
		gunnerySkillRoll = p_pilot.getSkillRoll("Gunnery/Mech");
		pilotingSkillRoll = p_pilot.getSkillRoll("Piloting/Mech");

		String l_moveActionState = p_pilot.getMoveActionState();

		// An empty action state is shown as "Wait"; any other text passes through unchanged.
		if (l_moveActionState.equals(""))
			moveActionState = "Wait";
		else
			moveActionState = l_moveActionState;

		String l_weaponActionState = p_pilot.getWeaponActionState();

		if (l_weaponActionState.equals(""))
			weaponActionState = "Wait";
		else
			weaponActionState = l_weaponActionState;

		// This converts the remaining duration into an absolute round; for example, round 10 with
		// 3 rounds left gives 13.
		nextMoveActionRound = p_round + p_pilot.getRoundsToCompleteMoveAction();

		nextWeaponActionRound = p_round + p_pilot.getRoundsToCompleteWeaponAction();
	}

	/**
	 * Dead and unconscious take precedence. A pilot in the ok state with fewer than 20 hits reads
	 * "Critical", and fewer than 40 reads "Hurt", so 25 gives "Hurt". Any other state, and ok with
	 * 40 or more, reads "OK".
	 */
	public String getPilotStatusString()
	{
		if (getState() == model.Character.STATE.dead)
			return "Dead";

		if (getState() == model.Character.STATE.unconscious)
			return "Unconscious";

		if (getState() == model.Character.STATE.ok && getHits() < 20)
			return "Critical";

		if (getState() == model.Character.STATE.ok && getHits() < 40)
			return "Hurt";

		return "OK";
	}

	public MechStatusImmutable getMech()
	{
		return mech;
	}

	public int getCurrentMovementRounds()
	{
		return currentMovementRounds;
	}

	public int getCurrentMovementRoundsRun()
	{
		return currentMovementRoundsRun;
	}

	public int getGunnerySkillRoll()
	{
		return gunnerySkillRoll;
	}

	public int getPilotingSkillRoll()
	{
		return pilotingSkillRoll;
	}

	public String getMoveActionState()
	{
		return moveActionState;
	}

	public String getWeaponActionState()
	{
		return weaponActionState;
	}

	public long getNextMoveActionRound()
	{
		return nextMoveActionRound;
	}

	public long getNextWeaponActionRound()
	{
		return nextWeaponActionRound;
	}
}
