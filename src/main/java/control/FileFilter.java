package control;

import java.io.File;
import java.util.List;

/**
 * Receives the sorted directory listing and may drop or reorder entries.
 */
public interface FileFilter
  {
  /**
   * This method can be used to select valid files
   * @param files list of unfiltered files
   * @return List of filtered files
   */
  public List<File>filterFiles(List<File> files);
  }
