/*
 * Builds the settings for running a PHP interpreter, using either a given interpreter or the one
 * configured for the project. Callers set debug flags through the chained methods and then call
 * build. build chooses remote or local settings and applies the interpreter's custom ini. It then
 * adds debugger options, followed by the interpreter's own configuration options. Static helpers
 * check a project's interpreter setup, locate the PHP executable under a home path, and give
 * one-call shortcuts that run the builder.
 */
package com.jetbrains.php.config.commandLine;

import com.intellij.execution.ExecutionException;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.config.PhpProjectConfigurationFacade;
import com.jetbrains.php.config.interpreters.PhpConfigurationOptionData;
import com.jetbrains.php.config.interpreters.PhpInterpreter;
import com.jetbrains.php.config.interpreters.PhpInterpreterConfigurationActivityKt;
import com.jetbrains.php.config.interpreters.PhpInterpretersManagerImpl;
import com.jetbrains.php.config.interpreters.PhpSdkAdditionalData;
import com.jetbrains.php.config.interpreters.eel.PhpInterpreterEnvironment;
import com.jetbrains.php.debug.PhpDebugConfigurationOptions;
import com.jetbrains.php.debug.PhpDebugExtension;
import com.jetbrains.php.debug.PhpDebugUtil;
import com.jetbrains.php.debug.PhpProjectDebugConfiguration;
import com.jetbrains.php.run.PhpConfigurationOption;
import com.jetbrains.php.run.PhpRunUtil;
import com.jetbrains.php.run.remote.PhpRemoteInterpreterManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PhpCommandSettingsBuilder {

  /**
   * Turns option data stored on the interpreter into run options by copying only the name and
   * value.
   */
  @SuppressWarnings("Convert2MethodRef") @NotNull
  private static final Function<PhpConfigurationOptionData, PhpConfigurationOption> CONFIGURATION_OPTION_ADAPTER =
    (PhpConfigurationOptionData configurationOption) -> new PhpConfigurationOption(configurationOption.getName(), configurationOption.getValue());

  @NotNull protected final Project myProject;
  /**
   * Null only through the project-only constructor when the project has no interpreter; build then
   * throws with the interpreter-not-found message.
   */
  @Nullable protected final PhpInterpreter myInterpreter;

  /**
   * Loading the extension alone adds just the zend extension option; the start flag below also
   * pulls in debug configuration options and a tunnel.
   */
  private boolean myLoadDebugExtension = false;
  private boolean myStartDebugger = false;

  public PhpCommandSettingsBuilder(@NotNull Project project, @NotNull PhpInterpreter interpreter) {
    myProject = project;
    myInterpreter = interpreter;
  }

  public PhpCommandSettingsBuilder(@NotNull Project project) {
    myProject = project;
    myInterpreter = PhpProjectConfigurationFacade.getInstance(project).getInterpreter();
  }

  @NotNull
  public PhpCommandSettingsBuilder loadDebugExtension() {
    myLoadDebugExtension = true;
    return this;
  }

  @NotNull
  public PhpCommandSettingsBuilder loadAndStartDebug(boolean startDebugger) {
    // Both flags take the same value, so passing false also clears a flag set earlier by
    // loadDebugExtension.
    myLoadDebugExtension = startDebugger;
    myStartDebugger = startDebugger;
    return this;
  }

  @NotNull
  public PhpCommandSettingsBuilder loadAndStartDebug() {
    return this.loadAndStartDebug(true);
  }

  @NotNull
  public PhpCommandSettings build() throws ExecutionException {
    final PhpInterpreter interpreter = myInterpreter;

    if (interpreter == null) {
      throw new ExecutionException(getInterpreterNotFoundError());
    }

    // The remote path needs the remote interpreter manager; the local path needs a PHP executable
    // findable under the interpreter's home.
    final PhpCommandSettings command = interpreter.isRemote() ? createRemoteSettings() : createLocalSettings();
    final String customIni = interpreter.getCustomIni();

    // A null or empty custom ini leaves the command's ini untouched.
    if (StringUtil.isNotEmpty(customIni)) {
      command.setCustomIni(customIni);
    }

    // All option filling runs inside the callback given to fillOrDispose, and its result, not the
    // command itself, is returned.
    var settings = command.fillOrDispose(() -> {
      if (myLoadDebugExtension) {
        // Besides returning options, this may set a debug tunnel on the command.
        List<PhpConfigurationOption> options = openDebugOptions(myStartDebugger, myProject, interpreter, command);
        List<String> debugOptions = ContainerUtil.map(options, PhpConfigurationOption::getText);
        debugOptions.forEach(command::addOption);
        // The same strings go on the command line as normal options and are also kept separately
        // as the debug options.
        command.setDebugOptions(debugOptions);
      }

      command.addConfigurationOptions(ContainerUtil.map(interpreter.getConfigurationOptions(), CONFIGURATION_OPTION_ADAPTER));
    });

    return settings;
  }
  @ApiStatus.Internal
  @NotNull
  public static List<PhpConfigurationOption> openDebugOptions(@SuppressWarnings("SameParameterValue") boolean startDebugger,
                                                              @NotNull Project project,
                                                              @Nullable PhpInterpreter interpreter,
                                                              @NotNull PhpCommandSettings owner) throws ExecutionException {
    // Without a debugger id nothing is returned, even when a debugger extension path is set.
    if (interpreter == null || StringUtil.isEmpty(interpreter.getDebuggerId())) {
      return Collections.emptyList();
    }

    List<PhpConfigurationOption> debugOptions = new ArrayList<>();
    String extension = interpreter.getDebuggerExtension();

    // The zend extension option is added whether or not the debugger is started.
    if (StringUtil.isNotEmpty(extension)) {
      debugOptions.add(PhpConfigurationOption.createZendExtensionOption(extension));
    }

    if (startDebugger) {
      PhpProjectDebugConfiguration.State configuration = PhpProjectDebugConfiguration.getInstance(project).getState();
      // Extra options and the tunnel come only when the project's debug settings say to pass
      // configuration options locally.
      if (configuration.isLocalPassConfigurationOptions()) {
        PhpDebugExtension debugExtension = PhpDebugUtil.getDebugExtensionByDebuggerId(interpreter.getDebuggerId());
        PhpDebugConfigurationOptions configOptions = debugExtension.openDebugConfiguration(project, interpreter);

        debugOptions.addAll(configOptions.options());
        owner.setDebugTunnel(configOptions.tunnel());
      }
    }

    return debugOptions;
  }

  @NotNull
  protected PhpCommandSettings createRemoteSettings() throws ExecutionException {
    PhpRemoteInterpreterManager manager = PhpRemoteInterpreterManager.getInstance();
    if (manager == null) {
      throw new ExecutionException(PhpRemoteInterpreterManager.getRemoteInterpreterPluginIsDisabledErrorMessage());
    }

    // myInterpreter is non-null here when reached from build, which rejects a null interpreter
    // first.
    return manager.createPhpCommand(myProject, myInterpreter.getPhpSdkAdditionalData());
  }

  @NotNull
  protected PhpCommandSettings createLocalSettings() throws ExecutionException {
    PhpCommandLinePathProcessor pathProcessor = PhpCommandLinePathProcessor.LOCAL;
    // Precondition: only called from build after its null check.
    assert myInterpreter != null;
    String path = pathProcessor.process(findPhpBinary(myInterpreter.getHomePath()).getPath());

    // Local settings carry no SDK additional data.
    return create(path, pathProcessor, null);
  }

  @Nullable
  public static String validate(@NotNull Project project) {
    return validate(project, null);
  }

  @Nullable
  public static String validate(@NotNull Project project, @Nullable String interpreterName) {
    try {
      PhpInterpretersManagerImpl interpretersManager = PhpInterpretersManagerImpl.getInstance(project);
      var interpreter = interpreterName == null ? PhpProjectConfigurationFacade.getInstance(project).getInterpreter() :
                        interpretersManager.findInterpreter(interpreterName);

      if (interpreter == null) {
        interpreter = PhpInterpreterConfigurationActivityKt.findAndConfigureInterpreters(project, false);
      }

      if (interpreter == null) {
        return getInterpreterNotFoundError();
      }

      var data = interpreter.getPhpSdkAdditionalData();
      var validate = data.validate(project, null);

      if (StringUtil.isNotEmpty(validate)) return validate;
      // Remote interpreters stop after the additional-data check; host environment and executable
      // checks apply only to local ones.
      if (interpreter.isRemote()) {
        return null;
      }

      String wrongEnvironment = PhpInterpreterEnvironment.validateRunsOnIdeHost(interpreter.getHomePath());
      if (wrongEnvironment == null) {
        // Called only for its exceptions: a missing executable throws, and the catch returns that
        // message.
        findPhpBinary(interpreter.getHomePath());

        return null;
      }

      return wrongEnvironment;
    }
    catch (ExecutionException e) {
      return e.getMessage();
    }
  }

  public static PhpCommandSettings create(@NotNull String pathToBinary, @NotNull PhpCommandLinePathProcessor pathProcessor,
                                          @Nullable PhpSdkAdditionalData additionalData) {
    return new PhpCommandSettings(pathToBinary, pathProcessor, additionalData);
  }

  @NotNull
  public static PhpCommandSettings create(@NotNull Project project, boolean withDebuggerOptions) throws ExecutionException {
    return new PhpCommandSettingsBuilder(project).loadAndStartDebug(withDebuggerOptions).build();
  }

  @NotNull
  public static PhpCommandSettings create(@NotNull Project project, @NotNull PhpInterpreter interpreter, boolean withDebuggerOptions) throws ExecutionException {
    return new PhpCommandSettingsBuilder(project, interpreter).loadAndStartDebug(withDebuggerOptions).build();
  }

  @NotNull
  public static VirtualFile findPhpBinary(@Nullable String phpHome) throws ExecutionException {
    // The lookup runs as a non-blocking read action but is waited for on the calling thread.
    VirtualFile binary = ReadAction.nonBlocking(() -> PhpRunUtil.findFileOrDirectory(phpHome, false)).executeSynchronously();

    // A null or unresolvable home fails here with the PHP home message.
    if (binary == null) throw new ExecutionException(PhpBundle.message("validation.value.is.not.specified.or.invalid", "PHP home"));
    // A home that is a file is returned as is; a directory must hold a child named by
    // getPhpExecutable for that home, which is returned instead.
    if (binary.isDirectory()) {
      String phpExecutableName = PhpProjectConfigurationFacade.getPhpExecutable(phpHome);
      VirtualFile executable = binary.findChild(phpExecutableName);

      if (executable == null) {
        throw new ExecutionException(PhpBundle.message("validation.0.not.found.at.1", phpExecutableName, binary.getPresentableUrl()));
      }

      if (executable.isDirectory()) {
        throw new ExecutionException(PhpBundle.message("validation.0.is.not.a.directory", executable.getPresentableUrl()));
      }

      return executable;
    }

    return binary;
  }

  @Nls
  public static String getInterpreterNotFoundError() {
    // Reuses the same "not specified or invalid" message as the PHP home check, filled with the
    // localized interpreter word.
    return PhpBundle.message("validation.value.is.not.specified.or.invalid", PhpBundle.message("interpreter"));
  }
}
