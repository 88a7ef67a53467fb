/*
 * Connects PHP interpreter features to interpreters that run on a remote host. It creates and
 * loads remote interpreter settings, runs commands there in three ways (under a modal progress
 * dialog, in the background with a timeout, or as a long-lived process handler), and builds path
 * mappings and command settings for remote runs. Nearly every method first narrows the generic
 * additional data to the remote subtype, asks PhpRemoteProcessManager for the runner or service
 * that fits that data, and delegates to it. Methods that must still return a value when that
 * lookup fails log a warning and fall back to null or to local escaping.
 */
package com.jetbrains.php.remote;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.CapturingProcessAdapter;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.projectRoots.SdkAdditionalData;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.encoding.EncodingProjectManager;
import com.intellij.remote.BaseRemoteProcessHandler;
import com.intellij.remote.PathMappingProvider;
import com.intellij.remote.RemoteMappingsManager;
import com.intellij.remote.RemoteProcess;
import com.intellij.remote.RemoteSdkException;
import com.intellij.ssh.config.unified.SshConfigManager;
import com.intellij.util.PathMappingSettings;
import com.intellij.util.PathUtil;
import com.intellij.util.SmartList;
import com.intellij.util.messages.MessageBus;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.config.commandLine.PhpCommandLinePathProcessor;
import com.jetbrains.php.config.commandLine.PhpCommandSettings;
import com.jetbrains.php.config.commandLine.PhpCommandSettingsBuilder;
import com.jetbrains.php.config.interpreters.PhpInterpreter;
import com.jetbrains.php.config.interpreters.PhpInterpreterComponent;
import com.jetbrains.php.config.interpreters.PhpInterpretersManagerImpl;
import com.jetbrains.php.config.interpreters.PhpSdkAdditionalData;
import com.jetbrains.php.config.interpreters.PhpSdkFileTransfer;
import com.jetbrains.php.config.interpreters.PhpSdkHelpersManager;
import com.jetbrains.php.debug.PhpDebugErrorDetector;
import com.jetbrains.php.phpunit.coverage.PhpCoverageResultManager;
import com.jetbrains.php.remote.interpreter.PhpRemoteSdkAdditionalData;
import com.jetbrains.php.remote.interpreter.ui.PhpCreateRemoteInterpreterDialog;
import com.jetbrains.php.remote.interpreter.ui.PhpRemoteInterpreterComponent;
import com.jetbrains.php.remote.tools.quality.QualityRemoteToolProcessHandler;
import com.jetbrains.php.run.remote.PhpInvalidSdkTypeException;
import com.jetbrains.php.run.remote.PhpRemoteInterpreterManager;
import com.jetbrains.php.tools.quality.QualityToolMessageProcessor;
import com.jetbrains.php.tools.quality.QualityToolProcessHandler;
import com.jetbrains.plugins.remotesdk.RemoteSdkUtil;
import com.jetbrains.plugins.remotesdk.SshCredentialsUtil;
import com.jetbrains.plugins.remotesdk.ui.RemoteBrowseActionListener;

import java.awt.event.ActionListener;
import java.nio.charset.Charset;
import java.util.function.Supplier;

import javax.swing.JComponent;
import javax.swing.JTextField;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Bridges the generic PHP interpreter contract to remote interpreter data. It holds no instance
 * state, so each call works only from the data and project passed in.
 */
public class PhpRemoteInterpreterManagerImpl extends PhpRemoteInterpreterManager {
  private static final Logger LOG = Logger.getInstance(PhpRemoteInterpreterManagerImpl.class);
  /**
   * Used in two ways: as the server prefix when looking up stored mappings in
   * RemoteMappingsManager, and as the text that replaceWithPhpDbg swaps out of the binary name.
   */
  public static final String PHP_PREFIX = "php";

  @Override
  public @Nullable PhpInterpreter addRemoteSdk(@NotNull Project project, @NotNull Supplier<? extends PhpInterpreter> producer) {
    // The dialog builds the Sdk itself, so a cancelled dialog returns null and no interpreter is
    // created.
    PhpCreateRemoteInterpreterDialog dialog = new PhpCreateRemoteInterpreterDialog(project);
    if (!dialog.showAndGet()) {
      return null;
    }
    Sdk phpSdk = dialog.getSdk();
    SdkAdditionalData data = phpSdk.getSdkAdditionalData();
    // Only remote additional data becomes an interpreter, and the producer is called only on this
    // path. The home path is the SDK id rather than a file path, and the interpreter is marked
    // project-level. Any other data type is logged with the plugin-disabled message and gives
    // null.
    if (data instanceof PhpRemoteSdkAdditionalData remoteData) {
      PhpInterpreter config = producer.get();
      config.setPhpSdkAdditionalData(remoteData);
      config.setHomePath(remoteData.getSdkId());
      config.setIsProjectLevel(true);
      return config;
    }
    LOG.warn(getRemoteInterpreterPluginIsDisabledErrorMessage());
    return null;
  }

  @Override
  public void subscribeOnSshConfigsChanged(@Nullable Project project) {
    Application application = ApplicationManager.getApplication();
    // Listens on the project bus when a project is given and on the application bus otherwise. The
    // same possibly-null project is used again inside the listener.
    MessageBus messageBus = project != null ? project.getMessageBus() : application.getMessageBus();
    messageBus.connect().subscribe(SshConfigManager.SSH_CONFIGS, new SshConfigManager.Listener() {
      @Override
      public void sshConfigsChanged() {

        // On each SSH config change, gets the config manager for the same project and refreshes
        // the SSH data stored in every known interpreter's additional data.
        SshConfigManager configManager = SshConfigManager.getInstance(project);
        for (PhpInterpreter interpreter : PhpInterpretersManagerImpl.getInstance(project).getInterpreters()) {
          PhpSdkAdditionalData data = interpreter.getPhpSdkAdditionalData();
          RemoteSdkUtil.updateSshConfigData(data, configManager);
        }
      }
    });
  }

  @Override
  public boolean producesSshSdkCredentials(@NotNull PhpSdkAdditionalData data) {
    // The instanceof check comes first, so non-remote data gives false and never reaches the SSH
    // utility.
    return data instanceof PhpRemoteSdkAdditionalData && SshCredentialsUtil.producesSshSdkCredentials((PhpRemoteSdkAdditionalData)data);
  }

  @NotNull
  @Override
  public PhpSdkAdditionalData loadRemote(@Nullable Project project, @Nullable Element element, @NotNull Sdk interpreter) {
    // Passes the possibly-null XML element straight to the remote data loader and returns whatever
    // it restores.
    PhpRemoteSdkAdditionalData data = PhpRemoteSdkAdditionalData.loadRemote(interpreter, element, project);
    return data;
  }

  @Override
  public PhpInterpreterComponent createRemoteInterpreterEditor(@NotNull Project project,
                                                               @NotNull String interpreterName,
                                                               @NotNull PhpSdkAdditionalData data) {
    // getRemoteData's type check runs before the editor is built, so non-remote data fails here
    // and not inside the UI component.
    return new PhpRemoteInterpreterComponent(project, getRemoteData(data), interpreterName);
  }

  @NotNull
  @Override
  public ProcessOutput getProcessOutput(@NotNull Project project,
                                        @NotNull PhpSdkAdditionalData data,
                                        @NotNull final GeneralCommandLine commandLine,
                                        @NlsContexts.ProgressTitle @NotNull final String title,
                                        @Nullable final JComponent parent) throws ExecutionException, InterruptedException {
    // Refs carry the result and any failure out of the lambda, because the runnable can neither
    // assign locals nor throw checked exceptions.
    final Ref<ExecutionException> exception = new Ref<>(null);
    final Ref<ProcessOutput> outputRef = new Ref<>(null);

    // Blocks the caller until the runnable finishes under a cancellable modal progress. The runner
    // is looked up inside the task, so a slow lookup also runs under the progress.
    ProgressManager.getInstance().runProcessWithProgressSynchronously(
      () -> {
        try {
          final PhpRemoteSdkAdditionalData remoteData = getRemoteData(data);
          PhpRemoteProcessRunner runner =
            PhpRemoteProcessManager.getInstance(remoteData).getRemoteProcessRunner(remoteData);
          outputRef.set(runner.getProcessOutput(project, remoteData, commandLine, title, parent));
        }
        catch (ExecutionException e) {
          exception.set(e);
        }
        catch (InterruptedException | RuntimeException e) {
          exception.set(new ExecutionException(e));
        }
      },
      title, true, project, parent);


    // Rethrows the stored exception on the calling thread after the progress has closed.
    if (!exception.isNull()) {
      throw exception.get();
    }

    // No exception and no output means the task never set a result, for example when the progress
    // was cancelled, so this is reported as an interruption.
    if (outputRef.isNull()) {
      throw new InterruptedException("process was interrupted");
    }

    final ProcessOutput output = outputRef.get();
    return output;
  }

  @NotNull
  @Override
  public ProcessOutput getProcessOutputInBackground(@NotNull Project project,
                                                    @NotNull PhpSdkAdditionalData data,
                                                    @NotNull GeneralCommandLine commandLine,
                                                    int msTimeout) throws ExecutionException {

    // Unlike getProcessOutput, this runs on the calling thread with no progress UI, and its wait
    // is bounded by msTimeout.
    ProcessHandler processHandler = null;
    try {
      final PhpRemoteSdkAdditionalData remoteData = getRemoteData(data);
      PhpRemoteProcessRunner runner =
        PhpRemoteProcessManager.getInstance(remoteData).getRemoteProcessRunner(remoteData);
      final Process process = runner.getRemoteBackgroundProcess(project, remoteData, commandLine);
      // The title shows the full remote interpreter path built from the command's exe path, not
      // the presentable path used by getRemoteProcessHandler.
      final String commandTitle = commandLine.getCommandLineString(remoteData.constructFullInterpreterPath(commandLine.getExePath()));
      final Charset defaultCharset = EncodingProjectManager.getInstance(project).getDefaultCharset();
      // RemoteProcess instances get the remote handler and any other Process gets an OS handler.
      // Both decode output with the project's default charset.
      processHandler = (process instanceof RemoteProcess) ? new BaseRemoteProcessHandler((RemoteProcess)process, commandTitle, defaultCharset) : new OSProcessHandler(process, commandTitle, defaultCharset);
      // The capturing listener is attached before startNotify so that no early output is missed.
      final CapturingProcessAdapter listener = new CapturingProcessAdapter();
      processHandler.addProcessListener(listener);
      processHandler.startNotify();

      // waitFor returns false when msTimeout runs out. The process is then destroyed and the
      // captured output is flagged as timed out, so callers get the partial output rather than an
      // exception.
      if (!processHandler.waitFor(msTimeout)) {
        processHandler.destroyProcess();
        listener.getOutput().setTimeout();
      }

      return listener.getOutput();
    }
    catch (RemoteSdkException e) {
      throw new ExecutionException(e.getMessage());
    }
    catch (InterruptedException e) {
      // Restores the thread's interrupt flag before turning the interruption into an
      // ExecutionException.
      Thread.currentThread().interrupt();
      throw new ExecutionException(e.getMessage());
    }
  }

  @Override
  public @NotNull PhpCommandLinePathProcessor createPathMapper(@NotNull Project project, @NotNull PhpSdkAdditionalData data) {
    final PhpRemoteSdkAdditionalData remoteData = getRemoteData(data);
    // Uses the same mapping build as createPhpCommand, so standalone path translation matches what
    // command lines get.
    return new PhpRemoteCommandLinePathProcessor(remoteData, createPathMappings(project, data));
  }

  @Override
  public @NotNull PhpCommandSettings createPhpCommand(@NotNull Project project, @NotNull PhpSdkAdditionalData data)
    throws ExecutionException {
    final PhpRemoteSdkAdditionalData remoteData = getRemoteData(data);
    String path = remoteData.getInterpreterPath();
    // Validation runs before anything is built, and any non-empty message aborts with that message
    // as the ExecutionException text.
    final String errorMessage = remoteData.validate(project, null);
    if (StringUtil.isNotEmpty(errorMessage)) {
      throw new ExecutionException(errorMessage);
    }
    final PhpCommandLinePathProcessor pathProcessor = new PhpRemoteCommandLinePathProcessor(remoteData, createPathMappings(project, data));
    // The builder gets the raw interpreter path plus the remote path processor, which translates
    // local paths placed into the command.
    PhpCommandSettings phpCommandSettings =
      PhpCommandSettingsBuilder.create(path, pathProcessor, data);
    return phpCommandSettings;
  }

  @NotNull
  @Override
  public ProcessHandler getRemoteProcessHandler(@NotNull Project project,
                                                @NotNull PhpSdkAdditionalData data,
                                                @NotNull GeneralCommandLine commandLine,
                                                boolean verbose,
                                                PathMappingSettings.PathMapping @NotNull ... additionalMappings)
    throws ExecutionException, InterruptedException {
    final PhpRemoteSdkAdditionalData remoteData = getRemoteData(data);
    final PhpRemoteProcessRunner runner =
      PhpRemoteProcessManager.getInstance(remoteData).getRemoteProcessRunner(remoteData);
    // The additional mappings are handed to the runner together with the command, so the process
    // starts with those extra translations.
    final Process process = runner.getRemoteProcess(project, remoteData, commandLine, additionalMappings);
    // For example, a runner that returns "x" turns the title "php -v" into "php -v [x]". A null
    // additional title leaves the title unchanged.
    String commandTitle = commandLine.getCommandLineString(remoteData.toPresentablePath());
    String additionalTitle = runner.getAdditionalCommandTitle(commandLine);
    if (additionalTitle != null) {
      commandTitle += " [" + additionalTitle + "]";
    }
    final Charset defaultCharset = EncodingProjectManager.getInstance(project).getDefaultCharset();
    // Handler creation is left to the runner, so the handler type depends on how this interpreter
    // connects. The verbose flag is passed along untouched.
    return runner.createRemoteProcessHandler(process, commandTitle, defaultCharset, remoteData, verbose);
  }

  @NotNull
  @Override
  public ProcessHandler getRemoteToolProcessHandler(@NotNull Project project,
                                                    @NotNull QualityToolMessageProcessor messageProcessor,
                                                    @NotNull PhpSdkAdditionalData data,
                                                    @NotNull GeneralCommandLine commandLine,
                                                    PathMappingSettings.PathMapping @NotNull ... additionalMappings)
    throws ExecutionException {
    try {
      final PhpRemoteSdkAdditionalData remoteData = getRemoteData(data);
      final PhpRemoteProcessRunner runner = PhpRemoteProcessManager.getInstance(remoteData).getRemoteProcessRunner(remoteData);
      // Starts the process as a background process with the extra mappings, the same way
      // getProcessOutputInBackground does, but wraps it in a quality-tool handler instead of
      // waiting for it.
      final Process process = runner.getRemoteBackgroundProcess(project, remoteData, commandLine, additionalMappings);
      final String commandTitle = commandLine.getCommandLineString(remoteData.constructFullInterpreterPath(commandLine.getExePath()));

      // A RemoteProcess gets the remote quality handler and any other process the plain one. Both
      // feed output to the given message processor.
      return (process instanceof RemoteProcess)
             ? new QualityRemoteToolProcessHandler((RemoteProcess)process, messageProcessor, commandTitle)
             : new QualityToolProcessHandler(process, messageProcessor, commandTitle);
    }
    catch (RemoteSdkException | InterruptedException e) {
      throw new ExecutionException(e.getMessage());
    }
  }

  @Override
  public @NotNull PathMappingSettings createPathMappings(@Nullable Project project, @NotNull PhpSdkAdditionalData data) {
    final PhpRemoteSdkAdditionalData remoteData = getRemoteData(data);
    final PathMappingSettings newMappingSettings = new PathMappingSettings();
    // Without a project there is nothing to look up, so the result is an empty settings object.
    if (project != null) {
      // Stored mappings for the "php" prefix and this interpreter id go in first, then each
      // suitable provider's mappings are appended in provider order. A missing stored entry just
      // skips that step.
      RemoteMappingsManager.Mappings mappings = RemoteMappingsManager.getInstance(project).getForServer(PHP_PREFIX, data.getInterpreterId());
      if (mappings != null) {
        newMappingSettings.addAll(mappings.getSettings());
      }
      for (PathMappingProvider mappingProvider : PathMappingProvider.getSuitableMappingProviders(remoteData)) {
        PathMappingSettings settings = mappingProvider.getPathMappingSettings(project, remoteData);
        newMappingSettings.addAll(settings);
      }
    }

    return newMappingSettings;
  }

  @NotNull
  @Override
  public String getPathMappingsSource(@NotNull PhpSdkAdditionalData data) {
    final PhpRemoteSdkAdditionalData remoteData = getRemoteData(data);
    final SmartList<String> keys = new SmartList<>();
    for (PathMappingProvider mappingProvider : PathMappingProvider.getSuitableMappingProviders(remoteData)) {
      keys.add(mappingProvider.getProviderPresentableName(remoteData));
    }
    // For example, providers named A and B give "A or B", and no suitable providers give an empty
    // string.
    String result = StringUtil.join(keys, " or ");
    return result;
  }

  private static PhpRemoteSdkAdditionalData getRemoteData(PhpSdkAdditionalData data) {
    // This assert only runs when assertions are enabled. Without it, a wrong type fails at the
    // cast below with a ClassCastException.
    assert data instanceof PhpRemoteSdkAdditionalData : "Remote Interpreter data expected instead of: " + data.getClass();
    //noinspection ConstantConditions
    return (PhpRemoteSdkAdditionalData)data;
  }

  /**
   * Reports no browse support when the credentials check throws IllegalStateException, instead of
   * letting the exception reach the caller.
   */
  public static boolean supportRemoteBrowseAction(@NotNull PhpRemoteSdkAdditionalData data) {
    try {
      return SshCredentialsUtil.producesSshSdkCredentials(data);
    }
    catch (IllegalStateException e) {
      return false;
    }
  }

  @Override
  public @NotNull ActionListener createRemoteBrowserAction(@Nullable Project project,
                                                           @NotNull PhpSdkAdditionalData data,
                                                           @NlsContexts.DialogTitle @NotNull String title,
                                                           @NotNull JTextField textField,
                                                           boolean foldersOnly) throws PhpInvalidSdkTypeException {
    PhpRemoteSdkAdditionalData phpRemoteData = getRemoteData(data);
    // Only data that produces SSH credentials can be browsed. Anything else is rejected with
    // PhpInvalidSdkTypeException and a user-facing message.
    if (!SshCredentialsUtil.producesSshSdkCredentials(phpRemoteData)) {
      throw new PhpInvalidSdkTypeException(PhpBundle.message("remote.interpreter.browse.action.is.not.supported.for.docker"));
    }
    final PhpRemoteCredentialsProducer credentialsProducer = new PhpRemoteCredentialsProducer(project, getRemoteData(data));
    // The listener browses the remote file system through the credentials producer and writes the
    // chosen path into textField. Browsing is limited to folders when foldersOnly is set.
    ActionListener listener = new RemoteBrowseActionListener(textField, title, credentialsProducer).withFoldersOnly(foldersOnly);
    return listener;
  }

  @Override
  public String getRemoteHost(@NotNull Project project, @NotNull String interpreterName, @NotNull PhpSdkAdditionalData data) {
    // Returns null both for non-remote data and when the manager fails. The failure is only
    // logged.
    if (data instanceof PhpRemoteSdkAdditionalData) {
      PhpRemoteSdkAdditionalData remoteData = (PhpRemoteSdkAdditionalData)data;
      try {
        return PhpRemoteProcessManager.getInstance(remoteData).getRemoteHost(project, interpreterName, remoteData);
      }
      catch (ExecutionException e) {
        LOG.warn(e);
      }
    }
    return null;
  }

  @Override
  public @Nullable PhpSdkHelpersManager getHelpersManager(@NotNull PhpSdkAdditionalData data) throws ExecutionException {
    // Unlike the neighbouring getters, this lets the manager's ExecutionException reach the caller
    // instead of logging it.
    if (data instanceof PhpRemoteSdkAdditionalData) {
      PhpRemoteSdkAdditionalData remoteData = (PhpRemoteSdkAdditionalData)data;
      return PhpRemoteProcessManager.getInstance(remoteData).getSdkHelpersManager(remoteData);
    }
    return null;
  }

  @Override
  public @Nullable PhpCoverageResultManager getCoverageResultManager(@NotNull PhpSdkAdditionalData data) {
    if (data instanceof PhpRemoteSdkAdditionalData) {
      PhpRemoteSdkAdditionalData remoteData = (PhpRemoteSdkAdditionalData)data;
      try {
        // A manager failure is logged and gives null, the same result as for non-remote data.
        return PhpRemoteProcessManager.getInstance(remoteData).getCoverageResultManager(remoteData);
      }
      catch (ExecutionException e) {
        LOG.warn(e);
        return null;
      }
    }
    return null;
  }

  @Override
  public @Nullable PhpSdkFileTransfer getSdkFileTransfer(@NotNull PhpSdkAdditionalData data) {
    if (data instanceof PhpRemoteSdkAdditionalData) {
      PhpRemoteSdkAdditionalData remoteData = (PhpRemoteSdkAdditionalData)data;
      try {
        // Same shape as getCoverageResultManager: null for non-remote data or when the manager
        // throws.
        return PhpRemoteProcessManager.getInstance(remoteData).getSdkFileTransfer(remoteData);
      }
      catch (ExecutionException e) {
        LOG.warn(e);
        return null;
      }
    }
    return null;
  }

  @Override
  public void replaceWithPhpDbg(@NotNull PhpSdkAdditionalData data) {
    if (data instanceof PhpRemoteSdkAdditionalData) {
      PhpRemoteSdkAdditionalData remoteData = (PhpRemoteSdkAdditionalData)data;
      String interpreterPath = remoteData.getInterpreterPath();
      // Example: "/usr/bin/php7" has parent "/usr/bin" and file "php7", which becomes "phpdbg7",
      // so the path is "/usr/bin/phpdbg7". replace changes every "php" in the file name. With an
      // empty parent, only the new binary name is stored. Non-remote data is left unchanged.
      String parentPath = PathUtil.getParentPath(interpreterPath);
      String newBinary = PathUtil.getFileName(interpreterPath).replace(PHP_PREFIX, "phpdbg");
      remoteData.setInterpreterPath((StringUtil.isEmpty(parentPath) ? "" : parentPath + "/") + newBinary);
    }
  }

  @Override
  public String escape(@NotNull PhpSdkAdditionalData data, @NotNull String path) {
    if (data instanceof PhpRemoteSdkAdditionalData) {
      PhpRemoteSdkAdditionalData remoteData = (PhpRemoteSdkAdditionalData)data;
      try {
        // Escaping is chosen by the remote process manager, so quoting rules follow the remote
        // side.
        return PhpRemoteProcessManager.getInstance(remoteData).escape(path);
      }
      catch (ExecutionException e) {
        LOG.warn(e);
      }
    }
    // Reached for non-remote data and when the manager lookup fails. It only escapes backslashes.
    return StringUtil.escapeBackSlashes(path);
  }

  @Override
  public @Nullable PhpDebugErrorDetector newErrorDetector(@NotNull Project project, @NotNull PhpSdkAdditionalData data) {
    // Returns null for non-remote data or when the manager throws. Callers must handle having no
    // detector.
    if (data instanceof PhpRemoteSdkAdditionalData) {
      PhpRemoteSdkAdditionalData remoteData = (PhpRemoteSdkAdditionalData)data;
      try {
        return PhpRemoteProcessManager.getInstance(remoteData).newErrorDetector(project, remoteData);
      }
      catch (ExecutionException e) {
        LOG.warn(e);
      }
    }
    return null;
  }
}
