/*
 * Routes client operations. handleEvent matches each operation name against a fixed set of strings
 * and either updates or opens a Swing view, or forwards any unmatched operation to the server
 * queue after adding a ticket if it has none. Views live in a map keyed by canonical class name.
 * createView builds a view by reflection the first time its name is asked for and reuses it after
 * that, and closeView disposes of it and drops it. A static field holds the active control:
 * activate sets it along with the handleEvents flag, and deactivate clears both.
 */
package client.control;

import client.model.ErrorMessageImmutable;
import client.model.FileRequestorImmutable;
import client.model.GameImmutable;
import client.model.MapImmutable;
import client.model.MarkFiringPilotImmutable;
import client.model.MarkPilotImmutable;
import client.model.MechImmutable;
import client.model.MechStatusImmutable;
import client.model.MenuBarImmutable;
import client.model.PanelImmutable;
import client.model.PilotStatusImmutable;
import client.model.WarriorSelectionImmutable;
import client.services.Client;
import client.view.AboutView;
import client.view.CombatStatusView;
import client.view.CommonView;
import client.view.FileRequestorView;
import client.view.GameTypeSelectionView;
import client.view.GameView;
import client.view.JoinView;
import client.view.JoinWaitView;
import client.view.MechPopupView;
import client.view.StartupView;
import client.view.TeamSelectionView;
import client.view.WarriorSelectionView;
import client.view.WeaponSelectionView;

import java.awt.Toolkit;
import java.net.UnknownHostException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import model.ExplosionEffect;
import model.FireWeaponEffect;
import model.SoundEffect;

import services.CommonOperation;
import services.ServerInterface;
import services.ServerTicket;

public class ClientControl {

   /**
    * Shared by every instance and subclass. activate stores this instance here and deactivate sets
    * it back to null, so at most one control is active at a time.
    */
   private static ClientControl activeControl;

   /**
    * Maps a view's canonical class name to its single instance. createView adds entries and
    * closeView removes them, so each view class has at most one open instance at a time.
    */
   private Map<String,CommonView> openViews = new HashMap<String,CommonView>();

   /**
    * Only activate (true) and deactivate (false) change this flag in this class.
    */
   private boolean handleEvents;

   /**
    * Dispatch goes through the given control's handleEvent, so an override such as a subclass's
    * pre-filter runs before this class's routing.
    */
   public void call(ClientControl control, CommonOperation operation) {
      control.handleEvent(operation);
   }

   /**
    * Each branch tests one operation name and returns, so at most one branch runs. Argument
    * positions are fixed per operation: for example, "openView" takes the view name at 0, the
    * parent name (or null) at 1, and view-specific data from 2 on. Lookups and casts run on the
    * caller's thread, and only the Swing calls are queued.
    */
   public void handleEvent(CommonOperation operation) {
      if (operation.getOperation().equals("switchPanel")) {
         // Argument 0 is the canonical name of an open CombatStatusView and argument 1 is the
         // panel to switch to.
         final CombatStatusView view = (CombatStatusView)getOpenViewsAt((String)operation.getArguments().get(0));
         final String panelName = (String)operation.getArguments().get(1);
         // invokeLater runs the view change on the Swing event dispatch thread rather than the
         // caller's thread. The final locals carry the values into the Runnable.
         SwingUtilities.invokeLater(new Runnable() {
            public void run() {
               view.switchPanel(panelName);
            }
         });
         return;
      }
      if (operation.getOperation().equals("markItems")) {
         final WeaponSelectionView view = (WeaponSelectionView)getOpenViewsAt((String)operation.getArguments().get(0));
         // The marked items are passed to the view as an untyped List without conversion.
         final List markedItems = (List)operation.getArguments().get(1);
         SwingUtilities.invokeLater(new Runnable() {
           public void run() {
              view.setMarkedItems(markedItems);
            }
          });
         return;
      }
      if (operation.getOperation().equals("displayErrorMessage")) {
         final CommonView view = getOpenViewsAt((String)operation.getArguments().get(0));
         // The ticket is stored on the view with the message, so the view holds both the message
         // and the request it belongs to.
         final ServerTicket serverTicket = operation.getServerTicket();
         final ErrorMessageImmutable errorMessage = (ErrorMessageImmutable)operation.getArguments().get(1);
         SwingUtilities.invokeLater(new Runnable() {
            public void run() {
               view.setErrorMessage(errorMessage);
               view.setErrorMessageServerTicket(serverTicket);
               view.displayErrorMessage();
            }
         });
         return;
      }
      if (operation.getOperation().equals("createView")) {
         // Only builds or reuses the view and registers it in the map. Nothing is shown and the
         // returned view is discarded.
         createView((String)operation.getArguments().get(0));
         return;
      }
      if (operation.getOperation().equals("openView")) {
         final String viewName = (String)operation.getArguments().get(0);
         final String parentViewName = (String)operation.getArguments().get(1);
         // An already open view of this name is reused, so the setters below overwrite its current
         // data instead of making a second window.
         final CommonView view = createView(viewName);
         // The ticket is set at once, on the calling thread, before any view-specific data is
         // applied.
         view.setServerTicket(operation.getServerTicket());
         // Each check below compares against a view's canonical class name. Only the matching view
         // reads the extra arguments; JoinView, for example, reads four items from positions 2 to
         // 5.
         if (viewName.equals(GameTypeSelectionView.class.getCanonicalName())) {
            ((GameTypeSelectionView)view).setDevelopmentMode((Boolean)operation.getArguments().get(2));
         }
         if (viewName.equals(WeaponSelectionView.class.getCanonicalName())) {
            ((WeaponSelectionView)view).setMech((MechImmutable)operation.getArguments().get(2));
            ((WeaponSelectionView)view).setInputDevice((String)operation.getArguments().get(3));
         }
         if (viewName.equals(CombatStatusView.class.getCanonicalName())) {
            ((CombatStatusView)view).setPilot((PilotStatusImmutable)operation.getArguments().get(2));
            ((CombatStatusView)view).setGame((GameImmutable)operation.getArguments().get(3));
         }
         if (viewName.equals(TeamSelectionView.class.getCanonicalName())) {
            ((TeamSelectionView)view).setMaximumNumberOfTeams((Integer)operation.getArguments().get(2));
            ((TeamSelectionView)view).setAvailableInputDevices((List)operation.getArguments().get(3));
         }
         if (viewName.equals(FileRequestorView.class.getCanonicalName())) {
            ((FileRequestorView)view).setFileRequestorImmutable((FileRequestorImmutable)operation.getArguments().get(2));
         }
         if (viewName.equals(WarriorSelectionView.class.getCanonicalName())) {
            ((WarriorSelectionView)view).setWarriorSelectionImmutable((WarriorSelectionImmutable)operation.getArguments().get(2));
         }
         if (viewName.equals(AboutView.class.getCanonicalName())) {
            ((AboutView)view).setText((String)operation.getArguments().get(2));
         }
         if (viewName.equals(MechPopupView.class.getCanonicalName())) {
            ((MechPopupView)view).setMechStatus((MechStatusImmutable)operation.getArguments().get(2));
            ((MechPopupView)view).setPilotStatus((PilotStatusImmutable)operation.getArguments().get(3));
         }
         if (viewName.equals(JoinWaitView.class.getCanonicalName())) {
            ((JoinWaitView)view).setMessage((String)operation.getArguments().get(2));
         }
         if (viewName.equals(JoinView.class.getCanonicalName())) {
            ((JoinView)view).setGameTypeString((String)operation.getArguments().get(2));
            ((JoinView)view).setTeamSideStrings((List)operation.getArguments().get(3));
            ((JoinView)view).setSelectableTeams((List)operation.getArguments().get(4));
            ((JoinView)view).setAvailableInputDevices((List)operation.getArguments().get(5));
         }
         // The parent is looked up now, on the calling thread. It stays null when no parent name
         // was sent or no view is open under that name.
         final CommonView parentView;
         if (parentViewName != null) {
            parentView = getOpenViewsAt(parentViewName);
         } else {
            parentView = null;
         }
         SwingUtilities.invokeLater(new Runnable() {
           public void run() {
              // setParentView is skipped when there is no parent, so a top-level view is shown
              // without one.
              if (parentView != null) {
                 view.setParentView(parentView);
              }
              // The active client is attached only when the view is about to be shown, after all
              // data setters have run.
              view.setClient(Client.getActive());
              view.showView();
            }
         });
         return;
      }
      if (operation.getOperation().equals("closeView")) {
         closeView((String)operation.getArguments().get(0));
         return;
      }
      if (operation.getOperation().equals("triggerSoundEffect")) {
         // The effect branches below all need an open GameView. If none is registered, the effect
         // or update is dropped without forwarding it to the server.
         final SoundEffect soundEffect = (SoundEffect)operation.getArguments().get(0);
         final GameView gameView = (GameView)getOpenViewsAt(GameView.class.getCanonicalName());
         if (gameView == null) {
            return;
         }
         SwingUtilities.invokeLater(new Runnable() {
           public void run() {
              gameView.triggerSoundEffect(soundEffect);
            }
         });
         return;
      }
      if (operation.getOperation().equals("triggerFireWeaponEffect")) {
         final FireWeaponEffect fireWeaponEffect = (FireWeaponEffect)operation.getArguments().get(0);
         final GameView gameView = (GameView)getOpenViewsAt(GameView.class.getCanonicalName());
         if (gameView == null) {
            return;
         }
         SwingUtilities.invokeLater(new Runnable() {
           public void run() {
              gameView.triggerFireWeaponEffect(fireWeaponEffect);
            }
         });
         return;
      }
      if (operation.getOperation().equals("triggerExplosionEffect")) {
         final ExplosionEffect explosionEffect = (ExplosionEffect)operation.getArguments().get(0);
         final GameView gameView = (GameView)getOpenViewsAt(GameView.class.getCanonicalName());
         if (gameView == null) {
            return;
         }
         SwingUtilities.invokeLater(new Runnable() {
           public void run() {
              gameView.triggerExplosionEffect(explosionEffect);
            }
         });
         return;
      }
      if (operation.getOperation().equals("paintMechs")) {
         final List mechs = (List)operation.getArguments().get(0);
         final GameView gameView = (GameView)getOpenViewsAt(GameView.class.getCanonicalName());
         if (gameView == null) {
            return;
         }
         SwingUtilities.invokeLater(new Runnable() {
           public void run() {
              gameView.setMechs(mechs);
            }
         });
         return;
      }
      if (operation.getOperation().equals("paintMap")) {
         final MapImmutable mapImmutable = (MapImmutable)operation.getArguments().get(0);
         final GameView gameView = (GameView)getOpenViewsAt(GameView.class.getCanonicalName());
         if (gameView == null) {
            return;
         }
         SwingUtilities.invokeLater(new Runnable() {
           public void run() {
              gameView.setMap(mapImmutable);
            }
         });
         return;
      }
      if (operation.getOperation().equals("paintRound")) {
         // The round arrives as a boxed Long and is unboxed here into a primitive, on the caller's
         // thread.
         final long currentRound = (Long)operation.getArguments().get(0);
         final GameView gameView = (GameView)getOpenViewsAt(GameView.class.getCanonicalName());
         if (gameView == null) {
            return;
         }
         SwingUtilities.invokeLater(new Runnable() {
           public void run() {
              gameView.setRound(currentRound);
            }
         });
         return;
      }
      if (operation.getOperation().equals("markPilots")) {
         final MarkPilotImmutable markPilotImmutable = (MarkPilotImmutable)operation.getArguments().get(0);
         final MarkFiringPilotImmutable markFiringPilotImmutable = (MarkFiringPilotImmutable)operation.getArguments().get(1);
         final GameView gameView = (GameView)getOpenViewsAt(GameView.class.getCanonicalName());
         if (gameView == null) {
            return;
         }
         SwingUtilities.invokeLater(new Runnable() {
           public void run() {
              gameView.markPilots(markPilotImmutable,markFiringPilotImmutable);
            }
         });
         return;
      }
      if (operation.getOperation().equals("paintPanel")) {
         final PanelImmutable panelImmutable = (PanelImmutable)operation.getArguments().get(0);
         final GameView gameView = (GameView)getOpenViewsAt(GameView.class.getCanonicalName());
         if (gameView == null) {
            return;
         }
         SwingUtilities.invokeLater(new Runnable() {
           public void run() {
              gameView.setPanel(panelImmutable);
            }
         });
         return;
      }
      if (operation.getOperation().equals("refreshMenuBar")) {
         final MenuBarImmutable menuBarImmutable = (MenuBarImmutable)operation.getArguments().get(0);
         final GameView gameView = (GameView)getOpenViewsAt(GameView.class.getCanonicalName());
         if (gameView == null) {
            return;
         }
         SwingUtilities.invokeLater(new Runnable() {
           public void run() {
              gameView.setMenuBarImmutable(menuBarImmutable);
            }
         });
         return;
      }
      if (operation.getOperation().equals("beep")) {
         // Runs directly on the calling thread rather than through invokeLater.
         Toolkit.getDefaultToolkit().beep();
         return;
      }
      if (operation.getOperation().equals("setFileNames")) {
         // The file list reaches only an open FileRequestorView. If none is open, the data is
         // ignored.
         final FileRequestorImmutable fileRequestorImmutable = (FileRequestorImmutable)operation.getArguments().get(0);
         final FileRequestorView view = (FileRequestorView)getOpenViewsAt(FileRequestorView.class.getCanonicalName());
         if (view == null) {
            return;
         }
         SwingUtilities.invokeLater(new Runnable() {
           public void run() {
              view.setFileRequestorImmutable(fileRequestorImmutable);
            }
         });
         return;
      }
      if (operation.getOperation().equals("setWarriorSelection")) {
         // As with file names, this updates only an open WarriorSelectionView and does nothing
         // otherwise.
         final WarriorSelectionImmutable warriorSelectionImmutable = (WarriorSelectionImmutable)operation.getArguments().get(0);
         final WarriorSelectionView view = (WarriorSelectionView)getOpenViewsAt(WarriorSelectionView.class.getCanonicalName());
         if (view == null) {
            return;
         }
         SwingUtilities.invokeLater(new Runnable() {
           public void run() {
              view.setWarriorSelectionImmutable(warriorSelectionImmutable);
            }
         });
         return;
      }
      // Anything not handled locally is forwarded to the server
      try {
         ServerInterface server = Client.getActive().getServer();
         // With no server reference, the operation is dropped and a warning appears on the startup
         // view instead.
         if (server == null) {
            localDisplayErrorMessage(new ErrorMessageImmutable("!!! Warning !!!","Unable to connect to server",JOptionPane.WARNING_MESSAGE,JOptionPane.YES_NO_OPTION,Arrays.asList("OK")));
            return;
         }
         // A ticket built from the client id and server control id is added only when the
         // operation has none, so an operation that already carries a ticket keeps it.
         if (operation.getServerTicket() == null) {
            operation.setServerTicket(new ServerTicket(Client.getActive().getClientId(),Client.getActive().getServerControlId()));
         }
         server.putQueue(operation);
      } catch (RemoteException e) {
         // All three connection failures are handled the same way: a SEVERE log entry plus the
         // same local warning dialog.
         Client.getActive().getLogger().log(Level.SEVERE,"Unable to connect to server",e);
         localDisplayErrorMessage(new ErrorMessageImmutable("!!! Warning !!!","Unable to connect to server",JOptionPane.WARNING_MESSAGE,JOptionPane.YES_NO_OPTION,Arrays.asList("OK")));
      } catch (NotBoundException e) {
         Client.getActive().getLogger().log(Level.SEVERE,"Unable to connect to server",e);
         localDisplayErrorMessage(new ErrorMessageImmutable("!!! Warning !!!","Unable to connect to server",JOptionPane.WARNING_MESSAGE,JOptionPane.YES_NO_OPTION,Arrays.asList("OK")));
      } catch (UnknownHostException e) {
         Client.getActive().getLogger().log(Level.SEVERE,"Unable to connect to server",e);
         localDisplayErrorMessage(new ErrorMessageImmutable("!!! Warning !!!","Unable to connect to server",JOptionPane.WARNING_MESSAGE,JOptionPane.YES_NO_OPTION,Arrays.asList("OK")));
      }
   }

   /**
    * Shows a client-side message on the startup view, found under StartupView's canonical name.
    * Unlike the "displayErrorMessage" branch, it sets no server ticket on the view.
    */
   public void localDisplayErrorMessage(final ErrorMessageImmutable errorMessage) {
      final CommonView view = getOpenViewsAt(StartupView.class.getCanonicalName());
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            view.setErrorMessage(errorMessage);
            view.displayErrorMessage();
         }
      });
   }

   /**
    * Returns the registered view for this name or builds one with
    * Class.forName(viewName).newInstance(). The name must be the fully qualified name of a
    * CommonView class with an accessible no-argument constructor. Reflection failures go to the
    * active client's handleException.
    */
   public CommonView createView(String viewName) {
      CommonView view = getOpenViewsAt(viewName);
      if (view == null) {
         try {
            view = (CommonView)Class.forName(viewName).newInstance();
         } catch (InstantiationException e) {
            Client.getActive().handleException(e);
         } catch (IllegalAccessException e) {
            Client.getActive().handleException(e);
         } catch (ClassNotFoundException e) {
            Client.getActive().handleException(e);
         }
         // The map is written only when no view was registered under this name, so the first
         // instance created is the one reused afterwards.
         getOpenViews().put(viewName,view);
      }
      return view;
   }

   /**
    * Disposal is queued on the Swing thread, but the map entry is removed at once, so later
    * lookups miss even before dispose runs. An unknown name leaves the map unchanged.
    */
   public void closeView(String viewName) {
      final CommonView view = getOpenViewsAt(viewName);
      if (view != null) {
         SwingUtilities.invokeLater(new Runnable() {
            public void run() {
               view.dispose();
            }
         });
      }
      getOpenViews().remove(viewName);
   }

   public void activate() {
      // The static active control is set before handleEvents is turned on. deactivate reverses
      // both steps in the opposite order.
      setActiveControl(this);
      setHandleEvents(true);
   }

   public void deactivate() {
      setHandleEvents(false);
      setActiveControl(null);
   }

   /**
    * Replaces the whole registry, so views tracked in the previous map are no longer found by
    * name.
    */
   public void setOpenViews(Map<String, CommonView> openViews) {
      this.openViews = openViews;
   }

   public Map<String, CommonView> getOpenViews() {
      return openViews;
   }

   /**
    * Returns null when no view is registered under the given name; most branches of handleEvent
    * check for this before queueing work.
    */
   public CommonView getOpenViewsAt(String viewName) { 
      return getOpenViews().get(viewName);
   }

   public static void setActiveControl(ClientControl activeControl) {
      ClientControl.activeControl = activeControl;
   }

   public static ClientControl getActiveControl() {
      return activeControl;
   }

   public void setHandleEvents(boolean handleEvents) {
      this.handleEvents = handleEvents;
   }

   public boolean isHandleEvents() {
      return handleEvents;
   }

}
