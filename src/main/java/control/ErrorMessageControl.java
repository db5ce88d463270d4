/*
 * Shows an error message either on one client or on every connected client, then waits for
 * answers. A map of clients that still owe a response is filled at start. Each
 * "onErrorMessageResponse" event removes the answering client from that map and forwards the
 * answer's arguments to the "ErrorMessageResponse" callback. The control stops once the map is
 * empty.
 */
package control;

import client.model.ErrorMessageImmutable;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import model.ServerClient;

import services.CommonOperation;
import services.Server;
import services.ServerTicket;

/**
 * This class supports the ErrorMessageView.
 * It opens an ErrorMessageView on the user screen and waits for response.
 * It can be used to broadcast the ErrorMessage to all Clients.
 */
public class ErrorMessageControl extends CommonControl
  {
  /**
   * The message shown on every targeted client.
   */
  private ErrorMessageImmutable errorMessage;
  /**
   * The client the message is aimed at; it stays null when the second constructor is used.
   */
  private ServerClient serverClient;
  /**
   * When true, start() sends the message to every connected client, not just serverClient.
   */
  private boolean broadcastToAllClients = false;
// clients which have not yet responded.
  private Map<UUID, ServerClient>openResponses;

  public ErrorMessageControl(CommonControl parentControl, ErrorMessageImmutable errorMessage, ServerClient serverClient)
    {
    super(parentControl);
    setErrorMessage(errorMessage);
    setServerClient(serverClient);
    }

  /**
   * Leaves serverClient null. getClientIdentifier then returns null, and start() sends no message
   * through this control's own server ticket.
   */
  public ErrorMessageControl(CommonControl parentControl, ErrorMessageImmutable errorMessage)
    {
    super(parentControl);
    setErrorMessage(errorMessage);
    }


  @Override
  public void handleEvent(CommonOperation commonOperation )
    {
    if (commonOperation.getOperation().equals("onErrorMessageResponse"))
      {
      // Responses are matched by client id, so a repeated or unknown id leaves the map unchanged.
      getOpenResponses().remove(commonOperation.getServerTicket().getClientIdentifier());
      // The control stops when the last open response arrives, but the callback below still runs
      // for that response. A broadcast answered by three clients therefore yields three callbacks.
      if (getOpenResponses().isEmpty())
        stop();
      executeCallback("ErrorMessageResponse", commonOperation.getArguments());
      }
    else
      super.handleEvent(commonOperation);
    }

  @Override
  public void start()
    {
    super.start();
    ServerClient serverClient = getServerClient();
    if (isBroadcastToAllClients())
      {
      // The server's client map is copied into a new HashMap, so removing answered clients does
      // not touch the server's own map. The copy also includes serverClient.
      setOpenResponses(new HashMap<UUID, ServerClient>(Server.getActive().getClients()));
      for (ServerClient serverClientLoop: Server.getActive().getClients().values())
        if (serverClientLoop != serverClient)
          {
          // Each ticket pairs the target client's id with this control's identifier.
          ServerTicket serverTicket = new ServerTicket(serverClientLoop.getClientId(), getControlIdentifier());
          // serverClient is skipped in this loop because it receives the message through its own
          // server ticket below.
          getGameControl().displayErrorMessage(serverTicket, getErrorMessage());
          }
      }
    else
      {
      // Outside broadcast mode exactly one response, from serverClient, is awaited.
      setOpenResponses(new HashMap<UUID, ServerClient>());
      getOpenResponses().put(serverClient.getClientId(), serverClient);
      }
    if (serverClient != null)
      getGameControl().displayErrorMessage(getServerTicket(), getErrorMessage());
    // The message is sent first and only then does the control start waiting for events.
    waitForEvent();
    }


  public ErrorMessageImmutable getErrorMessage()
    {
    return  errorMessage;
    }

  public void setErrorMessage(ErrorMessageImmutable errorMessage)
    {
    this.errorMessage = errorMessage;
    }

  public void setServerClient(ServerClient serverClient)
    {
    this.serverClient = serverClient;
    }

  public ServerClient getServerClient()
    {
    return  serverClient;
    }

  /**
   * Overridden as a no-op, so closing this control does nothing here.
   */
  @Override
  public void closeView()
    {
      // nothing to do.

    }
  public UUID getClientIdentifier()
    {
    // a message to all clients has none of its own
    return getServerClient() == null ? null : getServerClient().getClientId();
    }

  public void setBroadcastToAllClients(boolean broadcastToAllClients)
    {
    this.broadcastToAllClients = broadcastToAllClients;
    }

  public boolean isBroadcastToAllClients()
    {
    return  broadcastToAllClients;
    }

  public void setOpenResponses(Map<UUID, ServerClient> openResponses)
    {
    this.openResponses = openResponses;
    }

  public Map<UUID, ServerClient> getOpenResponses()
    {
    return  openResponses;
    }




  } // class
