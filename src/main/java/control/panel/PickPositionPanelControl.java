package control.panel;

import control.CommonControl;

import java.awt.Point;
import java.util.List;

import model.Pilot;
import model.ServerClient;
import model.Terrain;

/**
 * Waits for its own client to click a map position where the pilot's mech can be placed. The
 * map-click callback is registered on the game control while active. The panel closes only after a
 * successful placement, since it has no menu choices of its own.
 */
public class PickPositionPanelControl extends AbstractPanelControl
{
    
    public PickPositionPanelControl(CommonControl parent, Pilot pilot)
    {
        super(parent, pilot);
    }
    
    @Override
    String getPanelName()
    {
        return "PickPositionPanel";
    }
    
    /**
     * Has no menu choices. The panel can only be closed by a valid map click.
     */
    @Override
    protected void onSelectionChanged(int selection)
    {

    }
    
    @Override
    public void markPilots()
    {
        // do nothing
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
        getGameControl().deregisterCallbacksFor(this);
    }
    
    @Override
    public void handleCallback(String callbackName, List<?> args,
            List<?> contextData)
    {
        if (callbackName.equals("OnMapClicked"))
        {
            ServerClient client = (ServerClient) contextData.get(0);
            // Clicks from other clients are ignored because every active listener receives all map
            // clicks.
            if (client != getServerClient())
            {
                return;
            }
            onMapClicked((Point) contextData.get(1));
        }
        else
        {
            super.handleCallback(callbackName, args, contextData);
        }
    }
    
    protected void onMapClicked(Point mapLocation)
    {
        Terrain t = getGameControl().getGame().getMap()
                .getTerrainAt(mapLocation);
        if (t != null)
        {
            // Terrain that allows placement moves the mech there and closes the panel. Any other
            // terrain only beeps and the panel keeps waiting.
            if (t.getDescription().canPlaceMech())
            {
                getPilot().getMech().setTerrain(t);
                ok();
            }
            else
            {
                beep(getServerTicket());
            }
            
        }
        
    }
    
}
