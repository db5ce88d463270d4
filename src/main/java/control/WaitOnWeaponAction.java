/*
 * Ends a wait when the pilot has no weapon action or its weapon action reports complete; otherwise
 * the inherited rule decides.
 */
package control;

import model.Pilot;

public class WaitOnWeaponAction extends AbstractWaitAction{

	public WaitOnWeaponAction(Pilot pilot, GameControl gameControl) {
		super(pilot, gameControl);
	}
	
	@Override
	public boolean isComplete(){
		if(getPilot().getWeaponAction() == null){
			return true;
		}
		
		if(getPilot().getWeaponAction().isComplete()){
			return true;
		}
		
		return super.isComplete();
	}

}
