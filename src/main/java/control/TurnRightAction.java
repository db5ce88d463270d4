/*
 * Turn action that turns the mech right and then runs TurnAction's finish, with its refresh and
 * possible skill roll.
 */
package control;

import model.Pilot;

public class TurnRightAction extends TurnAction {
	
	public TurnRightAction(Pilot pilot, GameControl gameControl) {
		super(pilot,gameControl);
	}

	@Override
	public void finish() {
		getPilot().getMech().turnRight();
		
		super.finish();
	}
}
