/*
 * Waits until every extremity of the pilot's mech has recycled, using the largest recycle time
 * left since the start round, capped by the inherited count.
 */
package control;

import model.Extremity;
import model.Pilot;

public class WaitOnRecycleArmsAndLegsAction extends AbstractWaitAction {
	public WaitOnRecycleArmsAndLegsAction(Pilot pilot, GameControl gameControl) {
		super(pilot, gameControl);
	}
	
	public long getRoundsToCompleteAction(){
		long rounds = 0;
		
		for(Extremity extremity : getPilot().getMech().getExtremities()){
			rounds = Math.max(rounds, extremity.getRecycleRoundsLeft(getStartRound()));
		}
		
		// With no extremities the count is 0.
		return Math.min(super.getRoundsToCompleteAction(), rounds);
	}
}
