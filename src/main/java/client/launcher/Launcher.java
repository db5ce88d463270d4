/*
 * Starts the game client as a separate Java process and relays its output. main picks a
 * native-library folder from the processor architecture and builds the child's command line:
 * library path, logging config, optional RMI host name, splash image, a classpath of relative jar
 * paths, the main class, then the launcher's own arguments. It starts the child with stderr merged
 * into stdout and echoes each line until the stream ends. getPathToJarfileDir is a separate helper
 * that turns the location of an object's class file into the directory holding its jar.
 */
package client.launcher;

import java.awt.SplashScreen;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class Launcher {

	public static void main(String[] args) throws IOException {

	System.out.println("Started MechFight Application Launcher");
	System.out.println(System.getProperty("java.home"));
	String arch = System.getProperty("os.arch");
	String dynamicLibpath = null;
	// Only the two 64-bit names select native64; every other os.arch value falls through to
	// native32.
	if (arch.equalsIgnoreCase("amd64") || arch.equalsIgnoreCase("x86_64"))  {
		System.out.println("Detected 64Bit Environment");
		dynamicLibpath="lib" + File.separator + "native64";
	}
	else {
		System.out.println("Detected 32Bit Environment");
		dynamicLibpath="lib"+ File.separator + "native32";
	}
	// A logging file given to the launcher with -Djava.util.logging.config.file is forwarded to
	// the child; otherwise lib/logging.properties, relative to the working directory, is used.
	String loggingPropertyFilePath = System.getProperty("java.util.logging.config.file", "lib"+ File.separator + "logging.properties");
	String hostName = System.getProperty("java.rmi.server.hostname");
	List<String> command = new ArrayList<String>();
	command.add("java");
	// Both the lib folder and the chosen native folder are searched, joined by the platform path
	// separator, e.g. lib:lib/native64 on Linux.
	command.add("-Djava.library.path=" + "lib"+File.pathSeparator + dynamicLibpath);
	command.add("-Djava.util.logging.config.file="
			+ loggingPropertyFilePath);
	if (hostName != null) {
		command.add("-Djava.rmi.server.hostname=" + hostName);
	}
	command.add("-splash:images"+File.separator+"Splash.jpg");
	command.add("-classpath");
	String classpath = "MechFight.jar" + File.pathSeparator
			+ "lib"+File.separator+"mxparser-1.2.2.jar";
	classpath += File.pathSeparator + "lib"+File.separator+"xmlpull-1.1.3.1.jar";
	classpath += File.pathSeparator + "lib"+File.separator+"xstream-1.4.21.jar";
	classpath += File.pathSeparator + "lib"+File.separator+"swingx-core-1.6.5-1.jar";
	classpath += File.pathSeparator + "lib"+File.separator+"swingx-autocomplete-1.6.5-1.jar";
	classpath += File.pathSeparator + "lib"+File.separator+"swingx-common-1.6.5-1.jar";
	classpath += File.pathSeparator + "lib"+File.separator+"swingx-action-1.6.5-1.jar";
	classpath += File.pathSeparator + "lib"+File.separator+"swingx-plaf-1.6.5-1.jar";
	classpath += File.pathSeparator + "lib"+File.separator+"swingx-graphics-1.6.5-1.jar";
	classpath += File.pathSeparator + "lib"+File.separator+"swingx-painters-1.6.5-1.jar";
	classpath += File.pathSeparator + "lib"+File.separator+"Joystick.jar";
	classpath += File.pathSeparator + "lib"+File.separator+"commons-cli-1.11.0.jar";
	classpath += File.pathSeparator + "lib"+File.separator+"commons-io-2.22.0.jar";

	command.add(classpath);
	command.add("client.services.Startup");

	for (int i = 0; i < args.length; i++) {
		command.add(args[i]);
	}

	String commandLine = "";
	System.out.println("Starting mainprocess");
	// The joined string is only printed; ProcessBuilder receives each element separately, so
	// arguments containing spaces are not split.
	for(String argument:command){
		commandLine += argument + " ";
	}
	System.out.println(commandLine);
		
    ProcessBuilder builder = new ProcessBuilder(command);
    // Merging stderr into stdout lets the single reader below drain all of the child's output.
    builder.redirectErrorStream(true);
    final Process concurrentProcess = builder.start();
    InputStream output = concurrentProcess.getInputStream();
	InputStreamReader outputReader = new InputStreamReader(output);
	BufferedReader reader = new BufferedReader(outputReader);
	String line;
	// readLine blocks until the child writes a line or closes its output, so main returns only
	// after that output ends. The launcher's own splash is closed at the first line; after close
	// getSplashScreen returns null, so the check skips on later lines.
	while ((line = reader.readLine()) != null) {
		 SplashScreen splash = SplashScreen.getSplashScreen();
		if (splash!=null){
			splash.close();
		}
		System.out.println(line);	
	}
    }
	public static String getPathToJarfileDir(Object instanceOfJarFileClass) {
		String className=instanceOfJarFileClass.getClass().getName();
		// Builds the class's resource path, e.g. client.launcher.Launcher becomes
		// /client/launcher/Launcher.class, so getResource reports where the class was loaded from.
		URL pathClassURL=instanceOfJarFileClass.getClass().getResource("/" + className.replaceAll("\\.", "/") + ".class");
		String pathClass=pathClassURL.toString();
		// Drops the first four characters, the jar: prefix:
		// jar:file:/opt/app/game.jar!/client/launcher/Launcher.class becomes
		// file:/opt/app/game.jar!/..., the regex below cuts /game.jar!... to leave file:/opt/app/,
		// and File turns that into /opt/app.
		String fileUrl=pathClass.substring(4);
		String directoryUrl = fileUrl.replaceFirst("/[^/]+\\.jar!.*$", "/");
		URL url = null;
		String retVal = null;
		try {
			url = new URL(directoryUrl);
			URI uri = url.toURI();
			File file = new File(uri);
			retVal = file.getAbsolutePath();
		} catch (MalformedURLException e) {
			// Malformed URL or URI text yields null; other failures, such as
			// IllegalArgumentException from File for a non-file URI, are not caught here.
			retVal = null;
		} catch (URISyntaxException e) {
			retVal = null;
		}
		return retVal;
	}
}
