/*
 * Holds program-wide settings in one shared instance: data directories, timing delays, side
 * colors, aimed-shot and save flags, development mode and server port. getConfig() creates that
 * instance on its first call and fills it through setDefaults(). setConfig() swaps in another
 * instance for every later getConfig() caller. Each value is a plain field with one getter and one
 * setter, and no setter checks its input.
 */
package model;

import client.services.ColorSupport;

import java.awt.Color;
import java.io.File;

/**
* Holds the settings for the program.
* setDefaults() fills in the values used when no other configuration has been set.
* 
* Most of them should be self explanatory by name
*/
public class Configuration {

	/**
	 * The shared instance, null until getConfig() or setConfig() assigns it; after setConfig(null)
	 * the next getConfig() builds a fresh default instance.
	 */
	private static Configuration config;
	private File mechDirectory;
	private File warriorDirectory;
	private File unitDirectory;
	private File mapDirectory;
	private File gameDirectory;
	/**
	 * setDefaults() never assigns this field, so it stays null until setOrderDirectory() is
	 * called.
	 */
	private File orderDirectory;
	private File soundDirectory;
	private File imageDirectory;
	private int recycleTime ;
	private boolean aimedShots;	 
	private int messageDelay ;
	private int missileDelay ;
	private Color sideAColor; // The color for units on side a
	private Color sideBColor;
	private boolean saveGameFiles;
	private int skillRollResultDelay ; // This is the delay in which the results appear for skill rolls
	private boolean isDevelopmentMode;
	private int serverPort;


	/**
	 * Sets every field except orderDirectory, overwriting any value set earlier on this instance.
	 * The directory paths are relative, so java.io.File resolves them against the process working
	 * directory, for example "maps/" under the directory the program was started from.
	 */
	public void setDefaults(){
		setMechDirectory(new File("mechs/"));
		setMapDirectory(new File("maps/"));
		setImageDirectory(new File("images/"));
		setSoundDirectory(new File("sounds/"));
		setWarriorDirectory(new File("warriors/"));
		setUnitDirectory(new File("units/"));
		setGameDirectory(new File("games/"));
		setRecycleTime(-1);
		setAimedShots(true);
		setMessageDelay(40);
		setMissileDelay(32);
		setSaveGameFiles(true);
		setSideAColor(ColorSupport.myRed);
		setSideBColor(Color.black);
		setSkillRollResultDelay(5);
		setDevelopmentMode(false);
		setServerPort(1099);
	}

	/**
	 * Lazy creation lets code that never calls setConfig() still read a fully defaulted instance
	 * on first use.
	 */
	public static Configuration getConfig(){
		if (config == null ){
			config = new Configuration();
			config.setDefaults();
		}
		return config;
	}
	
	/**
	 * Stores the given object as is, without calling setDefaults(), so it must already hold every
	 * value its readers need.
	 */
	public static void setConfig(Configuration c){
		config = c;
	}

	public boolean isAimedShots() {
		return aimedShots;
	}

	public File getGameDirectory() {
		return gameDirectory;
	}

	public File getImageDirectory() {
		return imageDirectory;
	}

	public File getMapDirectory() {
		return mapDirectory;
	}

	public File getMechDirectory() {
		return mechDirectory;
	}

	public int getMessageDelay() {
		return messageDelay;
	}

	public int getMissileDelay() {
		return missileDelay;
	}

	public File getOrderDirectory() {
		return orderDirectory;
	}

	public int getRecycleTime() {
		return recycleTime;
	}

	public boolean isSaveGameFiles() {
		return saveGameFiles;
	}

	public File getSoundDirectory() {
		return soundDirectory;
	}

	public File getUnitDirectory() {
		return unitDirectory;
	}

	public File getWarriorDirectory() {
		return warriorDirectory;
	}

	public void setAimedShots(boolean aimedShots) {
		this.aimedShots = aimedShots;
	}

	public void setGameDirectory(File gameDirectory) {
		this.gameDirectory = gameDirectory;
	}

	public void setImageDirectory(File imageDirectory) {
		this.imageDirectory = imageDirectory;
	}

	public void setMapDirectory(File mapDirectory) {
		this.mapDirectory = mapDirectory;
	}

	public void setMechDirectory(File mechDirectory) {
		this.mechDirectory = mechDirectory;
	}

	public void setMessageDelay(int messageDelay) {
		this.messageDelay = messageDelay;
	}

	public void setMissileDelay(int missileDelay) {
		this.missileDelay = missileDelay;
	}

	public void setOrderDirectory(File orderDirectory) {
		this.orderDirectory = orderDirectory;
	}

	public void setRecycleTime(int recycleTime) {
		this.recycleTime = recycleTime;
	}

	public void setSaveGameFiles(boolean saveGameFiles) {
		this.saveGameFiles = saveGameFiles;
	}

	public void setSoundDirectory(File soundDirectory) {
		this.soundDirectory = soundDirectory;
	}

	public void setUnitDirectory(File unitDirectory) {
		this.unitDirectory = unitDirectory;
	}

	public void setWarriorDirectory(File warriorDirectory) {
		this.warriorDirectory = warriorDirectory;
	}

	public void setSideAColor(Color sideAColor) {
		this.sideAColor = sideAColor;
	}

	public void setSideBColor(Color sideBColor) {
		this.sideBColor = sideBColor;
	}

	public Color getSideAColor() {
		return sideAColor;
	}

	public Color getSideBColor() {
		return sideBColor;
	}

	public int getSkillRollResultDelay() {
		return skillRollResultDelay;
	}

	public void setSkillRollResultDelay(int skillRollResultDelay) {
		this.skillRollResultDelay = skillRollResultDelay;
	}

	public boolean isDevelopmentMode() {
		return isDevelopmentMode;
	}

	public void setDevelopmentMode(boolean isDevelopmentMode) {
		this.isDevelopmentMode = isDevelopmentMode;
	}
	public void setServerPort(int serverPort) {
		this.serverPort = serverPort;
	}
	public int getServerPort() {
		return serverPort;
	}
}
