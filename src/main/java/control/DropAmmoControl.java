package control;

import control.panel.QuestionPanelControl;

import java.util.List;
import java.util.UUID;

import model.Pilot;
import model.Weapon;

/**
 * A Control Implementation for Ammo Dropping
 *
 */
public class DropAmmoControl extends CommonControl
{
	private Pilot pilot;
	/**
	 * The weapon most recently asked about. handleCallback empties the ammo of whatever weapon is
	 * current when an answer arrives.
	 */
	private Weapon currentWeapon;
	
	/**
	 * @return the currentWeapon
	 */
	protected Weapon getCurrentWeapon()
	{
		return currentWeapon;
	}

	/**
	 * @param currentWeapon the currentWeapon to set
	 */
	protected void setCurrentWeapon(Weapon currentWeapon)
	{
		this.currentWeapon = currentWeapon;
	}


	/**
	 * @param c the Parent of the Control 
	 * @param p the Pilot who ejecting Ammo
	 */
	public DropAmmoControl(CommonControl c,Pilot p)
	{
		super(c);
		setPilot(p);
	}

	/**
	 * Return the Pilot.
	 * 
	 * @return the Pilot
	 */
	public Pilot getPilot()
	{
		return pilot;
	}

	/**
	 * Set the Pilot.
	 * 
	 * @param p the Pilot
	 */
	public void setPilot(Pilot p)
	{
		pilot = p;
	}

	@Override
	public void start()
	{
		super.start();
		
		// Asks one question per weapon that has ammo left. All the questions are started within
		// this loop.
		for (Weapon w : getPilot().getMech().getWeapons())
		{
			// Weapons without ammo, or with 0 shots left, are skipped.
			if (w.getAmmo() != null && w.getAmmo().getShots() > 0)
			{
				setCurrentWeapon(w);
				String questionText = w.getWeaponString() + "|" + w.getWeaponStateString();
				questionText+=" - Eject " + w.getWeaponString() + "Ammo?"; 
				QuestionPanelControl ctrl = new QuestionPanelControl(this,getPilot(),questionText);
				// Only "yes" is registered. Any other answer leaves the ammo unchanged.
				ctrl.registerCallback("yesResponse", "DropAmmoResponse",this);
				ctrl.start();
			}
		}
		
	}

	@Override
	public void handleCallback(String name,List<?> data,List<?> extra)
	{
		if (name.equals("DropAmmoResponse"))
		{
			// Sets the shot count to 0 and keeps the Ammo object, so the weapon is skipped on
			// later runs.
			getCurrentWeapon().getAmmo().setShots(0);
		}
		else
		{
			super.handleCallback(name, data, extra);
		}
	}
	
	@Override
	public UUID getClientIdentifier()
	{
		return getServerClientFromPilot(getPilot()).getClientId();
	}



}
