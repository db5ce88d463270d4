package control;

import client.model.ErrorMessageImmutable;

import control.panel.MessagePanelControl;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;

import model.Configuration;
import model.Pilot;
import model.ServerClient;

import services.Callback;
import services.CallbackList;
import services.CommonOperation;
import services.Server;
import services.ServerThread;
import services.ServerTicket;
import services.ServerUncaughtExceptionHandler;
import services.ThreadStopException;

/**
 * Implements Common for every Control from which some basics Operations are implemented.
 * 
 *
 */
public abstract class CommonControl
{
	/**
	 * Controls form a tree. Unhandled events go up through the parents, and the root must be the
	 * GameControl.
	 */
	private CommonControl parent;
	private CallbackList callbackList = new CallbackList();
	private UUID controlIdentifier = UUID.randomUUID();
	private boolean blockThread = true;
	
	/**
	 * Static and shared by every control. It is keyed by control identifier, filled by start() and
	 * emptied by stop().
	 */
	private static Map<UUID,CommonControl> controlRegistry = new HashMap<UUID,CommonControl>();
	/**
	 * Waiting Thread till an Notifier Thread it notified.
	 */
	protected Thread blockingThread;
	/**
	 * Notifier Thread for an waiting Thread.
	 */
	private ServerThread notifierThread;
	/**
	 * While false, operations passed to call() are queued, not handled.
	 */
	private boolean handleEvents;
	private boolean stopped = false;
	private boolean disabled = false;
	/**
	 * Operations held while the control is busy. They are handled in arrival order and dropped
	 * when the control stops.
	 */
	private Deque<CommonOperation> operationQueue = new ArrayDeque<CommonOperation>();
	/**
	 * Static: one switch for every control. When set, stopping a control ends its blocked thread
	 * instead of resuming it.
	 */
	private static boolean haltingThreads = false;
	/**
	 * Whether the blocking Thread was released to halt, as decided when the Control stopped.
	 */
	private boolean halting;
	
	/**
	 * @param p the Parent of the Control
	 */
	public CommonControl(CommonControl p)
	{
		setParent(p);
	}
	
	/**
	 * Call an Operation to an Control.
	 * 
	 * @param cc the Control for which the Operation is called
	 * @param co the CommonOperation
	 */
	public void call(CommonControl cc,CommonOperation co)
	{
		// Callbacks skip the stopped, disabled and busy checks, so they reach even a stopped
		// control. The arguments are: 0 = name, 1 = data, 2 = extra.
		if (co.getOperation().equals("Callback"))
		{
			/*
			 * This is the unified Callback Operation, handle the Callback 
			 */
			cc.handleCallback((String)co.getArguments().get(0),(List<?>)co.getArguments().get(1),(List<?>)co.getArguments().get(2));
			return;
		}
		// A stopped control drops operations without queuing them.
		if (cc.isStopped())
		{
			Server.getActive().getLogger().log(Level.FINER, "CommonControl: Control is stopped and does not handle events for: " + co.getServerTicket());
			return;
		}
		// A disabled control drops operations silently. They are not queued for later.
		if (cc.isDisabled())
		{
			// do nothing 
		}
		else if (cc.isHandleEvents())
		{
			// This clears this control's flag while the handler runs, so operations that arrive
			// meanwhile go to the queue.
			setHandleEvents(false);
			// Complete call to an Control
			cc.handleEvent(co);
			if (cc.isStopped())
			{
				// control is stopped, delete all remaining operations and do not handle anything more
				operationQueue = new ArrayDeque<CommonOperation>();
			}
			else
			{
				// Set Handled of Incoming Events to true, if still within Thread
				setHandleEvents(true);
				// Drains one queued operation per call; the recursion takes the next one. Items
				// are added at the tail and taken from the head, so order is kept.
				if (!operationQueue.isEmpty())
				{
					// there are further Operations queued for processing
					call(cc,operationQueue.pollFirst());
				}
			}
		}
		else
		{
			// Place Operation into a queue
			operationQueue.add(co);
		}
	}
	
	/**
	 * Call an Operation to an Control.
	 * 
	 * @param cc The Control Instance on which the Call is performed
	 * @param operation the Operation
	 * @param arguments the Arguments
	 */
	public void call(CommonControl cc,String operation, List<Object> arguments)
	{
		call(cc,new CommonOperation(operation,arguments));
	}

	/**
	 * Call an Operation to an Control.
	 * 
	 * @param cc the Control for which the Operation is called
	 * @param operation the Operation
	 */
	public void call(CommonControl cc,String operation)
	{
		call(cc,new CommonOperation(operation));
	}
	
	/**
	 * Execute an Operation (user defined).
	 * @param name the Name of the Operation
	 */
	protected void executeCallback(String name)
	{
		executeCallback(name,getCallData());
	}
	
	/**
	 * Execute an Operation (user defined).
	 * @param name the Name of the Operation
	 * @param data the Call Data
	 */
	protected void executeCallback(String name,List<?> data)
	{
		getCallbackList().execute(name,this,data);
	}
	
	/**
	 * Add an Operation for executing an Callback. The Data returned to the Callback is Control Call Data
	 * @param name the Name of the Operation 
	 * @param mth the Method of the Control that is invoked on an Callback
	 * @param cc the Control
	 */
	public void registerCallback(String name,String mth,CommonControl cc)
	{
		registerCallback(name,mth,cc,null);
	}
	
	/**
	 * Add an Operation for executing an Callback.
	 * 
	 * @param name the Name of the Operation 
	 * @param mth the Method of the Control that is invoked on an Callback
	 * @param cc the Control
	 * @param data the Call Data
	 */
	public void registerCallback(String name,String mth,CommonControl cc,List<?> data)
	{
		getCallbackList().add(name, new Callback(cc,mth,data));
	}
	
	/**
	 * Deregister a named Callback.
	 * 
	 * @param name the Name of the Callback
	 * @param cc the Control
	 */
	public void deregisterCallback(String name,CommonControl cc)
	{
		getCallbackList().removeFor(cc, name);
	}
	
	/**
	 * Deregister all Callbacks for an Control.
	 * 
	 * @param cc the Control
	 */
	public void deregisterCallbacksFor(CommonControl cc)
	{
		getCallbackList().removeFor(cc);
	}
	
	/**
	 * Open the View of the Control.
	 */
	public void openView()
	{
		// Opens the view on this control's own client.
		openView(getServerTicket());
		
	}

	/**
	 * Open an View on an Client specified by the Ticket.
	 * @param ticket the Ticket to Specify the Client
	 */
	public void openView(ServerTicket ticket)
	{
		// Clients read the arguments by position: view name, then parent view name (null for the
		// root), then the additions of the subclass.
		List<Object> l = new ArrayList<Object>();
		l.add(getViewName());
		l.add(getParentViewName());
		addAdditionalOpenViewArguments(l);
		putOperationTo(new CommonOperation("openView",l,ticket));		
	}
	
	/**
	 * @return the Name of the parent View
	 */
	public String getParentViewName()
	{
		if (getParent() == null)
		{
			return null;
		}
		return getParent().getViewName();		
	}

	/**
	 * Add some additional Open View Arguments.
	 * 
	 * @param list the Current Argument List
	 */
	public void addAdditionalOpenViewArguments(List<Object> list)
	{
		
	}
	
	/**
	 * @return the Name of the View
	 */
	public String getViewName()
	{
		return null;
	}
	
	/**
	 * @return the List of Call Data
	 */
	public List<?> getCallData()
	{
		return null;
	}

	/**
	 * Put an Operation on the Server on the Receive Queue of an Client. 
	 * @param op the Operation
	 */
	public void putOperationTo(CommonOperation op)
	{
		/*
		 * Without a Client Identifier the Operation goes to all Clients.
		 */
		Collection<ServerClient> serverClients;
		// A null client identifier means every connected client gets the operation.
		if (op.getServerTicket().getClientIdentifier() == null)
		{
			serverClients = Server.getActive().getClients().values();
		}
		else
		{
			serverClients = Arrays.asList(new ServerClient[]{Server.getActive().getClients().get(op.getServerTicket().getClientIdentifier())});
		}
		// A RemoteException from one client is passed to the server's handler, and delivery goes
		// on to the other clients.
		for (ServerClient sc : serverClients)
		{
			try
			{
				sc.getClient().putServerReceiveQueue(op);
			}
			catch (RemoteException e)
			{
				Server.getActive().handleException(e);
			}
		}
	}
	
	/**
	 * Queue an Operation to an Server on the Idle Queue of an Client. 
	 * @param op the Operation
	 */
	public void queueOperationTo(CommonOperation op)
	{
		/*
		 * Without a Client Identifier the Operation goes to all Clients.
		 */
		Collection<ServerClient> serverClients;
		if (op.getServerTicket().getClientIdentifier() == null)
		{
			serverClients = Server.getActive().getClients().values();
		}
		else
		{
			serverClients = Arrays.asList(new ServerClient[]{Server.getActive().getClients().get(op.getServerTicket().getClientIdentifier())});
		}
		for (ServerClient sc : serverClients)
		{
			// The idle queue is local to each ServerClient, so no remote call is made here.
			sc.putOperationIdleQueue(op);
		}
	}
	
	/**
	 * Start the Control. 
	 */
	public void start()
	{
		Server.getActive().getLogger().log(Level.FINER, "Starting " + this);
		// Order: register, then accept events, then add callbacks.
		register();
		activate();
		addCallbacks();
	}
	
	/**
	 * Close the View of the Control. 
	 */
	public void closeView()
	{
		closeView(getServerTicket());
	}
	
	/**
	 * Close an View on an Client specified by the Ticket.
	 * @param ticket the Ticket to Specify the Client
	 */
	public void closeView(ServerTicket ticket)
	{
		// A control without a view sends nothing to the clients.
		if (getViewName() == null)
		{
			return;
		}
		List<Object> l = new ArrayList<Object>();
		l.add(getViewName());
		putOperationTo(new CommonOperation("closeView",l,ticket));
	}

	/**
	 * Stops the Control. After Return from the Method no Further operations are processed on an Control.
	 */
	public void stop()
	{
		/*
		 * The Order of the Method Calls is important !
		 * closeView()
		 * Deactivate / remove all Callbacks / Deregister this from the parent
		 * Release Thread
		 */
		
		// Stop Handing of Events
		setHandleEvents(false);
		// Mark this Control as stopped
		setStopped(true);
		closeView();
		Server.getActive().getLogger().log(Level.FINER, "Stopped " + this);
		
		// Stop the event handling of the Event-Loop by removing all Callbacks
		removeCallbacks();
		// Deactivate / remove all Callbacks / Deregister this from the parent
		deactivate();
		// Remove the Own Registration
		deregister();

		/*
		 * This shall release yet executing Controls from the Blocking Thread. 
		 */
		if (blockingThread != null)
		{
			// Under the same monitor waitForEvent() waits on. The notifier thread and halting are
			// set before notify(), so the waiter sees both.
			synchronized (this)
			{
				// stop() must run on a ServerThread when a thread is blocked, or this cast throws.
				notifierThread = (ServerThread)Thread.currentThread();
				halting = isHaltingThreads();
				// a halted blocking thread does not take over, so the notifier goes on
				if (!halting)
				{
					// The current thread is marked to stop running, so its join in waitForEvent()
					// returns and the blocked thread resumes control.
					notifierThread.setRunning(false);
				}
				// Release the Blocking Thread in any Case.
				notify();
			}
				
			// Only in halting mode does the caller wait here for the blocked thread to unwind
			// through ThreadStopException.
			if (isHaltingThreads())
			{
				try
				{
					/*
					 * Join Thread to not continue till the Blocking Thread was realized, otherwise the Could Interact as if the Control still exists. 
					 * This Join can happen only if the Shutdown mode is active.
					 */
					blockingThread.join();
				}
				catch (InterruptedException e)
				{
					// Just ignore the Exception
				}
			}
			// Do not Unset blockingThread in order to prevent further usage of an Control after Thread Stoppage !
		}
	}
	
	/**
	 * Suspend the Control.
	 */
	public void suspend()
	{
		// Also activates the parent, which then takes the events.
		deactivate();
	}
	
	/**
	 * Resume the Control.
	 */
	public void resume()
	{
		activate();
	}
	
	/**
	 * Execute the Callback ok, stop the Control and execute the Callback okDone.
	 */
	public void ok()
	{
		// "ok" runs while the control is still live. "okDone" runs after stop(), when the parent
		// has been activated again.
		executeCallback("ok");
		stop();
		executeCallback("okDone");
	}
	
	/**
	 * Execute the Callback cancel, stop the Control and execute the Callback cancelDone.
	 */
	public void cancel()
	{
		// Same order as ok(): "cancel" before stop(), "cancelDone" after.
		executeCallback("cancel");
		stop();
		executeCallback("cancelDone");
	}
	
	/**
	 * Activate the Control, so that it handles incomming events.
	 */
	public void activate()
	{
		setHandleEvents(true);
	}
	
	/**
	 * Deactivate the Control, so that it does not handle Incomming Events. 
	 * If it has yet a Parent the Parent is activated.
	 * 
	 */
	public void deactivate()
	{
		// Activate the Parent again
		if (getParent() != null)
		{
			// The parent takes over event handling when this control steps back.
			getParent().activate();
		}
		
		// Set Handling events to false.
		setHandleEvents(false);
	}
	
	/**
	 * @param ticket the Ticket to Specify the Client, on which the Error must appear
	 * @param msg the Error Message
	 */
	public void displayErrorMessage(ServerTicket ticket,ErrorMessageImmutable msg)
	{
		Server.getActive().getLogger().log(Level.FINE,msg.getText());
		putOperationTo(new CommonOperation("displayErrorMessage",Arrays.asList(new Serializable[]{getViewName(),msg}),ticket));
	}
	
	/**
	 * Beep on an Client specified by the Ticket.
	 * @param ticket the Ticket to Specify the Client
	 */
	public void beep(ServerTicket ticket)
	{
		Server.getActive().getLogger().log(Level.FINE,"Beep");
		CommonOperation co = new CommonOperation("beep");
		co.setServerTicket(ticket);
		putOperationTo(co);
	}
	
	/**
	 * Handle an incomming Event from an Client. If the Event was not handled by an Control it is recursively forwarded to its parent. 
	 * @param ct the Event to handle from the Control
	 */
	public void handleEvent(CommonOperation ct)
	{
		// Passed up until some control handles it. Only the root logs it as unhandled.
		if (getParent() != null)
		{
			getParent().handleEvent(ct);
		}
		else
		{
			Server.getActive().getLogger().log(Level.SEVERE,"Operation " + ct.getOperation() + " not handled!");
		}
	}
	
	/**
	 * Handle an Callback.
	 * @param name the Name of the Callback
	 * @param data the Data for the Callback
	 * @param extra the Extra Data for the Callback. This is for Addidional Data given to the Callback from the Control Handling
	 */
	public void handleCallback(String name, List<?> data,List<?> extra)
	{
		Server.getActive().getLogger().log(Level.SEVERE,"Callback " + name + " not handled!");
	}
	
	/**
	 * Display an Message for an Client in an automatically Holding Time.
	 * @param message the Message to write
	 * @param p the Pilot the concerns the Callback. Used to get the ServerClient
	 */
	protected void displayMessageAllClients(String message,Pilot p)
	{
		displayMessageAllClients(message,p,Configuration.getConfig().getMessageDelay());
	}
	
	/**
	 * Display an Message for an Client.
	 * @param message the Message to write
	 * @param p the Pilot the concerns the Callback. Used to get the ServerClient
	 * @param time the time the Message should be displayed
	 */
	protected void displayMessageAllClients(String message,Pilot p,int time)
	{
		Server.getActive().getLogger().log(Level.FINE,message);

		// The message is tied to the pilot so a client can be found for it, and it is then shown
		// to all clients.
		MessagePanelControl mpc = new MessagePanelControl(this,p,message,time);
		mpc.setBroadcastToAllClients(true);
		mpc.start();
	}

	/**
	 * Display an Message for an Client in an automatically Holding Time.
	 * @param message the Message to write
	 * @param sc the Client the concerns the Callback. Used to get the ServerClient
	 */
	protected void displayMessageAllClients(String message,ServerClient sc)
	{
		displayMessageAllClients(message,sc,Configuration.getConfig().getMessageDelay());
	}
	
	/**
	 * Display an Message for an Client.
	 * @param message the Message to write
	 * @param sc the Client the concerns the Callback. Used to get the ServerClient
	 * @param time the time the Message should be displayed
	 */
	protected void displayMessageAllClients(String message,ServerClient sc,int time)
	{
		Server.getActive().getLogger().log(Level.FINE,message);

		// Without a pilot, the client is set directly on the message control.
		MessagePanelControl mpc = new MessagePanelControl(this,null,message,time);
		mpc.setServerClient(sc);
		mpc.setBroadcastToAllClients(true);
		mpc.start();
	}
	
	
	/**
	 * Display an Message for an Client in an automatically Holding Time.
	 * @param message the Message to write
	 * @param p the Pilot the concerns the Callback. Used to get the ServerClient
	 */
	protected void displayMessage(String message,Pilot p)
	{
		displayMessage(message,p,Configuration.getConfig().getMessageDelay());
	}
	
	/**
	 * Display an Message for an Client.
	 * @param message the Message to write
	 * @param p the Pilot the concerns the Callback. Used to get the ServerClient
	 * @param time the time the Message should be displayed
	 */
	protected void displayMessage(String message,Pilot p,int time)
	{
		Server.getActive().getLogger().log(Level.FINE,message);
		new MessagePanelControl(this,p,message,time).start();
	}
	
	/**
	 * Display an Message for an Client.
	 * @param message the Message to write
	 * @param p the Pilot where the Callback is already known
	 */
	protected void displayConfirmMessage(String message,Pilot p)
	{
		Server.getActive().getLogger().log(Level.FINE,message);
		new MessagePanelControl(this,p,message).start();
	}
	
	/**
	 * Display an Message Confirm Dialog for all Clients.
	 * @param message the Message to write
	 * @param p the Pilot the concerns the Callback. Used to get the ServerClient
	 */
	protected void displayConfirmMessageAllClients(String message,Pilot p)
	{
		Server.getActive().getLogger().log(Level.FINE,message);
		MessagePanelControl mpc = new MessagePanelControl(this,p,message);
		mpc.setBroadcastToAllClients(true);
		mpc.start();
	}
	
	/**
	 * @return the Game Control, which is the Root
	 */
	public GameControl getGameControl()
	{
		// Throws ClassCastException if the root is not a GameControl.
		return (GameControl)getRoot();
	}
	
	/**
	 * @return the Parent
	 */
	public CommonControl getParent()
	{
		return parent;
	}

	/**
	 * @param p the Parent to set
	 */
	public void setParent(CommonControl p)
	{
		parent = p;
	}

	/**
	 * @return the Root Control
	 */
	public CommonControl getRoot()
	{
		// Walks up the parents. A control without a parent is its own root.
		if (getParent() == null)
		{
			return this;
		}
		return getParent().getRoot();
	}

	/**
	 * @return the callbackList
	 */
	protected CallbackList getCallbackList()
	{
		return callbackList;
	}
	
	/**
	 * Wait for an Event to Return from an Suspension
	 */
	protected void waitForEvent()
	{
		// Controls with blocking turned off return at once and go on in the caller's thread.
		if (!isBlockThread())
		{
			// Do not block the Thread
			return;
		}
		
		// A control blocks at most one thread at a time.
		if (blockingThread != null)
		{
			Server.getActive().getLogger().log(Level.SEVERE,"Control already blocked!");
			return;
		}
		// Store the Blocking Thread 
		blockingThread = Thread.currentThread();
		// Start a new Thread which continues processing while this one is blocked
		ServerThread sct = createNewThread();
		// The new thread goes on processing events while this one waits for stop().
		sct.start();
		try
		{
			// The loop covers spurious wakeups, and a notify() sent before this thread began to
			// wait; notifierThread is already set then.
			synchronized (this)
			{
				// Busy Check for the Setting the Notifier Thread 
				while (notifierThread == null)
				{
					// Wait on the Object.
					wait();
				}
			}
			// In halting mode the blocked thread is ended by the exception. blockingThread stays
			// set, so the control cannot block again.
			if (halting)
			{
				// This will halt the Thread Execution on an Control. 
				throw new ThreadStopException();
			}
			// Wait on Notifier Thread, external sources shall guarantee that the Thread will stop. 
			notifierThread.join();
			// Remove the Association with the Blocking and Notifier Thread
			blockingThread = null;
			// Cleared so the control could block again.
			notifierThread = null;
		}
		catch (InterruptedException e)
		{
			Server.getActive().getLogger().log(Level.SEVERE,"Server Exception!",e);
		}
		
	}

	/**
	 * @return the handleEvents
	 */
	public boolean isHandleEvents()
	{
		return handleEvents;
	}

	/**
	 * @param value the handleEvents to set
	 */
	public void setHandleEvents(boolean value)
	{
		handleEvents = value;
	}
	
	/**
	 * Log a Warning that the Function is not implemented.
	 */
	public void notImplemented()
	{
		Server.getActive().getLogger().log(Level.WARNING,"Not Implemented");
		// Fails only when assertions are enabled. Otherwise only the warning is logged.
		assert false : "Not Implemented";
	}

	/**
	 * @param controlIdentifier the controlIdentifier to set
	 */
	public void setControlIdentifier(UUID controlIdentifier)
	{
		this.controlIdentifier = controlIdentifier;
	}

	/**
	 * @return the controlIdentifier
	 */
	public UUID getControlIdentifier()
	{
		return controlIdentifier;
	}

	/**
	 * Register the Control at the Registry.
	 */
	void register()
	{
		// A control is found through its identifier, so the identifier must not change while it is
		// registered.
		getControlRegistry().put(getControlIdentifier(),this);
	}

	/**
	 * Deregister the Control from the Registry.
	 */
	void deregister()
	{
		getControlRegistry().remove(getControlIdentifier());
	}

	/**
	 * Set the Control Object Registry.
	 * @param controlRegistry the controlRegistry to set
	 */
	public static void setControlRegistry(Map<UUID, CommonControl> controlRegistry)
	{
		CommonControl.controlRegistry = controlRegistry;
	}

	/**
	 * Get the Control Object Registry.
	 * @return the controlRegistry
	 */
	public static Map<UUID, CommonControl> getControlRegistry()
	{
		return controlRegistry;
	}
	
	/**
	 * Create an new Thread Instance. Hook it with the Error Handler .
	 * @return the new Thread
	 */
	public ServerThread createNewThread()
	{
		ServerThread sct = new ServerThread();
		// The name carries the control class, so log entries show which control started the
		// thread.
		sct.setName("ServerThread->" + this.getClass().getName());
		ServerUncaughtExceptionHandler exceptionHandler = new ServerUncaughtExceptionHandler();
		exceptionHandler.setServer(Server.getActive());
		// Uncaught exceptions in the new thread go to the active server.
		sct.setUncaughtExceptionHandler(exceptionHandler);
		return sct;
	}
	
	/**
	 * At this Point the Code to add Callbacks is to place.
	 */
	public void addCallbacks()
	{
		
	}
	
	/**
	 * At this Point the Code to remove Callbacks is to place.
	 */
	public void removeCallbacks()
	{
		
	}

	/**
	 * Disable the Control. The Control does not process events anymore.
	 */
	public void disable()
	{
		// Disabling twice does nothing, and "disabled" runs only on the change.
		if (isDisabled())
		{
			// Do nothing if the Control is already disabled.
			return;
		}
		setDisabled(true);
		executeCallback("disabled");
	}
	
	/**
	 * Enable the Control. The Control does process events.
	 */
	public void enable()
	{
		// "enabled" runs only when the state actually changes.
		if (!isDisabled())
		{
			// Do nothing if the Control is already enabled.
			return;
		}
		setDisabled(false);
		executeCallback("enabled");
	}

	/**
	 * Set the Stopped Value. 
	 * @param stopped the stopped to set
	 */
	public void setStopped(boolean stopped)
	{
		this.stopped = stopped;
	}

	/**
	 * Return if the Control was stopped.
	 * @return the stopped
	 */
	public boolean isStopped()
	{
		return stopped;
	}
	
	/**
	 * Set the Disabled Value. 
	 * @param disabled the disabled to set
	 */
	public void setDisabled(boolean disabled)
	{
		this.disabled = disabled;
	}

	/**
	 * Return if the Control was disabled.
	 * @return the disabled
	 */
	public boolean isDisabled()
	{
		return disabled;
	}

	/**
	 * Return the ServerTicket of this Control (This means this Control is on an Client)
	 * @return the ServerTicket of this Control
	 */
	public ServerTicket getServerTicket() 
	{
		// A new ticket on each call, built from the current client identifier and control
		// identifier.
		return new ServerTicket(getClientIdentifier(),getControlIdentifier());
	}

	/**
	 * Return the Client Identifier of the Client on which an Operation is processed.
	 * @return the Client Identifier
	 */
	abstract public UUID getClientIdentifier();
	
	/**
	 * Return the ServerClient by a CommonOperation.
	 * @param co the CommonOperation
	 * @return the ServerClient
	 */
	public ServerClient getServerClientFromOperation(CommonOperation co)
	{
		// Returns null if the client from the ticket is not connected.
		return Server.getActive().getClients().get(co.getServerTicket().getClientIdentifier());
	}
	
	/**
	 * Return the ServerClient responsible for an Pilot.
	 * @param p the Pilot the concerns the Callback. Used to get the ServerClient
	 * @return the ServerClient
	 */
	public ServerClient getServerClientFromPilot(Pilot p)
	{
		return Server.getActive().getServerClientFor(p);
	}

	/**
	 * @param haltingThreads the haltingThreads to set
	 */
	public static void setHaltingThreads(boolean haltingThreads)
	{
		// Affects every control, including those already blocked.
		CommonControl.haltingThreads = haltingThreads;
	}

	/**
	 * @return the haltingThreads
	 */
	public static boolean isHaltingThreads()
	{
		return haltingThreads;
	}

	/**
	 * @param blockThread the blockThread to set
	 */
	public void setBlockThread(boolean blockThread)
	{
		this.blockThread = blockThread;
	}

	/**
	 * @return the blockThread
	 */
	public boolean isBlockThread()
	{
		return blockThread;
	}
}
