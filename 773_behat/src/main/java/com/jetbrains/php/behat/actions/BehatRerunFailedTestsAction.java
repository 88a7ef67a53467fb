package com.jetbrains.php.behat.actions;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessListener;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.testframework.AbstractTestProxy;
import com.intellij.execution.testframework.actions.AbstractRerunFailedTestsAction;
import com.intellij.execution.testframework.sm.runner.SMTRunnerConsoleProperties;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComponentContainer;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.codeStyle.NameUtil;
import com.intellij.util.LineSeparator;
import com.intellij.util.PathUtil;
import com.intellij.util.SmartList;
import com.jetbrains.php.behat.BehatBundle;
import com.jetbrains.php.behat.BehatFrameworkType;
import com.jetbrains.php.behat.BehatUtil;
import com.jetbrains.php.behat.run.BehatRunConfiguration;
import com.jetbrains.php.config.commandLine.PhpCommandSettings;
import com.jetbrains.php.config.interpreters.PhpInterpreter;
import com.jetbrains.php.config.interpreters.PhpSdkFileTransfer;
import com.jetbrains.php.testFramework.PhpTestFrameworkConfiguration;
import com.jetbrains.php.testFramework.PhpTestFrameworkSettingsManager;
import com.jetbrains.php.testFramework.PhpTestFrameworkVersionCache;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BehatRerunFailedTestsAction extends AbstractRerunFailedTestsAction {
  static final Logger LOG = Logger.getInstance(BehatRerunFailedTestsAction.class);
  /**
   * Passed as the timeout both when creating the rerun file and when deleting it afterwards.
   */
  private static final int TIMEOUT = 5000;
  private static final String RERUN = "--rerun";
  /**
   * Directory name handed to the transfer when the rerun file is created.
   */
  private static final String TEMP_DIRECTORY = "behat_rerun_temp.tmp";

  public BehatRerunFailedTestsAction(@NotNull ComponentContainer componentContainer, SMTRunnerConsoleProperties properties) {
    super(componentContainer);
    // init keeps the console properties, which getRunProfile later reads as myConsoleProperties to
    // find the configuration to rerun.
    init(properties);
  }

  @Override
  protected @Nullable MyRunProfile getRunProfile(@NotNull ExecutionEnvironment environment) {
    final RunProfile profile = myConsoleProperties.getConfiguration();
    if (profile instanceof BehatRunConfiguration) {
      return new MyRunProfile((BehatRunConfiguration) profile) {

        @Override
        public @Nullable RunProfileState getState(@NotNull Executor executor,
                                                  @NotNull ExecutionEnvironment environment) throws ExecutionException {
          // getPeer returns the BehatRunConfiguration passed to the MyRunProfile constructor
          // above, so the cast cannot fail.
          final BehatRunConfiguration runConfiguration = (BehatRunConfiguration) getPeer();
          Project project = runConfiguration.getProject();
          PhpInterpreter interpreter = runConfiguration.getInterpreter();
          // Without an interpreter no state is produced and the rerun does not start.
          if (interpreter == null) return null;

          final VirtualFile baseFile = runConfiguration.getBaseFile(null, interpreter);
          PhpTestFrameworkConfiguration configuration =
            PhpTestFrameworkSettingsManager.getInstance(project).getOrCreateByInterpreter(BehatFrameworkType.getInstance(), interpreter, baseFile, true);
          if (configuration == null) return null;

          // The same transfer object creates the rerun file, deletes it later and adjusts the
          // command, so all three steps work on one transfer.
          final PhpSdkFileTransfer transfer = PhpSdkFileTransfer.getSdkFileTransfer(interpreter.getPhpSdkAdditionalData());

          ProcessListener listener = null;
          final List<String> parameters = new SmartList<>();
          String version = PhpTestFrameworkVersionCache.getCache(project, configuration);
          // Behat versions before 3 read the failed scenarios from a rerun file
          if (StringUtil.isNotEmpty(version) && "3".compareTo(version) > 0) {
            // The version test compares strings character by character: for "2.5", '3' versus '2'
            // gives a positive result and this branch runs, while "3.13" starts with "3" so
            // compareTo returns a negative length difference and the bare flag is used; an empty
            // cached version also takes the bare flag.
            try {
              final String rerunFileName = writeFailedTestsToFile(interpreter, transfer, runConfiguration);
              parameters.add(RERUN + '=' + rerunFileName);
              listener = new ProcessListener() {

                @Override
                public void processTerminated(@NotNull ProcessEvent event) {
                  try {
                    // Runs once the rerun process has terminated, so the file is still present
                    // while Behat reads it; a failed delete is only logged.
                    transfer.delete(project, TIMEOUT, true);
                  }
                  catch (ExecutionException e) {
                    LOG.warn("Failed to deleted temporary rerun file for Behat", e);
                  }
                }
              };
            }
            catch (ExecutionException|IOException e) {
              showWarning(project, e.getMessage(), e);
              // Returning null after the notification cancels the rerun instead of starting Behat
              // without the file argument.
              return null;
            }
          }
          else {
            parameters.add(RERUN);
          }
          PhpCommandSettings command = runConfiguration.createCommand(interpreter, Collections.emptyMap(), parameters, configuration, false);
          transfer.updateCommand(command);
          // The listener is null in the bare-flag case, so only the file-based rerun gets cleanup.
          return runConfiguration.getState(environment, command, listener);
        }
      };
    }
    else {
      // Any other configuration type yields no profile; the warning includes its class.
      LOG.warn(BehatBundle.message("php.behat.run.configuration.rerun.incorrect.configuration", profile.getClass()));
      return null;
    }
  }

  /**
   * Each failed leaf contributes its parent's location as one line, so several failed leaves under
   * the same parent repeat that path.
   */
  final @NotNull String writeFailedTestsToFile(@NotNull PhpInterpreter interpreter,
                                               @NotNull PhpSdkFileTransfer transfer,
                                               @NotNull BehatRunConfiguration runConfiguration)
    throws IOException, ExecutionException {
    final Project project = runConfiguration.getProject();
    final List<AbstractTestProxy> failedTests = getFailedTests(project);
    final StringBuilder failedTestPath = new StringBuilder();
    // Remote interpreters always get LF, while local ones use the system line separator.
    String separator = interpreter.isRemote() ? LineSeparator.LF.getSeparatorString()
                                              : LineSeparator.getSystemLineSeparator().getSeparatorString();
    for (AbstractTestProxy testProxy : failedTests) {
      if (!testProxy.isLeaf()) {
        continue;
      }
      AbstractTestProxy parent = testProxy.getParent();
      if (parent != null) {
        String url = parent.getLocationUrl();
        // An empty URL or an empty presentable path skips that test with a warning rather than
        // writing a blank line.
        String path = StringUtil.isEmpty(url) ? null : PathUtil.toPresentableUrl(url);
        if (StringUtil.isEmpty(path)) {
          LOG.warn(BehatBundle.message("php.behat.run.configuration.rerun.empty.test.path", testProxy.getName(), url));
          continue;
        }
        failedTestPath.append(path).append(separator);
      }
    }
    // The run configuration's name is split into words and joined with underscores to form the
    // file name given to the transfer.
    String fileName = StringUtil.join(NameUtil.nameToWordList(runConfiguration.getName()), "_");
    return transfer.createFile(project, fileName, failedTestPath.toString(), TEMP_DIRECTORY, TIMEOUT);
  }

  /**
   * Used for failures while preparing the rerun file: the user sees the message in an error
   * notification and the exception goes to the log.
   */
  static void showWarning(@NotNull Project project, @NlsContexts.NotificationContent @NotNull String message, @Nullable Exception e) {
    String title = BehatBundle.message("php.behat.run.configuration.rerun.failed.to.create.files.title");
    BehatUtil.showErrorNotification(project, title, message);
    LOG.warn(message, e);
  }
}
