/*
 * Ends a wait once the pilot's mech heat is at or below heatBound; otherwise the inherited
 * completion rule decides.
 */
package control;

import model.Pilot;

public class WaitOnHeatAction extends AbstractWaitAction {

	private int heatBound;
	
	public WaitOnHeatAction(Pilot pilot, GameControl gameControl, int heatBound) {
		super(pilot, gameControl);
		
		setHeatBound(heatBound);
	}
	
	@Override
	public boolean isComplete(){
		// The bound is inclusive, so heat 10 with bound 10 completes.
		if(getPilot().getMech().getHeat() <= getHeatBound()){
			return true;
		}
		
		return super.isComplete();
	}

	public int getHeatBound() {
		return heatBound;
	}

	public void setHeatBound(int heatBound) {
		this.heatBound = heatBound;
	}
}
