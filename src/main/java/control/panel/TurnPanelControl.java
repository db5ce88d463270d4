/*
 * Menu for turning a pilot's mech. Selection 1 starts a TurnLeftAction and selection 2 a
 * TurnRightAction. Selections 3 and 4 start a SwivelAction with direction -1 or 1, the same as
 * SwivelPanelControl. Each of these options closes the menu after starting its action, and
 * selection 5 cancels.
 */
package control.panel;

import control.CommonControl;
import control.SwivelAction;
import control.TurnLeftAction;
import control.TurnRightAction;

import model.Pilot;

public class TurnPanelControl extends AbstractPanelControl {

	public TurnPanelControl(CommonControl parent, Pilot pilot) {
		super(parent, pilot);
	}

	@Override
	String getPanelName() {
		return "TurnPanel";
	}

	@Override
	protected void onSelectionChanged(int selection) {
		if ((selection == 1)) {
			startAction(new TurnLeftAction(getPilot(), getGameControl()));
			stop();

			return;
		}
		if ((selection == 2)) {
			startAction(new TurnRightAction(getPilot(), getGameControl()));
			stop();

			return;
		}
		if ((selection == 3)) {

			// The direction is set before the action is started, just as in SwivelPanelControl.
			SwivelAction action = new SwivelAction(getPilot(), getGameControl());
			action.setDirection(-1);
			startAction(action);			
			stop();
			
			return;
		}
		
		if ((selection == 4)) {
			
			SwivelAction action = new SwivelAction(getPilot(), getGameControl());
			action.setDirection(1);
			startAction(action);			
			stop();
			
			return;
		}
		if ((selection == 5)) {
			cancelAction();
			return;
		}
	}
}
