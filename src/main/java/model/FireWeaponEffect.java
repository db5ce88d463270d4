package model;

import java.awt.Point;
import java.io.Serializable;

/*
  This class will contain information on how to draw the effects for a weapon. There are 
  two possible effects, a draw line or a moving animation. A weapon can use both at once or either one.  If neither is set then no 
  weapon effects will be shown.
 * 
 *
 */
public class FireWeaponEffect extends SoundEffect implements Serializable {

	private static final long serialVersionUID = -9208791990557451807L;
	private String animationFilename; // the file to move towards the target
	private int refreshInterval; // this is the number of milliseconds between the movement of the weapon to the target
	/**
	 * A value of 0 makes the floating-point division in effectDuration give Integer.MAX_VALUE, or
	 * 0 when start and end coincide.
	 */
	private int animationSpeed; // the number of pixels to move every refresh interval amount.
	private Point startPosition;
	private Point endPosition;
	private int drawLineDuration; // the length of time to draw the line in the color
	/**
	 * The draw line duration only counts toward effectDuration when this is true.
	 */
	private boolean useDrawLineAnimation;

	/**
	 * @return Returns the animationFilename.
	 */
	public String getAnimationFilename() {
		return animationFilename;
	}
	/**
	 * @param animationFilename The animationFilename to set.
	 */
	public void setAnimationFilename(String animationFilename) {
		this.animationFilename = animationFilename;
	}
	/**
	 * @return Returns the refreshInterval.
	 */
	public int getRefreshInterval() {
		return refreshInterval;
	}
	/**
	 * @param refreshInterval The refreshInterval to set.
	 */
	public void setRefreshInterval(int refreshInterval) {
		this.refreshInterval = refreshInterval;
	}
	/**
	 * @return Returns the animationSpeed.
	 */
	public int getAnimationSpeed() {
		return animationSpeed;
	}
	/**
	 * @param animationSpeed The animationSpeed to set.
	 */
	public void setAnimationSpeed(int animationSpeed) {
		this.animationSpeed = animationSpeed;
	}
	/**
	 * @return Returns the startPosition.
	 */
	public Point getStartPosition() {
		return startPosition;
	}
	/**
	 * @param startPosition The startPosition to set.
	 */
	public void setStartPosition(Point startPosition) {
		this.startPosition = startPosition;
	}
	/**
	 * @return Returns the endPosition.
	 */
	public Point getEndPosition() {
		return endPosition;
	}
	/**
	 * @param endPosition The endPosition to set.
	 */
	public void setEndPosition(Point endPosition) {
		this.endPosition = endPosition;
	}
	/**
	 * @return Returns the drawLineDuration.
	 */
	public int getDrawLineDuration() {
		return drawLineDuration;
	}
	/**
	 * @param drawLineDuration The drawLineDuration to set.
	 */
	public void setDrawLineDuration(int drawLineDuration) {
		this.drawLineDuration = drawLineDuration;
	}
	/**
	 * @return Returns the useDrawLineAnimation.
	 */
	public boolean isUseDrawLineAnimation() {
		return useDrawLineAnimation;
	}
	/**
	 * @param useDrawLineAnimation The useDrawLineAnimation to set.
	 */
	public void setUseDrawLineAnimation(boolean useDrawLineAnimation) {
		this.useDrawLineAnimation = useDrawLineAnimation;
	}
	 
	/**
	 * This method determines how long the fire weapon graphics will have to play
	 * This means either the draw line duration or the time to travel the bitmap across
	 * the screen, which ever is greater.
	 * @return
	 */
	public int effectDuration(){
		// With neither an animation file nor the draw line flag set, the duration is 0.
		int duration = 0;
		if (getAnimationFilename() != null){
			// An animation file needs both positions set. Steps are counted in double, so partial
			// steps count: 105 pixels at 10 per refresh of 30 ms gives 10.5 * 30 = 315.
			duration = (int)(getStartPosition().distance(getEndPosition()) / getAnimationSpeed() * getRefreshInterval());
		}
		// The longer of the two is used: a 500 ms line with a 315 ms animation gives 500.
		if (isUseDrawLineAnimation())
			duration = Math.max(getDrawLineDuration(), duration);
	
		return duration;
	}
}
