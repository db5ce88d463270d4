/*
 * Models a mech pilot as a Character bound one-to-one to a Mech, with its team, current move and
 * weapon actions, and combat bookkeeping such as unconscious round, initiative and win/loss
 * counts. Status queries combine the pilot's own state with its mech's state, so most of them need
 * a mech to be set first. Move state is read from the current move action's state string. Heat per
 * round adds up the move action, mech and terrain contributions. Surrender, eject and
 * unconsciousness all drop both pending actions, and reloading from XML re-links the mech back to
 * this pilot.
 */
package model;

import client.model.PilotStatusImmutable;
import client.services.ColorSupport;

import control.AbstractAction;

import java.awt.Color;

/**
 * Battlemech pilot
 *
 */
public class Pilot extends Character {

    /**
     * Kept in step with the mech's own pilot link by setMech and reconstructAfterXMLLoad.
     */
    private Mech mech;
    private AbstractAction moveAction;
    private AbstractAction weaponAction;
    /**
     * Cleared together with moveAction whenever the move action is set to null.
     */
    private AbstractAction finishedMoveAction;
    private Team team;
    private Pilot lastTarget;
    /**
     * Round in which the pilot went unconscious, recorded by setUnconscious.
     */
    private long unconsciousRound;
    private long lastLifeSupportCheckRound;
    private InputDevice inputDevice;
    private int initiativeRoll;
    private int numberOfWins;
    private int numberOfLosses;
    private int numberOfChallenges;
    private boolean isEngagedInCombat;


    /**
     * Roll captured from getConsciousSkillRoll when the pilot goes unconscious, and forced to 1 on
     * escape.
     */
    private int currentConsciousSkillRoll;
    public Pilot() {
    }
    public Pilot getLastTarget() {
        return lastTarget;
    }
    public void setLastTarget(Pilot lastTarget) {
        this.lastTarget = lastTarget;
    }
    public Team getTeam() {
        return team;
    }
    public void setTeam(Team team) {
        this.team = team;
    }
    /**
     * Active means still in the game, not unconscious and the mech not shut down; a destroyed mech
     * by itself does not make the pilot inactive here. Needs a mech, since its state is read
     * unconditionally.
     */
    public boolean isActive() {
        // check fatal states
        if(!isInGame())
            return false;
        if(getState() == Character.STATE.unconscious)
            return false;

        // check mech states
        if(getMech().getState() == Mech.STATE.shutdown)
            return false;
        
        return true;
    }
    /**
     * Surrendered, dead, escaped and captured pilots are out of the game; every other state,
     * including unconscious, counts as in it.
     */
    public boolean isInGame() {
        if(getState() == Character.STATE.surrendered)
            return false;
        if(getState() == Character.STATE.dead)
            return false;
        if(getState() == Character.STATE.escaped)
            return false;
        if(getState() == Character.STATE.captured)
            return false;
        
        return true;
    }
    /**
     * Escaped and captured both count as ejected; surrendered does not.
     */
    public boolean isEjected() {
        if(getState() == Character.STATE.escaped)
            return true;
        if(getState() == Character.STATE.captured)
            return true;
        return false;
    }
    public boolean isSurrendered() {
                return getState()==Character.STATE.surrendered;
    }
    /**
     * Adds one round of heat to the mech: the move action's per-round heat if there is one, plus
     * the mech's own per-round heat, plus the heat modifier of the terrain it stands on. A
     * destroyed mech gains no heat. Needs the mech to be on terrain.
     */
    public void updateHeat() {
	if(getMech().getState() == Mech.STATE.destroyed)
            return;
        int heatThisRound = 0;
        if(getMoveAction() != null)
            heatThisRound += getMoveAction().getHeatPerRound();
        heatThisRound += getMech().getHeatPerRound();
        heatThisRound += getMech().getTerrain().getDescription().getHeatModifier();
        getMech().addHeat(heatThisRound);
    }
    /**
     * Each new pilot gets one extra level in both mech gunnery and mech piloting on top of the
     * base character setup, which relies on both skills existing after
     * super.initializeNewCharacter.
     */
    @Override
    public void initializeNewCharacter() {
    	super.initializeNewCharacter();
    	Skill skill = getSkill("Gunnery/Mech");
    	skill.setLevel(skill.getLevel() + 1);
    	skill = getSkill("Piloting/Mech");
    	skill.setLevel(skill.getLevel() + 1);
    }
 
    public static Pilot createRandomPilot() {
    	Pilot thisPilot = new Pilot();
        thisPilot.initializeNewCharacter();
        // A d6 roll picks the increment at index roll-1, so a roll of 5 adds gunneryMods[4] = 3 to
        // the gunnery level; the piloting roll works the same way with its own table.
        int[] gunneryMods = { 4, 4, 4, 4, 3, 3 };
        Skill skill = thisPilot.getSkill("Gunnery/Mech");
        skill.setLevel(skill.getLevel() + gunneryMods[Game.roll1D6() - 1]);
        int[] pilotingMods = { 6, 6, 5, 5, 4, 4 };
        skill = thisPilot.getSkill("Piloting/Mech");
        skill.setLevel(skill.getLevel() + pilotingMods[Game.roll1D6() - 1]);
        return thisPilot;	
    }

    public int currentMovementRounds() {
        return getMech().currentMovementRounds();
    }
    public int currentMovementRoundsRun() {
        // Integer math runs left to right, so 10 rounds gives 20/3 = 6 rather than 10 * 0 = 0.
        return getMech().currentMovementRounds() * 2/3;
    }
    /**
     * Zero when there is no move action; otherwise the same value as
     * getRoundsToCompleteMoveAction.
     */
    public long completeCurrentMovementRounds() {
        if(getMoveAction()==null)
            return 0;
        return getMoveAction().getRoundsToCompleteAction();
    }
    public Mech getMech() {
        return mech;
    }
    /**
     * Keeps the two-way link consistent: the previous mech loses its pilot before the new mech, if
     * any, is pointed at this pilot. Passing null just detaches the current mech.
     */
    public void setMech(Mech mech) {
        if(this.mech != null)
            this.mech.setPilot(null);
        this.mech = mech;
        if (mech != null) {
			mech.setPilot(this);
		}
    }
    public AbstractAction getMoveAction() {
        return moveAction;
    }
    public AbstractAction getWeaponAction() {
        return weaponAction;
    }

    /**
     * Clearing the move action also clears the finished move action; setting a new one leaves the
     * finished action untouched.
     */
    public void setMoveAction(AbstractAction moveAction) {
        // this is not the finished move action
        if(moveAction == null)
            setFinishedMoveAction(null);

        this.moveAction = moveAction;
    }

    public void setWeaponAction(AbstractAction weaponAction) {
        this.weaponAction = weaponAction;
    }

    /**
     * Needs both a team and that team's side to be set.
     */
    public Color getMechColor() {
	return getTeam().getSide().getMechColor();
    }
    /**
     * Surrenders both the character and the mech, then drops any pending move and weapon actions.
     */
    @Override
    public void surrender() {
        super.surrender();
        getMech().surrender();
        // battlestate
        setMoveAction(null);
        setWeaponAction(null);
    }
    /**
     * Ejects through the mech and drops pending actions; unlike surrender, no character-level
     * state change is made in this method.
     */
    public void eject() {
        getMech().eject();
        // battlestate
        setMoveAction(null);
        setWeaponAction(null);
    }
    /**
     * Freezes the roll from getConsciousSkillRoll at the moment of passing out, using the hits at
     * that point, and drops pending actions.
     */
    public void setUnconscious(long cRound) {
        setState(STATE.unconscious);
        setUnconsciousRound(cRound);
        setCurrentConsciousSkillRoll(getConsciousSkillRoll());
        setMoveAction(null);
        setWeaponAction(null);
    }
    public void setConscious() {
        setState(STATE.ok);
    }
    /**
     * Mech states are checked before pilot states, so a destroyed mech shows its colour even if
     * the pilot is dead. Returns null when nothing matches, e.g. an ok pilot whose mech is in none
     * of the three listed states.
     */
    public Color getStateColor() {
	if(getMech().getState() == Mech.STATE.destroyed)
            return ColorSupport.myBlue;
        if(getMech().getState() == Mech.STATE.shutdown)
            return Color.magenta;
        if(getMech().getState() == Mech.STATE.surendered)
            return ColorSupport.myYellow;
        if(getState() == Character.STATE.dead)
            return ColorSupport.myRed;
        if(getState() == Character.STATE.unconscious)
            return Color.magenta;
        if(getState() == Character.STATE.surrendered)
            return ColorSupport.myYellow;
        if(getState() == Character.STATE.escaped)
            return ColorSupport.myGreen;
        if(getState() == Character.STATE.captured)
            return ColorSupport.myGreen;

        return null;
    }
    /**
     * Turns hits into an integer percentage of max hits and maps it onto a roll value by
     * thresholds. For 4 of 6 hits, 400/6 = 66 falls in the <=67 band and gives 5, and anything
     * above 83 percent gives 0. Max hits must be nonzero.
     */
    public int getConsciousSkillRoll() {
        int hitPercent = 100 * getHits()/getMaxHits();
        if(hitPercent <= 10)
            return 11;
        if(hitPercent <= 33)
            return 10;
        if(hitPercent <= 50)
            return 7;
        if(hitPercent <= 67)
            return 5;
        if(hitPercent <= 83)
            return 3;
        return 0;
    }
    /**
     * Lets the weapon record the shot for the round, then adds the weapon's heat to the mech at
     * once rather than through updateHeat.
     */
    public void weaponShot(AttackComponent weapon, long cRound) {
        weapon.weaponShot(cRound);
        getMech().addHeat(weapon.getHeat());
    }
    public PilotStatusImmutable createImmutableDisplayObject(long cRound) {
        return new PilotStatusImmutable(this, cRound);
    }

    /**
     * The move state helpers compare the move action's state string. With no move action the state
     * is empty, so none of Run, Walk, Turn or Jump matches.
     */
    public boolean isRunning() {
        return getMoveActionState().equals("Run");
    }
    public boolean isWalking() {
        return getMoveActionState().equals("Walk");
    }
    /**
     * Walking and turning count as moving; running and jumping have their own checks.
     */
    public boolean isMoving() {
        if(isWalking())
             return true;
        if(getMoveActionState().equals("Turn"))
             return true;
        return false;
    }
    public boolean isJumping() {
        return getMoveActionState().equals("Jump");
    }
    /**
     * True for any state other than Walk, Turn, Jump or Run, including having no move action at
     * all.
     */
    public boolean isStandingStill() {
        if(isMoving())
            return false;
        if(isJumping())
            return false;
        if(isRunning())
            return false;
        return true;
    }

    public String getMoveActionState() {
        if(getMoveAction() == null)
            return "";
        return getMoveAction().getActionState();
    }
    public String getWeaponActionState() {
        if(getWeaponAction() == null)
            return "";
        return getWeaponAction().getActionState();
    }
    public long getRoundsToCompleteMoveAction() {
        if(getMoveAction() == null)
            return 0;
        return getMoveAction().getRoundsToCompleteAction();
    }
    public long getRoundsToCompleteWeaponAction() {
        if(getWeaponAction() == null)
            return 0;
        return getWeaponAction().getRoundsToCompleteAction();
    }
    public long getUnconsciousRound() {
        return unconsciousRound;
    }
    public void setUnconsciousRound(long unconsciousRound) {
        this.unconsciousRound = unconsciousRound;
    }
    public void setInputDevice(InputDevice inputDevice) {
        this.inputDevice = inputDevice;
    }
    public InputDevice getInputDevice() {
        return inputDevice;
    }
    /**
     * Single-letter codes that are the inverse of getInputDevice(String); null or an unlisted
     * device gives an empty string.
     */
    public static String getInputDeviceString(InputDevice id) {
        if(id == InputDevice.Keyboard)
            return "K";
        if(id == InputDevice.Mouse)
            return "M";
        if(id == InputDevice.Joystick)
            return "J";
        return "";
    }
    /**
     * Unknown codes give null; a null argument throws, since equals is called on it.
     */
    public static InputDevice getInputDevice(String e) {
        if(e.equals("K"))
            return InputDevice.Keyboard;
        if(e.equals("M"))
            return InputDevice.Mouse;
        if(e.equals("J"))
            return InputDevice.Joystick;
        return null;
    }
    public void setInitiativeRoll(int initiativeRoll) {
        this.initiativeRoll = initiativeRoll;
    }
    public int getInitiativeRoll() {
        return initiativeRoll;
    }
    public void setLastLifeSupportCheckRound(long lastLifeSupportCheckRound) {
        this.lastLifeSupportCheckRound = lastLifeSupportCheckRound;
    }
    public long getLastLifeSupportCheckRound() {
        return lastLifeSupportCheckRound;
    }
    public void setFinishedMoveAction(AbstractAction finishedMoveAction) {
        this.finishedMoveAction = finishedMoveAction;
    }
    public AbstractAction getFinishedMoveAction() {
        return finishedMoveAction;
    }

    public void setCurrentConsciousSkillRoll(int currentConsciousSkillRoll) {
        this.currentConsciousSkillRoll = currentConsciousSkillRoll;
    }

    public int getCurrentConsciousSkillRoll() {
        return currentConsciousSkillRoll;
    }
    public enum InputDevice {
        Mouse,
        Keyboard,
        Joystick
    }
    /**
     * After the base escape, the stored consciousness roll is forced to 1.
     */
    @Override
    public void escape() {
        super.escape();
        setCurrentConsciousSkillRoll(1);
    }
    public int getNumberOfChallenges() {
        return numberOfChallenges;
    }
    public void setNumberOfChallenges(int numberOfChallenges) {
        this.numberOfChallenges = numberOfChallenges;
    }
    public int getNumberOfLosses() {
        return numberOfLosses;
    }
    public void setNumberOfLosses(int numberOfLosses) {
        this.numberOfLosses = numberOfLosses;
    }
    public int getNumberOfWins() {
        return numberOfWins;
    }
    public void setNumberOfWins(int numberOfWins) {
        this.numberOfWins = numberOfWins;
    }
    public boolean isEngagedInCombat() {
        return isEngagedInCombat;
    }
    public void setEngagedInCombat(boolean isEngagedInCombat) {
        this.isEngagedInCombat = isEngagedInCombat;
    }
    /**
     * Restores the mech's back-link to this pilot first, so the mech already points at its pilot
     * when its own reconstruction runs.
     */
    @Override
    public void reconstructAfterXMLLoad() {
        super.reconstructAfterXMLLoad();
        if(getMech()!=null) {
            getMech().setPilot(this);
            getMech().reconstructAfterXMLLoad();
        }
    }
}
