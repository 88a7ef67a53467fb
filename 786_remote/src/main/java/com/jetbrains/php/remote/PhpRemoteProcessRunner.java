package com.jetbrains.php.remote;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.KillableColoredProcessHandler;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.remote.ColoredRemoteProcessHandler;
import com.intellij.remote.RemoteProcess;
import com.intellij.util.PathMappingSettings;
import com.intellij.util.io.BaseOutputReader;
import com.jetbrains.php.remote.interpreter.PhpRemoteSdkAdditionalData;

import java.nio.charset.Charset;

import javax.swing.JComponent;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * {@link com.jetbrains.php.remote.PhpRemoteProcessRunner} runs new remote process by parameters, defined in remote interpreter
 */
public abstract class PhpRemoteProcessRunner {
  private static final Logger LOG = Logger.getInstance(PhpRemoteProcessRunner.class);

  /**
   * Get remote process output
   *
   * @param project                 current project
   * @param remoteSdkAdditionalData remote interpreter parameters
   * @param remoteCommandLine       process command line
   * @param progressTitle           title of progress bar
   * @return remote process output
   * @throws ExecutionException   if output cannot be created for given parameters
   * @throws InterruptedException if user has cancelled the operation
   */
  @NotNull
  public abstract ProcessOutput getProcessOutput(@NotNull final Project project,
                                                 @NotNull final PhpRemoteSdkAdditionalData remoteSdkAdditionalData,
                                                 @NotNull final GeneralCommandLine remoteCommandLine,
                                                 @NotNull final String progressTitle, @Nullable JComponent parent)
    throws ExecutionException, InterruptedException;

  /**
   * @param project                 current project
   * @param remoteSdkAdditionalData remote interpreter parameters
   * @param commandLine             process command line
   * @param pathMappingSettings     path mapping
   * @return remote process
   * @throws ExecutionException   if remote process cannot be created with given parameters
   * @throws InterruptedException if user has cancelled the request
   */
  @NotNull
  public abstract Process getRemoteProcess(@NotNull final Project project,
                                           @NotNull final PhpRemoteSdkAdditionalData remoteSdkAdditionalData,
                                           @NotNull final GeneralCommandLine commandLine,
                                           PathMappingSettings.PathMapping @NotNull ... pathMappingSettings)
    throws ExecutionException, InterruptedException;

  /**
   * Allows background processes for every project and SDK by default; implementations override
   * this to report that they cannot run one.
   */
  public boolean canRunBackgroundProcess(@NotNull Project project, @NotNull PhpRemoteSdkAdditionalData sdkData) {
    return true;
  }

  /**
   * @param project                 current project
   * @param remoteSdkAdditionalData remote interpreter parameters
   * @param commandLine             process command line
   * @param pathMappingSettings     path mapping
   * @return remote background process
   * @throws ExecutionException   if remote process cannot be created with given parameters
   * @throws InterruptedException if user has cancelled the request
   */
  @NotNull
  public abstract Process getRemoteBackgroundProcess(@NotNull final Project project,
                                                     @NotNull final PhpRemoteSdkAdditionalData remoteSdkAdditionalData,
                                                     @NotNull final GeneralCommandLine commandLine,
                                                     PathMappingSettings.PathMapping @NotNull ... pathMappingSettings)
    throws ExecutionException, InterruptedException;

  /**
   * It is better not to use this method.
   * Call {@link PhpRemoteProcessRunner#startRemoteProcessWithoutHelpers(Project, PhpRemoteSdkAdditionalData, GeneralCommandLine, boolean)}
   * instead.
   *
   * @param process      remote process
   * @param commandTitle presentation of process
   * @return processhandler instance, bound to process
   */
  @NotNull
  public ProcessHandler createRemoteProcessHandler(@NotNull final Process process,
                                                   @NotNull final String commandTitle,
                                                   @NotNull final Charset charset,
                                                   @NotNull final PhpRemoteSdkAdditionalData remoteData,
                                                   boolean verbose) {
    // The lock check runs only when this registry key is enabled. It logs a warning and the
    // handler is still created, so it reports the problem without blocking it.
    if (Registry.is("php.remote.execution.lock.control")) {
      Application app = ApplicationManager.getApplication();
      // Write access implies read access, so this also covers write-locked callers. Unit-test mode
      // is exempt, so tests running under read access produce no warning.
      if (app.isReadAccessAllowed() && !app.isUnitTestMode()) {
        // The Throwable is only logged, to record the caller's stack trace; nothing is thrown.
        LOG.warn(
          "PHP remote process should not be executed under lock. [Read lock: " + app.isReadAccessAllowed() + "; Write lock: " +
          app.isWriteAccessAllowed() + "; EDT: " + app.isDispatchThread() + "]", new Throwable());
      }
    }
    // A RemoteProcess gets the remote-aware handler; any other Process gets a local killable
    // handler.
    if (process instanceof RemoteProcess) {
      return new ColoredRemoteProcessHandler((RemoteProcess)process, commandTitle, charset);
    }
    else {
      return new KillableColoredProcessHandler(process, commandTitle, charset) {
        @NotNull
        @Override
        protected BaseOutputReader.Options readerOptions() {
          // With a PTY the output reader uses blocking reads; without one, the parent's default
          // reader options apply.
          return hasPty() ? BaseOutputReader.Options.BLOCKING : super.readerOptions();
        }
      };
    }
  }

  /**
   * It is better not to use this method.
   * Call {@link PhpRemoteProcessRunner#startRemoteProcessWithoutHelpers(Project, PhpRemoteSdkAdditionalData, GeneralCommandLine)}
   * instead.
   * Do not run remote processes under lock!!!
   * <p>
   * This method starts a remote process and optionally wraps process calls with bash calls
   */
  @NotNull
  public abstract Process startRemoteProcessWithoutHelpers(@NotNull Project project,
                                                           @NotNull PhpRemoteSdkAdditionalData data,
                                                           @NotNull GeneralCommandLine commandLine,
                                                           boolean useWrapper) throws ExecutionException, InterruptedException;

  /**
   * Use this method if you want to get a {@link Process} without a wrapper script
   */
  public Process startRemoteProcessWithoutHelpers(@NotNull Project project,
                                                  @NotNull PhpRemoteSdkAdditionalData data,
                                                  @NotNull GeneralCommandLine commandLine) throws ExecutionException, InterruptedException {
    // Passes useWrapper as false, so the command is started without the wrapper script.
    return startRemoteProcessWithoutHelpers(project, data, commandLine, false);
  }

  /**
   * Returns null by default, meaning there is no extra text for the command title.
   */
  public @Nullable String getAdditionalCommandTitle(@NotNull GeneralCommandLine commandLine) {
    return null;
  }

  /**
   * Runs {@code task} in the background with a progress if the current thread is EDT; computes it directly otherwise.
   */
  @NotNull
  protected static <T extends Process> T computeProcessOffEdt(@NotNull ThrowableComputable<T, ? extends ExecutionException> task,
                                                              @NotNull @Nls(capitalization = Nls.Capitalization.Title) String progressTitle,
                                                              @Nullable Project project) throws ExecutionException {
    // On the EDT the task runs under a modal progress that the user can cancel (the true
    // argument). The call returns only when the task finishes, and an ExecutionException from the
    // task reaches the caller.
    if (ApplicationManager.getApplication().isDispatchThread()) {
      return ProgressManager.getInstance().runProcessWithProgressSynchronously(task, progressTitle, true, project);
    }
    else {
      // Off the EDT the task runs on the current thread with no progress UI, so that thread is
      // blocked until the process is created.
      return task.compute();
    }
  }
}
