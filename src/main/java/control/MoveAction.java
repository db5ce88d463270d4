package control;

import client.model.ErrorMessageImmutable;

import control.panel.PilotingSkillRollPanelControl;
import control.panel.SkillRollPanelControl;

import java.util.Arrays;

import model.Mech;
import model.Pilot;
import model.Side;
import model.Terrain;

/**
 * Moves the pilot's mech one hex forward or backward, or off the map when there is no hex in that
 * direction.
 */
public class MoveAction extends AbstractAction {

	private boolean run = false;
	private boolean forward = true;
	private boolean cancel = false;
	private boolean escaping = false;
	private Terrain destinationTerrain;
	private int toBeHitMovementModifier;
	
	public MoveAction(Pilot pilot, GameControl gameControl) {
		super(pilot,gameControl);
	}

	@Override
	public String getActionState() {
		if(isRun())
			return "Run";
		else return "Walk";
	}
	
	@Override
	public boolean isComplete() {
		// A cancelled move counts as complete at once, whatever the base action reports.
		if(isCancel())
			return true;
		
		return super.isComplete();
	}
	
	public boolean isForward() {
		return forward;
	}

	public boolean isRun() {
		return run;
	}

	public void setForward(boolean forward) {
		this.forward = forward;
	}

	public void setRun(boolean run) {
		this.run = run;
	}

	@Override
	public void finish() { 
		
		Mech mech=getPilot().getMech();
		
		// An escape ends here, so the normal move and its rolls below are skipped.
		if (isEscaping()){
			
			// Stays Neutral unless the mech is on the west or east edge column and faces off that
			// edge. The edge is friendly when it matches the side's friendly line direction.
			EscapeTerritory territory = EscapeTerritory.Neutral;
			if (mech.getTerrain().getColumn()==1 &&         // West Side of Map
					(mech.getOrientation()==3 ||			// facing west
					 mech.getOrientation()==4 ||			// facing west
					 mech.getOrientation()==5)){			// facing west
				if(getPilot().getTeam().getSide().getFriendlyLineDirection()==Side.FriendlyLineDirection.WEST)
					territory = EscapeTerritory.Friend;
				else territory=EscapeTerritory.Enemy;
			}
			if (mech.getTerrain().getColumn()==mech.getTerrain().getMap().getColumns() &&         // East Side of Map
					(mech.getOrientation()==6 ||			// facing east
					 mech.getOrientation()==1 ||			// facing east
					 mech.getOrientation()==2)){			// facing east
				if(getPilot().getTeam().getSide().getFriendlyLineDirection()==Side.FriendlyLineDirection.EAST)
					territory = EscapeTerritory.Friend;
				else territory=EscapeTerritory.Enemy;
			}
			
			if(territory == EscapeTerritory.Friend) {
				getGameControl().displayMessageAllClients(getPilot().getName()+" ESCAPES to friendly Territory !!!", getPilot());
				// The terrain is cleared before the refresh so that the mech leaves the map on
				// every client.
				mech.setTerrain(null);
				getGameControl().refreshMechs();
				getPilot().escape();
			}
			if(territory == EscapeTerritory.Enemy) {
				getGameControl().displayMessageAllClients(getPilot().getName()+" ESCAPES into Enemy Territory and is Captured!!!", getPilot());
				mech.setTerrain(null);
				getGameControl().refreshMechs();
				getPilot().capture();
			}
			// Neutral ground needs a Survival roll. The game control's callbacks receive this
			// pilot and handle the outcome.
			if(territory == EscapeTerritory.Neutral) {
				int skillRoll = getPilot().getSkillRoll("Survival");
				SkillRollPanelControl skillRollPanel = new 
						SkillRollPanelControl(getGameControl(), getPilot(), "ESCAPES into Neutral Zone - Roll for Capture");
				
				skillRollPanel.setRequiredSkillRoll(skillRoll);
				skillRollPanel.registerCallback("successResponse", "NeutralTerritoryEscapeRollSuccess",
						getGameControl(), 
						Arrays.asList(getPilot()));
				skillRollPanel.registerCallback("failureResponse", "NeutralTerritoryEscapeRollFailure",
						getGameControl(), 
						Arrays.asList(getPilot()));
				skillRollPanel.start();
			}
			super.finish();
			return;
		}
		
		// A cancelled move, a destination that cannot be entered, or a hex that cannot be left
		// still finishes the action, but the mech does not move.
		if (!isCancel() && 
				getDestinationTerrain().getDescription().isMechCanMoveIn() &&
				mech.getTerrain().getDescription().isMechCanMoveOut()){
			
			if (isForward())
				mech.moveForward();
			else mech.moveBackward();
			
			getGameControl().refreshMechs();
			
			// Deadly terrain is resolved through a pilot hit and skips the piloting roll.
			if(mech.getTerrain().getDescription().isDeadlyForMech()){
				HitPilotControl hitControl = new HitPilotControl(getGameControl(),getPilot());
				hitControl.start();
				hitControl.enteredDeadlyTerrain();
				hitControl.stop();
			}
			else
			if ((mech.movementRequiresSkillRoll()||
				mech.getTerrain().getDescription().isRequiresPilotingSkillRoll() || 
				(isRun() && mech.getGyro().getHits()>=1))
				&& !getPilot().getMech().isDown()){
				PilotingSkillRollPanelControl rollPanel = new PilotingSkillRollPanelControl(getGameControl(), getPilot());
				if (isRun() && mech.getGyro().getHits()>=1)
					rollPanel.setRequiredSkillRoll(-2);
				else rollPanel.setRequiredSkillRoll(0);
				rollPanel.start();
			}
			
		}
			
		
		super.finish();
	}
	
	@Override
	public void start() {
		super.start();
		
		Mech mech=getPilot().getMech();
		
		// The destination must be set first because the rounds count below depends on it.
		if (isForward())
			setDestinationTerrain(mech.getTerrain().getAttachedTerrain(mech.getOrientation()));
		else setDestinationTerrain(mech.getTerrain().getAttachedTerrain(mech.getInverseOrientation()));
		
		// Slower moves give a smaller to-be-hit modifier: under 7 rounds gives 5, 12 rounds gives
		// 3, and 50 or more gives 0.
		int modifier = 5;
		int rounds = (int)getRoundsToCompleteAction();
		
		if (rounds >= 7)
			modifier = 4;
		if (rounds >= 10)
			modifier = 3;
		if (rounds >= 15)
			modifier = 2;
		if (rounds >= 25)
			modifier = 1;
		if (rounds >= 50)
			modifier = 0;
		
		setToBeHitMovementModifier(modifier);
		
		// No hex ahead means the map edge. The pilot is asked whether to escape, and the answer
		// goes to the game control together with this action.
		if(getDestinationTerrain()!=null)
			return;
		
		ErrorMessageImmutable immutable = 
				new ErrorMessageImmutable("!!! Warning !!!", "World's End " + getPilot().getName()+"\nESCAPE from combat?" 
						, 0,0,
						Arrays.asList("Yes","No"));
				
		CommonControl errorControl = new ErrorMessageControl(getGameControl(), immutable , getGameControl().getServerClientFromPilot(getPilot()));
		errorControl.registerCallback("ErrorMessageResponse", "ErrorMessageEscapeResponse", getGameControl(), Arrays.asList(this));
		errorControl.start();
	}
	
	@Override
	public int getHeatPerRound() {
		if (isRun())
			return 2;
		else return 1;
	}

	public boolean isCancel() {
		return cancel;
	}

	public void setCancel(boolean cancel) {
		this.cancel = cancel;
	}
	
	public void setDestinationTerrain(Terrain destinationTerrain) {
		this.destinationTerrain = destinationTerrain;
	}

	public Terrain getDestinationTerrain() {
		return destinationTerrain;
	}

	@Override
	public long getRoundsToCompleteAction() {
		
		Mech mech=getPilot().getMech();
		
		// With no destination the multiplier stays 1. Climbing uses the level difference plus 2,
		// descending uses the size of the difference, and level ground uses the terrain speed
		// multiplier. Each downed mech in the current hex adds 1.
		int multiplier = 1;
		if(getDestinationTerrain()!=null){
			int groundLevelDifference = mech.getTerrain().getGroundLevelDifference(getDestinationTerrain());
			if (groundLevelDifference>0)
				multiplier = groundLevelDifference + 2;
			if (groundLevelDifference<0)
				multiplier = -groundLevelDifference;
			if (groundLevelDifference==0)
				multiplier = getDestinationTerrain().getDescription().getSpeedMultiplier();
		}
		
		for(Mech otherMech : getPilot().getMech().getTerrain().getMechs()){
			if (otherMech.isDown()){
				multiplier++;
			}
		}
		// Multiplying before dividing keeps precision. With 6 rounds and a multiplier of 3,
		// running gives 6*3*2/3 = 12, walking gives 18, and walking while down gives 36.
		if(isRun())
			return getPilot().currentMovementRounds()*multiplier*2/3;
		else
			if(mech.isDown())
				return getPilot().currentMovementRounds()*multiplier*2;
			else return getPilot().currentMovementRounds()*multiplier;
	}

	public void setEscaping(boolean escaping) {
		this.escaping = escaping;
	}

	public boolean isEscaping() {
		return escaping;
	}
	
	private enum EscapeTerritory{
		Friend, Enemy, Neutral;
	}

	private void setToBeHitMovementModifier(int toBeHitMovementModifier) {
		this.toBeHitMovementModifier = toBeHitMovementModifier;
	}

	@Override
	public int getToBeHitMovementModifier() {
		return toBeHitMovementModifier;
	}

	@Override
	public int getToHitMovementModifier() {
		// Running gives 2 and walking gives 1.
		if (isRun())
			return 2;
		else return 1;
	}
}
