package control;

import model.Pilot;

/**
 * 
 * Implements the Wait Action
 *
 */
public class AbstractWaitAction extends AbstractAction
{
	/**
	 * Set by setCalled(); it is never reset.
	 */
	private boolean called = false;
	
	/**
	 * @param p the Pilot who does the Action
	 * @param gc the Control of the Game
	 */
	public AbstractWaitAction(Pilot p,GameControl gc)
	{
		super(p,gc);
	}

	@Override
	public String getActionState()
	{
		return "Wait";
	}

	/**
	 * @return the called
	 */
	public boolean isCalled()
	{
		return called;
	}

	@Override
	public void setCalled()
	{
		called = true;
	}
	
	/**
	 * Until called, the action needs 1000 rounds, so it stays pending. Once called it needs 0
	 * rounds and isComplete() is true at the next check.
	 */
	@Override
	public long getRoundsToCompleteAction()
	{
		if (isCalled())
		{
			return 0;
		}
		return 1000;
	}
}
