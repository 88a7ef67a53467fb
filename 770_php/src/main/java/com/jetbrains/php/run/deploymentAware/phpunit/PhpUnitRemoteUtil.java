/*
 * Runs PHPUnit tests on a web server by placing a generated PHP launcher script in the tests
 * directory and reading its output over HTTP. When the chosen server needs a transfer, the tests,
 * the config file and the launcher are uploaded. Otherwise the launcher is written straight into
 * the local tests directory. Each non-empty response line goes to a run console's process handler,
 * and afterwards the launcher and, optionally, the uploaded tests are deleted. runTests builds the
 * scope query and picks the plain or the debug flow. Both flows start on the UI thread, do their
 * blocking work on a pooled thread, and hand transfer tasks and write actions back to the UI
 * thread, waiting for them to finish.
 */
package com.jetbrains.php.run.deploymentAware.phpunit;

import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.MessageType;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ThrowableRunnable;
import com.intellij.util.concurrency.Semaphore;
import com.intellij.util.containers.HashMap;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.debug.PhpDebugUtil;
import com.jetbrains.php.phpunit.PhpStackTraceFilterProvider;
import com.jetbrains.php.phpunit.PhpUnitUtil;
import com.jetbrains.php.run.PhpRunnerParametersBase;
import com.jetbrains.php.run.deploymentAware.PhpRemoteRunConfiguration;
import com.jetbrains.plugins.webDeployment.DeploymentPathUtils;
import com.jetbrains.plugins.webDeployment.DistinctRootsCollections;
import com.jetbrains.plugins.webDeployment.ExecutionContext;
import com.jetbrains.plugins.webDeployment.ProjectDeploymentRevisionTracker;
import com.jetbrains.plugins.webDeployment.PublishUtils;
import com.jetbrains.plugins.webDeployment.TransferOperation;
import com.jetbrains.plugins.webDeployment.TransferTask;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.actions.PublishActionUtil;
import com.jetbrains.plugins.webDeployment.config.DeploymentPathMapping;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.config.WebServersConfigManager;
import com.jetbrains.plugins.webDeployment.ui.FileTransferToolWindow;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.params.HttpClientParams;
import org.apache.commons.vfs.FileObject;
import org.apache.commons.vfs.FileSystemException;
import org.apache.commons.vfs.FileType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds only static helpers; the private constructor below keeps it from being instantiated.
 */
public final class PhpUnitRemoteUtil {

  /**
   * Package-visible logger, used for debug traces of paths, URLs and response lines, and for
   * assertTrue checks on deployment mappings.
   */
  final static Logger LOG = Logger.getInstance("#com.jetbrains.php.run.deploymentAware.phpunit.PhpUnitRemoteUtil");

  private PhpUnitRemoteUtil() {}

  /**
   * Query parameter names and one-letter mode codes sent to the launcher; each scope maps to
   * exactly one MODE_* value.
   */
  private static final String PARAMETER_MODE = "mode";
  private static final String PARAMETER_CLASS = "class";
  private static final String PARAMETER_FILE = "file";
  private static final String PARAMETER_METHOD = "method";
  private static final String MODE_CLASS = "c";
  private static final String MODE_METHOD = "m";
  private static final String MODE_FILE = "f";
  private static final String MODE_DIRECTORY = "d";

  @NotNull
  public static Map<String, String> createGetQueryParameters(@NotNull PhpUnitRemoteRunnerParameters settings) {
    final Map<String, String> parameters = new HashMap<>();
    // Refreshes the local file system before the lookup, so a file created since the last refresh
    // is still found.
    final VirtualFile file = LocalFileSystem.getInstance().refreshAndFindFileByPath(settings.getPath());
    // An unresolvable path yields an empty map, so the launcher gets no mode parameter at all.
    if (file == null) return parameters;
    final String name = file.getName();

    switch (settings.getScope()) {
      case Class:
        parameters.put(PARAMETER_MODE, MODE_CLASS);
        parameters.put(PARAMETER_FILE, name);
        parameters.put(PARAMETER_CLASS, settings.getClassName());
        break;
      case Method:
        parameters.put(PARAMETER_MODE, MODE_METHOD);
        parameters.put(PARAMETER_FILE, name);
        parameters.put(PARAMETER_CLASS, settings.getMethodClassName());
        parameters.put(PARAMETER_METHOD, settings.getMethodName());
        break;
      case File:
        parameters.put(PARAMETER_MODE, MODE_FILE);
        parameters.put(PARAMETER_FILE, name);
        break;
      // For Directory scope the file parameter carries the directory's own name, for example
      // "tests" for /p/tests.
      case Directory:
        parameters.put(PARAMETER_MODE, MODE_DIRECTORY);
        parameters.put(PARAMETER_FILE, name);
        break;
      // A scope not listed above adds nothing, which leaves the map empty.
      default:
        break;
    }

    return parameters;
  }

  /**
   * Returns at once, because both flows hand their work to a pooled thread. Both flows also assert
   * the dispatch thread, so this must be called on the UI thread. additionalQueryParameters are
   * applied after the scope parameters, so on a key clash the caller's value wins.
   */
  public static void runTests(@NotNull final Project project,
                              @NotNull final PhpUnitRemoteRunnerParameters settings,
                              @NotNull final ProcessHandler runTestsProcessHandler,
                              @Nullable final ProcessHandler debugProcessHandler,
                              @NotNull Map<String, String> additionalQueryParameters) {

    // Can resolve to a file or a directory; the executors use its parent as the launcher directory
    // when it is a file.
    final VirtualFile testsRoot = LocalFileSystem.getInstance().refreshAndFindFileByPath(settings.getPath());

    // An empty config file name means no config file is uploaded, and the launcher receives an
    // empty config path.
    final VirtualFile configFile = !StringUtil.isEmpty(settings.getConfigFileName())
      ? LocalFileSystem.getInstance().refreshAndFindFileByPath(settings.getConfigFileName())
      : null;

    final Map<String, String> queryParameters = createGetQueryParameters(settings);
    queryParameters.putAll(additionalQueryParameters);

    if (debugProcessHandler != null) {
      // Defers the test console's start notification until the debug process has started, so both
      // consoles come up together.
      debugProcessHandler.addProcessListener(new ProcessAdapter() {
        @Override
        public void startNotified(ProcessEvent event) {
          runTestsProcessHandler.startNotify();
        }
      });
      // The debug flow reports to runTestsProcessHandler and only detaches it at the end; the
      // plain flow below destroys its handler instead.
      executeScriptOnServerForDebug(testsRoot, configFile, runTestsProcessHandler, debugProcessHandler, project, queryParameters,
                                    settings, DEBUG_HTTP_RESPONSE_TIMEOUT);
    }
    else {
      executeScriptOnServer(testsRoot, configFile, runTestsProcessHandler, project, queryParameters, settings, RUN_HTTP_RESPONSE_TIMEOUT);
    }
  }

  /**
   * Passed on as httpTimeout. In the debug flow it becomes HttpClient's connection-manager
   * timeout, in milliseconds; in the plain flow it goes to PublishUtils.openUrl.
   */
  private static final int DEBUG_HTTP_RESPONSE_TIMEOUT = 30000;
  private static final int RUN_HTTP_RESPONSE_TIMEOUT = 30000;

  /**
   * Octal literal, applied to both the file and the folder permissions of the cloned publish
   * config used for the test upload.
   */
  private static final int TEST_PERMISSIONS = 0777;

  /**
   * The order of steps on the pooled thread is: save documents, upload or write the launcher, and
   * stop if that failed or the run was stopped. Then request the launcher URL and stream its
   * output, stop if the run was stopped meanwhile, and delete what was queued for cleanup. The
   * finally block always destroys processHandler if it is still running, so the console ends on
   * success, on early return and on an exception alike.
   */
  public static void executeScriptOnServer(final VirtualFile testsRoot,
                                           @Nullable final VirtualFile configFile,
                                           final ProcessHandler processHandler, final Project project,
                                           final Map<String, String> queryParameters,
                                           final PhpUnitRemoteRunnerParameters runnerParameters,
                                           final int httpTimeout) {

    // Later steps wait for work they post to the UI thread. If they ran on the UI thread itself,
    // that work could never run, so they are moved to a pooled thread.
    ApplicationManager.getApplication().assertIsDispatchThread();
    ApplicationManager.getApplication().executeOnPooledThread(new Runnable() {
      @Override
      public void run() {
        try {
          // For a single-file scope the launcher goes next to the test file, and its web URL is
          // derived from that directory.
          final VirtualFile testsDir = testsRoot.isDirectory() ? testsRoot : testsRoot.getParent();

          // Flushes unsaved editor changes to disk, so the upload and the local launcher both see
          // the current test code.
          FileDocumentManager.getInstance().saveAllDocuments();

          // Cloned so that the overrides below (no overwrite-all, stop on first error,
          // TEST_PERMISSIONS) apply only to this run, not to the project's publish settings.
          final PublishConfig publishConfig = PublishConfig.getInstance(project).clone();
          publishConfig.setOverwriteAll(false);
          publishConfig.setStopOnFirstError(true);
          publishConfig.setFilePermissions(TEST_PERMISSIONS);
          publishConfig.setFolderPermissions(TEST_PERMISSIONS);

          final WebServerConfig server = WebServersConfigManager.getInstance().findServer(runnerParameters.getServerId());
          // needsTransfer selects between uploading through a TransferTask and writing the
          // launcher into the local tests directory.
          if (server.needsTransfer()) {
            FileTransferToolWindow.ensureInitialized(project, server, false, true);
          }

          LOG.debug("Uploading test files in " + testsRoot.getPresentableUrl());

          boolean result;
          // Filled inside the upload task's buildOperationsList and read later by the cleanup
          // task. In the local branch it stays empty, and cleanup deletes only the local launcher.
          final Collection<WebServerConfig.RemotePath> cleanup = new ArrayList<WebServerConfig.RemotePath>();
          if (server.needsTransfer()) {
            // The anonymous task's execute() blocks this pooled thread until the upload has
            // finished, and returns the doRun result.
            result = new TransferTask.ListBased(project, true, publishConfig, server,
                                           PhpBundle.message("uploading.tests.to.server", server.getName()), false, true, true,
                                           ProjectDeploymentRevisionTracker.getInstance(project)) {
              // myDone is released by run's finally block. myResult is volatile because the task
              // thread writes it and this pooled thread reads it after waitFor.
              final Semaphore myDone = new Semaphore();
              private volatile boolean myResult;

              // While the transfer runs, stopping the run console cancels the transfer's progress
              // indicator. The listener is removed and the semaphore released in finally, so
              // execute() cannot wait forever if doRun throws.
              public void run(@NotNull ProgressIndicator pi) {
                final ProcessAdapter listener = new ProcessAdapter() {
                  @Override
                  public void processWillTerminate(ProcessEvent event, boolean willBeDestroyed) {
                    pi.cancel();
                    processHandler.notifyTextAvailable(WDBundle.message("operation.cancelled", getTitle()) + "\n", ProcessOutputTypes.SYSTEM);
                  }
                };

                processHandler.addProcessListener(listener);
                try {
                  myResult = doRun(pi);
                }
                finally {
                  processHandler.removeProcessListener(listener);
                  myDone.up();
                }
              }

              @Override
              protected void print(String text, ConsoleViewContentType contentType) {
                // The transfer log reaches the transfer window only when the runner asks for it,
                // but error output always reaches the run console.
                if (runnerParameters.isShowTransferLogs()) {
                  super.print(text, contentType);
                }
                if (ConsoleViewContentType.ERROR_OUTPUT.equals(contentType)) {
                  processHandler.notifyTextAvailable(text + "\n", ProcessOutputTypes.SYSTEM);
                }
              }

              // Balloon notifications are suppressed for this task; problems show up through print
              // instead.
              protected void showBalloon(MessageType type, String text, boolean isSummary) {
                // do nothing here
              }

              protected boolean canChangeProgressText() {
                return false;
              }

              protected boolean isTolerateSetPermissionsErrors() {
                return true;
              }

              // Calls down() before queueing so that waitFor() really blocks. The task is queued
              // from the UI thread through invokeLater, and waitFor() returns once run's finally
              // block calls up().
              boolean execute() {
                myDone.down();
                processHandler.notifyTextAvailable(getTitle() + "\n", ProcessOutputTypes.SYSTEM);
                // start the task on the UI thread and block until it has finished
                ApplicationManager.getApplication().invokeLater(new Runnable() {
                  @Override
                  public void run() {
                    queue();
                  }
                });
                myDone.waitFor();
                return myResult;
              }

              @Override
              protected ResultWithErrors buildOperationsList(ExecutionContext context) throws FileSystemException {
                final Collection<VirtualFile> roots = new DistinctRootsCollections.VirtualFiles(testsRoot);
                if (configFile != null) {
                  roots.add(configFile);
                }
                final List<TransferOperation> operations = new ArrayList<TransferOperation>(
                  PublishActionUtil.scanFiles(context, roots).operations);

                // With delete-after-run set, the deploy paths of the config file and of the test
                // path are queued for deletion. The launcher is queued below in every case.
                if (runnerParameters.isDeleteTestFilesAfterRun()) {
                  if (!StringUtil.isEmpty(runnerParameters.getConfigFileName())) {
                    cleanup.add(publishConfig
                                  .getNearestMappingForLocal(runnerParameters.getConfigFileName(), false, true, false, server)
                                  .mapToDeployPath(runnerParameters.getConfigFileName(), server)
                    );
                  }
                  cleanup.add(publishConfig
                                .getNearestMappingForLocal(runnerParameters.getPath(), false, true, false, server)
                                .mapToDeployPath(runnerParameters.getPath(), server));
                }

                // The launcher's mapping must have a valid web path, because the launcher is later
                // requested through publishConfig.mapToWebPath of the same directory.
                final DeploymentPathMapping launcherMapping = publishConfig.getNearestMappingForLocal(testsDir.getPath(), false, true, true, server);
                LOG.assertTrue(launcherMapping != null && launcherMapping.isWebPathValid(), "no valid mapping for " + testsDir.getPath());
                // The launcher does not exist locally in this branch. The joined local path, for
                // example /p/tests/_intellij_phpunit_launcher.php for testsDir /p/tests, exists
                // only to be mapped to its deploy path.
                final String launcherFakeLocalPath = DeploymentPathUtils.join(testsDir.getPath(), SCRIPT_FILE);
                cleanup.add(launcherMapping.mapToDeployPath(launcherFakeLocalPath, server));

                final FileObject launcherFileTarget = context
                  .findRemoteFile(launcherMapping.mapToDeployPath(launcherFakeLocalPath, server), true);

                LOG.debug("Launcher file path: " + launcherFileTarget.getName().getURI());

                // Stays empty when there is no config file, and getRemoteLauncherText then puts an
                // empty string in the config placeholder. Otherwise it holds the config file's
                // mapped server path in presentable form.
                String configFilePath = "";
                if (configFile != null) {
                  final DeploymentPathMapping configFileMapping = publishConfig.getNearestMappingForLocal(
                    runnerParameters.getConfigFileName(), false, true, false, server);
                  LOG.assertTrue(configFileMapping != null, "no valid mapping for configuration file " + runnerParameters.getConfigFileName());
                  configFilePath = (server.getPresentablePath(configFileMapping.mapToDeployPath(runnerParameters.getConfigFileName(), server)));
                }

                // Stays empty without a working directory, and getRemoteLauncherText then leaves
                // the working-directory placeholder in the script unreplaced.
                String workingDirectory = "";
                if (!StringUtil.isEmpty(runnerParameters.getWorkingDirectory())) {
                  final DeploymentPathMapping workingDirectoryMapping =
                    publishConfig.getNearestMappingForLocal(runnerParameters.getWorkingDirectory(), false, true, false, server);
                  LOG.assertTrue(workingDirectoryMapping != null, "no valid mapping for working directory" + runnerParameters.getWorkingDirectory());
                  workingDirectory = (server.getPresentablePath(
                    workingDirectoryMapping.mapToDeployPath(runnerParameters.getWorkingDirectory(), server)));
                }

                // The launcher text is built from server-side paths, so the script refers to where
                // the files will live after upload.
                final TransferOperation.CreateRemoteFile op = new TransferOperation.CreateRemoteFile(
                  getRemoteLauncherText(project, runnerParameters, configFilePath, workingDirectory),
                  launcherFileTarget);

                // Added after the scanned uploads, so the launcher is created after the test files
                // are transferred.
                operations.add(op);
                // Building the list reports no upload failures of its own; errors surface while
                // the operations run.
                return new ResultWithErrors(operations, Collections.<TransferOperation.UploadFailed>emptyList());
              }
            }.execute();
          }
          else {
            // result is set before the write so that a thrown IOException can turn it false. The
            // launcher is created if absent and overwritten otherwise, using the config file's
            // local URL and the unmapped working directory.
            try {
              result = true;
              execute(new ThrowableRunnable<IOException>() {
                public void run() throws IOException {
                  VirtualFile launcher = testsDir.findChild(SCRIPT_FILE);
                  if (launcher == null) {
                    // PhpUnitRemoteUtil.class is passed as the requestor of the VFS change; the
                    // same requestor is used when the launcher is deleted.
                    launcher = testsDir.createChildData(PhpUnitRemoteUtil.class, SCRIPT_FILE);
                  }
                  final String fileContent =
                    getRemoteLauncherText(project, runnerParameters, configFile != null ? configFile.getPresentableUrl() : "",
                                          runnerParameters.getWorkingDirectory());
                  VfsUtil.saveText(launcher, fileContent);
                }
              });
            }
            catch (IOException e) {
              processHandler.notifyTextAvailable(e.getMessage() + "\n", ProcessOutputTypes.SYSTEM);
              result = false;
            }
          }
          // A failed upload or local write skips the run and cleanup; the finally block still
          // destroys processHandler.
          if (!result) {
            return;
          }

          // If the user stopped the run during the upload, no request is sent.
          if (processHandler.isProcessTerminating() || processHandler.isProcessTerminated()) return;
          processHandler.notifyTextAvailable(PhpBundle.message("executing.tests") + "\n", ProcessOutputTypes.SYSTEM);

          // The request goes to the web path of testsDir plus the launcher name, followed by the
          // query that PhpDebugUtil.getQuery builds from queryParameters.
          final String agentPath = DeploymentPathUtils
            .joinWebPath(publishConfig.mapToWebPath(testsDir.getPath(), server), SCRIPT_FILE);

          BufferedReader reader = null;
          String line;

          final String agentUrl = PhpDebugUtil.joinUrl(agentPath, PhpDebugUtil.getQuery(queryParameters));
          LOG.debug("Retrieving test results from: " + agentUrl);
          try {
            final FileObject httpFile = PublishUtils.openUrl(agentUrl, httpTimeout);
            reader = new BufferedReader(new InputStreamReader(httpFile.getContent().getInputStream()));
            // Empty lines are dropped. Lines starting with "##" are passed through
            // PhpStackTraceFilterProvider.pretify before printing, and every other line is printed
            // as is.
            while ((line = reader.readLine()) != null) {
              if (StringUtil.isNotEmpty(line)) {
                LOG.debug("PHPUnit: " + line);
                if (!line.startsWith("##")) {
                  processHandler.notifyTextAvailable(line + "\n", ProcessOutputTypes.SYSTEM);
                }
                else {
                  processHandler.notifyTextAvailable(PhpStackTraceFilterProvider.pretify(line, project) + "\n",
                                                     ProcessOutputTypes.SYSTEM);
                }
              }
            }
          }
          catch (FileSystemException e) {
            LOG.warn(e);
            processHandler.notifyTextAvailable(PhpBundle.message("failed.to.retrieve.test.data", agentPath) + "\n",
                                               ProcessOutputTypes.SYSTEM);
          }
          catch (IOException e) {
            LOG.warn(e);
            processHandler.notifyTextAvailable(PhpBundle.message("failed.to.retrieve.test.data", agentPath) + "\n",
                                               ProcessOutputTypes.SYSTEM);
          }
          finally {
            // Errors while closing the reader are ignored, so they cannot hide the outcome of the
            // read.
            if (reader != null) {
              try {
                reader.close();
              }
              catch (IOException e) {
              }
            }
          }

          // A run stopped during the HTTP read skips cleanup, so the launcher and any uploaded
          // files stay on the server.
          if (processHandler.isProcessTerminating() || processHandler.isProcessTerminated()) return;
          LOG.debug("Cleaning up");

          // Mirrors the upload task, but its operation list holds only deletions of the recorded
          // cleanup paths.
          if (server.needsTransfer()) {
            new TransferTask.ListBased(project, true, publishConfig, server,
                                       PhpBundle.message("cleaning.up", server.getName()), false, true, false,
                                       ProjectDeploymentRevisionTracker.getInstance(project)) {
              final Semaphore myDone = new Semaphore();
              private volatile boolean myResult;

              public void run(@NotNull ProgressIndicator pi) {
                final ProcessAdapter listener = new ProcessAdapter() {
                  @Override
                  public void processWillTerminate(ProcessEvent event, boolean willBeDestroyed) {
                    pi.cancel();
                    processHandler.notifyTextAvailable(WDBundle.message("operation.cancelled", getTitle()) + "\n", ProcessOutputTypes.SYSTEM);
                  }
                };

                processHandler.addProcessListener(listener);
                try {
                  myResult = doRun(pi);
                }
                finally {
                  processHandler.removeProcessListener(listener);
                  myDone.up();
                }
              }

              @Override
              protected void print(String text, ConsoleViewContentType contentType) {
                if (runnerParameters.isShowTransferLogs()) {
                  super.print(text, contentType);
                }
                if (ConsoleViewContentType.ERROR_OUTPUT.equals(contentType)) {
                  processHandler.notifyTextAvailable(text + "\n", ProcessOutputTypes.SYSTEM);
                }
              }

              protected void showBalloon(MessageType type, String text, boolean isSummary) {
                // do nothing here
              }

              protected boolean canChangeProgressText() {
                return false;
              }

              protected boolean isTolerateSetPermissionsErrors() {
                return true;
              }

              boolean execute() {
                myDone.down();
                processHandler.notifyTextAvailable(getTitle() + "\n", ProcessOutputTypes.SYSTEM);
                // start the task on the UI thread and block until it has finished
                ApplicationManager.getApplication().invokeLater(new Runnable() {
                  @Override
                  public void run() {
                    queue();
                  }
                });
                myDone.waitFor();
                return myResult;
              }

              @Override
              protected ResultWithErrors buildOperationsList(ExecutionContext context) throws FileSystemException {
                // Only remote paths that still exist become Delete operations, flagged as folder
                // deletes when the remote entry is a folder. Missing paths are skipped silently.
                final List<TransferOperation.Delete> result = new ArrayList<TransferOperation.Delete>();
                for (WebServerConfig.RemotePath path : cleanup) {
                  final FileObject file = context.findRemoteFile(path, true);
                  if (file.exists()) {
                    result.add(new TransferOperation.Delete(file, file.getType() == FileType.FOLDER));
                  }
                }
                return new ResultWithErrors(result, Collections.<TransferOperation.UploadFailed>emptyList());
              }
            }.execute();
          }
          else {
            // Local cleanup removes the launcher inside a write action on the UI thread. A failure
            // is printed to the console but does not stop the run from finishing.
            try {
              execute(new ThrowableRunnable<IOException>() {
                public void run() throws IOException {
                  final VirtualFile launcher = testsDir.findChild(SCRIPT_FILE);
                  if (launcher != null) {
                    launcher.delete(PhpUnitRemoteUtil.class);
                  }
                }
              });
            }
            catch (IOException e) {
              processHandler.notifyTextAvailable(e.getMessage() + "\n", ProcessOutputTypes.SYSTEM);
            }
          }
        }
        finally {
          // Destroys the handler unless it is already terminating or terminated, so the console
          // ends however the steps above exited.
          if (!processHandler.isProcessTerminated() && !processHandler.isProcessTerminating()) {
            processHandler.destroyProcess();
          }
        }
      }
    });
  }

  /**
   * Fills the launcher template from PhpUnitUtil with four placeholders. The mappings become
   * comma-separated "server" => "client" pairs, skipping any mapping with an empty side; for
   * example, server /var/www and client /home/u/p give "/var/www" => "/home/u/p". The config path
   * and the mapping server paths are converted to forward slashes. The working directory is
   * substituted only when non-empty.
   */
  public static String getRemoteLauncherText(@NotNull final Project project,
                                             @NotNull final PhpUnitRemoteRunnerParameters params,
                                             @NotNull String configFilePath,
                                             @Nullable String wokringDirectory) {
    String launcherText = PhpUnitUtil.getLauncherText();
    final WebServerConfig server = WebServersConfigManager.getInstance().findServer(params.getServerId());

    // The server id comes from the runner parameters; a missing server fails this assertion before
    // any mappings are collected.
    LOG.assertTrue(server != null);
    // Mappings come from PhpRemoteRunConfiguration.collectDebugMappings for this project, runner
    // and server.
    final List<PhpRunnerParametersBase.Mapping> mappings = PhpRemoteRunConfiguration.collectDebugMappings(project, params, server);
    StringBuilder mappingsText = new StringBuilder();
    for (PhpRunnerParametersBase.Mapping mapping : mappings) {
      final String clientPath = mapping.getSystemIndependentClientPath();
      if (!StringUtil.isEmpty(clientPath) && !StringUtil.isEmpty(mapping.serverPath)) {
        // A comma is added only between entries, never before the first or after the last.
        if (mappingsText.length() > 0) {
          mappingsText.append(",");
        }
        mappingsText.append("\"").append(FileUtil.toSystemIndependentName(mapping.serverPath));
        mappingsText.append("\" => \"");
        mappingsText.append(clientPath).append("\"");
      }
    }

    launcherText = launcherText.replace("/*mappings*/", mappingsText.toString());
    launcherText = launcherText.replace("/*config_xml*/", FileUtil.toSystemIndependentName(configFilePath));
    if (StringUtil.isNotEmpty(wokringDirectory)) {
      launcherText = launcherText.replace("/*working_directory*/", FileUtil.toSystemIndependentName(wokringDirectory));
    }
    // Uses this machine's File.separator with each backslash doubled: on Windows the text becomes
    // two backslashes, and on Unix-like systems it is a single slash.
    launcherText = launcherText.replace("/*system_delimiter*/", File.separator.replace("\\", "\\\\"));

    return launcherText;
  }

  /**
   * Runs the runnable synchronously inside a write action on the UI thread: directly when already
   * there, otherwise through invokeAndWait. An IOException thrown inside is captured in the Ref
   * and rethrown on the calling thread, because Runnable cannot throw checked exceptions.
   */
  static void execute(final ThrowableRunnable<IOException> runnable) throws IOException {
    final Ref<IOException> error = new Ref<IOException>();
    final Runnable r = new Runnable() {
      @Override
      public void run() {
        ApplicationManager.getApplication().runWriteAction(new Runnable() {
          @Override
          public void run() {
            try {
              //noinspection ConstantConditions
              runnable.run();
            }
            catch (IOException ex) {
              error.set(ex);
            }
          }
        });
      }
    };

    if (ApplicationManager.getApplication().isDispatchThread()) {
      r.run();
    }
    else {
      final ProgressIndicator pi = ProgressManager.getInstance().getProgressIndicator();
      // Waits with the current progress indicator's modality state, or NON_MODAL when no indicator
      // is active.
      ApplicationManager.getApplication().invokeAndWait(r, pi != null ? pi.getModalityState() : ModalityState.NON_MODAL);
    }

    if (!error.isNull()) {
      throw error.get();
    }
  }

  /**
   * Follows the same upload, request and cleanup steps as executeScriptOnServer, with these
   * differences. Output goes to runTestsProcessHandler, and a non-200 status is reported while the
   * body is still read. Cleanup waits for debugProcessHandler to finish, and the test handler is
   * detached rather than destroyed. Unlike the plain flow, it does not check for termination
   * before sending the request.
   */
  public static void executeScriptOnServerForDebug(final VirtualFile testsRoot,
                                                   @Nullable final VirtualFile configFile,
                                                   final ProcessHandler runTestsProcessHandler, final ProcessHandler debugProcessHandler,
                                                   final Project project,
                                                   final Map<String, String> queryParameters,
                                                   final PhpUnitRemoteRunnerParameters runnerParameters,
                                                   final int httpTimeout) {

    // Must start on the UI thread, for the same blocking reasons as the plain flow.
    ApplicationManager.getApplication().assertIsDispatchThread();
    ApplicationManager.getApplication().executeOnPooledThread(new Runnable() {
      @Override
      public void run() {
        try {
          final VirtualFile testsDir = testsRoot.isDirectory() ? testsRoot : testsRoot.getParent();

          FileDocumentManager.getInstance().saveAllDocuments();

          final PublishConfig publishConfig = PublishConfig.getInstance(project).clone();
          publishConfig.setOverwriteAll(false);
          publishConfig.setStopOnFirstError(true);
          publishConfig.setFilePermissions(TEST_PERMISSIONS);
          publishConfig.setFolderPermissions(TEST_PERMISSIONS);

          final WebServerConfig server = WebServersConfigManager.getInstance().findServer(runnerParameters.getServerId());
          if (server.needsTransfer()) {
            FileTransferToolWindow.ensureInitialized(project, server, false, true);
          }

          LOG.debug("Uploading test files in " + testsRoot.getPresentableUrl());

          boolean result;
          final Collection<WebServerConfig.RemotePath> cleanup = new ArrayList<WebServerConfig.RemotePath>();
          if (server.needsTransfer()) {
            // Uploads the tests the same way as executeScriptOnServer, but cancellation and errors
            // are reported on runTestsProcessHandler.
            result = new TransferTask.ListBased(project, true, publishConfig, server,
                                           PhpBundle.message("uploading.tests.to.server", server.getName()), false, true, true,
                                           ProjectDeploymentRevisionTracker.getInstance(project)) {
              final Semaphore myDone = new Semaphore();
              private volatile boolean myResult;

              // A listener on runTestsProcessHandler, not on the debug handler, is what cancels
              // this upload when the test console is stopped.
              public void run(@NotNull ProgressIndicator pi) {
                final ProcessAdapter listener = new ProcessAdapter() {
                  @Override
                  public void processWillTerminate(ProcessEvent event, boolean willBeDestroyed) {
                    pi.cancel();
                    runTestsProcessHandler.notifyTextAvailable(WDBundle.message("operation.cancelled", getTitle()) + "\n", ProcessOutputTypes.SYSTEM);
                  }
                };

                runTestsProcessHandler.addProcessListener(listener);
                try {
                  myResult = doRun(pi);
                }
                finally {
                  runTestsProcessHandler.removeProcessListener(listener);
                  myDone.up();
                }
              }

              @Override
              protected void print(String text, ConsoleViewContentType contentType) {
                if (runnerParameters.isShowTransferLogs()) {
                  super.print(text, contentType);
                }
                if (ConsoleViewContentType.ERROR_OUTPUT.equals(contentType)) {
                  runTestsProcessHandler.notifyTextAvailable(text + "\n", ProcessOutputTypes.SYSTEM);
                }
              }

              protected void showBalloon(MessageType type, String text, boolean isSummary) {
                // do nothing here
              }

              protected boolean canChangeProgressText() {
                return false;
              }

              protected boolean isTolerateSetPermissionsErrors() {
                return true;
              }

              // Same blocking hand-off as the plain flow: down(), queue on the UI thread, then
              // waitFor() until run's finally calls up().
              boolean execute() {
                myDone.down();
                runTestsProcessHandler.notifyTextAvailable(getTitle() + "\n", ProcessOutputTypes.SYSTEM);
                // start the task on the UI thread and block until it has finished
                ApplicationManager.getApplication().invokeLater(new Runnable() {
                  @Override
                  public void run() {
                    queue();
                  }
                });
                myDone.waitFor();
                return myResult;
              }

              // Builds the same upload list and cleanup paths as the plain flow: scanned test
              // files, the launcher creation operation and, with delete-after-run, the test and
              // config deploy paths.
              @Override
              protected ResultWithErrors buildOperationsList(ExecutionContext context) throws FileSystemException {
                final Collection<VirtualFile> roots = new DistinctRootsCollections.VirtualFiles(testsRoot);
                if (configFile != null) {
                  roots.add(configFile);
                }
                final List<TransferOperation> operations = new ArrayList<TransferOperation>(
                  PublishActionUtil.scanFiles(context, roots).operations);

                if (runnerParameters.isDeleteTestFilesAfterRun()) {
                  if (!StringUtil.isEmpty(runnerParameters.getConfigFileName())) {
                    cleanup.add(publishConfig
                                  .getNearestMappingForLocal(runnerParameters.getConfigFileName(), false, true, false, server)
                                  .mapToDeployPath(runnerParameters.getConfigFileName(), server)
                    );
                  }
                  cleanup.add(publishConfig
                                .getNearestMappingForLocal(runnerParameters.getPath(), false, true, false, server)
                                .mapToDeployPath(runnerParameters.getPath(), server));
                }

                // The launcher directory needs a valid web path here too, since the debug request
                // targets its URL.
                final DeploymentPathMapping launcherMapping = publishConfig.getNearestMappingForLocal(testsDir.getPath(), false, true, true, server);
                LOG.assertTrue(launcherMapping != null && launcherMapping.isWebPathValid(), "no valid mapping for " + testsDir.getPath());
                final String launcherFakeLocalPath = DeploymentPathUtils.join(testsDir.getPath(), SCRIPT_FILE);
                cleanup.add(launcherMapping.mapToDeployPath(launcherFakeLocalPath, server));

                final FileObject launcherFileTarget = context
                  .findRemoteFile(launcherMapping.mapToDeployPath(launcherFakeLocalPath, server), true);

                LOG.debug("Launcher file path: " + launcherFileTarget.getName().getURI());

                String configFilePath = "";
                if (configFile != null) {
                  final DeploymentPathMapping configFileMapping = publishConfig.getNearestMappingForLocal(
                    runnerParameters.getConfigFileName(), false, true, false, server);
                  LOG.assertTrue(configFileMapping != null, "no valid mapping for configuration file " + runnerParameters.getConfigFileName());
                  configFilePath = (server.getPresentablePath(configFileMapping.mapToDeployPath(runnerParameters.getConfigFileName(), server)));
                }

                String workingDirectory = "";
                if (!StringUtil.isEmpty(runnerParameters.getWorkingDirectory())) {
                  final DeploymentPathMapping workingDirectoryMapping =
                    publishConfig.getNearestMappingForLocal(runnerParameters.getWorkingDirectory(), false, true, false, server);
                  LOG.assertTrue(workingDirectoryMapping != null, "no valid mapping for working directory" + runnerParameters.getWorkingDirectory());
                  workingDirectory = (server.getPresentablePath(
                    workingDirectoryMapping.mapToDeployPath(runnerParameters.getWorkingDirectory(), server)));
                }

                final TransferOperation.CreateRemoteFile op = new TransferOperation.CreateRemoteFile(
                  getRemoteLauncherText(project, runnerParameters, configFilePath, workingDirectory),
                  launcherFileTarget);

                operations.add(op);
                return new ResultWithErrors(operations, Collections.<TransferOperation.UploadFailed>emptyList());
              }
            }.execute();
          }
          else {
            // The local branch writes the launcher exactly as the plain flow does, with the config
            // file's local URL and the raw working directory.
            try {
              result = true;
              execute(new ThrowableRunnable<IOException>() {
                public void run() throws IOException {
                  VirtualFile launcher = testsDir.findChild(SCRIPT_FILE);
                  if (launcher == null) {
                    launcher = testsDir.createChildData(PhpUnitRemoteUtil.class, SCRIPT_FILE);
                  }
                  final String fileContent =
                    getRemoteLauncherText(project, runnerParameters, configFile != null ? configFile.getPresentableUrl() : "",
                                          runnerParameters.getWorkingDirectory());
                  VfsUtil.saveText(launcher, fileContent);
                }
              });
            }
            catch (IOException e) {
              runTestsProcessHandler.notifyTextAvailable(e.getMessage() + "\n", ProcessOutputTypes.SYSTEM);
              result = false;
            }
          }
          // On failure the test handler is detached at once and the request and cleanup are
          // skipped.
          if (!result) {
            runTestsProcessHandler.detachProcess();
            return;
          }

          runTestsProcessHandler.notifyTextAvailable(PhpBundle.message("executing.tests") + "\n", ProcessOutputTypes.SYSTEM);

          final String agentPath = DeploymentPathUtils
            .joinWebPath(publishConfig.mapToWebPath(testsDir.getPath(), server), SCRIPT_FILE);

          BufferedReader reader = null;
          String line;

          // A fresh HttpClient is built for each run, and the connection-manager timeout is set to
          // httpTimeout milliseconds.
          final HttpClient httpClient = new HttpClient();
          final HttpMethod httpMethod = new GetMethod(PhpDebugUtil.joinUrl(agentPath, PhpDebugUtil.getQuery(queryParameters)));
          final HttpClientParams httpClientParams = new HttpClientParams();
          httpClientParams.setConnectionManagerTimeout(httpTimeout);
          httpClient.setParams(httpClientParams);

          try {
            int statusCode = httpClient.executeMethod(httpMethod);
            // A non-200 status is printed without a trailing newline, and the response body is
            // still read and forwarded below.
            if (statusCode != HttpStatus.SC_OK) {
              LOG.debug("Http request failed: " + httpMethod.getStatusLine());
              runTestsProcessHandler.notifyTextAvailable("Http request failed: " + httpMethod.getStatusLine(), ProcessOutputTypes.SYSTEM);
            }
            reader = new BufferedReader(new InputStreamReader(httpMethod.getResponseBodyAsStream()));
            while ((line = reader.readLine()) != null) {
              // Whitespace-only lines are skipped too, whereas the plain flow skips only empty
              // lines.
              if (StringUtil.isEmptyOrSpaces(line)) continue;
              LOG.debug("PHPUnit: " + line);
              if (!line.startsWith("##")) {
                runTestsProcessHandler.notifyTextAvailable(line + "\n", ProcessOutputTypes.SYSTEM);
              }
              else {
                runTestsProcessHandler.notifyTextAvailable(PhpStackTraceFilterProvider.pretify(line, project) + "\n",
                                                           ProcessOutputTypes.SYSTEM);
              }
            }
          }
          catch (IOException e) {
            LOG.warn(e);
            runTestsProcessHandler.notifyTextAvailable("Failed to retrieve test results from the server at " + agentPath + "\n",
                                               ProcessOutputTypes.SYSTEM);
          }
          finally {
            // Releases the connection in every case, including after an IOException thrown by
            // executeMethod.
            httpMethod.releaseConnection();
            if (reader != null) {
              try {
                reader.close();
              }
              catch (IOException e) {
              }
            }
          }

          // Blocks until the debug process ends, so the launcher and the tests stay on the server
          // as long as the debug session runs.
          debugProcessHandler.waitFor();

          LOG.debug("Cleaning up");

          if (server.needsTransfer()) {
            // Cleanup task matching the plain flow, with deletions of the recorded paths and
            // messages on runTestsProcessHandler.
            new TransferTask.ListBased(project, true, publishConfig, server,
                                       PhpBundle.message("cleaning.up", server.getName()), false, true, false,
                                       ProjectDeploymentRevisionTracker.getInstance(project)) {
              final Semaphore myDone = new Semaphore();
              private volatile boolean myResult;

              public void run(@NotNull ProgressIndicator pi) {
                final ProcessAdapter listener = new ProcessAdapter() {
                  @Override
                  public void processWillTerminate(ProcessEvent event, boolean willBeDestroyed) {
                    pi.cancel();
                    runTestsProcessHandler.notifyTextAvailable(WDBundle.message("operation.cancelled", getTitle()) + "\n", ProcessOutputTypes.SYSTEM);
                  }
                };

                runTestsProcessHandler.addProcessListener(listener);
                try {
                  myResult = doRun(pi);
                }
                finally {
                  runTestsProcessHandler.removeProcessListener(listener);
                  myDone.up();
                }
              }

              @Override
              protected void print(String text, ConsoleViewContentType contentType) {
                if (runnerParameters.isShowTransferLogs()) {
                  super.print(text, contentType);
                }
                if (ConsoleViewContentType.ERROR_OUTPUT.equals(contentType)) {
                  runTestsProcessHandler.notifyTextAvailable(text + "\n", ProcessOutputTypes.SYSTEM);
                }
              }

              protected void showBalloon(MessageType type, String text, boolean isSummary) {
                // do nothing here
              }

              protected boolean canChangeProgressText() {
                return false;
              }

              protected boolean isTolerateSetPermissionsErrors() {
                return true;
              }

              boolean execute() {
                myDone.down();
                runTestsProcessHandler.notifyTextAvailable(getTitle() + "\n", ProcessOutputTypes.SYSTEM);
                // start the task on the UI thread and block until it has finished
                ApplicationManager.getApplication().invokeLater(new Runnable() {
                  @Override
                  public void run() {
                    queue();
                  }
                });
                myDone.waitFor();
                return myResult;
              }

              @Override
              protected ResultWithErrors buildOperationsList(ExecutionContext context) throws FileSystemException {
                // Only existing remote entries are deleted, with folders flagged as folder
                // deletes.
                final List<TransferOperation.Delete> result = new ArrayList<TransferOperation.Delete>();
                for (WebServerConfig.RemotePath path : cleanup) {
                  final FileObject file = context.findRemoteFile(path, true);
                  if (file.exists()) {
                    result.add(new TransferOperation.Delete(file, file.getType() == FileType.FOLDER));
                  }
                }
                return new ResultWithErrors(result, Collections.<TransferOperation.UploadFailed>emptyList());
              }
            }.execute();
          }
          else {
            // Local cleanup deletes the launcher in a write action and prints any IOException to
            // the console.
            try {
              execute(new ThrowableRunnable<IOException>() {
                public void run() throws IOException {
                  final VirtualFile launcher = testsDir.findChild(SCRIPT_FILE);
                  if (launcher != null) {
                    launcher.delete(PhpUnitRemoteUtil.class);
                  }
                }
              });
            }
            catch (IOException e) {
              runTestsProcessHandler.notifyTextAvailable(e.getMessage() + "\n", ProcessOutputTypes.SYSTEM);
            }
          }
        }
        finally {
          // Detaches rather than destroys, ending the test console without terminating what the
          // handler controls.
          runTestsProcessHandler.detachProcess();
        }
      }
    });
  }

  /**
   * The launcher's file name, shared by the local write, the remote deploy path and the request
   * URL.
   */
  private static final String SCRIPT_FILE = "_intellij_phpunit_launcher.php";
}
