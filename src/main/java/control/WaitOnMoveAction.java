/*
 * Ends a wait when the pilot has no move action or its move action reports complete; otherwise the
 * inherited rule decides.
 */
package control;

import model.Pilot;

public class WaitOnMoveAction extends AbstractWaitAction {

	public WaitOnMoveAction(Pilot pilot, GameControl gameControl) {
		super(pilot, gameControl);
	}
	
	@Override
	public boolean isComplete(){
		if(getPilot().getMoveAction() == null){
			return true;
		}
		
		if(getPilot().getMoveAction().isComplete()){
			return true;
		}
		
		return super.isComplete();
	}

}
