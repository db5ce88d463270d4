/*
 * Turn action that turns the mech left and then runs TurnAction's finish, with its refresh and
 * possible skill roll.
 */
package control;

import model.Pilot;

public class TurnLeftAction extends TurnAction {
	
	public TurnLeftAction(Pilot pilot, GameControl gameControl) {
		super(pilot,gameControl);
	}

	@Override
	public void finish() {
		getPilot().getMech().turnLeft();
		
		super.finish();
	}
	
}
