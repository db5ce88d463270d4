/*
 * Waits until every weapon on the pilot's mech has recycled: the round count is the largest
 * recycle time left since the start round, capped by the inherited count.
 */
package control;

import model.Pilot;
import model.Weapon;

public class WaitOnRecycleAllWeaponsAction extends AbstractWaitAction{
	public WaitOnRecycleAllWeaponsAction(Pilot pilot, GameControl gameControl) {
		super(pilot, gameControl);
	}
	
	@Override
	public long getRoundsToCompleteAction(){
		long rounds = 0;
		
		for(Weapon weapon : getPilot().getMech().getWeapons()){
			rounds = Math.max(rounds, weapon.getRecycleRoundsLeft(getStartRound()));
		}
		
		return Math.min(super.getRoundsToCompleteAction(), rounds);
	}
}
