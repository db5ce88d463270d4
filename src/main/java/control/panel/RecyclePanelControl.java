/*
 * Menu of recycle choices for a pilot. Selections 1 to 3 start a wait-on-recycle action for the
 * next weapon, all weapons, or arms and legs, and close the menu. Selection 4 only reports that it
 * is not implemented, and selection 5 cancels. modifyActionColors greys out the fourth action to
 * match selection 4.
 */
package control.panel;

import control.CommonControl;
import control.WaitOnRecycleAllWeaponsAction;
import control.WaitOnRecycleArmsAndLegsAction;
import control.WaitOnRecycleNextWeaponAction;

import java.awt.Color;
import java.util.List;

import model.Pilot;

public class RecyclePanelControl extends AbstractPanelControl {

	public RecyclePanelControl(CommonControl parent, Pilot pilot) {
		
		super(parent, pilot);
	}

	@Override
	String getPanelName() {

		return "RecyclePanel";
	}

	@Override
	protected void onSelectionChanged(int selection) {

		if ((selection == 1)) {
			// A - recycle weapon
			startAction(new WaitOnRecycleNextWeaponAction(getPilot(), getGameControl()));
			stop();

			return;
		}
		
		if ((selection == 2)) {
			// B - recycle all weapons
			startAction(new WaitOnRecycleAllWeaponsAction(getPilot(), getGameControl()));
			stop();

			return;
		}
		
		if ((selection == 3)) {
			// C - recycle arms and legs
			startAction(new WaitOnRecycleArmsAndLegsAction(getPilot(),
					getGameControl()));
			stop();

			return;
		}

		if ((selection == 4)) {
			// There is no stop or return here, so the menu stays open after the message.
			notImplemented();
		}
		if ((selection == 5)) {
			cancelAction();
			return;
		}
	}

	@Override
	public List<Color> modifyActionColors(List<Color> actionColors) {

		actionColors = super.modifyActionColors(actionColors);

		// Index 3 is the fourth action, which is selection 4. The list must have at least four
		// entries, or set throws IndexOutOfBoundsException.
		actionColors.set(3, Color.gray);

		return actionColors;
	}
}
