/*
 * Collects the parts of a PHP interpreter call (binary, working directory, custom ini, options,
 * script, arguments and environment) in a PhpCommandLineCommand, then turns them into a
 * GeneralCommandLine in createGeneralCommandLine. Path values pass through a
 * PhpCommandLinePathProcessor, and any path it cannot process is recorded so that
 * validateAndNotify can warn about missing path mappings, but only for remote interpreters. The
 * factory methods give local interpreters a default working directory. The Xdebug-provider variant
 * also adds that provider's option texts. An instance owns an optional debug tunnel that dispose
 * releases, and fillOrDispose runs setup code and disposes the instance if that code throws.
 */
package com.jetbrains.php.config.commandLine;

import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.PtyCommandLine;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectUtil;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.remote.RemoteSdkAdditionalData;
import com.intellij.util.NotNullFunction;
import com.intellij.util.PathMappingSettings;
import com.intellij.util.PathUtil;
import com.intellij.util.SmartList;
import com.intellij.util.ThrowableRunnable;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.config.PhpProjectConfigurable;
import com.jetbrains.php.config.interpreters.PhpInterpreter;
import com.jetbrains.php.config.interpreters.PhpSdkAdditionalData;
import com.jetbrains.php.debug.PhpDebugUtil;
import com.jetbrains.php.debug.xdebug.options.XdebugConfigurationOptionsManager;
import com.jetbrains.php.debug.xdebug.options.XdebugConfigurationOptionsProvider;
import com.jetbrains.php.run.PhpCommandLineSettings;
import com.jetbrains.php.run.PhpConfigurationOption;
import com.jetbrains.php.run.remote.PhpRemoteInterpreterManager;
import com.jetbrains.php.util.PhpOsUtil;
import com.jetbrains.php.util.PhpPathUtils;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import javax.swing.event.HyperlinkEvent;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PhpCommandSettings implements Disposable {
  /**
   * Fallback escaper for escape, used when no remote interpreter manager or SDK data is available.
   */
  private static final NotNullFunction<String,String> ESCAPER = StringUtil.escaper(true, null);
  /**
   * Shared zero-length array so that getAdditionalMappings does not allocate when no mapping was
   * set.
   */
  private static final PathMappingSettings.PathMapping[] EMPTY_MAPPINGS = new PathMappingSettings.PathMapping[0];

  /**
   * Paths the processor reported it cannot process. processPathParameter appends to it and
   * hasInvalidPathArguments reads it, and nothing here ever clears it.
   */
  private final List<String> myInvalidPathArguments;

  private final PhpCommandLineCommand myCommand;

  private final @NotNull PhpCommandLinePathProcessor myPathProcessor;
  private final @Nullable PhpSdkAdditionalData myAdditionalData;

  /**
   * Holds at most one mapping; each call to setAdditionalMapping replaces the previous one.
   */
  private PathMappingSettings.PathMapping myAdditionalMappings = null;
  /**
   * Always an unmodifiable list: setDebugOptions stores a List.copyOf snapshot, so callers of
   * getDebugOptions cannot change it.
   */
  private @NotNull List<String> myDebugOptions = List.of();

  // cleared on dispose
  private volatile @Nullable Disposable myDebugTunnel;

  /**
   * A null additionalData makes isRemote report false, whatever the path processor is.
   */
  public PhpCommandSettings(@NotNull String binary,
                            @NotNull PhpCommandLinePathProcessor pathProcessor,
                            @Nullable PhpSdkAdditionalData additionalData) {
    myCommand = new PhpCommandLineCommand(binary);

    myPathProcessor = pathProcessor;
    myAdditionalData = additionalData;
    myInvalidPathArguments = new SmartList<>();
  }

  @NotNull
  public static PhpCommandSettings createHelperCommand(@NotNull Project project, @NotNull String pathToBinary,
                                                       @NotNull PhpCommandLinePathProcessor pathProcessor,
                                                       @Nullable PhpSdkAdditionalData data) {
    // Remoteness is taken from the runtime type of data: only RemoteSdkAdditionalData skips the
    // default working directory.
    PhpCommandSettings command = PhpCommandSettingsBuilder.create(pathToBinary, pathProcessor, data);

    setDefaultWorkingDirectory(project, pathToBinary, command, data instanceof RemoteSdkAdditionalData);

    return command;
  }

  /**
   * Should not be used to run PHP scripts.
   * In particular, if the interpreter is a remote one,
   * then running PHP scripts on behalf of this command may fail due to missing PHP path mappings configuration.
   */
  @NotNull
  public static PhpCommandSettings createHelperCommand(@NotNull Project project,
                                                       @NotNull String pathToBinary,
                                                       boolean isRemote,
                                                       @Nullable PhpInterpreter interpreter) {
    final XdebugConfigurationOptionsProvider builder =
      XdebugConfigurationOptionsManager.getConfigurationOptionsProvider(project, interpreter);
    // A remote binary gets the IDENTICAL processor and a local one gets LOCAL. Because the
    // additional data is null, isRemote() still reports false for this instance, so
    // validateAndNotify never warns for it.
    PhpCommandSettings command = new PhpCommandSettings(
      pathToBinary,
      isRemote ? PhpCommandLinePathProcessor.IDENTICAL : PhpCommandLinePathProcessor.LOCAL,
      null
    );

    // Each configuration's text becomes a separate interpreter option, in the order the provider
    // returns them.
    builder.disable().createXdebugConfigurations().forEach(configuration -> command.addOption(configuration.getText()));

    setDefaultWorkingDirectory(project, pathToBinary, command, isRemote);

    return command;
  }

  /**
   * Remote commands keep whatever working directory they already have. For local ones the guessed
   * project directory wins, otherwise the binary's parent. For example, /usr/bin/php with no
   * project directory gives /usr/bin, and an empty result leaves the directory unset.
   */
  private static void setDefaultWorkingDirectory(@NotNull Project project,
                                                 @NotNull String pathToBinary,
                                                 @NotNull PhpCommandSettings command, boolean isRemote) {
    if (!isRemote) {
      VirtualFile file = ProjectUtil.guessProjectDir(project);
      String workingDir = file != null ? file.getPath() : PathUtil.getParentPath(pathToBinary);

      if (StringUtil.isNotEmpty(workingDir)) {
        command.setWorkingDir(PathUtil.toSystemDependentName(workingDir));
      }
    }
  }

  public void setScript(@NotNull String scriptPath) {
    setScript(scriptPath, true);
  }

  /**
   * With processScriptPath false the path is stored verbatim and is neither converted nor recorded
   * as invalid.
   */
  public void setScript(@NotNull String scriptPath, boolean processScriptPath) {
    String processedPath = processScriptPath ? processPathParameter(scriptPath) : scriptPath;

    myCommand.setScript(processedPath);
  }

  /**
   * An unprocessable path is recorded but still converted and returned, so the command is built
   * anyway and the warning comes later from validateAndNotify.
   */
  @NotNull
  private String processPathParameter(@NotNull String path) {
    if (!myPathProcessor.canProcess(path)) {
      myInvalidPathArguments.add(path);
    }

    return myPathProcessor.process(path);
  }

  public void addConfigurationOptions(@NotNull List<PhpConfigurationOption> options) {
    myCommand.addConfigurationOptions(options);
  }

  public void importCommandLineSettings(@NotNull PhpCommandLineSettings settings, @Nullable String defaultWorkingDir) {
    myCommand.importCommandLineSettings(settings, defaultWorkingDir);
  }

  public void setWorkingDir(@Nullable String workingDirectory) {
    myCommand.setWorkingDirectory(workingDirectory);
  }

  public void setCustomIni(@Nullable String customIni) {
    myCommand.setCustomIniPath(customIni);
  }

  public void setAdditionalMapping(@NotNull PathMappingSettings.PathMapping mapping) {
    myAdditionalMappings = mapping;
  }

  public PathMappingSettings.PathMapping @NotNull [] getAdditionalMappings() {
    // Builds a new one-element array on each call, so callers may modify the result freely.
    return myAdditionalMappings == null ? EMPTY_MAPPINGS : new PathMappingSettings.PathMapping[] {myAdditionalMappings};
  }

  public void addEnvs(@NotNull Map<String, String> env) {
    myCommand.addEnvs(env);
  }

  public void addEnv(@NotNull String name, @NotNull String value) {
    myCommand.addEnv(name, value);
  }

  public void addArguments(@NotNull List<String> arguments) {
    myCommand.addArguments(arguments);
  }

  @NotNull
  public List<String> getArguments() {
    return myCommand.getArgs();
  }

  public void addArgument(@NotNull String arg) {
    myCommand.addArgument(arg);
  }

  public void addClassFqnArgument(@NotNull String arg) {
    // A class name is escaped with escape instead of going through the path processor, because it
    // is not a file path.
    myCommand.addArgument(escape(arg));
  }

  public void addPathArgument(@NotNull String arg) {
    myCommand.addArgument(processPathParameter(arg));
  }

  public void addPathArgument(@NotNull String arg, @NotNull String suffix) {
    myCommand.addArgument(processPathParameter(arg) + suffix);
  }

  public void addRelativePathArgument(@NotNull String arg, @NotNull String baseDir) {
    addRelativePathArgument(arg, baseDir, "");
  }

  /**
   * The argument is added only when the processed path lies inside the processed base, with equal
   * paths allowed. Otherwise nothing is added. The base is converted without being recorded as
   * invalid.
   */
  public void addRelativePathArgument(@NotNull String arg, @NotNull String baseDir, @NotNull String suffix) {
    String path = processPathParameter(arg);
    String base = myPathProcessor.process(baseDir);

    if (FileUtil.isAncestor(base, path, false)) {
      // a path with a drive letter uses the Windows separator
      char separator = path.length() > 1 && path.charAt(1) == ':' ? '\\' : '/';

      // For example, base /var/www and path /var/www/tests/A.php give tests/A.php, to which the
      // suffix is appended.
      String relativePath = FileUtil.getRelativePath(base, path, separator);

      if (StringUtil.isNotEmpty(relativePath)) {
        myCommand.addArgument(relativePath + suffix);
      }
      else {
        // An empty relative path falls back to the full processed path, so the argument is never
        // just the suffix.
        myCommand.addArgument(path + suffix);
      }
    }
  }

  @ApiStatus.Internal
  public @NotNull List<String> getDebugOptions() {
    return myDebugOptions;
  }

  /**
   * Package-private, so only code in this package can set the options.
   */
  void setDebugOptions(@NotNull List<String> debugOptions) {
    myDebugOptions = List.copyOf(debugOptions);
  }

  @ApiStatus.Internal
  public void setDebugTunnel(@Nullable Disposable debugTunnel) {
    myDebugTunnel = debugTunnel;
  }

  @Override
  public void dispose() {
    // Reading the field and clearing it before disposing makes a second dispose call find null and
    // do nothing.
    Disposable tunnel = myDebugTunnel;
    myDebugTunnel = null;
    if (tunnel != null) {
      Disposer.dispose(tunnel);
    }
  }

  /**
   * On success returns this for chaining. On any throwable it disposes this instance, which
   * releases a debug tunnel already attached, and rethrows the same throwable unchanged.
   */
  public @NotNull <E extends Throwable> PhpCommandSettings fillOrDispose(@NotNull ThrowableRunnable<E> fill) throws E {
    try {
      fill.run();
    }
    catch (Throwable t) {
      Disposer.dispose(this);
      throw t;
    }
    return this;
  }

  /**
   * Returns this so that calls can be chained. The option is added as given, with no path
   * processing.
   */
  public PhpCommandSettings addOption(@NotNull String option) {
    myCommand.addOption(option);

    return this;
  }

  /**
   * Like addOption, but the option goes through path processing and may be recorded as invalid.
   */
  public PhpCommandSettings addPathOption(@NotNull String option) {
    myCommand.addOption(processPathParameter(option));

    return this;
  }

  public boolean isRemote() {
    return myAdditionalData instanceof RemoteSdkAdditionalData;
  }

  @Nullable
  public PhpSdkAdditionalData getAdditionalData() {
    return myAdditionalData;
  }

  @NotNull
  public PhpCommandLinePathProcessor getPathProcessor() {
    return myPathProcessor;
  }

  public String getWorkingDirectory() {
    return myCommand.getWorkingDirectory();
  }

  public GeneralCommandLine createGeneralCommandLine() {
    return createGeneralCommandLine(false);
  }

  /**
   * Parameters are always added in this order: "-c" with the ini path, then options, then the
   * script, then arguments. This keeps interpreter options ahead of the script and script
   * arguments after it.
   */
  public GeneralCommandLine createGeneralCommandLine(boolean withPty) {
    String binary = myCommand.getPhpBinary();

    GeneralCommandLine commandLine;

    if (withPty) {
      // When the binary runs in a Windows environment, no pseudo-terminal is created. A plain
      // command line is used, and TERM is set to xterm only if the environment lacks it.
      if (PhpOsUtil.isOnWindowsEnvironment(binary)) {
        commandLine = new GeneralCommandLine();

        commandLine.getEnvironment().putIfAbsent("TERM", "xterm");
      }
      else {
        // A 2500-column initial width means long output lines are not wrapped by the terminal.
        commandLine = new PtyCommandLine().withInitialColumns(2500).withConsoleMode(false);
      }
    }
    else {
      commandLine = new GeneralCommandLine();
    }

    commandLine.setExePath(binary);

    String workingDirectory = myCommand.getWorkingDirectory();

    if (workingDirectory != null) {
      // The stored directory is converted by the path processor only now, at build time. A result
      // that cannot be parsed as a Path leaves the working directory unset.
      Path wd = PhpPathUtils.tryParsePath(myPathProcessor.process(workingDirectory));

      if (wd != null) {
        commandLine.withWorkingDirectory(wd);
      }
    }

    if (myCommand.getCustomIniPath() != null) {
      commandLine.addParameters("-c", myCommand.getCustomIniPath());
    }

    for (String option : myCommand.getOptions()) {
      commandLine.addParameter(option);
    }

    String scriptPath = myCommand.getScriptPath();

    if (scriptPath != null) {
      commandLine.addParameter(scriptPath);
    }

    commandLine.addParameters(myCommand.getArgs());
    commandLine.withEnvironment(myCommand.getEnvs());
    // Passing parent environments uses the CONSOLE type; otherwise the process inherits no parent
    // environment.
    commandLine.withParentEnvironmentType(
      myCommand.isPassParentEnvs()
      ? GeneralCommandLine.ParentEnvironmentType.CONSOLE
      : GeneralCommandLine.ParentEnvironmentType.NONE
    );

    return commandLine;
  }

  /**
   * True only when SDK data exists, the remote manager is available, and the manager reports that
   * the data produces SSH credentials.
   */
  protected boolean bySsh() {
    PhpSdkAdditionalData data = getAdditionalData();
    PhpRemoteInterpreterManager remoteInterpreterManager = PhpRemoteInterpreterManager.getInstance();
    return data != null && remoteInterpreterManager != null && remoteInterpreterManager.producesSshSdkCredentials(data);
  }

  /**
   * Remote-aware escaping applies whenever both SDK data and the manager exist; otherwise the
   * local ESCAPER is used.
   */
  protected String escape(@NotNull String path) {
    PhpRemoteInterpreterManager manager = PhpRemoteInterpreterManager.getInstance();
    PhpSdkAdditionalData data = getAdditionalData();

    if (data != null && manager != null) {
      return manager.escape(data, path);
    }

    return ESCAPER.fun(path);
  }

  /**
   * Unprocessable paths are reported only for remote interpreters; for local ones this always
   * returns false.
   */
  public boolean hasInvalidPathArguments() {
    return isRemote() && !myInvalidPathArguments.isEmpty();
  }

  public void validateAndNotify(@NotNull Project project) {
    if (hasInvalidPathArguments()) {
      // This holds because hasInvalidPathArguments is true only when isRemote is, and isRemote
      // requires non-null data.
      assert myAdditionalData != null;

      PhpRemoteInterpreterManager manager = PhpRemoteInterpreterManager.getInstance();

      // The text reads as the manager's mappings source, then " or at ", then the PHP section.
      // Without a manager it is only the PHP section.
      StringBuilder source = new StringBuilder();

      if (manager != null) {
        source.append(manager.getPathMappingsSource(myAdditionalData));
      }

      String phpSection = PhpBundle.message("remote.interpreter.path.mappings.validation.php.section");
      if (!source.isEmpty()) {
        source.append(" or at ");
      }
      source.append(phpSection);

      String title = PhpBundle.message("remote.interpreter.path.mappings.validation.title");
      String message = PhpBundle.message("remote.interpreter.path.mappings.validation.message", source);

      PhpDebugUtil.getNotificationGroup()
        .createNotification(title, message, NotificationType.WARNING)
        .setListener((notification, event) -> {
          // Only an activated link whose description is "php_mappings" opens the project PHP
          // settings fix; other hyperlink events are ignored.
          if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED &&
              "php_mappings".equals(event.getDescription())) {
            PhpProjectConfigurable.createFix(project).run();
          }
        }).notify(project);
    }
  }
}
