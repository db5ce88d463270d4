/*
 * Queues a fire order against a target pilot. On finish it starts one FireWeaponControl per
 * component and sums the damage each reports. If the total reaches 20, the target must take a
 * piloting roll. The action takes two rounds to complete.
 */
package control;

import control.panel.PilotingSkillRollPanelControl;

import java.util.List;

import model.AttackComponent;
import model.Pilot;

public class FireWeaponsAction extends AbstractAction {
	
	private Pilot targetPilot;
	private List<AttackComponent> attackComponents;

	public FireWeaponsAction(Pilot pilot, GameControl gameControl) {
		super(pilot, gameControl);
	}
	
	@Override
	public String getActionState() {
		return "Fire";
	}
	
	public Pilot getTargetPilot() {
		return targetPilot;
	}

	public void setTargetPilot(Pilot targetPilot) {
		this.targetPilot = targetPilot;
	}

	public List<AttackComponent> getAttackComponents() {
		return attackComponents;
	}

	public void setAttackComponents(List<AttackComponent> attackComponents) {
		this.attackComponents = attackComponents;
	}
	
	@Override
	public void finish() {
		super.finish();
		// The sum starts at zero and collects only what each control reports when its start call
		// returns.
		int damageDone = 0;
		for (AttackComponent attackComponent : getAttackComponents()) {
			
			FireWeaponControl fireWeaponsControl = new FireWeaponControl(getGameControl(),getPilot());
			
			fireWeaponsControl.setAttackComponent(attackComponent);
			fireWeaponsControl.setTargetPilot(getTargetPilot());
			
			fireWeaponsControl.start();
			
			// getDamage is read as soon as start returns; damage added to that control later is
			// not counted here.
			damageDone = damageDone + fireWeaponsControl.getDamage();
		}
		
		// The threshold is inclusive: a total of 20 triggers the roll, 19 does not. The required
		// roll passed is 0.
		if (damageDone >= 20) {
			doPilotingSkillRoll(0);
		}
		
	}
	
	/**
	 * The roll is skipped if the target's mech is already down. The panel is parented on the game
	 * control rather than on this action.
	 */
	public void doPilotingSkillRoll(int requiredSkillRoll) {

		// PilotingSkill Roll
		if (getTargetPilot().getMech().isDown() == false) {
			
			PilotingSkillRollPanelControl pilotingSkillRollPanelControl = new PilotingSkillRollPanelControl(getGameControl(),getTargetPilot());
			
			pilotingSkillRollPanelControl.setRequiredSkillRoll(requiredSkillRoll);
			
			pilotingSkillRollPanelControl.start();
		}		
	}
	
	@Override
	public long getRoundsToCompleteAction() {
		return 2;
	}

	
}
