/*
 * Main weapon menu for a pilot. Selection 1 opens weapon selection under the game control.
 * Selections 2, 4 and 5 open the wait, swivel and options panels under this panel's parent.
 * Selection 3 marks the pilot's pending move action as called and refreshes the default selection.
 * Every selection shown here closes the menu.
 */
package control.panel;

import control.CommonControl;
import control.WeaponSelectionControl;

import model.Pilot;

public class WeaponPanelControl extends AbstractPanelControl {

	public WeaponPanelControl(CommonControl parent, Pilot pilot) {
		super(parent, pilot);
	}

	@Override
	String getPanelName() {
		return "WeaponPanel";
	}

	@Override
	protected void onSelectionChanged(int selection) {
		if ((selection == 1)) {
			new WeaponSelectionControl(getGameControl(), getPilot()).start();
			stop();

			return;
		}
		if ((selection == 2)) {
			new WeaponWaitPanelControl(getParent(), getPilot()).start();
			stop();

			return;
		}
		if ((selection == 3)) {
			
			// do not wait for move
			if (getPilot().getMoveAction() != null)
			{
				// When the pilot has no pending move action, this is skipped and only the refresh
				// and stop run.
				getPilot().getMoveAction().setCalled();
			}
			doRefreshDefaultSelection();
			
			stop();

			return;
		}
		if ((selection == 4)) {
			new SwivelPanelControl(getParent(), getPilot()).start();
			stop();

			return;
		}
		if ((selection == 5)) {
			new OptionsPanelControl(getParent(), getPilot()).start();
			stop();

			return;
		}
	}
}
