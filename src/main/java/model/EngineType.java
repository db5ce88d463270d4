package model;

public class EngineType
{
	private int engineNumber = 0; // index into the engine table that determines rating and weight


	public EngineType(int number)
	{
		engineNumber = number;

	}


	/**
	 * The engine rating for the engine number: 10 plus 5 for every step of the engine number.
	 * 
	 */
	public int getEngineRating()
	{
		// Engine number 0 gives 10, and number 4 gives 30.
		return 10 + (getEngineNumber()) * 5;
	}

	/**
	 * This method will return the weight of the engine that will be carried on
	 * that class of mech.
	 * 
	 */
	public float getWeight()
	{
		// Weights are stored in tenths. The table has 79 entries, so the engine number must be 0
		// to 78 or this throws ArrayIndexOutOfBoundsException.
		int[] weights = {5,5,5,5,10,10,10,10,15,15,15,
				20,20,20,25,25,30,30,30,35,35,40,
				40,40,45,45,50,50,55,55,60,60,
				60,70,70,75,75,80,85,85,90,95,
				100,100,105,110,115,120,125,130,135,140,
				145,155,160,165,175,180,190,195,205,215,
				225,235,245,255,270,285,295,315,330,345,365,
				385,410,435,460,490,525};
		// Float division keeps the fraction: an entry of 15 gives 1.5.
		return weights[getEngineNumber()] / 10f;

	}

	/**
	 * @return Returns the engineNumber.
	 */
	public int getEngineNumber()
	{
		return engineNumber;
	}
	/**
	 * @param engineNumber The engineNumber to set.
	 */
	public void setEngineNumber(int engineNumber)
	{
		this.engineNumber = engineNumber;
	}


}
