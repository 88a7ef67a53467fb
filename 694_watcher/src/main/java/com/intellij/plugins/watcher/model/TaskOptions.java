/*
 * Holds one watcher task's settings: program, arguments, working directory, environment, output
 * handling, exit-code behavior, and the extension and scope name that choose which files the task
 * applies to. Value equality over the settings, plus createCopy, let callers compare and duplicate
 * tasks. getFileType turns the extension setting into a FileType. getFileScope combines it,
 * through the inner FileNameScope, with a named search scope to decide which files a task covers.
 */
package com.intellij.plugins.watcher.model;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.fileTypes.UnknownFileType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.plugins.watcher.util.TaskUtils;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.tools.FilterInfo;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashMap;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TaskOptions {

    /**
     * Three-valued setting with a display label per constant; a new TaskOptions starts at ERROR.
     */
    public static enum ExitCodeBehavior {
        ALWAYS("Always"), ERROR("Error"), NEVER("Never");

        private final String myDisplayName;

        private ExitCodeBehavior(String name) {
            myDisplayName = name;
        }

        public String getDisplayName() {
            return myDisplayName;
        }
    }

    private String name;
    private String description;
    private String myProgram;
    private String myArguments;
    private String myWorkingDir;
    /**
     * Defaults for a fresh instance: syntax checking, immediate sync, root-only tracking and
     * passing the parent environment are on, and output from stdout is off.
     */
    private boolean myCheckSyntaxErrors = true;
    private boolean myImmediateSync = true;
    private boolean myTrackOnlyRoot = true;
    private boolean myOutputFromStdout = false;
    private String myScopeName;
    private String myFileExtension;
    private String myOutput;
    private ExitCodeBehavior myExitCodeBehavior = ExitCodeBehavior.ERROR;
    /**
     * Kept non-null: setEnvs replaces null with an empty map and getEnv asserts it. The initial
     * Collections.emptyMap is immutable, so putting into the map from getEnv on a fresh instance
     * throws, and a mutable map arrives only through setEnvs.
     */
    private Map<String, String> myEnv = Collections.emptyMap();
    private boolean myPassParentEnvs = true;

    /**
     * Starts as an empty array rather than null, and createCopy iterates it directly.
     */
    private FilterInfo[] myOutputFilters = new FilterInfo[0];

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getProgram() {
        return myProgram;
    }

    /**
     * A null program becomes an empty string and separators are converted to '/', so once this
     * setter has run the program is non-null and paths compare equal across platforms.
     */
    public void setProgram(String program) {
        myProgram = FileUtil.toSystemIndependentName(StringUtil.notNullize(program));
    }

    public void setArguments(String arguments) {
        myArguments = arguments;
    }

    public String getArguments() {
        return myArguments;
    }

    public void setWorkingDir(String workingDir) {
        myWorkingDir = workingDir;
    }

    public String getWorkingDir() {
        return myWorkingDir;
    }

    public void setTrackOnlyRoot(boolean trackOnlyRoot) {
        this.myTrackOnlyRoot = trackOnlyRoot;
    }

    public boolean isTrackOnlyRoot() {
        return myTrackOnlyRoot;
    }

    public void setScopeName(String scopeName) {
        this.myScopeName = scopeName;
    }

    public String getScopeName() {
        return myScopeName;
    }

    /**
     * Despite the parameter name, getFileType interprets the value in several ways: empty, the
     * any-file marker extension, a ';'-separated list whose first item is an extension, or a file
     * type name.
     */
    public void setFileExtension(String fileMask) {
        this.myFileExtension = fileMask;
    }

    @Nullable
    public String getFileExtension() {
        return myFileExtension;
    }

    public void setOutput(String output) {
        this.myOutput = output;
    }

    public String getOutput() {
        return myOutput;
    }

    public boolean isOutputFromStdout() {
        return myOutputFromStdout;
    }

    public void setOutputFromStdout(boolean outputFromStdout) {
        this.myOutputFromStdout = outputFromStdout;
    }

    /**
     * A null map is stored as an empty map so getEnv can keep its non-null contract.
     */
    public void setEnvs(@Nullable Map<String, String> env) {
        this.myEnv = env != null ? env : Collections.<String, String>emptyMap();
    }

    @NotNull
    public Map<String, String> getEnv() {
        assert myEnv != null;
        return myEnv;
    }

    public void setPassParentEnvs(boolean passParentEnvs) {
        this.myPassParentEnvs = passParentEnvs;
    }

    public boolean isPassParentEnvs() {
        return myPassParentEnvs;
    }

    public FilterInfo[] getOutputFilters() {
        return myOutputFilters;
    }

    public void setOutputFilters(FilterInfo[] outputFilters) {
        myOutputFilters = outputFilters;
    }

    @NotNull
    public ExitCodeBehavior getExitCodeBehavior() {
        assert myExitCodeBehavior != null;
        return myExitCodeBehavior;
    }

    public void setExitCodeBehavior(@NotNull ExitCodeBehavior exitCodeBehavior) {
        this.myExitCodeBehavior = exitCodeBehavior;
    }

    public boolean isCheckSyntaxErrors() {
        return myCheckSyntaxErrors;
    }

    public void setCheckSyntaxErrors(boolean checkSyntaxErrors) {
        this.myCheckSyntaxErrors = checkSyntaxErrors;
    }

    public boolean isImmediateSync() {
        return myImmediateSync;
    }

    public void setImmediateSync(boolean immediateSync) {
        this.myImmediateSync = immediateSync;
    }

    /**
     * Compares every field. Environments are compared by map equality, and filters element by
     * element with Arrays.equals, which relies on FilterInfo's own equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TaskOptions that = (TaskOptions) o;

        if (myOutputFromStdout != that.myOutputFromStdout) return false;
        if (myPassParentEnvs != that.myPassParentEnvs) return false;
        if (myTrackOnlyRoot != that.myTrackOnlyRoot) return false;
        if (myCheckSyntaxErrors != that.myCheckSyntaxErrors) return false;
        if (myImmediateSync != that.myImmediateSync) return false;
        if (description != null ? !description.equals(that.description) : that.description != null) return false;
        if (myArguments != null ? !myArguments.equals(that.myArguments) : that.myArguments != null) return false;
        if (myEnv != null ? !myEnv.equals(that.myEnv) : that.myEnv != null) return false;
        if (myExitCodeBehavior != that.myExitCodeBehavior) return false;
        if (myFileExtension != null ? !myFileExtension.equals(that.myFileExtension) : that.myFileExtension != null) return false;
        if (myOutput != null ? !myOutput.equals(that.myOutput) : that.myOutput != null) return false;
        if (!Arrays.equals(myOutputFilters, that.myOutputFilters)) return false;
        if (myProgram != null ? !myProgram.equals(that.myProgram) : that.myProgram != null) return false;
        if (myScopeName != null ? !myScopeName.equals(that.myScopeName) : that.myScopeName != null) return false;
        if (myWorkingDir != null ? !myWorkingDir.equals(that.myWorkingDir) : that.myWorkingDir != null) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (myProgram != null ? myProgram.hashCode() : 0);
        result = 31 * result + (myArguments != null ? myArguments.hashCode() : 0);
        result = 31 * result + (myWorkingDir != null ? myWorkingDir.hashCode() : 0);
        result = 31 * result + (myCheckSyntaxErrors ? 1 : 0);
        result = 31 * result + (myImmediateSync ? 1 : 0);
        result = 31 * result + (myTrackOnlyRoot ? 1 : 0);
        result = 31 * result + (myOutputFromStdout ? 1 : 0);
        result = 31 * result + (myScopeName != null ? myScopeName.hashCode() : 0);
        result = 31 * result + (myFileExtension != null ? myFileExtension.hashCode() : 0);
        result = 31 * result + (myOutput != null ? myOutput.hashCode() : 0);
        result = 31 * result + (myExitCodeBehavior != null ? myExitCodeBehavior.hashCode() : 0);
        result = 31 * result + (myEnv != null ? myEnv.hashCode() : 0);
        result = 31 * result + (myPassParentEnvs ? 1 : 0);
        result = 31 * result + (myOutputFilters != null ? Arrays.hashCode(myOutputFilters) : 0);
        return result;
    }

    /**
     * The environment is copied into a new map and each output filter is copied with its own
     * createCopy, so changing the copy's env or filters leaves this instance untouched. Strings
     * and the enum are shared because they are immutable.
     */
    public TaskOptions createCopy() {
        final TaskOptions result = new TaskOptions();
        result.setName(name);
        result.setDescription(description);
        result.setProgram(myProgram);
        result.setArguments(myArguments);
        result.setWorkingDir(myWorkingDir);
        result.setCheckSyntaxErrors(myCheckSyntaxErrors);
        result.setImmediateSync(myImmediateSync);
        result.setTrackOnlyRoot(myTrackOnlyRoot);
        result.setOutputFromStdout(myOutputFromStdout);
        result.setScopeName(myScopeName);
        result.setFileExtension(myFileExtension);
        result.setOutput(myOutput);
        result.setExitCodeBehavior(myExitCodeBehavior);
        result.setEnvs(new THashMap<String, String>(myEnv));
        result.setPassParentEnvs(myPassParentEnvs);
        final FilterInfo[] filterInfos = new FilterInfo[myOutputFilters.length];
        for (int i = 0; i < myOutputFilters.length; i++) {
            filterInfos[i] = myOutputFilters[i].createCopy();
        }
        result.setOutputFilters(filterInfos);
        return result;
    }

    @Override
    public String toString() {
        return "TaskOptions{" +
                "name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", myProgram='" + myProgram + '\'' +
                ", myArguments='" + myArguments + '\'' +
                ", myWorkingDir='" + myWorkingDir + '\'' +
                ", myCheckSyntaxErrors=" + myCheckSyntaxErrors +
                ", myImmediateSync=" + myImmediateSync +
                ", myTrackOnlyRoot=" + myTrackOnlyRoot +
                ", myOutputFromStdout=" + myOutputFromStdout +
                ", myScopeName='" + myScopeName + '\'' +
                ", myFileExtension='" + myFileExtension + '\'' +
                ", myOutput='" + myOutput + '\'' +
                ", myExitCodeBehavior=" + myExitCodeBehavior +
                '}';
    }

    @NotNull
    public GlobalSearchScope getFileScope(@NotNull Project project) {
        final SearchScope scope = TaskUtils.findScopeByName(project, myScopeName);
        final FileNameScope result = new FileNameScope();
        if (scope instanceof GlobalSearchScope) {
            final GlobalSearchScope globalSearchScope = ((GlobalSearchScope) scope).intersectWith(result);
            assert globalSearchScope != null;
            return globalSearchScope;
        } else {
            assert result != null;
            return result;
        }
    }

    /**
     * Resolves the extension setting in order. Empty gives UnknownFileType, and the any-file
     * marker extension (ignoring case) gives the marker type. Otherwise the first ';'-separated
     * item is looked up as an extension, and if that is unknown, the whole setting is matched
     * case-insensitively against registered file type names.
     */
    public FileType getFileType() {
        if (StringUtil.isEmpty(myFileExtension)) {
            return UnknownFileType.INSTANCE;
        }
        if (TaskUtils.FAKE_ANY_FILE_TYPE.getDefaultExtension().equalsIgnoreCase(myFileExtension)) {
            return TaskUtils.FAKE_ANY_FILE_TYPE;
        } else {
            // only the part before the first ';' is looked up as an extension
            String extension = myFileExtension;
            // Because the test is index > 0, only a non-empty leading item is cut off: 'js;ts'
            // looks up 'js', while ';js' has index 0 and is looked up whole.
            final int index = extension.indexOf(';');
            if (index > 0) {
                extension = extension.substring(0, index);
            }
            final FileType byExtension = FileTypeManager.getInstance().getFileTypeByExtension(extension);
            if (byExtension != UnknownFileType.INSTANCE) {
                return byExtension;
            }
            final FileType filetypeByName = ContainerUtil.find(
                    FileTypeManager.getInstance().getRegisteredFileTypes(),
                    new Condition<FileType>() {
                        @Override
                        public boolean value(FileType fileType) {
                            // Matches the full setting, not the cut-down extension, so a value
                            // like 'js;ts' is compared whole against type names.
                            return myFileExtension.equalsIgnoreCase(fileType.getName());
                        }
                    });
            return filetypeByName == null ? UnknownFileType.INSTANCE : filetypeByName;
        }
    }

    /**
     * Inner, non-static scope that calls the outer getFileType on every contains check, so
     * changing the extension after the scope is built changes what it matches.
     */
    private class FileNameScope extends GlobalSearchScope {
        @Override
        public boolean contains(@NotNull VirtualFile file) {
            final FileType ft = getFileType();
            // The any-file marker accepts every file without comparing types.
            if (ft == TaskUtils.FAKE_ANY_FILE_TYPE) {
                return true;
            }
            return file.getFileType() == ft;
        }

        @Override
        public int compare(@NotNull VirtualFile file1, @NotNull VirtualFile file2) {
            return 0;
        }

        @Override
        public boolean isSearchInModuleContent(@NotNull Module aModule) {
            return true;
        }

        @Override
        public boolean isSearchInLibraries() {
            return false;
        }
    }
}
