package control.panel;

import control.CommonControl;

import model.Pilot;

/**
 * Menu for jumping. Path, turn, go and the four direction choices are not implemented yet, and
 * back (selection 8) cancels the action.
 */
public class JumpPanelControl extends AbstractPanelControl
{
    
    // ---Methods
    
    public JumpPanelControl(CommonControl parent, Pilot pilot)
    {
        super(parent, pilot);
    }
    
    @Override
    String getPanelName()
    {
        return "JumpPanel";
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
        // back
        if (selection == 8)
        {
            // Back is the only working choice, and it cancels rather than returning to a previous
            // menu.
            cancelAction();
        }
        
    }
    
}
