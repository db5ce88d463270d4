/*
 * Controls the startup screen. openView shows the startup view and makes this control active, and
 * closeView deactivates it and disposes of the view. handleEvent catches game end, disconnect and
 * untracked error responses before passing everything else to ClientControl.
 */
package client.control;

import client.services.Client;
import client.view.StartupView;

import javax.swing.SwingUtilities;

import services.CommonOperation;

public class StartupControl extends ClientControl {

   public void openView() {
      final StartupView view = (StartupView)createView(StartupView.class.getCanonicalName());
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            view.setClient(Client.getActive());
            view.showView();
         }
      });
      activate();
   }

   public void closeView() {
      deactivate();
      closeView(StartupView.class.getCanonicalName());
   }

   @Override
   public void handleEvent(CommonOperation operation) {
      // Ending a game and disconnecting both drop the connection and bring back the startup view,
      // and neither is forwarded.
      if (operation.getOperation().equals("gameEnded")) {
         Client.getActive().disconnect();
         openView();
         return;
      }
      if (operation.getOperation().equals("disconnect")) {
         Client.getActive().disconnect();
         openView();
         return;
      }
      // An error response without a server ticket only reopens the startup view and is not sent to
      // the server.
      if (operation.getServerTicket() == null && operation.getOperation().equals("onErrorMessageResponse")) {
         openView();
         return;
      }
      super.handleEvent(operation);
   }

}
