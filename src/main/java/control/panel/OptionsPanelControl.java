/*
 * Options menu that opens the status, identify or special menus, or ends the pilot's pending
 * weapon or move action. Each choice except cancel closes this panel.
 */
package control.panel;

import control.CommonControl;

import model.Pilot;

public class OptionsPanelControl extends AbstractPanelControl
{
    
    public OptionsPanelControl(CommonControl parent, Pilot pilot)
    {
        super(parent, pilot);
    }
    
    @Override
    String getPanelName()
    {
        return "OptionsPanel";
    }
    
    @Override
    protected void onSelectionChanged(int selection)
    {
        // status (=pilot)
        if (selection == 1)
        {
            // Status is opened for the pilot itself and shown on that pilot's own client.
            new StatusPanelControl(getParent(), getPilot(),
                    getServerClientFromPilot(getPilot())).start();
            stop();
        }
        // identify (=mech)
        if (selection == 2)
        {
            new IdentifyPanelControl(getParent(), getPilot()).start();
            stop();
        }
        // end s1 (weaponAction)
        if (selection == 3)
        {
            // Ending s1 clears the pilot's weapon action, and ending s2 clears the move action.
            // Neither is replaced.
            getPilot().setWeaponAction(null);
            stop();
        }
        // end s2 (moveAction)
        if (selection == 4)
        {
            getPilot().setMoveAction(null);
            stop();
        }
        // special
        if (selection == 5)
        {
            new SpecialPanelControl(getParent(), getPilot()).start();
            stop();
        }
        // cancel
        if (selection == 6)
        {
            cancelAction();
        }
    }
    
}
