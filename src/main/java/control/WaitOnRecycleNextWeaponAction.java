/*
 * Waits only until the soonest weapon finishes recycling: the count is the smallest positive
 * recycle time left, capped by the inherited count.
 */
package control;

import model.Pilot;
import model.Weapon;

public class WaitOnRecycleNextWeaponAction  extends AbstractWaitAction {
	
	public WaitOnRecycleNextWeaponAction(Pilot pilot, GameControl gameControl){
		super(pilot, gameControl);
	}
	
	@Override
	public long getRoundsToCompleteAction(){
		long rounds = super.getRoundsToCompleteAction();
		
		boolean no_rounds = true;
		
		for(Weapon weapon : getPilot().getMech().getWeapons()){
			long r = weapon.getRecycleRoundsLeft(getStartRound());
			
			// Weapons with nothing left are skipped, so times 0, 3 and 5 give 3.
			if(r > 0){
				rounds = Math.min(rounds, r);
				no_rounds = false;
			}
		}
		
		// If no weapon has time left, the wait lasts zero rounds rather than the inherited count.
		if(no_rounds){
			return 0;
		}
		
		return rounds;
	}
}
