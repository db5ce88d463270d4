/*
 * Lets a connected client claim teams before a game starts. On start it opens the join view with
 * the game type, a label per team, which teams are still free and the input device codes this
 * client may use. The view answers with one code per team. handleEvent checks that choice against
 * the teams' current owners and, only if it is valid, assigns the chosen teams to this client and
 * closes with ok.
 */
package control;

import client.model.ErrorMessageImmutable;
import client.view.JoinView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import model.Pilot;
import model.ServerClient;
import model.Team;

import services.CommonOperation;

public class JoinControl extends CommonControl {
    private ServerClient serverClient;
    private List<Boolean> originalSelectableTeams;

    public JoinControl(CommonControl parent, ServerClient serverClient) {
        super(parent);
        this.setServerClient(serverClient);
    }

    @Override
	public String getViewName() {
        return JoinView.class.getCanonicalName();
    }

    @Override
	public void start() {
        super.start();
        this.openView();
    }

    @Override
	public void addAdditionalOpenViewArguments(List<Object> arguments) {
        arguments.add(this.getGameControl().getGame().getGameTypeString());
        arguments.add(this.getTeamSideStrings());
        // The same free-team flags that are sent to the view are also stored as the original
        // selection state.
        this.setOriginalSelectableTeams(this.getSelectableTeams());
        arguments.add(this.getOriginalSelectableTeams());
        arguments.add(this.getAvailableInputDevices());
    }

    public List<String> getTeamSideStrings() {
        List<String> list = new ArrayList<>(4);

        for (Team team : this.getGameControl().getGame().getAllTeams()) {
            list.add(team.getName() + " on " + team.getSide().getName());
        }

        return list;
    }

    /**
     * A team is selectable while no server client owns it. The list follows getAllTeams order, so
     * its indices match getTeamSideStrings and the positions in the view's reply.
     */
    public List<Boolean> getSelectableTeams() {
        List<Boolean> list = new ArrayList<>(4);

        for (Team team : this.getGameControl().getGame().getAllTeams()) {
            list.add(team.getServerClient() == null);
        }

        return list;
    }

    @Override
	public void handleEvent(CommonOperation operation) {
        if (operation.getOperation().equals("teamSelectionDone")) {
            @SuppressWarnings("unchecked")
            List<String> list = (List<String>) operation.getArguments().get(0);
            // Ownership is read again here rather than taken from the flags shown to the user, so
            // a team another player claimed after the view opened is caught.
            List<Boolean> selectableTeams = this.getSelectableTeams();
            boolean oneTeamSelected = false;

            // The first pass only validates. A single space means the team was left unchosen, and
            // any chosen team that is no longer free aborts the whole reply before any team is
            // changed.
            for (int index = 0; index < list.size(); index++) {
                if (list.get(index).equals(" ")) {
                    continue;
                }

                if (!selectableTeams.get(index)) {
                    ErrorMessageImmutable message = new ErrorMessageImmutable("!!! Warning !!!", "Team was selected by another player!", 0, 0, Arrays.asList("OK"));

                    new ErrorMessageControl(this, message, this.getServerClient()).start();
                    return;
                }

                oneTeamSelected = true;
            }

            if (!oneTeamSelected) {
                ErrorMessageImmutable message = new ErrorMessageImmutable("!!! Warning !!!", "You must select\n at least one Team!", 0, 0, Arrays.asList("OK"));

                new ErrorMessageControl(this, message, this.getServerClient()).start();
                return;
            }

            // The second pass gives each chosen team its input device and this client; every such
            // team was already confirmed free in the first pass.
            for (int index = 0; index < list.size(); index++) {
                if (list.get(index).equals(" ")) {
                    continue;
                }

                if (selectableTeams.get(index)) {
                    Team team = this.getGameControl().getGame().getAllTeams().get(index);

                    team.setInputDevice(Pilot.getInputDevice(list.get(index)));
                    team.setServerClient(this.getServerClient());
                }
            }

            this.ok();
        } else if (operation.getOperation().equals("cancel")) {
            this.cancel();
        } else {
            super.handleEvent(operation);
        }
    }

    @Override
    public UUID getClientIdentifier() {
        return this.getServerClient().getClientId();
    }

    public void setServerClient(ServerClient serverClient) {
        this.serverClient = serverClient;
    }

    public ServerClient getServerClient() {
        return this.serverClient;
    }

    /**
     * The leading blank is the no-team choice that handleEvent skips, and J is offered only when
     * the client reports a joystick.
     */
    public List<String> getAvailableInputDevices() {
        if (this.getServerClient().hasJoystick()) {
            return Arrays.asList(" ", "M", "J", "K");
        } else {
            return Arrays.asList(" ", "M", "K");
        }
    }

    public void setOriginalSelectableTeams(List<Boolean> originalSelectableTeams) {
        this.originalSelectableTeams = originalSelectableTeams;
    }

    public List<Boolean> getOriginalSelectableTeams() {
        return this.originalSelectableTeams;
    }
}
