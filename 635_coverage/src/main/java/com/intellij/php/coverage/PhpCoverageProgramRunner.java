/*
 * Runs PHP configurations with code coverage. doExecute saves all documents, resolves the
 * interpreter and picks a path by its debugger extension. Xdebug has a built-in path, Zend
 * Debugger has a hook that fails unless a subclass overrides it, and anything else is an error.
 * The Xdebug path asks the interpreter's result manager to turn the local coverage file path into
 * the path the process writes to. Subclasses then build the arguments and run state from both
 * paths. Finally the manager is attached to the started process and the run content is shown.
 */
package com.intellij.php.coverage;

import com.intellij.coverage.CoverageRunnerData;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.configurations.ConfigurationInfoProvider;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.configurations.coverage.CoverageEnabledConfiguration;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.GenericProgramRunner;
import com.intellij.execution.runners.RunContentBuilder;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.PathMappingSettings;
import com.intellij.util.PathUtil;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.config.PhpProjectConfigurationFacade;
import com.jetbrains.php.config.commandLine.PhpCommandSettings;
import com.jetbrains.php.config.commandLine.PhpCommandSettingsBuilder;
import com.jetbrains.php.config.interpreters.PhpInterpreter;
import com.jetbrains.php.debug.PhpDebugExtension;
import com.jetbrains.php.debug.PhpDebugUtil;
import com.jetbrains.php.debug.xdebug.XdebugExtension;
import com.jetbrains.php.debug.zend.ZendDebuggerExtension;
import com.jetbrains.php.phpunit.coverage.PhpCoverageResultManager;
import com.jetbrains.php.run.PhpRunConfiguration;
import com.jetbrains.php.run.PhpRunConfigurationHolder;
import com.jetbrains.php.testFramework.run.PhpTestRunConfiguration;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PhpCoverageProgramRunner extends GenericProgramRunner {
  private static final Logger LOG = Logger.getInstance(PhpCoverageProgramRunner.class);

  @Override
  public RunnerSettings createConfigurationData(@NotNull ConfigurationInfoProvider settingsProvider) {
    // Each configuration gets coverage runner settings rather than generic runner data.
    return new CoverageRunnerData();
  }

  @Override
  protected RunContentDescriptor doExecute(@NotNull RunProfileState state, @NotNull ExecutionEnvironment env)
    throws ExecutionException {
    // Unsaved editor changes are written to disk first, so the PHP process runs the code as it is
    // currently edited.
    FileDocumentManager.getInstance().saveAllDocuments();
    RunProfile profile = env.getRunProfile();
    // Only profiles that wrap a PHP run configuration are supported; any other profile falls
    // through to the "not supported" error at the end.
    if (profile instanceof PhpRunConfigurationHolder runConfigurationHolder) {
      PhpInterpreter interpreter = getInterpreter(runConfigurationHolder.getRunConfiguration());
      if (interpreter == null) {
        throw new ExecutionException(PhpCommandSettingsBuilder.getInterpreterNotFoundError());
      }
      // A null debugger id is passed on as an empty string. If the lookup returns neither an
      // Xdebug nor a Zend extension, the unknown-debugger error below is thrown.
      PhpDebugExtension debugExtension = PhpDebugUtil.getDebugExtensionByDebuggerId(StringUtil.notNullize(interpreter.getDebuggerId()));
      if (debugExtension instanceof XdebugExtension) {
        return doExecuteWithXdebug(env, runConfigurationHolder, interpreter);
      }
      if (debugExtension instanceof ZendDebuggerExtension) {
        return doExecuteWithZendDebugger(env, runConfigurationHolder, interpreter);
      }
      throw new ExecutionException(PhpBundle.message("debug.error.unknown.debugger.id"));
    }
    throw new ExecutionException(PhpBundle.message("coverage.is.not.supported.for.selected.run.profile"));
  }

  private RunContentDescriptor doExecuteWithXdebug(@NotNull ExecutionEnvironment env,
                                                   @NotNull PhpRunConfigurationHolder runConfigurationHolder,
                                                   @NotNull PhpInterpreter interpreter)
    throws ExecutionException {
    PhpRunConfiguration runConfiguration = runConfigurationHolder.getRunConfiguration();
    if (LOG.isDebugEnabled()) {
      LOG.debug("Execute code coverage for '" + runConfiguration.getName() + "' with xdebug");
    }
    // The result manager comes from the interpreter's SDK data, so local and remote interpreters
    // can translate paths and collect results differently.
    PhpCoverageResultManager resultManager = PhpCoverageResultUtil.getCoverageResultManager(interpreter.getPhpSdkAdditionalData());
    CoverageEnabledConfiguration coverageEnabledConfiguration = CoverageEnabledConfiguration.getOrCreate(runConfiguration);
    String localCoverage = coverageEnabledConfiguration.getCoverageFilePath();
    // With no coverage file path configured, targetCoverage stays null and createCoverageArguments
    // receives null.
    String targetCoverage = StringUtil.isNotEmpty(localCoverage) ? resultManager.processCoverageFile(localCoverage) : null;
    List<String> coverageArguments = createCoverageArguments(targetCoverage);
    RunProfileState state = createState(env, interpreter, runConfigurationHolder, coverageArguments, localCoverage, targetCoverage);
    // A null state or a null execution result ends the run with a null descriptor, and the result
    // manager is never attached.
    ExecutionResult executionResult = state != null ? state.execute(env.getExecutor(), this) : null;
    if (executionResult == null) {
      return null;
    }
    // Attaching needs the live process handler, so it can only happen after execute has returned.
    resultManager.attachToProcess(runConfiguration.getProject(), runConfiguration, executionResult.getProcessHandler(),
                                  env.getRunnerSettings());
    // Passes the content to reuse, so an existing run tab can be replaced instead of opening a new
    // one.
    return new RunContentBuilder(executionResult, env).showRunContent(env.getContentToReuse());
  }

  protected void setAdditionalMapping(final String localCoverage, final String targetCoverage,
                                      final PhpCommandSettings command) {
    // Both paths are needed, and the mapping is between parent directories. For example,
    // /home/u/cov/a.cov and /tmp/cov/a.cov map /home/u/cov to /tmp/cov. An empty or null path on
    // either side adds no mapping.
    if (StringUtil.isNotEmpty(localCoverage) && StringUtil.isNotEmpty(targetCoverage)) {
      // maps the local coverage directory to the target coverage directory
      command.setAdditionalMapping(new PathMappingSettings.PathMapping(PathUtil.getParentPath(localCoverage),
                                                                       PathUtil.getParentPath(targetCoverage)));
    }
  }

  protected RunContentDescriptor doExecuteWithZendDebugger(@NotNull ExecutionEnvironment env,
                                                           @NotNull PhpRunConfigurationHolder runConfigurationHolder,
                                                           @NotNull PhpInterpreter interpreter)
    throws ExecutionException {
    // By default Zend Debugger is rejected with an error; subclasses that support it override this
    // method.
    throw new ExecutionException(PhpBundle.message("debug.error.wrong.debugger.id", "Zend Debugger"));
  }

  /**
   * Receives null when no local coverage file path is configured.
   */
  protected abstract @NotNull List<String> createCoverageArguments(@Nullable final String targetCoverageFile);

  /**
   * Receives both coverage paths so an implementation can pass them to setAdditionalMapping.
   */
  protected abstract RunProfileState createState(@NotNull ExecutionEnvironment env,
                                        @NotNull PhpInterpreter interpreter,
                                        PhpRunConfigurationHolder runConfigurationHolder,
                                        List<String> arguments,
                                        final String localCoverage,
                                        final String targetCoverage
  ) throws ExecutionException;

  protected PhpInterpreter getInterpreter(@NotNull RunConfiguration runConfiguration) {
    // Test configurations carry their own interpreter; other configurations fall back to the
    // project's interpreter. A null from either branch makes doExecute throw the
    // interpreter-not-found error.
    return runConfiguration instanceof PhpTestRunConfiguration phpTestRunConfiguration
           ? phpTestRunConfiguration.getInterpreter()
           : PhpProjectConfigurationFacade.getInstance(runConfiguration.getProject()).getInterpreter();
  }
}
