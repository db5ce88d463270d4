/*
 * Menu for swivelling a pilot's mech. Selection 1 starts a SwivelAction with direction -1 and
 * selection 2 one with direction 1, and each then closes the menu. Selection 3 cancels.
 */
package control.panel;

import control.CommonControl;
import control.SwivelAction;

import model.Pilot;

public class SwivelPanelControl extends AbstractPanelControl {

	public SwivelPanelControl(CommonControl parent, Pilot pilot) {
		super(parent, pilot);
	}

	@Override
	String getPanelName() {
		return "SwivelPanel";
	}

	@Override
	protected void onSelectionChanged(int selection) {
		if ((selection == 1)) {

			SwivelAction action = new SwivelAction(getPilot(), getGameControl());
			// The direction must be set before startAction, because the action is handed over
			// straight away.
			action.setDirection(-1);
			startAction(action);
			stop();
			
			return;
		}
		if ((selection == 2)) {

			SwivelAction action = new SwivelAction(getPilot(), getGameControl());
			action.setDirection(1);
			startAction(action);
			stop();
			
			return;
		}
		if ((selection == 3)) {
			// C - CANCEL
			cancelAction();

			return;
		}
	}
}
