package control.panel;

import control.CommonControl;

import model.Pilot;

/**
 * Menu for the jump-move mode. Path, turn, go, the four directions, level and break are not
 * implemented yet. Back marks any pending weapon action as called and redraws the menu, and
 * special opens the options menu.
 */
public class JumpMovePanelControl extends AbstractPanelControl
{
    
    // ---Methods
    
    public JumpMovePanelControl(CommonControl parent, Pilot pilot)
    {
        super(parent, pilot);
    }
    
    @Override
    String getPanelName()
    {
        return "JumpMovePanel";
    }
    
    @Override
    protected void onSelectionChanged(int selection)
    {
        // path
        if (selection == 1)
        {
            notImplemented();
        }
        // turn
        if (selection == 2)
        {
            notImplemented();
        }
        // go
        if (selection == 3)
        {
            notImplemented();
        }
        // up
        if (selection == 4)
        {
            notImplemented();
        }
        // left
        if (selection == 5)
        {
            notImplemented();
        }
        // right
        if (selection == 6)
        {
            notImplemented();
        }
        // down
        if (selection == 7)
        {
            notImplemented();
        }
        // level
        if (selection == 8)
        {
            notImplemented();
        }
        // break
        if (selection == 9)
        {
            notImplemented();
        }
        // back
        if (selection == 10)
        {
            // Back does not close the panel. It calls `setCalled` on the weapon action only when
            // one exists, then redraws with the default selection.
            if (getPilot().getWeaponAction() != null)
            {
                getPilot().getWeaponAction().setCalled();
            }
            doRefreshDefaultSelection();
        }
        // special
        if (selection == 11)
        {
            // The options menu gets this panel's parent rather than this panel, so it replaces
            // this menu instead of nesting under it.
            new OptionsPanelControl(getParent(), getPilot()).start();
            stop();
        }
        
    }
    
}
