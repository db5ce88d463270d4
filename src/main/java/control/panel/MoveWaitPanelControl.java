/*
 * Menu of conditions to wait on. Call and weapon start their wait actions directly, while time,
 * recycle, heat and enemy open more specific menus. Each of these choices closes this menu, and
 * cancel aborts the action.
 */
package control.panel;

import control.CommonControl;
import control.WaitOnCallAction;
import control.WaitOnWeaponAction;

import model.Pilot;

public class MoveWaitPanelControl extends AbstractPanelControl
{
    
    public MoveWaitPanelControl(CommonControl parent, Pilot pilot)
    {
        super(parent, pilot);
    }
    
    @Override
    String getPanelName()
    {
        return "MoveWaitPanel";
    }
    
    @Override
    protected void onSelectionChanged(int selection)
    {
        // time
        if (selection == 1)
        {
            // Follow-up menus get this panel's parent, so they replace this menu rather than stack
            // on it.
            new TimePanelControl(getParent(), getPilot()).start();
            stop();
        }
        // call
        else if (selection == 2)
        {
            startAction(new WaitOnCallAction(getPilot(), getGameControl()));
            stop();
        }
        // weapon
        else if (selection == 3)
        {
            startAction(new WaitOnWeaponAction(getPilot(), getGameControl()));
            stop();
        }
        // recycle
        else if (selection == 4)
        {
            new RecyclePanelControl(getParent(), getPilot()).start();
            stop();
        }
        // heat
        else if (selection == 5)
        {
            new HeatPanelControl(getParent(), getPilot()).start();
            stop();
        }
        // enemy
        else if (selection == 6)
        {
            EnemyPanelControl epanel = new EnemyPanelControl(getParent(), getPilot());
            // The enemy panel builds its target list from its side, so the side must be set before
            // `start`. It is set to the side opposite the pilot's team.
            epanel.setSide(getGameControl().getGame().inverseSide(getPilot().getTeam().getSide()));
            epanel.start();
            stop();
        }
        // cancel
        else if (selection == 7)
        {
            cancelAction();
        }
    }
    
}
