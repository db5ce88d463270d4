package model;

/*
* Represents an engine that takes up slots for the mech.
*
*/

public class Engine extends InternalComponent
{
	/**
	 * Counts engine hits. isDestroyed compares this count with the required slot count.
	 */
	private int hits = 0;
	private boolean shutdown = false;
	private EngineType engineType;


	public Engine(InternalComponentType t)
	{
		super(t);
	}

	/**
	 * @see model.InternalComponent#isDestroyed()
	 */
	@Override
	public boolean isDestroyed()
	{
		// An engine that needs 3 slots is destroyed on its third hit.
		return getHits() >= getRequiredSlots();
	}

	@Override
	public void setDestroyed(boolean value)
	{
		setHits(getHits() + 1); // Every call counts as one engine hit; the engine is destroyed
		// once the hits reach the number of required slots
	}


	/**
	 * setEngineType must be called first. The constructor sets no engine type, so without it this
	 * throws a NullPointerException.
	 */
	public int getEngineRating()
	{
		return getEngineType().getEngineRating();
	}

	public float getWeight()
	{
		return getEngineType().getWeight();
	}

	public int getHits()
	{
		return hits;
	}

	public void setHits(int hits)
	{
		this.hits = hits;
	}

	/**
	 * Heat is 5 after one hit and 10 after two. It is 0 when unhit, destroyed or shut down.
	 */
	public int getHeatPerRound()
	{
		if (isDestroyed() || isShutdown())
			return 0;
		if (getHits() == 1)
			return 5;
		if (getHits() == 2)
			return 10;
		return 0;
	}

	/**
	  * @return Returns the shutdown.
	  */
	public boolean isShutdown()
	{
		return shutdown;
	}

	/**
	  * @param shutdown The shutdown to set.
	  */
	public void setShutdown(boolean shutdown)
	{
		this.shutdown = shutdown;
	}


	/**
	 * Goes straight to the destroyed state instead of counting hits one at a time.
	 */
	public void destroy()
	{
		setHits(getRequiredSlots());
	}





	public void setEngineType(EngineType engineType)
	{
		this.engineType = engineType;
	}
	/**
	 * @return Returns the engineType.
	 */
	public EngineType getEngineType()
	{
		return engineType;
	}
}
