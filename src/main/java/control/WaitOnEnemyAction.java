/*
 * Waits on a given enemy pilot: start registers this action as an observer of that pilot's mech,
 * and signal marks the wait as called through the inherited setCalled.
 */
package control;

import model.Pilot;

public class WaitOnEnemyAction extends AbstractWaitAction{
	private Pilot enemyPilot;
	
	public WaitOnEnemyAction(Pilot pilot, GameControl gameControl, Pilot enemyPilot) {
		super(pilot, gameControl);
		setEnemyPilot(enemyPilot);
	}

	public Pilot getEnemyPilot() {
		return enemyPilot;
	}

	public void setEnemyPilot(Pilot enemyPilot) {
		this.enemyPilot = enemyPilot;
	}

	public void signal(){
		setCalled();
	}

	@Override
	public void start(){
		super.start();
		
		getEnemyPilot().getMech().addObserver(this);
	}
}
