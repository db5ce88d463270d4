/*
 * Menu for moving a pilot's mech. Selection 1 starts a forward MoveAction and selection 2 starts
 * one with forward set to false. Selection 3 cancels. On Jungle terrain both move options show a
 * message and close the menu without starting any action.
 */
package control.panel;

import control.CommonControl;
import control.MoveAction;

import model.Pilot;
import model.TerrainDescription;

public class WalkPanelControl extends AbstractPanelControl {

	public WalkPanelControl(CommonControl parent, Pilot pilot) {
		super(parent, pilot);
	}

	@Override
	String getPanelName() {
		return "WalkPanel";
	}

	@Override
	protected void onSelectionChanged(int selection) {
		if ((selection == 1)) {
			
			// The terrain is read from the mech's current position each time an option is chosen,
			// so the check is repeated for both directions.
			if (getPilot().getMech().getTerrain().getDescription().getId() == TerrainDescription.TerrainId.Jungle)
			{
				displayMessage("The Jungle is to Heavy to Move !!!", getPilot());
				stop();

				return;
			}

			startAction(new MoveAction(getPilot(), getGameControl()));
			stop();

			return;
		}
		if ((selection == 2)) {
			
			if (getPilot().getMech().getTerrain().getDescription().getId() == TerrainDescription.TerrainId.Jungle)
			{
				displayMessage("The Jungle is to Heavy to Move !!!", getPilot());
				stop();

				return;
			}
			
			MoveAction move = new MoveAction(getPilot(), getGameControl());
			// Forward must be set to false before startAction hands the action over.
			move.setForward(false);
			startAction(move);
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
