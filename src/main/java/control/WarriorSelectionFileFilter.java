/*
 * Decides which directory entries the file requestor lists: directories always pass so browsing
 * still works, and other files pass only when the loader for the current mode (0 warrior, 1 unit,
 * 2 mech) recognises them. Input order is kept, and any other mode index lists directories only.
 */
package control;

import access.MechLoader;
import access.PilotLoader;
import access.UnitLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WarriorSelectionFileFilter implements FileFilter {
	
	private int currentModeIndex;
	
	@Override
	public List<File> filterFiles(List<File> files) {
		List<File> filteredFiles = new ArrayList<File>(files.size());
		for(File file : files) {
			if(file.isDirectory()) {
				filteredFiles.add(file);
				continue;
			}
			//filter depending on mode
			if(getCurrentModeIndex() == 0 && PilotLoader.isWarriorFile(file)) {
				filteredFiles.add(file);
			}
			if(getCurrentModeIndex() == 1 && UnitLoader.isUnitFile(file)) {
				filteredFiles.add(file);
			}
			if(getCurrentModeIndex() == 2 && MechLoader.isMechFile(file)) {
				filteredFiles.add(file);
			}
		}
		return filteredFiles;
	}

	public void setCurrentModeIndex(int currentModeIndex) {
		this.currentModeIndex = currentModeIndex;
	}

	public int getCurrentModeIndex() {
		return currentModeIndex;
	}

}
