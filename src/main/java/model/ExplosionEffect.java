package model;

import java.awt.Point;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A sound effect plus a frame animation. Each file in animationFilenames plays for the time at the
 * same index in animationSpeeds.
 */
public class ExplosionEffect extends SoundEffect implements Serializable
{
	private static final long serialVersionUID = -3604124999615070329L;
	private List<String> animationFilenames = new ArrayList<String>(); // the files of the animation
	private List<Integer> animationSpeeds = new ArrayList<Integer>(); // the speed in milliseconds to play each animation file
	private Point animationPosition;
	/**
	 * @return Returns the animationFilenames.
	 */
	public List<String> getAnimationFilenames()
	{
		return animationFilenames;
	}
	/**
	 * @param animationFilenames The animationFilenames to set.
	 */
	public void setAnimationFilenames(List<String> animationFilenames)
	{
		// Keeps the caller's list itself, so later changes the caller makes to that list show up
		// here.
		this.animationFilenames = animationFilenames;
	}
	/**
	 * @return Returns the animationSpeeds.
	 */
	public List<Integer >getAnimationSpeeds()
	{
		return animationSpeeds;
	}
	/**
	 * @param animationSpeeds The animationSpeeds to set.
	 */
	public void setAnimationSpeeds(List<Integer> animationSpeeds)
	{
		this.animationSpeeds = animationSpeeds;
	}
	/**
	 * @return Returns the position.
	 */
	public Point getAnimationPosition()
	{
		return animationPosition;
	}
	/**
	 * @param position The position to set.
	 */
	public void setAnimationPosition(Point position)
	{
		this.animationPosition = position;
	}
	
	/**
	 * This method sums the animation speeds to determine how long this effect runs
	 * @return
	 */
	public int effectDuration(){
		// An empty list gives 0. Speeds of 100 and 150 give 250 milliseconds. A null entry throws
		// a NullPointerException when it is unboxed.
		int duration = 0;
		for (Integer integer : getAnimationSpeeds()) {
			duration += integer;	
		}
		
		return duration;
	}
	
	



	
	
}
