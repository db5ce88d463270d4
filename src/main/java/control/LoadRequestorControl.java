/*
 * Runs a file browser for one client, confined to a root directory. createLoadRequestorImmutable
 * builds each listing from the current directory, optionally narrowed by a FileFilter, and the
 * listing is sent to the view on opening and after every move. Choosing a file, right-clicking a
 * file or switching mode is passed on to registered callbacks, with the file's absolute path or
 * the new mode index. setRootDirectory, which also resets the current directory, and setModes must
 * be called before start.
 */
package control;

import client.model.LoadRequestorImmutable;

import java.io.File;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;

import model.ServerClient;

import services.ApplicationRuntimeException;
import services.CommonOperation;
import services.Server;

public class LoadRequestorControl extends CommonControl {
    private File rootDirectory;
    private File currentDirectory;
    private List<String> modes;
    private String parentViewName;
    /**
     * Index into modes; start and modeChanged wrap it back to 0 when it runs past the end.
     */
    private int currentModeIndex = 0;
    private ServerClient serverClient;
    private FileFilter fileFilter;

    public LoadRequestorControl(CommonControl parent, ServerClient serverClient) {
        super(parent);
        this.setServerClient(serverClient);
    }

    @Override
	public String getViewName() {
        return "client.view.LoadRequestorView";
    }

    @Override
	public void addAdditionalOpenViewArguments(List<Object> arguments) {
        arguments.add(this.createLoadRequestorImmutable());
    }

    @Override
	public void start() {
        super.start();
        // Wraps an index left past the end, for example after the modes list was replaced by a
        // shorter one. The modes must already be set, because their size is read here.
        if (this.getCurrentModeIndex() >= this.getModes().size()) {
            this.setCurrentModeIndex(0);
        }

        this.openView();
    }

    @Override
	public void handleEvent(CommonOperation operation) {
        if (operation.getOperation().equals("fileSelected")) {
            String name = (String) operation.getArguments().get(0);

            if (name == null) {
                this.beep(this.getServerTicket());
                return;
            }

            if (name.equals("..")) {
                // Going up stops at the root: there ".." is ignored, and it is not listed there
                // either.
                if (!this.getCurrentDirectory().equals(this.getRootDirectory())) {
                    this.setCurrentDirectory(this.getCurrentDirectory().getParentFile());
                    this.putOperationTo(new CommonOperation("setFileNames", Arrays.asList(this.createLoadRequestorImmutable()), this.getServerTicket()));
                }

                return;
            }

            File file = new File(this.getCurrentDirectory(), name);
            // A name such as "../x", or an absolute path, could resolve outside the root, so any
            // file not under the root is refused with a beep.
            if (!this.isInsideRootDirectory(file)) {
                this.beep(this.getServerTicket());
                return;
            }

            if (file.isDirectory()) {
                this.setCurrentDirectory(file);
                this.putOperationTo(new CommonOperation("setFileNames", Arrays.asList(this.createLoadRequestorImmutable()), this.getServerTicket()));
            } else if (file.isFile()) {
                this.executeCallback("FileSelected", Arrays.asList(file.getAbsolutePath()));
            }
        } else if (operation.getOperation().equals("mouseRightClicked")) {
            String name = (String) operation.getArguments().get(0);

            if (name == null) {
                return;
            }

            if (name.equals("..")) {
                return;
            }

            File file = new File(this.getCurrentDirectory(), name);
            if (!this.isInsideRootDirectory(file)) {
                return;
            }

            // Right clicks on directories are dropped silently, as are null names, ".." and paths
            // outside the root; unlike fileSelected, none of these beeps.
            if (file.isDirectory()) {
                return;
            } else if (file.isFile()) {
                this.executeCallback("MouseRightClickedOnFile", Arrays.asList(file.getAbsolutePath()));
            }
        } else if (operation.getOperation().equals("ok")) {
            this.ok();
        } else if (operation.getOperation().equals("modeChanged")) {
            // With three modes the index goes 0, 1, 2 and then back to 0. Callbacks get the new
            // index before the view receives a new listing in that mode.
            this.setCurrentModeIndex(this.getCurrentModeIndex() + 1);
            if (this.getCurrentModeIndex() >= this.getModes().size()) {
                this.setCurrentModeIndex(0);
            }
            this.executeCallback("ModeChanged", Arrays.asList(this.getCurrentModeIndex()));
            this.putOperationTo(new CommonOperation("setFileNames", Arrays.asList(this.createLoadRequestorImmutable()), this.getServerTicket()));

        } else {
            super.handleEvent(operation);
        }
    }

    @Override
	public void handleCallback(String name, List<?> arguments, List<?> additionalArguments) {
        if (name.equals("Disable")) {
            this.disable();
        } else if (name.equals("Enable")) {
            this.enable();
        } else {
            super.handleCallback(name, arguments, additionalArguments);
        }
    }

    public void setRootDirectory(File rootDirectory) {
        this.rootDirectory = rootDirectory;
        // Starting the browse at the new root keeps the current directory inside it.
        this.setCurrentDirectory(rootDirectory);
    }

    public File getRootDirectory() {
        return this.rootDirectory;
    }

    /**
     * Both paths are made absolute and normalized, so ".." segments are resolved before the
     * comparison. Path.startsWith compares whole name elements, so /data/games2 is not inside
     * /data/games. A name that cannot form a path counts as outside.
     */
    private boolean isInsideRootDirectory(File file) {
        try {
            Path root = this.getRootDirectory().toPath().toAbsolutePath().normalize();
            return file.toPath().toAbsolutePath().normalize().startsWith(root);
        } catch (InvalidPathException e) {
            return false;
        }
    }

    public void setCurrentDirectory(File currentDirectory) {
        this.currentDirectory = currentDirectory;
    }

    public File getCurrentDirectory() {
        return this.currentDirectory;
    }

    public LoadRequestorImmutable createLoadRequestorImmutable() {
        // listFiles returns null when the path is not a directory or an I/O error occurs; that
        // case is logged and then thrown.
        File[] files = this.getCurrentDirectory().listFiles();

        if (files == null) {
            Server.getActive().getLogger().log(Level.WARNING, "Sever: Directory: " + this.getCurrentDirectory() + " does not exist!");
            throw new ApplicationRuntimeException("Directory: " + this.getCurrentDirectory() + " does not exist!");
        }

        Arrays.sort(files);

        List<String> names = new ArrayList<>(files.length);
        List<Boolean> flags = new ArrayList<>(files.length);

        // The ".." entry is added before filtering, so the filter never hides it, and its flag
        // marks it as a directory.
        if (!this.getCurrentDirectory().equals(this.getRootDirectory())) {
            names.add("..");
            flags.add(true);
        }

        List<File> filesList = Arrays.asList(files);

        if (this.getFileFilter() != null) {
            filesList = this.getFileFilter().filterFiles(filesList);
        }

        for (File file : filesList) {
            names.add(file.getName());
            flags.add(file.isDirectory());
        }

        // names and flags are parallel lists: flags.get(i) tells whether names.get(i) is a
        // directory.
        return new LoadRequestorImmutable(names, flags, this.getCurrentMode());
    }

    public void setModes(List<String> modes) {
        this.modes = modes;
    }

    public List<String> getModes() {
        return this.modes;
    }

    public void setParentViewName(String parentViewName) {
        this.parentViewName = parentViewName;
    }

    @Override
    public String getParentViewName() {
        // An explicit parent view name overrides the inherited one; when none is set, the
        // inherited behaviour applies.
        if (this.parentViewName == null) {
            return super.getParentViewName();
        } else {
            return this.parentViewName;
        }
    }

    void setCurrentModeIndex(int currentMode) {
        this.currentModeIndex = currentMode;
    }

    int getCurrentModeIndex() {
        return this.currentModeIndex;
    }

    public String getCurrentMode() {
        return this.getModes().get(this.getCurrentModeIndex());
    }

    public void setServerClient(ServerClient serverClient) {
        this.serverClient = serverClient;
    }

    public ServerClient getServerClient() {
        return this.serverClient;
    }

    @Override
    public UUID getClientIdentifier() {
        return this.getServerClient().getClientId();
    }

    public void setFileFilter(FileFilter fileFilter) {
        this.fileFilter = fileFilter;
    }

    public FileFilter getFileFilter() {
        return this.fileFilter;
    }
}
