package model;

/*
 * Represents a foot
 */
public class Foot extends InternalComponent
{


	/**
	 * Only passes the type to InternalComponent. A foot adds no state or behaviour of its own.
	 */
	public Foot(InternalComponentType type)
	{
		super(type);

	}


}
