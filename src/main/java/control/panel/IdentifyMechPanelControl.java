/*
 * Announces one identified mech by type and weight, and asks whether to display its pilot's
 * status. It is opened once per mech by the identify panel, which listens for the quit response to
 * stop opening further ones.
 */
package control.panel;

import control.CommonControl;

import java.util.ArrayList;
import java.util.List;

import model.Mech;
import model.Pilot;

public class IdentifyMechPanelControl extends AbstractPanelControl
{
    
    // ---Fields
    
    private Mech mech;
    
    // ---Methods
    
    public IdentifyMechPanelControl(CommonControl parent, Pilot pilot, Mech mech)
    {
        super(parent, pilot);
        setMech(mech);
    }
    
    @Override
    String getPanelName()
    {
        return "IdentifyMechPanel";
    }
    
    @Override
    protected void onSelectionChanged(int selection)
    {
        // ok
        if (selection == 1)
        {
            // The status shown is that of the identified mech's pilot. It is sent to the client of
            // the pilot who asked, not to the client of the mech's own pilot.
            new StatusPanelControl(this, getMech().getPilot(),
                    getServerClientFromPilot(getPilot())).start();
            stop();
        }
        // cancel
        else if (selection == 2)
        {
            stop();
        }
        // quit
        else if (selection == 3)
        {
            // Quit fires `quitResponse` so the caller stops offering the remaining mechs. Plain
            // cancel only closes this one.
            executeCallback("quitResponse");
            stop();
        }

    }
    
    @Override
    public List<String> replaceLabelStrings(List<String> labelStrings)
    {
        List<String> l = new ArrayList<String>();
        for (String s : labelStrings)
        {
            s = s.replace("<Message>", getMessage());
            l.add(s);
        }
        return super.replaceLabelStrings(l);
    }
    
    public String getMessage()
    {
        // Produces text like "Mech Identified as <type> (<weight> tons)... Display?". The weight
        // comes from the mech's class.
        return "Mech Identified as "
                + getMech().getMechType().getName()
                + " (" + getMech().getMechType().getMechClass().getWeight()
                + " tons)... Display?";
    }
    
    public Mech getMech()
    {
        return mech;
    }
    
    public void setMech(Mech mech)
    {
        this.mech = mech;
    }
    
}
