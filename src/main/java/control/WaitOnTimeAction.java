/*
 * A wait action that ends after at most a given number of rounds, or sooner if the inherited wait
 * finishes first.
 */
package control;

import model.Pilot;

public class WaitOnTimeAction extends AbstractWaitAction {

	private int rounds;

	public WaitOnTimeAction(Pilot pilot, GameControl gameControl, int rounds) {
		super(pilot, gameControl);

		setRounds(rounds);
	}

	@Override
	public long getRoundsToCompleteAction() {
		// For example, an inherited 7 and rounds of 3 give 3.
		return Math.min(super.getRoundsToCompleteAction(), getRounds());
	}

	public int getRounds() {
		return rounds;
	}

	public void setRounds(int rounds) {
		this.rounds = rounds;
	}
}
