/*
 * Lets the player choose a heat level to wait for. Each of the four levels starts a wait action
 * with its own threshold and closes the panel, and the fifth choice cancels.
 */
package control.panel;

import control.CommonControl;
import control.WaitOnHeatAction;

import model.Pilot;

public class HeatPanelControl extends AbstractPanelControl
{
    
    // ---Constructors
    
    public HeatPanelControl(CommonControl parent, Pilot pilot)
    {
        super(parent, pilot);
    }
    
    @Override
    String getPanelName()
    {
        return "HeatPanel";
    }
    
    @Override
    protected void onSelectionChanged(int selection)
    {
        // none
        if (selection == 1)
        {
            // The thresholds for none, mild, medium and hot are 0, 800, 1400 and 1900, passed as
            // the third argument of `WaitOnHeatAction`.
            startAction(new WaitOnHeatAction(getPilot(), getGameControl(), 0));
            stop();
        }
        // mild
        else if (selection == 2)
        {
            startAction(new WaitOnHeatAction(getPilot(), getGameControl(), 800));
            stop();
        }
        // medium
        else if (selection == 3)
        {
            startAction(new WaitOnHeatAction(getPilot(), getGameControl(), 1400));
            stop();
        }
        // hot
        else if (selection == 4)
        {
            startAction(new WaitOnHeatAction(getPilot(), getGameControl(), 1900));
            stop();
        }
        // cancel
        else if (selection == 5)
        {
            cancelAction();
        }
    }
    
}
