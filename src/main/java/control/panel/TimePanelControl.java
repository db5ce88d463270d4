/*
 * Lets a pilot pick a wait duration, starting at 15, before waiting on time. Selections 1 and 3
 * lower or raise it by one and redraw the panel, and selection 2 starts a WaitOnTimeAction with
 * the current value and closes the menu. The value is shown through the "<WaitOnTimeDuration>"
 * label placeholder.
 */
package control.panel;

import control.CommonControl;
import control.WaitOnTimeAction;

import java.util.ArrayList;
import java.util.List;

import model.Pilot;

public class TimePanelControl extends AbstractPanelControl {
	
	private int waitOnTimeDuration = 15;

	public TimePanelControl(CommonControl parent, Pilot pilot) {
		super(parent, pilot);
	}
	
	public int getWaitOnTimeDuration() {
		return waitOnTimeDuration;
	}
	
	public void setWaitOnTimeDuration(int waitOnTimeDuration) {
		this.waitOnTimeDuration = waitOnTimeDuration;
	}

	@Override
	String getPanelName() {
		return "TimePanel";
	}

	@Override
	protected void onSelectionChanged(int selection) {
		if ((selection == 1)) {
			// The lower limit is 1. Example: 2 goes to 1, and 1 stays 1.
			if (getWaitOnTimeDuration() > 1)
			{
				setWaitOnTimeDuration(getWaitOnTimeDuration() - 1);
			}
			
			doRefresh();

			return;
		}
		if ((selection == 2)) {
			startAction(new WaitOnTimeAction(getPilot(), getGameControl(), getWaitOnTimeDuration()));
			stop();

			return;
		}
		if ((selection == 3)) {
			// There is no upper limit, so the value keeps rising while selection 3 is repeated.
			setWaitOnTimeDuration(getWaitOnTimeDuration() + 1);
			
			doRefresh();

			return;
		}
	}
	
	@Override
	public List<String> replaceLabelStrings(List<String> panelLabels) {
		
		List<String> newPanelLabels = new ArrayList<String>();
		
		for (String string : panelLabels)
		{
			// The label is rebuilt from the current duration each time the labels are replaced, so
			// a refresh shows the new number.
			newPanelLabels.add(string.replaceAll("<WaitOnTimeDuration>", Integer.toString(getWaitOnTimeDuration())));
		}

		return super.replaceLabelStrings(newPanelLabels);
	}
}
