/*
 * Drives a file chooser view on one client, confined to a root directory. It handles moving into
 * subdirectories and back up with "..", listing files, loading versus saving, confirming
 * overwrites and cycling through a list of modes. setRootDirectory and setModes must be called
 * before start(): start reads the size of the modes list, and building a listing reads the current
 * directory and the current mode. The listing is rebuilt into the shared FileRequestorParameters
 * and sent to the view after each navigation or mode change. The chosen file reaches the parent
 * through getCallData as an absolute path.
 */
package control;

import client.model.ErrorMessageImmutable;
import client.model.FileRequestorImmutable;
import client.view.FileRequestorView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.logging.Level;

import model.FileRequestorParameters;
import model.ServerClient;

import services.ApplicationRuntimeException;
import services.CommonOperation;
import services.Server;

public class FileRequestorControl extends CommonControl
  {
  /**
   * The directory the user may not leave; every selected path is checked against it.
   */
  private File rootDirectory;
  /**
   * currentDirectory starts at the root through setRootDirectory. currentFile stays null until a
   * file is accepted.
   */
  private File currentDirectory, currentFile;
  private List<String> modes;
  private String parentViewName;
  /**
   * Index into modes, advanced by "modeChanged" and wrapped back to 0.
   */
  private int currentModeIndex = 0;
  private ServerClient serverClient;
  /**
   * Optional; when null, every directory entry is listed.
   */
  private FileFilter fileFilter;
  /**
   * A single parameters object is updated in place for every listing.
   */
  private FileRequestorParameters fileRequestorParameters;
  /**
   * Changed through setSaveMode, which also swaps the window title and the OK button text.
   */
  private boolean saveMode = false;

  /**
   * The constructor defaults to load wording; setSaveMode(true) switches the title and button text
   * to save wording.
   */
  public FileRequestorControl(CommonControl parentControl, ServerClient serverClient)
    {
    super(parentControl);
    setServerClient(serverClient);
    setFileRequestorParameters(new FileRequestorParameters());
    getFileRequestorParameters().setOkString("Load");
    getFileRequestorParameters().setCancelString("Cancel");
    getFileRequestorParameters().setScreenPositionId("Default");
    getFileRequestorParameters().setWindowTitle("Load Requestor");
    }

  @Override
  public String getViewName()
    {
    return FileRequestorView.class.getCanonicalName();
    }

  @Override
  public void addAdditionalOpenViewArguments(List<Object>argumentList)
    {
    // The first listing travels with the open-view arguments, so the view shows files right away.
    argumentList.add(createFileRequestorImmutable());
    }

  @Override
  public void start()
    {
    super.start();
    // A stale index is clamped back to 0, for example after the modes were replaced with a shorter
    // list.
    if (getCurrentModeIndex() >= getModes().size())
      setCurrentModeIndex(0);

    openView();

    }

  @Override
  public void handleEvent(CommonOperation commonOperation)
    {
    if (commonOperation.getOperation().equals("fileSelected"))
      {
      // The first argument is an entry name relative to the current directory, as sent in the
      // listing.
      String fileName = (String) commonOperation.getArguments().get(0);
      if (fileName == null)
        {
        // A null name clears any earlier choice and only beeps.
        setCurrentFile(null);
// no filename selected.
        beep(getServerTicket());
        return;
        }

      if (fileName.equals(".."))
        {
// go level up.
        setCurrentFile(null);
        // ".." is ignored at the root, so the user can never climb above it.
        if (getCurrentDirectory().equals(getRootDirectory()))
          return;
        setCurrentDirectory(getCurrentDirectory().getParentFile());
// rebuild fileList.
        putOperationTo(new CommonOperation("setFileNames", Arrays.asList(createFileRequestorImmutable()), getServerTicket()));
        return;
        }

      File selectedFile = new File(getCurrentDirectory(), fileName);
      // The check uses canonical paths, so names such as "../x" or links that lead outside the
      // root are refused with a beep.
      if (isWithinRootDirectory(selectedFile) == false)
        {
        setCurrentFile(null);
        beep(getServerTicket());
        return;
        }
      if (selectedFile.isDirectory() == true)
        {
// selected file is a subdirectory.
// sink level down.
        setCurrentFile(null);
        // Choosing a subdirectory descends into it and clears the current file.
        setCurrentDirectory(selectedFile);
        putOperationTo(new CommonOperation("setFileNames", Arrays.asList(createFileRequestorImmutable()), getServerTicket()));
        return;
        }

// selected file is a regular file.
      if (isSaveMode())
        {
        // The extension test ignores case: "map" becomes "map.xml", while "map.XML" is kept as
        // typed.
        if (fileName.toLowerCase(Locale.ENGLISH).endsWith(".xml") == false)
          // save filename without extension. Add extension.
          selectedFile = new File(getCurrentDirectory(), fileName + ".xml");
        // The check is repeated because the appended extension produced a new path.
        if (isWithinRootDirectory(selectedFile) == false)
          {
          setCurrentFile(null);
          beep(getServerTicket());
          return;
          }
        // An existing file triggers a Yes/No question instead of being accepted. The file is
        // passed as the callback argument so handleCallback knows which file to accept.
        if (selectedFile.isFile())
          {
// a file with that name already exists.
// Ask user to overwrite the file.
          ErrorMessageImmutable errorMessage = new ErrorMessageImmutable(
            "!!! Warning !!!",
            getCurrentMode() + " File\nAlready Exits!\n OverWrite IT?",
            0,
            0,
            Arrays.asList("Yes", "No"));

          ErrorMessageControl errorMessageControl = new ErrorMessageControl(this, errorMessage, getServerClientFromOperation(commonOperation));
          errorMessageControl.registerCallback("ErrorMessageResponse", "ConfirmOverwriteMessageResponse", this, Arrays.asList(selectedFile));
          errorMessageControl.start();
          // wait for callback.
          return;
          }
        else
          {
          // A name with no existing file is accepted at once in save mode.
          setCurrentFile(selectedFile);
          ok();
          return;
          }

        }

      else
        {
// load mode.
        if (selectedFile.exists() == false)
          {
// file does not exists
          ErrorMessageImmutable errorMessage = new ErrorMessageImmutable(
            "!!! Warning !!!",
            "Can't open File\nto Load " + getCurrentMode(),
            0,
            0,
            Arrays.asList("OK"));
          // This message is parented to the game control, not to this requestor, and has no
          // callback; the requestor stays open.
          new ErrorMessageControl(getGameControl(), errorMessage, getServerClientFromOperation(commonOperation)).start();
          return;
          }
        // An entry that exists but is neither a directory nor a regular file is ignored without a
        // beep.
        if (selectedFile.isFile())
          {
// load selected file.
          setCurrentFile(selectedFile);
          ok();
          }

        return;
        }

      }
    else if (commonOperation.getOperation().equals("mouseRightClicked"))
      {
      String fileName = (String) commonOperation.getArguments().get(0);
      // Right-clicks on nothing, on "..", on paths outside the root or on directories are silently
      // ignored.
      if (fileName == null)
        return;
      if (fileName.equals(".."))
        return;
      File selectedFile = new File(getCurrentDirectory(), fileName);
      if (isWithinRootDirectory(selectedFile) == false)
        return;
      if (selectedFile.isDirectory() == true)
        return;
      if (selectedFile.isFile())
        // user right clicked over file.
        executeCallback("MouseRightClickedOnFile", Arrays.asList(selectedFile.getAbsolutePath()));
      return;
      }
    else if (commonOperation.getOperation().equals("ok"))
      {
      ok();
      return;
      }
    else if (commonOperation.getOperation().equals("cancel"))
      {
      cancel();
      return;
      }

    else if (commonOperation.getOperation().equals("modeChanged"))
      {
      // Modes cycle in order: with three modes, index 2 moves to 3 and wraps back to 0.
      setCurrentModeIndex(getCurrentModeIndex() + 1);
      if (getCurrentModeIndex() >= getModes().size())
        setCurrentModeIndex(0);
      executeCallback("ModeChanged", Arrays.asList(getCurrentModeIndex()));
      // The listing is resent because it carries the current mode string.
      putOperationTo(new CommonOperation("setFileNames", Arrays.asList(createFileRequestorImmutable()), getServerTicket()));
      return;
      }
    super.handleEvent(commonOperation);
    }

  @Override
  public List<?> getCallData()
    {
    // Returns null while no file has been accepted.
    if (getCurrentFile() == null)
      return  null;
    else
      return Arrays.asList(getCurrentFile().getAbsolutePath());
    }

  @Override
  public void handleCallback(String callbackName, List<?> callbackArguments, List<?> callbackData)
    {
    if (callbackName.equals("Disable"))
      {
      disable();
      return;
      }
      else if (callbackName.equals("Enable"))
        {
        enable();
        return;
        }
    else if (callbackName.equals("ConfirmOverwriteMessageResponse"))
      {
      // Index 0 is "Yes". Any other answer keeps the requestor open with the current file
      // unchanged.
      if ((Integer) callbackData.get(0) != 0)
        return;
      File selectedFile = (File) callbackArguments.get(0);
      setCurrentFile(selectedFile);
      ok();
      return;
      }


    super.handleCallback(callbackName, callbackArguments, callbackData);
    }

  public void setRootDirectory(File rootDirectory)
    {
    this.rootDirectory = rootDirectory;
    // Setting the root also moves the current directory back to it.
    setCurrentDirectory(rootDirectory);
    }

  public File getRootDirectory()
    {
    return  rootDirectory;
    }

  private boolean isWithinRootDirectory(File file)
    {
    try
      {
      String rootPath = getRootDirectory().getCanonicalPath();
      String filePath = file.getCanonicalPath();
      // The trailing separator stops a sibling sharing the prefix from passing: with root
      // "/data/maps", "/data/maps2/a" fails while "/data/maps/a" passes.
      String rootPrefix = rootPath.endsWith(File.separator) ? rootPath : rootPath + File.separator;
      return filePath.equals(rootPath) || filePath.startsWith(rootPrefix);
      }
    catch (IOException e)
      {
      // If a canonical path cannot be resolved, the file is treated as outside the root.
      return false;
      }
    }

  public void setCurrentDirectory(File currentDirectory)
    {
    this.currentDirectory = currentDirectory;
    }

  public File getCurrentDirectory()
    {
    return currentDirectory;
    }

  public FileRequestorImmutable createFileRequestorImmutable()
    {
    // listFiles returns null when the path is missing or is not a directory; this case is logged
    // and thrown as an ApplicationRuntimeException.
    File[] files = getCurrentDirectory().listFiles();
    if (files == null)
      {
      Server.getActive().getLogger().log(Level.WARNING, "Server: Directory: " + getCurrentDirectory() + " does not exist!");
      throw new ApplicationRuntimeException("Directory: " + getCurrentDirectory() + " does not exist!");
      }
    // Entries are sorted by the natural ordering of File before filtering.
    Arrays.sort(files);
    List<String> fileNames = new ArrayList<String>(files.length);
    List<Boolean> directoryFlags = new ArrayList<Boolean>(files.length);
// add the ".." entry
    if (getCurrentDirectory().equals(getRootDirectory()) == false)
      {
      fileNames.add("..");
      directoryFlags.add(true);
      }

    List<File> fileList = Arrays.asList(files);
// filter list
    if (getFileFilter() != null)
      fileList = getFileFilter().filterFiles(fileList);

    for (File fileLoop: fileList)
      {
      fileNames.add(fileLoop.getName());
      directoryFlags.add(fileLoop.isDirectory());
      }
    // The shared parameters are updated in place and wrapped in a new FileRequestorImmutable for
    // the view.
    getFileRequestorParameters().setFileNames(fileNames);
    getFileRequestorParameters().setDirectoryFlags(directoryFlags);
    getFileRequestorParameters().setModeString(getCurrentMode());

    return  new FileRequestorImmutable(getFileRequestorParameters());
    }

  public void setModes(List<String> modes)
    {
    this.modes = modes;
    }

  public List<String> getModes()
    {
    return modes;
    }

  public void setParentViewName(String parentViewName)
    {
    this.parentViewName = parentViewName;

    }

  @Override
  public String getParentViewName()
    {
    // Falls back to the parent class's view name unless one was set explicitly.
    if (parentViewName == null)
      return super.getParentViewName();
    return parentViewName;
    }

  void setCurrentModeIndex(int currentModeIndex)
    {
    this.currentModeIndex = currentModeIndex;
    }

  int getCurrentModeIndex()
    {
    return  currentModeIndex;
    }

  public String getCurrentMode()
    {
    // Uses currentModeIndex to pick the entry from modes.
    return getModes().get(getCurrentModeIndex());
    }

  public void setServerClient(ServerClient serverClient)
    {
    this.serverClient = serverClient;
    }

  public ServerClient getServerClient()
    {
    return  serverClient;
    }

  @Override
  public UUID getClientIdentifier()
    {
    // Unlike ErrorMessageControl, this always expects a serverClient, which the constructor sets.
    return getServerClient().getClientId();
    }

  public void setFileFilter(FileFilter fileFilter)
    {
    this.fileFilter = fileFilter;
    }

  public FileFilter getFileFilter()
    {
    return  fileFilter;
    }

  public void setCurrentFile(File currentFile)
    {
    this.currentFile = currentFile;
    }

  public File getCurrentFile()
    {
    return  currentFile;
    }

  public void setFileRequestorParameters(FileRequestorParameters fileRequestorParameters)
    {
    this.fileRequestorParameters = fileRequestorParameters;
    }

  public FileRequestorParameters getFileRequestorParameters()
    {
    return  fileRequestorParameters;
    }

  public void setSaveMode(boolean saveMode)
    {
    this.saveMode = saveMode;
    // The title and OK button text are switched here; the cancel text and screen position keep
    // their constructor defaults.
    if (saveMode)
      {
      getFileRequestorParameters().setWindowTitle("Save Requestor");
      getFileRequestorParameters().setOkString("Save");
      }
    else
      {
      getFileRequestorParameters().setWindowTitle("Load Requestor");
      getFileRequestorParameters().setOkString("Load");
      }

    }

  public boolean isSaveMode()
    {
    return  saveMode;
    }


  } // class
