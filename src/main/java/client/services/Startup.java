/*
 * Entry point. It parses the command line, then either runs a stand-alone Server that keeps
 * running after clients leave, or starts the client. In client mode it activates the startup
 * control and starts the Client, which loads resources and launches its event thread. It then logs
 * and overrides Swing UI defaults, and finally opens the startup view, so the first window already
 * uses the new fonts.
 */
package client.services;

import client.control.StartupControl;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.logging.Level;

import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

import model.Configuration;
import model.Game;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.GnuParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

import services.Server;

public class Startup {
	/**
	 * Set only by parseCommandLine, which main calls before reading it.
	 */
	static boolean startInServerMode = false;

	public static void main(String[] args) {
		// False after a parse error, a bad port or a help request, and in each of those cases
		// nothing is started.
		if (!parseCommandLine(args))
			return;
		if (startInServerMode) {
			System.out.println("Starting in ServerMode. Use Ctrl-C to stop server");
			Server server = new Server();
			server.setExitWhenLastClientHasDisconnected(false);
			server.start();
		}
		else {
			StartupControl control = new StartupControl();
			control.activate();
			Client client = new Client();
			// The Client must start before the UI-default methods, because they log through
			// Client.getActive().
			client.start();
			printUIDefaults();
			setUIDefaults();
			control.openView();
		}
	}

	static boolean parseCommandLine(String[] args) {
		/* Parse command-line */
		Options options = new Options();
		// help
		options.addOption("h", "help", false, "print this message");
		// server
		options.addOption("s", "server", false, "start in server mode");
		// port
		Option option = new Option("p", "port", true, "use server port");
		option.setArgName("port");
		options.addOption(option);
		// development
		options.addOption(null, "development", false, "enable development mode");
		// Accepts both the short and the long option forms, e.g. "-p 1234" or "--port 1234".
		CommandLineParser parser = new GnuParser();
		CommandLine cmd = null;
		try {
		    cmd = parser.parse( options, args);
		} catch (ParseException exp) {
			System.err.println("Parsing failed.  Reason: " + exp.getMessage());
			return false;
		}
		if (cmd.hasOption("help")) {
			HelpFormatter formatter = new HelpFormatter();
			formatter.printHelp("java -jar "+Game.getName()+".jar <options>", Game.getName()+" "+Game.getVersion(), options, "");
			return false;
		}
		/* Get development option */
		if (cmd.hasOption("development"))
			Configuration.getConfig().setDevelopmentMode(true);
		/* Get port option */
		if (cmd.hasOption("port")) {
			try {
				// A non-numeric value such as "-p abc" prints a message and returns false, so
				// start-up stops.
				Configuration.getConfig().setServerPort(Integer.parseInt(cmd.getOptionValue("port")));
			} catch (NumberFormatException exp) {
				System.err.println("Parsing failed.  Reason: the port is not a number: " + cmd.getOptionValue("port"));
				return false;
			}
		}
		/* Get server option */
		if (cmd.hasOption("server"))
			startInServerMode = true;
		return true;
	}

	static void setUIDefaults() {
		try {
			Client.getActive().getLogger().log(Level.FINE, "Setting application default fonts");
			// The font path is relative to the working directory; if the font cannot be loaded,
			// the exception goes to handleException and none of the defaults below are changed.
			Font font = Font.createFont(Font.TRUETYPE_FONT, new File("fonts" + File.separatorChar + "LiberationMono-Regular.ttf"));
			// createFont yields a font of size 1, so a usable 12-point face is derived from it.
			font = font.deriveFont(12.0f);
			FontUIResource fur = new FontUIResource(font);
			UIManager.getDefaults().put("Label.font", fur);
			UIManager.getDefaults().put("TextField.font", fur);
			UIManager.getDefaults().put("PasswordField.font", fur);
			UIManager.getDefaults().put("Button.font", fur);
			UIManager.getDefaults().put("RadioButton.font", fur);
			UIManager.getDefaults().put("CheckBox.font", fur);
			UIManager.getDefaults().put("ComboBox.font", fur);
			UIManager.getDefaults().put("Menu.font", fur);
			UIManager.getDefaults().put("ListBox.font", fur);
			UIManager.getDefaults().put("MenuItem.font", fur);
			UIManager.getDefaults().put("Panel.font", fur);
			UIManager.getDefaults().put("TitledBorder.font", fur);
			UIManager.getDefaults().put("List.font", fur);
			UIManager.getDefaults().put("Button.background", ColorSupport.myWhite);
			UIManager.getDefaults().put("Button.foreground", Color.black);
		} catch (Exception ex) {
			Client.getActive().handleException(ex);
		}
	}

	/**
	 * Logs every UI default at FINER, sorted by key, with "(null)" for null values; main runs it
	 * before setUIDefaults, so it records the look-and-feel values before they are overridden.
	 */
	static void printUIDefaults() {
		UIDefaults uiDefaults = UIManager.getDefaults();
		List<String> defaults = new ArrayList<String>();
		for (Enumeration<?> e = uiDefaults.keys(); e.hasMoreElements();) {
			defaults.add(e.nextElement().toString());
		}
		Collections.sort(defaults);
		for (String key : defaults) {
			Object obj = uiDefaults.get(key);
			Client.getActive().getLogger().log(Level.FINER, "["+key+"]:["+((null != obj) ? obj.toString() : "(null)")+"]");
		}
	}
}
