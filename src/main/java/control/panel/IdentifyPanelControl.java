/*
 * Waits for its own client to click the map, and identifies the mechs on the clicked terrain that
 * this client can see. The map-click callback is registered on the game control while the panel is
 * active and removed with it. Each visible mech gets an identify-mech panel in turn. A shared quit
 * flag, set through the quit callback, stops further panels and is cleared after each click.
 */
package control.panel;

import control.CommonControl;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import model.Mech;
import model.Pilot;
import model.ServerClient;
import model.Terrain;

public class IdentifyPanelControl extends AbstractPanelControl
{
    
    /**
     * Set by the `QuitResponse` callback from a mech panel and checked before each further mech.
     * It is reset to false after the loop so the next click starts with all mechs.
     */
    private boolean quit = false;
    
    public IdentifyPanelControl(CommonControl parent, Pilot pilot)
    {
        super(parent, pilot);
    }
    
    @Override
    String getPanelName()
    {
        return "IdentifyPanel";
    }
    
    @Override
    public void addCallbacks()
    {
        super.addCallbacks();
        getGameControl().registerCallback("onMapClicked", "OnMapClicked", this);
    }
    
    @Override
    public void removeCallbacks()
    {
        super.removeCallbacks();
        // Drops every callback this panel registered on the game control, including the map-click
        // one.
        getGameControl().deregisterCallbacksFor(this);
    }
    
    @Override
    protected void onSelectionChanged(int selection)
    {
        // ok
        if (selection == 1)
        {
            ok();
        }

    }
    
    protected void onMapClicked(ServerClient client, Point mapLocation)
    {
        Terrain t = getGameControl().getGame().getMap()
                .getTerrainAt(mapLocation);
        // A click that maps to no terrain is ignored silently.
        if (t != null)
        {
            List<Pilot> visiblePilots = getGameControl()
                    .getVisiblePilotsFor(client);
            List<Mech> mechs = new ArrayList<Mech>(t.getMechs().size());
            // Only mechs whose pilots are visible to the clicking client are kept, so hidden mechs
            // on the same terrain are never offered.
            for (Mech m : t.getMechs())
            {
                if (visiblePilots.contains(m.getPilot()))
                {
                    mechs.add(m);
                }
            }
            if (!mechs.isEmpty())
            {
                for (Mech m : mechs)
                {
                    if (isQuit())
                    {
                        break;
                    }
                    else
                    {
                        IdentifyMechPanelControl p = new IdentifyMechPanelControl(
                                this, getPilot(), m);
                        p.registerCallback("quitResponse", "QuitResponse",
                                this);
                        p.start();
                    }
                }
                setQuit(false);
            }
            else
            {
                // No visible mech on the clicked terrain gives a confirm message instead, and the
                // panel keeps listening.
                displayConfirmMessage(
                        "Sensors can NOT Identify a Mech in that Area !!",
                        getPilot());
            }
        }
        
    }
    
    @Override
    public void handleCallback(String callbackName, List<?> args,
            List<?> contextData)
    {
        if (callbackName.equals("OnMapClicked"))
        {
            ServerClient client = (ServerClient) contextData.get(0);
            // Map clicks are broadcast for all clients, and this panel only reacts to clicks from
            // its own client.
            if (client != getServerClient())
            {
                return;
            }
            onMapClicked((ServerClient) contextData.get(0), (Point) contextData.get(1));
        }
        else if (callbackName.equals("QuitResponse"))
        {
            setQuit(true);
        }
        else
        {
            super.handleCallback(callbackName, args, contextData);
        }
    }
    
    public boolean isQuit()
    {
        return quit;
    }
    
    public void setQuit(boolean quit)
    {
        this.quit = quit;
    }
    
}
