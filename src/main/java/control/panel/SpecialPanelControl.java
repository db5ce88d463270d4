/*
 * Menu of special actions for a pilot. Selections 1, 2 and 4 start the drop-ammo, eject-request
 * and self-destruct-request controls under this panel's parent. Selection 3 starts a surrender
 * action, and each of these four then closes the menu. Selection 5 only reports that it is not
 * implemented, and selection 6 cancels. The fifth action is greyed out.
 */
package control.panel;

import control.CommonControl;
import control.DropAmmoControl;
import control.EjectRequestControl;
import control.SelfDestructRequestControl;
import control.SurrenderAction;

import java.awt.Color;
import java.util.List;

import model.Pilot;

public class SpecialPanelControl extends AbstractPanelControl {

	public SpecialPanelControl(CommonControl parent, Pilot pilot) {
		super(parent, pilot);
	}

	@Override
	String getPanelName() {
		return "SpecialPanel";
	}

	@Override
	protected void onSelectionChanged(int selection) {
		if ((selection == 1)) {

			// The new control gets this panel's parent, not the panel itself, so it does not
			// depend on the menu that is about to stop.
			new DropAmmoControl(getParent(), getPilot()).start();
			stop();

			return;
		}
		
		if ((selection == 2)) {

			new EjectRequestControl(getParent(), getPilot()).start();
			stop();

			return;
		}
		
		if ((selection == 3)) {
			// C - surrender
			startAction(new SurrenderAction(getPilot(), getGameControl(), 1));
			stop();

			return;
		}
		
		if ((selection == 4)) {

			new SelfDestructRequestControl(getParent(), getPilot()).start();
			stop();

			return;
		}

		if ((selection == 5)) {
			// There is no stop or return here, so the menu stays open after the message.
			notImplemented();
		}
		if ((selection == 6)) {
			cancelAction();
			return;
		}
	}
	
	@Override
	public List<Color> modifyActionColors(List<Color> actionColors) {

		actionColors = super.modifyActionColors(actionColors);

		// Index 4 is the fifth action, which is selection 5. The list must have at least five
		// entries.
		actionColors.set(4, Color.gray);

		return actionColors;
	}
}
