/*
 * Wait action that only passes the pilot and game control on to AbstractWaitAction.
 */
package control;

import model.Pilot;

public class WaitOnCallAction extends AbstractWaitAction {

	public WaitOnCallAction(Pilot pilot, GameControl gameControl) {
		super(pilot, gameControl);
	}
	
}
