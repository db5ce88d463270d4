/*
 * Action that swivels a pilot's mech one step left or right and always takes one round. On start
 * it copies the to-hit and to-be-hit movement modifiers from the pilot's finished move action, or
 * uses 0 when there is none, so a swivel carries the modifiers of the earlier move. On finish the
 * direction set beforehand picks which way to swivel.
 */
package control;

import model.Pilot;

public class SwivelAction extends AbstractAction{

	private int direction;
	private int toHitMovementModifier;
	private int toBeHitMovementModifier;
	
	public SwivelAction(Pilot pilot, GameControl gameControl) {
		super(pilot, gameControl);
	}
	
	@Override
	public void start() {
		super.start();
		// Without a finished move, both modifiers fall back to 0.
		if(getPilot().getFinishedMoveAction()==null){
			setToBeHitMovementModifier(0);
			setToHitMovementModifier(0);}
		else{
		setToBeHitMovementModifier(getPilot().getFinishedMoveAction().getToBeHitMovementModifier());
		setToHitMovementModifier(getPilot().getFinishedMoveAction().getToHitMovementModifier());}
	}

	@Override
	public void finish() {
		// Direction 1 swivels right and -1 swivels left; any other value, including the default 0,
		// finishes without swivelling.
		if(getDirection()==1)
			getPilot().getMech().swivelRight();
		if(getDirection()==-1)
			getPilot().getMech().swivelLeft();
		
		super.finish();
	}
	
	@Override
	public String getActionState() {
		return "Swivel";
	}
	
	public void setDirection(int direction) {
		this.direction = direction;
	}
	
	public int getDirection() {
		return direction;
	}

	@Override
	public long getRoundsToCompleteAction() {
		return 1;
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
