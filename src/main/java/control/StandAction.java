/*
 * Action that gets a pilot's mech back on its feet, costing 1 heat per round. On finish it starts
 * a piloting skill roll with a required roll of 0, refreshes the mechs, then runs the base finish.
 */
package control;

import control.panel.PilotingSkillRollPanelControl;

import model.Pilot;

public class StandAction extends AbstractAction {

	public StandAction(Pilot pilot, GameControl gameControl) {
		super(pilot, gameControl);
	}
	
	@Override
	public String getActionState() {
		return "Stand";
	}

	@Override
	public void finish() {
		PilotingSkillRollPanelControl rollPanel = new PilotingSkillRollPanelControl(getGameControl(), getPilot());
		rollPanel.setRequiredSkillRoll(0);
		rollPanel.start();
		
		getGameControl().refreshMechs();
		super.finish();
	}
	
	@Override
	public int getHeatPerRound() {
		return 1;
	}

	@Override
	public long getRoundsToCompleteAction() {
		// The pilot's movement rounds are multiplied by the terrain speed multiplier and then
		// halved with integer division; for example, 3 rounds at multiplier 3 give 9/2 = 4.
		int speedMultiplier = getPilot().getMech().getTerrain().getDescription().getSpeedMultiplier();
		return getPilot().currentMovementRounds()*speedMultiplier/2;
	}
	
}
