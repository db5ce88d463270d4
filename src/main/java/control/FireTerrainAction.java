/*
 * Queues a fire order against one map hex. Callers set the hex and the component list first. When
 * the action finishes, it starts one terrain-fire control per component, all aimed at that same
 * hex. The action takes two rounds to complete.
 */
package control;

import java.util.List;

import model.AttackComponent;
import model.Pilot;
import model.Terrain;

public class FireTerrainAction extends AbstractAction {
	
	private Terrain terrain;
	private List<AttackComponent> attackComponents;

	public FireTerrainAction(Pilot pilot, GameControl gameControl) {
		super(pilot, gameControl);
	}
	
	@Override
	public String getActionState() {
		return "Fire";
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
		// The component list must be set before finish runs; an empty list starts no control.
		for (AttackComponent attackComponent : getAttackComponents()) {
			
			// Each component gets its own control, so each weapon checks, rolls and resolves on
			// its own.
			FireTerrainControl fireTerrainControl = new FireTerrainControl(getGameControl(),getPilot());
			
			fireTerrainControl.setAttackComponent(attackComponent);
			fireTerrainControl.setTerrain(getTerrain());
			
			fireTerrainControl.start();
		}
	}

	public Terrain getTerrain() {
		return terrain;
	}

	public void setTerrain(Terrain terrain) {
		this.terrain = terrain;
	}
	
	@Override
	public long getRoundsToCompleteAction() {
		return 2;
	}

}
