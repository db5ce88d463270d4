package control;

import control.panel.SkillRollPanelControl;

import java.util.List;
import java.util.UUID;

import model.Pilot;
import model.Terrain;

/**
 * An abstract Control to handle a ejecting Pilot
 * 
 *
 */
public class AbstractEjectControl extends CommonControl
{
	private Pilot pilot;
	
	/**
	 * @param c the Parent of the Control 
	 * @param p the Pilot who has ejected 
	 */
	public AbstractEjectControl(CommonControl c,Pilot p)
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
	 * Return the Terrain on which the Mech has ejected
	 * @return the Terrain on which the Mech has ejected
	 */
	public Terrain getEjectTerrain()
	{
		// The tile next to the mech's tile in the direction of its swiveled orientation. It needs
		// the pilot to still have a mech on a terrain.
		return ((getPilot().getMech()).getTerrain().getAttachedTerrain(getPilot().getMech().getSwiveledOrientation()));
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
	
	/**
	 * Doing an Escape Roll on the Pilot
	 */
	public void doEscapeRoll()
	{
		// The target number comes from the pilot's "Survival" skill.
		int skillRollNumber = getPilot().getSkillRoll("Survival");
		SkillRollPanelControl ctrl = new SkillRollPanelControl(this,getPilot(),"roll to Escape Capture");
		ctrl.setRequiredSkillRoll(skillRollNumber);
		// The roll may not be modified.
		ctrl.mayModify(false);
		// Both outcomes come back to this control through handleCallback.
		ctrl.registerCallback("successResponse", "EscapeRollSuccess",this, null);
		ctrl.registerCallback("failureResponse", "EscapeRollFailure",this, null);
		ctrl.start();
	}

	@Override
	public void handleCallback(String operation, List<?> arguments, List<?> extra)
	{
		// Each outcome is broadcast to all clients and then ends this control; the pilot is either
		// escaped or captured.
		if (operation.equals("EscapeRollSuccess"))
		{
			displayMessageAllClients(getPilot().getName() + " evades Capture and Escapes !!!",getPilot());
			getPilot().escape();
			stop();
		}
		else if (operation.equals("EscapeRollFailure"))
		{
			displayMessageAllClients(getPilot().getName() + " is Captured !!!",getPilot());
			getPilot().capture();
			stop();
		}
		else
		{
			super.handleCallback(operation, arguments, extra);
		}
	}
	
	@Override
	public UUID getClientIdentifier()
	{
		// Messages go to the client that controls the ejected pilot.
		return getServerClientFromPilot(getPilot()).getClientId();
	}

}
