/*
 * Menu of ways for a pilot to wait. Selections 1, 4, 5 and 6 open the time, recycle, heat and
 * enemy panels under this panel's parent. Selections 2 and 3 start wait-on-call and wait-on-move
 * actions. Every option except 7 closes the menu afterwards, and selection 7 cancels.
 */
package control.panel;

import control.CommonControl;
import control.WaitOnCallAction;
import control.WaitOnMoveAction;

import model.Pilot;

public class WeaponWaitPanelControl extends AbstractPanelControl {

	public WeaponWaitPanelControl(CommonControl parent, Pilot pilot) {
		super(parent, pilot);
	}

	@Override
	String getPanelName() {
		return "WeaponWaitPanel";
	}

	@Override
	protected void onSelectionChanged(int selection) {
		if ((selection == 1)) {
			new TimePanelControl(getParent(), getPilot()).start();
			stop();

			return;
		}		
		if ((selection == 2)) {
			startAction(new WaitOnCallAction(getPilot(), getGameControl()));
			stop();

			return;
		}
		if ((selection == 3)) {
			startAction(new WaitOnMoveAction(getPilot(), getGameControl()));
			stop();

			return;
		}
		if ((selection == 4)) {
			new RecyclePanelControl(getParent(), getPilot()).start();
			stop();

			return;
		}
		if ((selection == 5)) {
			new HeatPanelControl(getParent(), getPilot()).start();
			stop();

			return;
		}
		if ((selection == 6)) {
			EnemyPanelControl panel = new EnemyPanelControl(getParent(), getPilot());
			// The enemy panel is set to the side opposite the pilot's team, using the game's
			// inverseSide, before it starts.
			panel.setSide(getGameControl().getGame().inverseSide(getPilot().getTeam().getSide()));
			panel.start();
			stop();
			
			return;
		}
		if ((selection == 7)) {
			// cancel
			cancelAction();

			return;
		}
	}
}
