/*
 * Shows a text message in the panel's `<Message>` label. It is either closed by the player or,
 * when built with a wait time, closed automatically after a delay. A message can be copied to
 * every other connected client, and the copies close when this one does. Any panel can close a
 * message by firing the `CloseMessagePanel` callback on it. Setting a specific server client makes
 * the message appear on that client instead of the pilot's own.
 */
package control.panel;

import control.CommonControl;

import java.util.ArrayList;
import java.util.List;

import model.Pilot;
import model.ServerClient;

import services.Server;

public class MessagePanelControl extends AbstractPanelControl
{
    
    // ---Fields
    
    private String message;
    /**
     * Zero means no automatic close. Otherwise `start` delays by 100 times this value and then
     * closes the panel.
     */
    private int waitTime;
    /**
     * When false, the panel neither waits for input nor reacts to selections, so only a timer or a
     * `CloseMessagePanel` callback can close it.
     */
    private boolean selectable = true;
    /**
     * When set, this client overrides the one the superclass would give, so copies reach other
     * clients.
     */
    private ServerClient serverClient;
    private boolean broadcastToAllClients = false;
    
    // ---Methods
    
    public MessagePanelControl(CommonControl parent, Pilot pilot, String message)
    {
        super(parent, pilot);
        setMessage(message);
    }
    
    /**
     * Timed messages are never selectable. Wait time 0 makes a panel that stays open until it is
     * closed by a callback.
     */
    public MessagePanelControl(CommonControl parent, Pilot pilot,
            String message, int waitTime)
    {
        super(parent, pilot);
        setMessage(message);
        setWaitTime(waitTime);
        setSelectable(false);
    }
    
    @Override
    String getPanelName()
    {
        return "MessagePanel";
    }
    
    @Override
    protected void onSelectionChanged(int selection)
    {
        if (isSelectable())
        {
            ok();
        }
    }
    
    @Override
    public void handleCallback(String callbackName, List<?> args,
            List<?> contextData)
    {
        // Closes the panel as if ok had been chosen. Other panels register this against their own
        // callbacks to close copies shown on other clients.
        if (callbackName.equals("CloseMessagePanel"))
        {
            ok();
        }
        else
        {
            super.handleCallback(callbackName, args, contextData);
        }
    }
    
    public String getMessage()
    {
        return message;
    }
    
    public void setMessage(String message)
    {
        this.message = message;
    }
    
    public int getWaitTime()
    {
        return waitTime;
    }
    
    public void setWaitTime(int waitTime)
    {
        this.waitTime = waitTime;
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
    
    @Override
    public void start()
    {
        // Copies go out before this panel starts. Each copy uses wait time 0 and is closed when
        // this panel fires "ok".
        if (isBroadcastToAllClients())
        {
            ServerClient thisClient = getServerClient();
            for (ServerClient client : Server.getActive().getClients()
                    .values())
            {
                if (client != thisClient)
                {
                    MessagePanelControl m = new MessagePanelControl(this,
                            getPilot(), getMessage(), 0);
                    m.setServerClient(client);
                    registerCallback("ok", "CloseMessagePanel", m);
                    m.start();
                }
            }
        }
        super.start();
        // For a wait time of 20, 2000 is passed to the server's delay and the panel then closes
        // with ok.
        if (getWaitTime() == 0)
        {
            return;
        }
        Server.getActive().delay(100 * getWaitTime());
        ok();
    }
    
    @Override
    protected void waitForEvent()
    {
        if (isSelectable())
        {
            super.waitForEvent();
        }
    }
    
    @Override
    public void markPilots()
    {
        // do not mark pilots
    }
    
    public void setSelectable(boolean selectable)
    {
        this.selectable = selectable;
    }
    
    public boolean isSelectable()
    {
        return selectable;
    }

    public void setServerClient(ServerClient serverClient)
    {
        this.serverClient = serverClient;
    }
    
    @Override
    public ServerClient getServerClient()
    {
        // A client set with `setServerClient` takes precedence, and only a null field falls back
        // to the superclass.
        if (this.serverClient != null)
        {
            return this.serverClient;
        }
        return super.getServerClient();
    }
    
    public void setBroadcastToAllClients(boolean broadcastToAllClients)
    {
        this.broadcastToAllClients = broadcastToAllClients;
    }
    
    public boolean isBroadcastToAllClients()
    {
        return broadcastToAllClients;
    }
    
}
