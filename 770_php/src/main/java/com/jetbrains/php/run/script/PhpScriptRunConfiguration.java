/*
 * Defines a run configuration that starts a local PHP script and shows its output in an IDE
 * console. The nested Settings object holds the script path, working directory, script parameters
 * and a break-at-first-line flag, and is persisted through its attribute-annotated getters.
 * getState validates first with checkConfiguration. It then builds a CommandLineState whose
 * startProcess gets the command line from createCommandLine. createCommandLine expects
 * checkConfiguration to have passed, because it asserts that the path is non-null.
 */
package com.jetbrains.php.run.script;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.CommandLineState;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.LocatableConfiguration;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.configurations.RuntimeConfigurationWarning;
import com.intellij.execution.filters.TextConsoleBuilderFactory;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessTerminatedListener;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.encoding.EncodingProjectManager;
import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.Transient;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.debug.common.PhpErrorMessageFilter;
import com.jetbrains.php.debug.pathmapper.PhpLocalPathMapper;
import com.jetbrains.php.lang.PhpFileType;
import com.jetbrains.php.run.PhpRunConfiguration;
import com.jetbrains.php.run.PhpRunUtil;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PhpScriptRunConfiguration
  extends PhpRunConfiguration<PhpScriptRunConfiguration.Settings> implements LocatableConfiguration{
  private static final Logger LOG = Logger.getInstance("#com.jetbrains.php.run.script.PhpScriptRunConfiguration");

  /**
   * The string setters pass their input through StringUtil.nullize, so an empty string is stored
   * as null. A blank value then reads back as null rather than "".
   */
  public static class Settings {
    private String myPath = null;
    private String myWorkingDirectory = null;
    private String myScriptParameters = null;
    private boolean myBreakAtFirstLine = false;

    @Transient
    @Nullable
    public String getPath() {
      return myPath;
    }

    public void setPath(@NotNull final String path) {
      myPath = StringUtil.nullize(path);
    }

    @Attribute("path")
    @Nullable
    public String getSerializedPath() {
      return PhpRunUtil.serializePath(myPath);
    }

    /**
     * The value is stored as deserializePath returns it, with no nullize step, unlike setPath.
     */
    public void setSerializedPath(@Nullable final String path) {
      myPath = PhpRunUtil.deserializePath(path);
    }

    @Transient
    @Nullable
    public String getWorkingDirectory() {
      return myWorkingDirectory;
    }

    public void setWorkingDirectory(@NotNull final String workingDirectory) {
      myWorkingDirectory = StringUtil.nullize(workingDirectory);
    }

    @Attribute("workingDirectory")
    @Nullable
    public String getSerializedWorkingDirectory() {
      return PhpRunUtil.serializePath(myWorkingDirectory);
    }

    public void setSerializedWorkingDirectory(@Nullable final String workingDirectory) {
      myWorkingDirectory = PhpRunUtil.deserializePath(workingDirectory);
    }

    /**
     * Parameters are persisted directly with no path serialization, so they are stored exactly as
     * entered.
     */
    @Attribute("scriptParameters")
    @Nullable
    public String getScriptParameters() {
      return myScriptParameters;
    }

    public void setScriptParameters(@NotNull final String scriptParameters) {
      myScriptParameters = StringUtil.nullize(scriptParameters);
    }

    /**
     * Stored configurations are read back by this attribute name, so renaming it would make saved
     * values of the flag be ignored.
     */
    @Attribute("break_at_the_first_line")
    public boolean isBreakAtFirstLine() {
      return myBreakAtFirstLine;
    }

    public void setBreakAtFirstLine(boolean breakAtFirstLine) {
      myBreakAtFirstLine = breakAtFirstLine;
    }
  }

  public PhpScriptRunConfiguration(Project project, ConfigurationFactory configurationFactory, String name) {
    super(project, configurationFactory, name);
  }

  @Override
  @NotNull
  protected Settings createSettings() {
    return new Settings();
  }

  @Override
  public RunProfileState getState(@NotNull final Executor executor, @NotNull final ExecutionEnvironment env) throws ExecutionException {
    // Warnings are swallowed, so a script outside the project content roots still runs. Errors
    // abort the launch as an ExecutionException that carries the same message.
    try {
      checkConfiguration();
    }
    catch (RuntimeConfigurationWarning ignored) {
    }
    catch (RuntimeConfigurationException e) {
      throw new ExecutionException(e.getMessage());
    }
    final Project project = getProject();
    CommandLineState state = new CommandLineState(env) {
      @Override
      protected ProcessHandler startProcess() throws ExecutionException {
        GeneralCommandLine commandLine = createCommandLine(Collections.<String ,String>emptyMap());
        // getCharset is overridden so process output is decoded with the project's default
        // encoding rather than whatever the handler would use otherwise.
        OSProcessHandler handler = new OSProcessHandler(commandLine.createProcess(), commandLine.getCommandLineString()) {
          @Override
          public Charset getCharset() {
            return EncodingProjectManager.getInstance(project).getDefaultCharset();
          }
        };
        // The listener is only attached when debug logging is on, so normal runs skip per-chunk
        // logging. Each output chunk is trimmed before it is logged.
        if (LOG.isDebugEnabled()) {
          handler.addProcessListener(new ProcessAdapter() {
            @Override
            public void onTextAvailable(ProcessEvent event, Key outputType) {
              LOG.debug("Output: " + event.getText().trim());
            }
          });
        }
        ProcessTerminatedListener.attach(handler, project);
        return handler;
      }
    };
    state.setConsoleBuilder(TextConsoleBuilderFactory.getInstance().createBuilder(project));
    // getConsoleBuilder returns the builder installed on the previous line, so the error-message
    // filter is attached to that project console.
    state.getConsoleBuilder().addFilter(new PhpErrorMessageFilter(project, new PhpLocalPathMapper(project)));
    return state;
  }

  @Override
  public SettingsEditor<? extends RunConfiguration> getConfigurationEditor() {
    return new PhpScriptRunConfigurationEditor(getProject());
  }

  @Override
  public void checkConfiguration() throws RuntimeConfigurationException {
    // Checks run in a fixed order and the first failure is thrown: PHP home, then empty path, then
    // missing file or directory, then an invalid working directory, then wrong file type, and
    // finally the content-root check. Only that last check produces a warning rather than an
    // error.
    PhpRunUtil.checkPhpHome(getProject());
    Settings params = getSettings();
    // isEmptyOrSpaces also rejects a whitespace-only path such as "  ", which nullize in the
    // setter leaves as it is.
    if (StringUtil.isEmptyOrSpaces(params.getPath())) {
      throw new RuntimeConfigurationError(PhpBundle.message("file.not.specified"));
    }
    VirtualFile script = LocalFileSystem.getInstance().findFileByPath(params.getPath());
    if (script == null || script.isDirectory()) {
      throw new RuntimeConfigurationError(PhpBundle.message("file.invalid", params.getPath()));
    }
    String workingDirPath = params.getWorkingDirectory();
    // An empty working directory is allowed and skips this check, so createCommandLine then
    // receives null for it.
    if (StringUtil.isNotEmpty(workingDirPath)) {
      VirtualFile workingDir = LocalFileSystem.getInstance().findFileByPath(workingDirPath);
      if (workingDir == null || !workingDir.isDirectory()) {
        throw new RuntimeConfigurationError(PhpBundle.message("working.directory.invalid", workingDirPath));
      }
    }
    // An existing non-directory file still fails here if its type is not PHP. For example, an
    // existing "/tmp/a.txt" passes the lookup above but throws wrong.file.type.
    if (!PhpFileType.INSTANCE.equals(FileTypeManager.getInstance().getFileTypeByFile(script))) {
      throw new RuntimeConfigurationError(PhpBundle.message("wrong.file.type", params.getPath()));
    }
    VirtualFile contentRoot = ProjectRootManager.getInstance(getProject()).getFileIndex().getContentRootForFile(script);
    if (contentRoot == null) {
      throw new RuntimeConfigurationWarning(PhpBundle.message("file.out.of.project", params.getPath()));
    }
  }

  @Override
  public boolean isGeneratedName() {
    return PhpRunUtil.isGeneratedName(this);
  }

  /**
   * env is handed on to PhpRunUtil.createCommandLineForScript. getState always passes an empty
   * map.
   */
  public GeneralCommandLine createCommandLine(@NotNull final Map<String, String> env) throws ExecutionException {
    final Settings params = getSettings();
    final String path = params.getPath();
    final String workingDir = params.getWorkingDirectory();
    final String scriptParams = params.getScriptParameters();
    // This relies on checkConfiguration having rejected an empty path first. With assertions
    // disabled, a null path would be passed on as it is.
    assert path != null;
    final GeneralCommandLine commandLine = PhpRunUtil.createCommandLineForScript(getProject(), path, workingDir, scriptParams, env);
    LOG.debug("Command line: " + commandLine.getCommandLineString());
    LOG.debug("Command line env: " + commandLine.getEnvParams());
    return commandLine;
  }

  @Override
  public String suggestedName() {
    String path = getSettings().getPath();
    // Only the last path segment is used, so "/home/u/site/index.php" becomes "index.php". A null
    // or empty path yields "".
    return StringUtil.isNotEmpty(path) ? new File(path).getName() : "";
  }
}
