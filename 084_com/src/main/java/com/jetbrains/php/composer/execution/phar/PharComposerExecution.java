/*
 * Runs Composer as a phar file through a PHP interpreter, either the one named by interpreterId
 * or, when that is null, the project's configured one. createProcessHandler builds the command
 * line one of two ways: for a remote interpreter it maps the phar path and working directory to
 * remote paths and starts the process through the remote interpreter manager, otherwise it
 * launches the local PHP executable directly. Settings round-trip through save and load as a phar
 * element with pharPath and interpreterId attributes. shouldDownload is mutable state that is
 * neither saved nor restored, yet it takes part in equals and hashCode.
 */
package com.jetbrains.php.composer.execution.phar;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.PtyCommandLine;
import com.intellij.execution.filters.HyperlinkInfo;
import com.intellij.execution.process.KillableColoredProcessHandler;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ScriptRunnerUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.AbstractPathMapper;
import com.intellij.util.PathMappingSettings;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.composer.ComposerDataService;
import com.jetbrains.php.composer.ComposerUtils;
import com.jetbrains.php.composer.actions.ComposerExecutionException;
import com.jetbrains.php.composer.execution.ComposerExecution;
import com.jetbrains.php.composer.statistics.ComposerExecutorStatProvider;
import com.jetbrains.php.config.PhpProjectConfigurationFacade;
import com.jetbrains.php.config.commandLine.PhpCommandSettings;
import com.jetbrains.php.config.commandLine.PhpCommandSettingsBuilder;
import com.jetbrains.php.config.interpreters.PhpInterpreter;
import com.jetbrains.php.config.interpreters.PhpInterpretersManagerImpl;
import com.jetbrains.php.config.interpreters.PhpSdkAdditionalData;
import com.jetbrains.php.run.remote.PhpRemoteInterpreterManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jdom.Element;
import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PharComposerExecution implements ComposerExecution, ComposerExecutorStatProvider {
  private static final String ROOT_TAG_NAME = "phar";
  private static final String PHAR_PATH_ATTRIBUTE = "pharPath";
  private static final String INTERPRETER_ID_ATTRIBUTE = "interpreterId";

  /**
   * Never null: the constructor turns a null path into an empty string, and an empty or blank path
   * means not configured.
   */
  @NotNull private String pharPath;
  /**
   * Null selects the project's configured interpreter when the command runs.
   */
  @Nullable private final String interpreterId;
  /**
   * load and addPharDownloadPath both create instances with this set to false.
   */
  private boolean shouldDownload;

  @ApiStatus.Internal
  public PharComposerExecution() {
    // Project interpreter and an empty phar path, so isConfigured reports false.
    this(null, "", false);
  }

  public PharComposerExecution(@Nullable String interpreterId, @Nullable String pharPath, boolean shouldDownload) {
    this.interpreterId = interpreterId;
    this.pharPath = StringUtil.notNullize(pharPath);
    this.shouldDownload = shouldDownload;
  }

  @Override
  @ApiStatus.Internal
  public @NotNull ProcessHandler createProcessHandler(@NotNull Project project,
                                                      String workingDir,
                                                      @NotNull List<String> command,
                                                      @NotNull String commandText) throws ExecutionException {
    PhpInterpreter interpreter = getInterpreter(project);
    if (interpreter == null) {
      throw new ExecutionException(PhpBundle.message("failed.to.find.interpreter"));
    }

    if (interpreter.isRemote()) {
      PhpRemoteInterpreterManager remoteInterpreterManager = PhpRemoteInterpreterManager.getInstance();
      if (remoteInterpreterManager == null) {
        throw new ExecutionException(PhpRemoteInterpreterManager.getRemoteInterpreterPluginIsDisabledErrorMessage());
      }

      PhpSdkAdditionalData sdkAdditionalData = interpreter.getPhpSdkAdditionalData();

      PathMappingSettings pathMappingSettings = remoteInterpreterManager.createPathMappings(project, sdkAdditionalData);

      List<PathMappingSettings.PathMapping> mappings = pathMappingSettings.getPathMappings();

      // The local phar path must fall under a path mapping; otherwise a ComposerExecutionException
      // naming the unmapped path is thrown before any process starts.
      String remotePharPath = AbstractPathMapper.convertToRemote(pharPath, mappings);
      if (remotePharPath == null) {
        ArrayList<Pair<String, ? extends HyperlinkInfo>> message = ComposerUtils.createUnmappedMessage(pharPath, "Phar path");
        throw new ComposerExecutionException(message);
      }
      String remoteWorkingDir = AbstractPathMapper.convertToRemote(workingDir, mappings);
      if (remoteWorkingDir == null) {
        ArrayList<Pair<String, ? extends HyperlinkInfo>> message = ComposerUtils.createUnmappedMessage(workingDir, "Working directory");
        throw new ComposerExecutionException(message);
      }

      PhpCommandSettings settings = new PhpCommandSettingsBuilder(project, interpreter).build();
      // The local working directory goes on the settings, while the remote one is handed to
      // Composer through -d below.
      settings.setWorkingDir(workingDir);

      // Argument order is the remote phar path, then the command words, then -d and the remote
      // working directory, e.g. /remote/composer.phar install -d /remote/app.
      settings.addArgument(remotePharPath);
      for (String params : command) {
        settings.addArgument(params);
      }
      settings.addArgument("-d");
      settings.addArgument(remoteWorkingDir);

      try {
        return remoteInterpreterManager.getRemoteProcessHandler(
          project, sdkAdditionalData, settings.createGeneralCommandLine(PtyCommandLine.isEnabled()), true);
      }
      catch (InterruptedException e) {
        throw new ExecutionException(PhpBundle.message("failed.to.run.interpreter"), e);
      }
    }
    // Local case: the phar path comes first and the command follows, so command [install,
    // --no-dev] gives [pharPath, install, --no-dev].
    String[] parameters = new String[command.size() + 1];
    parameters[0] = pharPath;
    for (int i = 0; i < command.size(); i++) {
      parameters[i + 1] = command.get(i);
    }
    // A custom ini file is passed to PHP as -c followed by its path; without one no interpreter
    // options are added.
    String[] customIni = interpreter.getCustomIni() != null ? new String[]{"-c", interpreter.getCustomIni()} : null;
    // A null executable path becomes an empty string instead of failing here.
    String phpPath = StringUtil.notNullize(interpreter.getPathToPhpExecutable());
    OSProcessHandler handler = ScriptRunnerUtil.execute(phpPath, workingDir, null, parameters, null, commandLine -> {
      KillableColoredProcessHandler processHandler = new KillableColoredProcessHandler(commandLine);
      // Stopping kills the process at once instead of trying a soft interrupt first.
      processHandler.setShouldKillProcessSoftly(false);
      return processHandler;
    }, customIni, true);
    return handler;
  }

  @Nullable
  private PhpInterpreter getInterpreter(@NotNull Project project) {
    // Null is returned when no interpreter is configured or none matches the id.
    return interpreterId == null
           ? PhpProjectConfigurationFacade.getInstance(project).getInterpreter()
           : PhpInterpretersManagerImpl.getInstance(project).findInterpreterById(interpreterId);
  }

  @Override
  @ApiStatus.Internal
  public void cancelProcess(@NotNull ProcessHandler handler) {
    handler.destroyProcess();
  }

  @Override
  @ApiStatus.Internal
  public ComposerExecution addPharDownloadPath(@Nullable String pharDownloadPath) {
    // Builds a new execution with the same interpreter, the given path and shouldDownload false;
    // this instance is left unchanged.
    return new PharComposerExecution(interpreterId, pharDownloadPath, false);
  }

  @Override
  @ApiStatus.Internal
  public @Nullable String getInterpreterId() {
    return interpreterId;
  }

  @Override
  @ApiStatus.Internal
  public boolean isWellConfigured(@NotNull Project project, boolean quick) {
    // Quick mode checks only the phar path; the full check also requires that the interpreter can
    // be found.
    if (!ComposerDataService.isWellConfigured(pharPath)) {
      return false;
    }
    if (quick) {
      return true;
    }
    return getInterpreter(project) != null;
  }

  public @NotNull String getPharPath() {
    return pharPath;
  }

  @ApiStatus.Internal
  public void setPharPath(@NotNull String pharPath) {
    this.pharPath = pharPath;
  }

  @ApiStatus.Internal
  public boolean isShouldDownload() {
    return shouldDownload;
  }

  @ApiStatus.Internal
  public void setShouldDownload(boolean shouldDownload) {
    this.shouldDownload = shouldDownload;
  }

  @Override
  @ApiStatus.Internal
  public boolean isConfigured() {
    return !StringUtil.isEmptyOrSpaces(getPharPath());
  }

  @Override
  @ApiStatus.Internal
  public boolean isDefault() {
    // Default means a phar path is set and no explicit interpreter is chosen.
    return !StringUtil.isEmptyOrSpaces(getPharPath()) && getInterpreterId() == null;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    PharComposerExecution that = (PharComposerExecution)o;
    // shouldDownload is compared although save does not store it, so a reloaded copy can differ
    // from one that had it set.
    return isShouldDownload() == that.isShouldDownload() &&
           getPharPath().equals(that.getPharPath()) &&
           Objects.equals(getInterpreterId(), that.getInterpreterId());
  }

  @Override
  public int hashCode() {
    return Objects.hash(getPharPath(), getInterpreterId(), isShouldDownload());
  }

  @Override
  @ApiStatus.Internal
  public @NotNull Element save() {
    Element root = new Element(ROOT_TAG_NAME);

    ComposerUtils.writeAttribute(root, PHAR_PATH_ATTRIBUTE, pharPath);
    ComposerUtils.writeAttribute(root, INTERPRETER_ID_ATTRIBUTE, interpreterId);

    return root;
  }

  @ApiStatus.Internal
  public static @Nullable PharComposerExecution load(@NotNull Element root) {
    // An element with any other tag name is not read and yields null.
    if (!ROOT_TAG_NAME.equals(root.getName())) {
      return null;
    }

    // A missing attribute reads as null: a null path becomes empty, and a null id means the
    // project interpreter.
    String pharPath = root.getAttributeValue(PHAR_PATH_ATTRIBUTE);
    String interpreterId = root.getAttributeValue(INTERPRETER_ID_ATTRIBUTE);

    return new PharComposerExecution(interpreterId, pharPath, false);
  }
}
