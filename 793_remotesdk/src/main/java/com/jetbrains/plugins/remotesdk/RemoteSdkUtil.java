/*
 * Static helpers that tie remote SDK credentials to SSH/SFTP access: they copy settings between
 * credential objects and FileTransferConfig, test a connection, validate or create the interpreter
 * and helpers paths, and build and start remote commands. A connection test runs as a cancellable
 * modal task whose SSH work happens on a pooled thread, and results come back through shared Ref
 * holders for error and result. checkRemoteConnection layers an authentication prompt loop over
 * that test, and createRemoteProcess prefixes commands with env, sudo and cd.
 */
package com.jetbrains.plugins.remotesdk;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.ide.passwordSafe.ui.PasswordSafePromptDialog;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remotesdk.RemoteCancelledException;
import com.intellij.remotesdk.RemoteCredentials;
import com.intellij.remotesdk.RemoteFile;
import com.intellij.remotesdk.RemoteInterpreterException;
import com.intellij.remotesdk.RemoteSdkData;
import com.intellij.util.EventDispatcher;
import com.intellij.util.concurrency.Semaphore;
import com.intellij.util.ui.UIUtil;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpATTRS;
import com.jetbrains.plugins.remotesdk.transport.JschProcess;
import com.jetbrains.plugins.remotesdk.transport.SshRemoteSession;
import com.jetbrains.plugins.remotesdk.transport.SshUtil;
import com.jetbrains.plugins.webDeployment.ConnectionOwner;
import com.jetbrains.plugins.webDeployment.CustomFileSystemException;
import com.jetbrains.plugins.webDeployment.PublishUtils;
import com.jetbrains.plugins.webDeployment.config.AccessType;
import com.jetbrains.plugins.webDeployment.config.FileTransferConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.config.WebServersConfigManager;
import com.jetbrains.plugins.webDeployment.connections.RemoteConnectionManager;

import java.io.PrintWriter;
import java.util.List;
import java.util.Map;

import org.apache.commons.vfs2.FileSystemException;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Utility methods for working with remote sdk
 */
public class RemoteSdkUtil {
  /**
   * Set to "1" in the environment of every command built by createRemoteProcess.
   */
  @NonNls private static final String JETBRAINS_REMOTE_RUN = "JETBRAINS_REMOTE_RUN";
  /**
   * Wait interval passed to done.waitFor between cancellation checks while the pooled-thread
   * connection test runs.
   */
  public static final long TEST_CONNECTION_POLL_TIMEOUT = 100;

  private RemoteSdkUtil() {
  }

  @NotNull
  public static FileTransferConfig createFromRemoteCredentials(@NotNull RemoteCredentials data) {
    FileTransferConfig config = new FileTransferConfig();
    config.setAccessType(AccessType.SFTP);
    config.setHost(data.getHost());
    config.setPort(data.getPort());
    config.setAnonymous(data.isAnonymous());
    config.setUserName(data.getUserName());
    config.setPassword(data.getPassword(), false);
    config.setStorePassword(data.isStorePassword());
    config.setPrivateKeyFile(data.getPrivateKeyFile());
    config.setKnownHostsFile(data.getKnownHostsFile());
    config.setPassphrase(data.getPassphrase(), false);
    config.setStorePassphrase(data.isStorePassphrase());
    config.setUseKeyPair(data.isUseKeyPair());
    return config;
  }

  /**
   * The two store flags become true only when the password or passphrase state equals Store; any
   * other state gives false.
   */
  public static void initRemoteSdkData(@NotNull RemoteSdkData data, @NotNull FileTransferConfig config) {
    data.setHost(config.getHost());
    data.setPort(config.getPort());
    data.setAnonymous(config.isAnonymous());
    data.setUserName(config.getUserName());
    data.setPassword(config.getPassword());
    data.setPrivateKeyFile(config.getPrivateKeyFile());
    data.setKnownHostsFile(config.getKnownHostsFile());
    data.setPassphrase(config.getPassphrase());
    data.setUseKeyPair(config.isUseKeyPair());
    data.setStorePassword(config.getPasswordState() == FileTransferConfig.PasswordState.Store);
    data.setStorePassphrase(config.getPassphraseState() == FileTransferConfig.PasswordState.Store);
  }

  @NotNull
  public static List<WebServerConfig> getSftpServerList() {
    // Only servers whose transfer config uses SFTP are kept, and the result is a new ArrayList
    // rather than a live view of the manager's list.
    List<WebServerConfig> config = WebServersConfigManager.getInstance().getServers(true);
    Predicate<WebServerConfig> filter = new Predicate<WebServerConfig>() {
      @Override
      public boolean apply(WebServerConfig input) {
        return input.getFileTransferConfig().getAccessType() == AccessType.SFTP;
      }
    };
    return Lists.newArrayList(Iterables.filter(config, filter));
  }

  /**
   * Each pass first asks for missing auth; if that returns false the loop stops. A failed test
   * that throws nothing simply retries, an "Auth fail" error clears the stored secret so the next
   * prompt asks again, and other file system errors are wrapped. The method returns true or
   * throws, never false.
   */
  public static boolean checkRemoteConnection(@Nullable Object projectOrComponent, @NotNull RemoteSdkData data)
    throws RemoteInterpreterException {
    boolean result = false;
    while (ensureAuthSpecified(projectOrComponent, data)) {
      try {
        result = testConnection(projectOrComponent, data, "Connecting to remote host");
        if (result) break;
      }
      catch (FileSystemException e) {
        // Matches the exact exception message, so any other wording is treated as a non-auth
        // failure and rethrown.
        if ("Auth fail".equals(e.getMessage())) {
          setPasswordOrPhrase(data, null);
        }
        else {
          throw new RemoteInterpreterException(e.getMessage(), e);
        }
      }
    }
    // Reached when ensureAuthSpecified returned false before any test succeeded.
    if (!result) {
      throw new RemoteInterpreterException("Can't connect to remote host.");
    }
    return result;
  }


  /**
   * Builds a throwaway WebServerConfig keyed by the full interpreter path so PublishUtils can
   * prompt for missing data. On success the user name is copied back, plus either the passphrase
   * or the password depending on key-pair mode.
   */
  public static boolean ensureAuthSpecified(@Nullable Object projectOrComponent,
                                            @NotNull RemoteSdkData data) {
    FileTransferConfig fileTransferConfig = createFromRemoteCredentials(data);
    WebServerConfig config = new WebServerConfig(data.getFullInterpreterPath());
    config.setFileTransferConfig(fileTransferConfig);
    config.setName(config.getId());
    boolean result = PublishUtils.ensureAuthSpecified(config, projectOrComponent, false);
    if (result) {
      data.setUserName(fileTransferConfig.getUserName());
      if (data.isUseKeyPair()) {
        data.setPassphrase(fileTransferConfig.getPassphrase());
      }
      else {
        data.setPassword(fileTransferConfig.getPassword());
      }
    }
    return result;
  }

  /**
   * Passing null clears whichever secret the key-pair mode uses, as checkRemoteConnection does
   * after an auth failure.
   */
  public static void setPasswordOrPhrase(@NotNull RemoteSdkData data, @Nullable String passWordOrPhrase) {
    if (data.isUseKeyPair()) {
      data.setPassphrase(passWordOrPhrase);
    }
    else {
      data.setPassword(passWordOrPhrase);
    }
  }

  public static boolean testConnection(@Nullable Object projectOrComponent,
                                       @NotNull RemoteCredentials data, final String title)
    throws RemoteCancelledException, FileSystemException {
    return testConnectionAndCreateHelpersPath(projectOrComponent, data, title, null);
  }


  public static boolean testConnectionAndCreateHelpersPath(@Nullable final Object projectOrComponent,
                                                           @NotNull final RemoteCredentials data,
                                                           final String title,
                                                           @Nullable final RemoteSdkUpdatedCallback updatedCallback)
    throws FileSystemException, RemoteCancelledException {
    final Ref<Exception> error = new Ref<Exception>();
    final Ref<Boolean> result = new Ref<Boolean>();
    result.set(false);
    // The task gets a Project only when the caller passed one; other owners give a null project,
    // and the true argument makes the task cancellable.
    Task.Modal task = new Task.Modal(projectOrComponent instanceof Project ? (Project)projectOrComponent : null, title, true) {
      public void run(@NotNull final ProgressIndicator pi) {
        final Semaphore done = new Semaphore();
        // The semaphore starts held and is released in the worker's finally block, so the polling
        // loop below ends whether the test succeeds or fails.
        done.down();
        final EventDispatcher<RemoteConnectionManager.ForceDisconnectListener> forceDisconnectDispatcher
          = EventDispatcher.create(RemoteConnectionManager.ForceDisconnectListener.class);
        ApplicationManager.getApplication().executeOnPooledThread(new Runnable() {
          @Override
          public void run() {
            try {
              pi.setText("Connecting to " + data.getHost() + "...");
              // doTestConnection's return value is ignored; the outcome reaches the caller only
              // through the error and result refs.
              doTestConnection(ConnectionOwnerFactory.createConnectionOwner(projectOrComponent), data, error, result, pi, updatedCallback);
            }
            catch (JSchException e) {
              error.set(new CustomFileSystemException(e.getMessage(), e));
            }
            finally {
              done.up();
            }
          }
        });

        try {
          // checkCanceled throws when the user cancels, which ends this wait even if the pooled
          // thread is still connecting.
          while (!done.waitFor(TEST_CONNECTION_POLL_TIMEOUT)) {
            pi.checkCanceled();
          }
        }
        finally {
          forceDisconnectDispatcher.getMulticaster().forceDisconnect();
        }
      }

      public void onCancel() {
        // Records cancellation so the caller rethrows it as RemoteCancelledException after the
        // task returns.
        error.set(new RemoteCancelledException("Connection was canceled."));
      }
    };

    // Without a current indicator the task is run through ProgressManager on the UI thread and
    // shows its own modal progress; otherwise it runs directly under the caller's indicator.
    if (!ProgressManager.getInstance().hasProgressIndicator()) {
      UIUtil.invokeAndWaitIfNeeded(new Runnable() {
        @Override
        public void run() {
          ProgressManager.getInstance().run(task);
        }
      });
    }
    else {
      task.run(ProgressManager.getInstance().getProgressIndicator());
    }

    // Cancellation and FileSystemException are rethrown as they are; any other recorded exception
    // is wrapped in a new FileSystemException.
    if (!error.isNull()) {
      Exception exception = error.get();
      if (exception instanceof RemoteCancelledException) {
        throw (RemoteCancelledException)exception;
      }
      if (exception instanceof FileSystemException) {
        throw (FileSystemException)exception;
      }
      throw new FileSystemException("Exception:", exception);
    }
    return result.get();
  }

  private static boolean doTestConnection(@NotNull ConnectionOwner connectionOwner,
                                          @NotNull RemoteCredentials data,
                                          @NotNull Ref<Exception> error,
                                          @NotNull Ref<Boolean> result,
                                          @Nullable final ProgressIndicator pi,
                                          @Nullable RemoteSdkUpdatedCallback updateCallback) throws JSchException {
    // The session is always disconnected in the finally block, even when the path checks throw or
    // fail.
    SshRemoteSession session = new SshRemoteSession(connectionOwner, data, pi);
    try {
      if (testRemoteSdkSession(data, error, result, updateCallback, session)) return true;
    }
    finally {
      session.disconnect();
    }
    return false;
  }

  /**
   * Reports its outcome both by return value and through the refs. Without a callback, opening the
   * SFTP channel is the whole check; with one, the interpreter must exist as a non-directory and
   * the helpers folder is verified or created.
   */
  public static boolean testRemoteSdkSession(@NotNull RemoteCredentials remoteCredentials,
                                             @NotNull Ref<Exception> error,
                                             @NotNull Ref<Boolean> result,
                                             @Nullable RemoteSdkUpdatedCallback updateCallback,
                                             SshRemoteSession session) {
    // Plain credentials need no path checks. This sets result to true and returns true.
    if (!(remoteCredentials instanceof RemoteSdkData)) { result.set(true); return true; }
    RemoteSdkData data = (RemoteSdkData)remoteCredentials;
    try {
      ChannelSftp channel = session.sftp();
      String interpreterPath = data.getInterpreterPath();
      String pathForHelpers = data.getHelpersPath();
      if (updateCallback != null) {
        SftpATTRS attrs = SshUtil.getAttrs(channel, interpreterPath);
        if (attrs == null || attrs.isDir()) {
          error.set(new CustomFileSystemException("Interpreter '" + interpreterPath + "' doesn't exist on remote server"));
          return false;
        }
        // Example with an empty helpers path: base is home plus the default name. If that is
        // already a directory the loop is skipped. Otherwise a failed mkdir tries base_1, then
        // base_2, because the suffix is added to the stored base path, not the previous attempt.
        // After base_5 fails, i reaches 6 and the exception is rethrown to the outer catch.
        if (StringUtil.isEmpty(pathForHelpers)) {
          String path = new RemoteFile(channel.getHome(), data.getDefaultHelpersName()).getPath();
          data.setHelpersPath(path);
          attrs = SshUtil.getAttrs(channel, path);
          int i = 0;
          while (attrs == null || !attrs.isDir()) {
            try {
              channel.mkdir(path);
              data.setHelpersPath(path);
            }
            catch (Exception e) {
              i++;
              path = data.getHelpersPath() + "_" + i;
              if ( i > MAX_CREATE_DIR_ATTEMPTS) throw e;
              continue;
            }
            break;
          }
          // Called even when an existing directory was reused, so the caller always receives the
          // chosen helpers path.
          updateCallback.updated(data);
        }
        else {
          attrs = SshUtil.getAttrs(channel, pathForHelpers);
          if (attrs == null || !attrs.isDir()) {
            error.set(new CustomFileSystemException("Folder '" + pathForHelpers + "' doesn't exist on remote server"));
            return false;
          }
        }
      }
      result.set(true);
      return true;
    }
    catch (Exception e) {
      // Only the message is kept; the original exception is not attached as a cause.
      error.set(new CustomFileSystemException(e.getMessage()));
      return false;
    }
  }

  /**
   * Any failure to connect or read attributes yields true. Otherwise true needs the file to exist
   * with the owner write bit 0200 set and a non-zero owner uid. For example, mode 0644 owned by
   * uid 1000 gives true, the same file owned by uid 0 gives false, and a missing file gives false.
   */
  public static boolean ensureCanWriteFile(@NotNull ConnectionOwner connectionOwner,
                                           @NotNull RemoteSdkData data,
                                           @NotNull String path) {
    Session session;
   try {
      session = SshUtil.connectJSch(data, connectionOwner, null);
   }
   catch (Exception e) {
     return true;
   }
    try {
      ChannelSftp channel = SshUtil.createSftpChannel(session);
      SftpATTRS attrs = SshUtil.getAttrs(channel, path);
      return attrs != null && (attrs.getPermissions() & 0200) != 0 && attrs.getUId() != 0;
    }
    catch (Exception e) {
      return true;
    }
    finally {
      session.disconnect();
    }

  }

  @NotNull
  public static JschProcess createRemoteProcess(@NotNull final SshRemoteSession runProcessSession,
                                                @NotNull final RemoteSdkData data,
                                                @NotNull GeneralCommandLine commandLine,
                                                boolean allocatePty,
                                                boolean askForSudo,
                                                boolean changeDir) throws RemoteInterpreterException {
    final JschProcess process;
    try {
      // Mutates the caller's command line, so this variable also appears in the env prefix built
      // below.
      commandLine.getEnvironment().put(JETBRAINS_REMOTE_RUN, "1");
      // Rendered with the interpreter path as the executable instead of the command line's own
      // executable.
      String command = commandLine.getCommandLineString(data.getInterpreterPath());
      // Env prefix and sudo apply only to non-Windows interpreter paths. sudo -S reads the
      // password from stdin, and the empty -p prompt keeps it from printing a prompt.
      if (!RemoteFile.isWindowsPath(data.getInterpreterPath())) {
        command = addEnvCommand(commandLine, command);
        if (askForSudo) {
          command = "sudo -S -p '' " + command;
        }
      }
      // The cd goes before any env or sudo prefix. The working directory is converted to the path
      // style detected from the interpreter path.
      if (changeDir && commandLine.getWorkDirectory() != null) {
        String workingDir = commandLine.getWorkDirectory().getPath();
        workingDir = RemoteFile.detectSystemByPath(data.getInterpreterPath()).createRemoteFile(workingDir).getPath();
        command = "cd " + workingDir + "; " + command;
      }
      process = runProcessSession.exec(command, 60, allocatePty);
      // The password is asked for after the process starts. Cancelling destroys the process;
      // otherwise the password is written as one line to the process input.
      if (askForSudo) {
        final Ref<String> sudoPassword = Ref.create(null);
        UIUtil.invokeAndWaitIfNeeded(new Runnable() {
          public void run() {
            String password = PasswordSafePromptDialog.askPassword("Enter Root Password",
                                                                   "Sudo password required for host: " + data.getHost(),
                                                                   BaseRemoteProcessHandler.class,
                                                                   data.getFullInterpreterPath(),
                                                                   false);
            sudoPassword.set(password);
          }
        });
        if (sudoPassword.get() == null) {
          process.destroy();
          throw new RemoteCancelledException("Sudo password dialog cancelled.");
        }
        PrintWriter pw = new PrintWriter(process.getOutputStream());
        try {
          pw.println(sudoPassword.get());
        }
        finally {
          // The writer is only flushed, so the process input stays open for further console input.
          pw.flush();
        }
      }
    }
    catch (Exception e) {
      // Every failure, cancellation included, is wrapped in RemoteInterpreterException.
      throw new RemoteInterpreterException(e.getMessage(), e);
    }
    return process;
  }

  /**
   * Produces quoted pairs after env. Example with parent environment passed, PATH=/opt/bin and
   * A=x$y: env "PATH"="/opt/bin:$PATH" "A"="x\$y" cmd. Without the parent environment, -i is added
   * and ":$PATH" is not appended. Entries with null values are left out.
   */
  private static String addEnvCommand(GeneralCommandLine commandLine, String command) {
    StringBuilder params = new StringBuilder();

    for (Map.Entry<String, String> entry : commandLine.getEnvironment().entrySet()) {
      if (params.length() > 0) {
        params.append(" ");
      }
      String value = entry.getValue();
      if (value != null) {
        String key = escapeEnvParameter(entry.getKey());
        value = escapeEnvParameter(value);
        if (commandLine.isPassParentEnvironment() && "PATH".equalsIgnoreCase(key)) {
          // ":$PATH" is appended after escaping, so the remote shell still expands it inside the
          // double quotes.
          value = value + ":$PATH";
        }
        params.append("\"").append(key).append("\"").append("=").append("\"").append(value).append("\"");
      }
    }
    if (params.length() > 0) {
      String env = "env ";
      if (!commandLine.isPassParentEnvironment()) {
        env += "-i ";
      }
      command = env + params.toString() + " " + command;
    }
    return command;
  }

  /**
   * Escapes backslashes, double quotes, dollar signs and backticks so the value stays literal
   * inside the double quotes built by addEnvCommand.
   */
  private static String escapeEnvParameter(String value) {
    // Example: the value a"b$c becomes a\"b\$c.
    return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("$", "\\$").replace("`", "\\`");
  }

  /**
   * JSchException from opening the session is rethrown as RemoteInterpreterException with the same
   * message.
   */
  public static SshRemoteSession createRemoteSession(@Nullable Project project, @NotNull RemoteCredentials data) throws RemoteInterpreterException {
    try {
      return new SshRemoteSession(project, data);
    }
    catch (JSchException e) {
      throw new RemoteInterpreterException(e.getMessage(), e);
    }
  }

  /**
   * Receives the data after testRemoteSdkSession has set the helpers path, whether it found an
   * existing folder or created a new one.
   */
  public interface RemoteSdkUpdatedCallback {
    void updated(RemoteSdkData remoteSdkData);
  }

  /**
   * Bounds the suffix retries in testRemoteSdkSession; with 5, mkdir is tried at most six times.
   */
  private static final int MAX_CREATE_DIR_ATTEMPTS = 5;

  /**
   * Unlike ensureAuthSpecified, this uses a fixed display name and does not key the config by the
   * interpreter path.
   */
  public static WebServerConfig createWebServer(RemoteCredentials data) {
    WebServerConfig config = new WebServerConfig();
    config.setName("Remote host");
    config.setFileTransferConfig(createFromRemoteCredentials(data));
    return config;
  }
}
