package control;

import model.Pilot;

/**
 * An abstract Action implemented for the Game
 *
 */
public abstract class AbstractAction
{
	private Pilot pilot;
	private GameControl gameControl;
	/**
	 * Game round in which start() was called; it stays 0 until then.
	 */
	private long startRound;
	
	
	/**
	 * @param p the Pilot who does the Action
	 * @param gc the Control of the Game
	 */
	public AbstractAction(Pilot p,GameControl gc)
	{
		setPilot(p);
		setGameControl(gc);
	}
	
	/**
	 * @return true if the Action is completed
	 */
	public boolean isComplete()
	{
		// Complete once the rounds elapsed since start() reach the required count. Example:
		// started in round 5 and needing 2 rounds, it is complete from round 7. With the default
		// of 0 it is complete in the starting round itself.
		return (getGameControl().getGame().getRound()-getStartRound() >= getRoundsToCompleteAction());
	}
	
	/**
	 * Get the Name of the Pilot Status.
	 * 
	 * @return the Name of the Pilot Status
	 */
	public abstract String getActionState();
	/**
	 * Return the Heat Per Round from the Action.
	 * @return the Heat Per Round from the Action
	 */
	public int getHeatPerRound()
	{
		// Actions produce no heat unless a subclass overrides this.
		return 0;
	}

	/**
	 * Perform a Start by storing the Starting Round into Internal Variable.
	 */
	public void start()
	{
		// Must be called before isComplete() is checked, or progress is counted from round 0.
		setStartRound(getGameControl().getGame().getRound());
	}
	
	/**
	 * Mark the Action as called. Does nothing by default.
	 */
	public void setCalled()
	{
		
	}

	/**
	 * Perform Stop the Action.
	 */
	public void finish()
	{
		
	}
	
	/**
	 * @return the Control of the Game
	 */
	public GameControl getGameControl()
	{
		return gameControl;
	}

	/**
	 * @return the Pilot
	 */
	public Pilot getPilot()
	{
		return pilot;
	}
	
	/**
	 * @return the Rounds To Complete Action
	 */
	public long getRoundsToCompleteAction()
	{
		// A subclass needing several rounds overrides this.
		return 0;
	}
	
	/**
	 * @return the startRound
	 */
	public long getStartRound()
	{
		return startRound;
	}

	/**
	 * @return the toHitMovementModifier
	 */
	public int getToHitMovementModifier()
	{
		return 0;
	}

	/**
	 * @return the toBeHitMovementModifier
	 */
	public int getToBeHitMovementModifier()
	{
		return 0;
	}
	
	/**
	 * Set the Control of the Game.
	 * @param gc the Control of the Game
	 */
	public void setGameControl(GameControl gc)
	{
		this.gameControl = gc;
	}

	/**
	 * Set the Pilot who does the Action.
	 * @param p the Pilot who does the Action
	 */
	public void setPilot(Pilot p)
	{
		this.pilot = p;
	}
	
	/**
	 * Set the Starting Round.
	 * @param startRound the Starting Round
	 */
	public void setStartRound(long startRound)
	{
		this.startRound = startRound;
	}
}
