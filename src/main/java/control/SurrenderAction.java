/*
 * Wait action that, when finished, opens a SurrenderControl asking the pilot to surrender, then
 * runs the inherited finish.
 */
package control;

import model.Pilot;

public class SurrenderAction extends WaitOnTimeAction {
	
	public SurrenderAction(Pilot pilot, GameControl gameControl, int time) {
		super(pilot, gameControl, time);
	}

	@Override
	public void finish() {
		new SurrenderControl(getGameControl(), getPilot()).start();
		
		super.finish();
	}

}
