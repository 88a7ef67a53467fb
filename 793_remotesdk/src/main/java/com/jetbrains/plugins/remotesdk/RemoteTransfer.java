/*
 * Uploads local helper files to a remote SDK host over a deployment connection, but only when the
 * remote build.txt is missing, empty or unreadable, differs from the running IDE build, or is a
 * snapshot build and a snapshot re-upload is requested. uploadHelpers wraps doCopyHelpers in a
 * progress task, or runs it directly under an existing indicator. doCopyHelpers opens a connection
 * from the SDK credentials, maps every helper path to one remote directory, scans them into
 * transfer operations, appends a version-file write and executes them in order. The inner
 * execution context answers the deployment framework with fixed settings and no-op callbacks.
 */
package com.jetbrains.plugins.remotesdk;

import com.google.common.base.Function;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.openapi.application.ApplicationInfo;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Progressive;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.MessageType;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.remotesdk.RemoteFile;
import com.intellij.remotesdk.RemoteSdkData;
import com.intellij.ultimate.UltimateVerifier;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ui.UIUtil;
import com.jetbrains.plugins.webDeployment.ConnectionOwner;
import com.jetbrains.plugins.webDeployment.DeploymentMode;
import com.jetbrains.plugins.webDeployment.DeploymentPathUtils;
import com.jetbrains.plugins.webDeployment.DeploymentRevisionTracker;
import com.jetbrains.plugins.webDeployment.ExecutionContext;
import com.jetbrains.plugins.webDeployment.FileTransferUtil;
import com.jetbrains.plugins.webDeployment.PublishUtils;
import com.jetbrains.plugins.webDeployment.TransferOperation;
import com.jetbrains.plugins.webDeployment.TransferTask;
import com.jetbrains.plugins.webDeployment.actions.PublishActionUtil;
import com.jetbrains.plugins.webDeployment.config.DeploymentPathMapping;
import com.jetbrains.plugins.webDeployment.config.FileTransferConfig;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.connections.RemoteConnection;
import com.jetbrains.plugins.webDeployment.connections.RemoteConnectionManager;

import java.awt.Component;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.List;

import org.apache.commons.vfs2.FileName;
import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class RemoteTransfer {
  private static final Logger LOG = Logger.getInstance(RemoteTransfer.class);

  @NonNls
  private static final String VERSION_FILE = "build.txt";

  /**
   * Applied lazily each time the transformed collection is iterated; a path not present in the
   * local file system yields null.
   */
  private static final Function<String, VirtualFile> PATH_TO_VFILE = new Function<String, VirtualFile>() {
    @Override
    @Nullable
    public VirtualFile apply(final String path) {
      return LocalFileSystem.getInstance().findFileByPath(path);
    }
  };

  @Nullable
  private final Project myProject;

  @NotNull
  private final ConnectionOwner myConnectionOwner;

  @NotNull
  private final RemoteSdkData myData;

  /**
   * Read by createTask: true gives modal tasks, false gives background tasks.
   */
  private boolean myTransferTaskModal = true;

  protected RemoteTransfer(@Nullable Project project, @Nullable Component component,
                           @NotNull RemoteSdkData data) {
    myProject = project;
    // Created once per instance, so every connection opened through openConnection shares this
    // owner.
    myConnectionOwner = ConnectionOwnerFactory.createConnectionOwner(project, component);
    myData = data;
  }

  @Nullable
  public Project getProject() {
    return myProject;
  }

  @NotNull
  public RemoteSdkData getData() {
    return myData;
  }

  protected void uploadHelpers(final boolean uploadOnSnapshot, @NotNull final Collection<String> helpersPaths,
                               @NotNull final String remoteHelperPath, @NotNull final String title) {
    // The flag lives on the shared SDK data, so a second call is skipped. For example,
    // checked=true with uploadOnSnapshot=false returns here, while checked=true with
    // uploadOnSnapshot=true still uploads.
    if (myData.isHelpersVersionChecked() && !uploadOnSnapshot) {
      return;
    }
    LOG.info("Uploading helpers to " + remoteHelperPath);
    final Task process = createTask(myProject, title, false, new Progressive() {

      @Override
      public void run(@NotNull final ProgressIndicator indicator) {
        doCopyHelpers(indicator, title, uploadOnSnapshot, helpersPaths, remoteHelperPath);
      }
    });
    // Without an indicator on this thread the task is handed to ProgressManager from the event
    // thread and this call waits for that hand-off. With an indicator it runs inline on the
    // current indicator.
    if (!ProgressManager.getInstance().hasProgressIndicator()) {
      UIUtil.invokeAndWaitIfNeeded(new Runnable() {
        @Override
        public void run() {
          ProgressManager.getInstance().run(process);
        }
      });
    }
    else {
      process.run(ProgressManager.getInstance().getProgressIndicator());
    }
  }

  @NotNull
  protected Task createTask(@Nullable Project project, @NotNull final String title,
                            boolean canBeCancelled, @NotNull final Progressive progressive) {
    if (isTransferTaskModal()) {
      return new Task.Modal(project, title, canBeCancelled) {

        @Override
        public void run(@NotNull ProgressIndicator indicator) {
          progressive.run(indicator);
        }
      };
    }
    return new Task.Backgroundable(project, title, canBeCancelled) {
      @Override
      public void run(@NotNull ProgressIndicator indicator) {
        progressive.run(indicator);
      }
    };
  }

  private void doCopyHelpers(final ProgressIndicator indicator, final String title,
                             final boolean uploadOnSnapshot, final Collection<String> helpersPaths,
                             final String remoteHelperPath) {
    // A throwaway server config built only from the SDK credentials; its id becomes the key for
    // the path mappings set below.
    final FileTransferConfig fileTransferConfig = RemoteSdkUtil.createFromRemoteCredentials(myData);
    final WebServerConfig webServerConfig = new WebServerConfig();
    webServerConfig.setFileTransferConfig(fileTransferConfig);
    webServerConfig.setId("UploadHelpers" + webServerConfig.toString());

    try {
      final RemoteConnection connection = openConnection(title, webServerConfig, indicator);
      final RemoteSdkExecutionContext context = getRemoteSdkExecutionContext(indicator, connection, webServerConfig);
      // Makes promptForOverwrite answer true for every file pair for the rest of this upload.
      context.setPromptForOverwrite(true);

      if (helpersUpdateNeeded(indicator, connection, myData, uploadOnSnapshot)) {
        // Registered under this config's id so the scan maps each helper root onto
        // remoteHelperPath.
        context.getConfig().setPathMappings(webServerConfig.getId(),
                                            createMapping(helpersPaths, remoteHelperPath));

        try {
          final TransferTask.ListBased.ResultWithErrors resultWithErrors =
            PublishActionUtil.scanFiles(context, Collections2.transform(helpersPaths, PATH_TO_VFILE));
          // Copied into a mutable list because the version-file operation is appended after the
          // scanned ones.
          final List<TransferOperation> operations = Lists.newArrayList(resultWithErrors.operations);
          // Added last, so build.txt is written only after every helper operation has run. If one
          // throws, the loop ends in the catch below, the version is not rewritten, and the next
          // check still sees the old version.
          final TransferOperation copyVersion = writeHelpersVersion(connection, myData);
          if (copyVersion != null) {
            operations.add(copyVersion);
          }
          for (final TransferOperation operation : operations) {
            // Checked before each operation; the indicator comes from the task, which was created
            // as non-cancellable.
            context.getProgressIndicator().checkCanceled();
            context.getProgressIndicator().setText(operation.getProgressText(context));
            operation.execute(context);
          }
        }
        catch (final Exception e) {
          // This code runs inside the progress task, so logging and the dialog are posted through
          // invokeLaterIfNeeded rather than shown from this thread.
          UIUtil.invokeLaterIfNeeded(new Runnable() {
            @Override
            public void run() {
              LOG.error("Can't copy helpers", e);
              Messages.showErrorDialog(e.getMessage(), "Error Copying Helpers");
            }
          });
        }
      }

      LOG.info("Helpers upload successfully completed");
    }
    catch (final FileSystemException e) {
      LOG.warn(e);
      // After an authentication failure the password is cleared unless it was stored, so the next
      // connection asks for it again.
      if (PublishUtils.isAuthFail(e)) {
        PublishUtils.clearPasswordIfNotStored(webServerConfig.getFileTransferConfig());
      }
    }
    // Reached after success, after a caught copy error and after a FileSystemException from
    // connecting or checking, so later calls without a snapshot request return early in
    // uploadHelpers.
    myData.setHelpersVersionChecked(true);
  }

  protected final RemoteConnection openConnection(@NotNull final String title,
                                                  @NotNull final WebServerConfig webServerConfig,
                                                  @Nullable final ProgressIndicator indicator) throws FileSystemException {
    return RemoteConnectionManager.getInstance()
      .openConnection(myConnectionOwner, title, webServerConfig, FileTransferConfig.Origin.Default, null, indicator);
  }

  /**
   * Overridable hook; subclasses can supply a different context for the same indicator, connection
   * and config.
   */
  protected RemoteSdkExecutionContext getRemoteSdkExecutionContext(final ProgressIndicator indicator,
                                                                   final RemoteConnection connection,
                                                                   final WebServerConfig webServerConfig) {
    return new RemoteSdkExecutionContext(myProject, indicator, webServerConfig, connection);
  }

  /**
   * Returns false only when the remote file has content equal to the local build and not (local
   * ends in .SNAPSHOT and updateOnSnapshot). Two equal strings ending in .SNAPSHOT give true when
   * updateOnSnapshot is set and false otherwise. An IOException while reading, or an empty file,
   * falls through to true.
   */
  private static boolean helpersUpdateNeeded(@NotNull final ProgressIndicator indicator, @NotNull final RemoteConnection connection,
                                             @NotNull final RemoteSdkData data, boolean updateOnSnapshot) throws FileSystemException {
    final FileObject versionFile =
      connection.getFileSystem().resolveFile(new RemoteFile(data.getHelpersPath(), VERSION_FILE).getPath());
    try {
      // Bytes are decoded with the platform default charset and compared without trimming, so any
      // extra whitespace in the remote file counts as a mismatch.
      final String content = new String(FileTransferUtil.getContent(versionFile, indicator));
      final String localContent = getLocalVersion();
      LOG.info("Remote helpers version is " + content + ", local helpers version is " + localContent);
      if (content.length() > 0) {
        return !localContent.equals(content) || (localContent.endsWith(".SNAPSHOT") && updateOnSnapshot);
      }
    }
    catch (IOException e) {
      LOG.info("Failed to retrieve helpers version file", e);
    }
    return true;
  }

  /**
   * Both the comparison and the written version file use this build string, so a successful upload
   * makes the next check match.
   */
  private static String getLocalVersion() {
    return ApplicationInfo.getInstance().getBuild().asString();
  }

  @Nullable
  private static TransferOperation writeHelpersVersion(@NotNull final RemoteConnection connection, @NotNull RemoteSdkData data)
    throws FileSystemException {
    // Resolved when the operation is built; the file is created and written only when execute
    // runs.
    final FileObject target =
      connection.getFileSystem().resolveFile(new RemoteFile(data.getHelpersPath(), VERSION_FILE).getPath());
    return new TransferOperation() {
      @Override
      public String getProgressText(ExecutionContext context) {
        return "Writing version file";
      }

      public String getDetailedText(ExecutionContext context) {
        return "Writing to " + target.getName();
      }

      @Override
      public void execute(ExecutionContext context) throws FileSystemException {
        // Created first when absent, so the output stream below is opened on an existing file.
        if (!target.exists()) {
          target.createFile();
        }
        // Writes only the build string with no trailing newline, matching how helpersUpdateNeeded
        // compares the whole file content. Closing in finally releases the remote stream even if
        // printing fails.
        final PrintWriter pw = new PrintWriter(target.getContent().getOutputStream());
        try {
          pw.print(getLocalVersion());
        }
        finally {
          pw.close();
        }
      }

      public String getErrorMessage(ExecutionContext context, String reason) {
        return "Can't write helpers version";
      }

      // Nothing here is moved locally, so this callback does nothing.
      public void onLocalMove(FileObject sourceFrom, FileObject sourceTo) throws FileSystemException {
      }
    };
  }

  @NotNull
  private static List<DeploymentPathMapping> createMapping(@NotNull final Collection<String> paths, @NotNull final String remotePath) {
    // Every local helper path gets its own mapping, all pointing to the same remote directory.
    final Collection<DeploymentPathMapping> mappings = Collections2.transform(paths, new Function<String, DeploymentPathMapping>() {
      @Override
      public DeploymentPathMapping apply(String path) {
        final DeploymentPathMapping mapping = new DeploymentPathMapping();
        mapping.setLocalPath(path);
        mapping.setDeployPath(remotePath);
        return mapping;
      }
    });
    // Copying forces the lazy transform once, so each mapping object is created a single time
    // instead of on every iteration.
    return Lists.newArrayList(mappings);
  }

  @NotNull
  protected String[] getAdditionalExcludePatterns() {
    return ArrayUtil.EMPTY_STRING_ARRAY;
  }

  public boolean isTransferTaskModal() {
    return myTransferTaskModal;
  }

  public void setTransferTaskModal(boolean transferTaskModal) {
    myTransferTaskModal = transferTaskModal;
  }

  /**
   * Supplies the deployment framework with fixed answers for one helper upload: overwrites follow
   * a flag, permission errors are tolerated, cancellation is off, and counters, console output,
   * balloons and selection requests are dropped.
   */
  protected final class RemoteSdkExecutionContext implements ExecutionContext {

    @Nullable
    private final Project myProject;

    private final ProgressIndicator myProgressIndicator;
    private PublishConfig myPublishConfig;
    private WebServerConfig myWebServerConfig;
    private RemoteConnection myConnection;
    private boolean myPromptForOverwrite;
    private boolean myServerSideModification = true;

    private RemoteSdkExecutionContext(@Nullable final Project project,
                                      final ProgressIndicator progressIndicator,
                                      final WebServerConfig webServerConfig,
                                      final RemoteConnection connection) {
      myProject = project;
      myProgressIndicator = progressIndicator;
      myWebServerConfig = webServerConfig;
      myConnection = connection;
      myPublishConfig = new PublishConfig(project, UltimateVerifier.getInstance());
      // Remote overwrites are judged by timestamp comparison rather than by always asking.
      myPublishConfig.setPromptOnRemoteOverwrite(PublishConfig.PromptOnRemoteOverwrite.CHECK_TIMESTAMP);
      // Default and extra exclude patterns are merged into one semicolon-separated mask, e.g.
      // defaults a and b plus extra c give "a;b;c".
      myPublishConfig.setExcludeMask(StringUtil.join(ArrayUtil.mergeArrays(PublishConfig.DEFAULT_EXCLUDES, getAdditionalExcludePatterns()), ";"));
    }

    public PublishConfig getConfig() {
      return myPublishConfig;
    }

    /**
     * Counter, byte and console reports are discarded; progress appears only through the indicator
     * text set in doCopyHelpers.
     */
    public void incCounter(final String counterTitle) {
    }

    public void incBytesTransmitted(final long bytes) {
    }

    public void console(final String message, final ConsoleViewContentType type) {

    }

    public boolean isMultipleOperations() {
      return true;
    }

    public void showBalloon(final String message, final MessageType type) {

    }

    public void setPromptForOverwrite(boolean promptForOverwrite) {
      this.myPromptForOverwrite = promptForOverwrite;
    }

    /**
     * Ignores both files and returns whatever setPromptForOverwrite last set, false by default.
     */
    public boolean promptForOverwrite(@Nullable final FileObject source, @NotNull final FileObject target) throws IOException {
      return myPromptForOverwrite;
    }

    public ProgressIndicator getProgressIndicator() {
      return myProgressIndicator;
    }

    public void addAffectedRoot(final FileName fileName, final boolean remote) {

    }

    public boolean isServerSideModification() {
      return myServerSideModification;
    }

    public void setServerSideModification(final boolean serverSideModification) {
      myServerSideModification = serverSideModification;
    }

    public WebServerConfig getServer() {
      return myWebServerConfig;
    }

    /**
     * With refreshUpRecursively the refresh goes through DeploymentPathUtils with this context;
     * otherwise only the file itself is refreshed before it is returned.
     */
    public FileObject findRemoteFile(final WebServerConfig.RemotePath path, boolean refreshUpRecursively) throws FileSystemException {
      final FileObject file = myWebServerConfig.findFile(myConnection.getFileSystem(), path);

      if (refreshUpRecursively) {
        DeploymentPathUtils.refreshRemoteFile(file, this);
      }
      else {
        file.refresh();
      }

      return file;
    }

    /**
     * Failures to set remote permissions are reported as tolerable for every file.
     */
    public boolean isTolerateSetPermissionsErrors() {
      return true;
    }

    @Nullable
    public Project getProject() {
      return myProject;
    }

    public boolean isCancellable() {
      return false;
    }

    public void scheduleForSelection(WebServerConfig.RemotePath remotePath, Object requestor) {

    }

    public void setCurrentFileFraction(final double fraction) {

    }

    public void setIgnoreOverwriting(final boolean ignore) {

    }

    /**
     * Fixed custom mode with the DEAF revision tracker for every transfer in this context.
     */
    public DeploymentMode getDeploymentMode() {
      return DeploymentMode.CUSTOM;
    }

    public DeploymentRevisionTracker getRevisionTracker() {
      return DeploymentRevisionTracker.DEAF;
    }
  }
}
