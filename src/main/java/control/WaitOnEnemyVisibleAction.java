/*
 * Ends a wait early once an opposing-side pilot becomes visible to this pilot that was not visible
 * at the previous check. start records the first list, so it must run before isComplete.
 */
package control;

import java.util.List;

import model.Pilot;
import model.Side;

public class WaitOnEnemyVisibleAction extends AbstractWaitAction {
	
	private Side inverseSide;
	private List<Pilot> lastVisiblePilots;
	
	@Override
	public void start(){
		super.start();
		
		setInverseSide(getGameControl().getGame().inverseSide(getPilot().getTeam().getSide()));
		
		setLastVisiblePilots(getInverseSide().getAllVisiblePilotsFrom(getPilot()));
	}
	
	public WaitOnEnemyVisibleAction(Pilot pilot, GameControl gameControl) {
		super(pilot, gameControl);
	}
	
	@Override
	public boolean isComplete(){
		List<Pilot> visiblePilots = getInverseSide().getAllVisiblePilotsFrom(getPilot());
		
		// Only a newly visible pilot completes the wait. Pilots dropping out of view only shrink
		// the stored list: last {A,B} and now {A} keeps waiting, and {A} becomes the new list.
		if(!getLastVisiblePilots().containsAll(visiblePilots)){
			return true;
		}
		
		setLastVisiblePilots(visiblePilots);
		
		return super.isComplete();
	}

	public void setInverseSide(Side inverseSide) {
		this.inverseSide = inverseSide;
	}

	public Side getInverseSide() {
		return inverseSide;
	}

	public void setLastVisiblePilots(List<Pilot> lastVisiblePilots) {
		this.lastVisiblePilots = lastVisiblePilots;
	}

	public List<Pilot> getLastVisiblePilots() {
		return lastVisiblePilots;
	}

}
