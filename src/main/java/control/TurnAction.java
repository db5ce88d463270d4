/*
 * Base for turning a pilot's mech, costing 1 heat per round. Start keeps the movement modifiers of
 * the pilot's finished move action, or uses 0 when there is none. Finish refreshes the mechs and
 * then starts a piloting skill roll with required roll 0 when the movement or the terrain calls
 * for one and the mech is standing. The left and right subclasses apply the turn itself before
 * this finish runs.
 */
package control;

import control.panel.PilotingSkillRollPanelControl;

import model.Mech;
import model.Pilot;

public class TurnAction extends AbstractAction {
	
	private int toHitMovementModifier;
	private int toBeHitMovementModifier;
	
	public TurnAction(Pilot pilot, GameControl gameControl) {
		super(pilot, gameControl);
	}
	
	@Override
	public void start() {
		super.start();
		
		if(getPilot().getFinishedMoveAction()==null){
			setToBeHitMovementModifier(0);
			setToHitMovementModifier(0);
		}
		else{
		setToBeHitMovementModifier(getPilot().getFinishedMoveAction().getToBeHitMovementModifier());
		setToHitMovementModifier(getPilot().getFinishedMoveAction().getToHitMovementModifier());}
	}

	@Override
	public void finish() {
		
		getGameControl().refreshMechs();
		
		// A downed mech skips the roll even when its movement or the terrain calls for one.
		if ((getPilot().getMech().movementRequiresSkillRoll()||
			getPilot().getMech().getTerrain().getDescription().isRequiresPilotingSkillRoll())
			&& !getPilot().getMech().isDown()){
			PilotingSkillRollPanelControl rollPanel = new PilotingSkillRollPanelControl(getGameControl(), getPilot());
			rollPanel.setRequiredSkillRoll(0);
			rollPanel.start();
		}
		
		super.finish();
	}
	
	@Override
	public String getActionState() {
		return "Turn";
	}
	
	@Override
	public int getHeatPerRound() {
		return 1;
	}

	@Override
	public long getRoundsToCompleteAction() {
		
		Mech mech = getPilot().getMech();
		
		int speedMultiplier = mech.getTerrain().getDescription().getSpeedMultiplier();
		// Every downed mech in the same terrain adds 1 to the multiplier, and that includes this
		// mech when it is down.
		for(Mech otherMech : getPilot().getMech().getTerrain().getMechs()){
			if (otherMech.isDown()){
				speedMultiplier++;
			}
		}
		// A downed mech pays the full product and a standing one half of it with integer division;
		// for example, 4 rounds on terrain multiplier 3 with one other mech down give 4*4/2 = 8
		// for a standing mech.
		if(mech.isDown())
			return getPilot().currentMovementRounds()*speedMultiplier;
		else
			return getPilot().currentMovementRounds()*speedMultiplier/2;
	}

	private void setToHitMovementModifier(int toHitMovementModifier) {
		this.toHitMovementModifier = toHitMovementModifier;
	}

	@Override
	public int getToHitMovementModifier() {
		return toHitMovementModifier;
	}

	private void setToBeHitMovementModifier(int toBeHitMovementModifier) {
		this.toBeHitMovementModifier = toBeHitMovementModifier;
	}

	@Override
	public int getToBeHitMovementModifier() {
		return toBeHitMovementModifier;
	}
	
}
