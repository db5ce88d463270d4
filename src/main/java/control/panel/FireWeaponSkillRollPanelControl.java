/*
 * Runs a 2D6 to-hit roll for firing a weapon at a target pilot and reports the result. A roll is
 * logged and shown, then copied as a non-selectable message panel to every other connected client.
 * Those copies close when this panel fires its success or failure callback. Because of the
 * configured delay, the result stays visible before success or failure is decided against the
 * required roll. The attack component and target pilot must be set before `getMessage` is used.
 */
package control.panel;

import control.CommonControl;

import java.util.logging.Level;

import model.AttackComponent;
import model.Configuration;
import model.Game;
import model.Pilot;
import model.ServerClient;

import services.Server;

public class FireWeaponSkillRollPanelControl extends
        AbstractSkillRollPanelControl
{
    
    private AttackComponent attackComponent;
    private Pilot targetPilot;
    
    // ---Methods
    
    public FireWeaponSkillRollPanelControl(CommonControl parent, Pilot pilot)
    {
        super(parent, pilot);
    }
    
    @Override
    String getPanelName()
    {
        return "FireWeaponSkillRollPanel";
    }
    
    @Override
    protected void onSelectionChanged(int selection)
    {
        // roll panel
        
        // roll
        if (selection == 1)
        {
            // The roll is stored first so the refreshed panel, the log line and the copies sent to
            // other clients all show the same value.
            setSkillRoll(Game.roll2D6());
            Server.getActive().getLogger()
                    .log(Level.FINE, getMessage());
            doRefresh();
            
            // display result in other client sessions
            ServerClient thisClient = getServerClient();
            for (ServerClient client : Server.getActive().getClients()
                    .values())
            {
                if (client != thisClient)
                {
                    // Each copy shows label 0 of this panel and uses wait time 0, so it does not
                    // close by itself. It stays open until one of the two callbacks registered
                    // next fires on this panel.
                    MessagePanelControl m = new MessagePanelControl(this,
                            getPilot(), getPanel().getLabelStrings().get(0), 0);
                    m.setServerClient(client);
                    registerCallback("successResponse", "CloseMessagePanel", m);
                    registerCallback("failureResponse", "CloseMessagePanel", m);
                    m.start();
                }
            }
            
            // The configured delay is multiplied by 100 before being passed to the server's delay,
            // so a setting of 15 passes 1500.
            Server.getActive().delay(
                    100 * Configuration.getConfig()
                            .getSkillRollResultDelay());
            
            // A roll equal to the required value succeeds. With 8 required, a roll of 8 succeeds
            // and a roll of 7 fails.
            if (getSkillRoll() >= getRequiredSkillRoll())
            {
                successResponse();
            }
            else
            {
                failureResponse();
            }
            stop();
        }
        // cancel
        if (selection == 2)
        {
            // Cancelling fires `cancelResponse` without rolling.
            executeCallback("cancelResponse");
            stop();
        }
        // reroll
        if (selection == 3)
        {
            notImplemented();
        }
        
    }
    
    public AttackComponent getAttackComponent()
    {
        return attackComponent;
    }
    
    public void setAttackComponent(AttackComponent attackComponent)
    {
        this.attackComponent = attackComponent;
    }
    
    @Override
    public String getMessage()
    {
        // Builds text like "<weapon text> at <target mech type> 8 -> ", followed by the superclass
        // message.
        return getAttackComponent().getFireWeaponString(getPilot().getMech())
                + " at "
                + getTargetPilot().getMech().getMechType().getName()
                + " "
                + Integer.toString(getRequiredSkillRoll()) + " -> "
                + super.getMessage();
    }
    
    public Pilot getTargetPilot()
    {
        return targetPilot;
    }
    
    public void setTargetPilot(Pilot targetPilot)
    {
        this.targetPilot = targetPilot;
    }
    
}
