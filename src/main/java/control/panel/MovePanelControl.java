/*
 * Top-level movement menu. It opens the walk, turn, wait and options menus, and starts run or
 * stand actions. Run and jump are refused with a message while the mech is down, and run is also
 * refused in jungle. A downed mech opens with stand as the default choice. The action colour at
 * index 2 is always shown grey.
 */
package control.panel;

import control.CommonControl;
import control.MoveAction;
import control.StandAction;

import java.awt.Color;
import java.util.List;

import model.Pilot;
import model.TerrainDescription;

public class MovePanelControl extends AbstractPanelControl
{
    
    // ---Methods
    
    public MovePanelControl(CommonControl parent, Pilot pilot)
    {
        super(parent, pilot);
    }
    
    @Override
    public void start()
    {
        // A mech that is down can only usefully stand, so selection 5 (stand) is preselected.
        if (getPilot().getMech().isDown())
        {
            setDefaultSelection(5);
        }
        super.start();
    }
    
    @Override
    String getPanelName()
    {
        return "MovePanel";
    }
    
    @Override
    public void onSelectionChanged(int selection)
    {
        // walk
        if (selection == 1)
        {
            new WalkPanelControl(getParent(), getPilot()).start();
            stop();
        }
        // run
        if (selection == 2)
        {
            if (getPilot().getMech().isDown())
            {
                // Run is refused while the mech is down. The panel closes after the message, so
                // the player must reopen the move menu.
                displayMessage("" + getPilot().getMech().getMechType().getName()
                        + " must Stand Up first !!!",
                        getPilot());
                stop();
                return;
            }
            // Running is refused when the mech's current terrain is jungle. Walking gets no such
            // check here.
            if (getPilot().getMech().getTerrain().getDescription()
                    .getId() == TerrainDescription.TerrainId.Jungle)
            {
                displayMessage("The Jungle is to Heavy to Move !!!",
                        getPilot());
                stop();
                return;
            }
            
            MoveAction action = new MoveAction(getPilot(), getGameControl());
            action.setRun(true);
            startAction(action);
            stop();
            return;
        }
        // jump
        if (selection == 3)
        {
            if (getPilot().getMech().isDown())
            {
                displayMessage("" + getPilot().getMech().getMechType().getName()
                        + " must Stand Up first !!!",
                        getPilot());
                stop();
                return;
            }
            notImplemented();
        }
        // turn
        if (selection == 4)
        {
            new TurnPanelControl(getParent(), getPilot()).start();
            stop();
        }
        // stand
        else if (selection == 5)
        {
            // If the mech cannot stand up, the panel only beeps and stays open for another choice.
            if (!getPilot().getMech().canStandUp())
            {
                beep(getServerTicket());
                return;
            }
            startAction(new StandAction(getPilot(), getGameControl()));
            stop();
            return;
        }
        // call
        if (selection == 6)
        {
            new MoveWaitPanelControl(getParent(), getPilot()).start();
            stop();
        }

        // back
        if (selection == 7)
        {
            // Back does not close the panel. It marks any pending weapon action as called, then
            // redraws with the default selection.
            if (getPilot().getWeaponAction() != null)
            {
                getPilot().getWeaponAction().setCalled();
            }
            doRefreshDefaultSelection();
        }
        // special
        if (selection == 8)
        {
            new OptionsPanelControl(getParent(), getPilot()).start();
            stop();
        }
        
    }
    
    @Override
    public List<Color> modifyActionColors(List<Color> colors)
    {
        colors = super.modifyActionColors(colors);
        // This overrides whatever colour the superclass chose for index 2.
        int idx = 2;
        Color color = Color.GRAY;
        colors.set(idx, color);
        return colors;
    }
    
}
