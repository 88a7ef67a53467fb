/*
 * Implements the remote side of the PHP interpreter manager: it creates remote interpreters
 * through a dialog and, for remote interpreter data, runs commands, builds command settings and
 * path mappings, and supplies browsing, host, helper, coverage and file-transfer services. Almost
 * every method first narrows the generic PhpSdkAdditionalData to PhpRemoteSdkAdditionalData,
 * either through the asserting getRemoteData or through an instanceof check that falls back to
 * null, false or a default. Command execution obtains a runner with
 * PhpRemoteProcessManager.getInstance(remoteData).getRemoteProcessRunner(remoteData) and then
 * picks a handler based on whether the resulting process is a RemoteProcess. createPathMappings
 * merges stored per-interpreter mappings with provider mappings, and createPathMapper and
 * createPhpCommand both reuse it.
 */
package com.jetbrains.php.remote;

import com.intellij.diagnostic.ControlFlowExceptionsKt;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.CapturingProcessAdapter;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.projectRoots.SdkAdditionalData;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.encoding.EncodingProjectManager;
import com.intellij.platform.eel.EelDescriptor;
import com.intellij.platform.eel.path.EelPath;
import com.intellij.remote.BaseRemoteProcessHandler;
import com.intellij.remote.PathMappingProvider;
import com.intellij.remote.RemoteMappingsManager;
import com.intellij.remote.RemoteProcess;
import com.intellij.remote.RemoteSdkException;
import com.intellij.remote.ext.PathsBrowserDialogProvider;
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
import com.jetbrains.php.remote.interpreter.ui.PhpCreateRemoteSdkForm;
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
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.JComponent;
import javax.swing.JTextField;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PhpRemoteInterpreterManagerImpl extends PhpRemoteInterpreterManager {
  /**
   * Used for the warn and debug fallbacks where a remote lookup fails and the method returns null
   * or false instead of throwing.
   */
  private static final Logger LOG = Logger.getInstance(PhpRemoteInterpreterManagerImpl.class);

  /**
   * Server key prefix passed with the interpreter id to RemoteMappingsManager.getForServer in
   * createPathMappings, so changing it makes the lookup use a different key.
   */
  public static final String PHP_PREFIX = "php";

  /**
   * Opens the creation dialog with no preset; the no-op consumer leaves the form exactly as the
   * dialog constructed it.
   */
  @Override
  public @Nullable PhpInterpreter addRemoteSdk(final @NotNull Project project, final @NotNull Supplier<? extends PhpInterpreter> producer) {
    return addRemoteSdk(project, producer, dialog -> {});
  }

  /**
   * Same flow, but the dialog form is prefilled from the given path before the dialog is shown.
   */
  @Override
  public @Nullable PhpInterpreter addRemoteSdk(final @NotNull Project project,
                                               final @NotNull Supplier<? extends PhpInterpreter> producer,
                                               final @NotNull EelPath interpreterPath) {
    return addRemoteSdk(project, producer, dialog -> preset(dialog.getRemoteSdkForm(), interpreterPath));
  }

  /**
   * When createSdkDataFor recognises the path, the whole form is preset from that data; otherwise
   * only the interpreter path field is filled, with the path's string form.
   */
  private static void preset(final @NotNull PhpCreateRemoteSdkForm form, final @NotNull EelPath interpreterPath) {
    final PhpRemoteSdkAdditionalData data = PhpRemoteProcessManager.createSdkDataFor(interpreterPath);
    if (data != null) {
      form.preset(data);
    }
    else {
      form.setInterpreterPath(interpreterPath.toString());
    }
  }

  /**
   * Shared creation flow: builds and configures the dialog, shows it modally and returns null on
   * cancel. The producer is called only after confirmation and only when the SDK carries
   * PhpRemoteSdkAdditionalData, so nothing is created on cancel or for other data types.
   */
  private static @Nullable PhpInterpreter addRemoteSdk(final @NotNull Project project,
                                                       final @NotNull Supplier<? extends PhpInterpreter> producer,
                                                       final @NotNull Consumer<PhpCreateRemoteInterpreterDialog> dialogConsumer) {
    final PhpCreateRemoteInterpreterDialog dialog = createRemoteInterpreterDialog(project, dialogConsumer);
    if (!dialog.showAndGet()) {
      return null;
    }
    final Sdk sdk = dialog.getSdk();
    SdkAdditionalData data = sdk.getSdkAdditionalData();
    if (data instanceof PhpRemoteSdkAdditionalData) {
      PhpInterpreter interpreter = producer.get();
      interpreter.setPhpSdkAdditionalData(((PhpRemoteSdkAdditionalData)data));
      // The home path is set to the SDK id from the remote data, not to a file system path.
      interpreter.setHomePath(((PhpRemoteSdkAdditionalData)data).getSdkId());
      interpreter.setIsProjectLevel(true);
      return interpreter;
    }
    else {
      // Any other data type is logged with the plugin-disabled message and yields null, the same
      // result as cancelling, so callers cannot tell the two apart.
      LOG.warn(getRemoteInterpreterPluginIsDisabledErrorMessage());
      return null;
    }
  }

  private static @NotNull PhpCreateRemoteInterpreterDialog createRemoteInterpreterDialog(final @NotNull Project project,
                                                                                         final @NotNull Consumer<PhpCreateRemoteInterpreterDialog> configure) {
    final PhpCreateRemoteInterpreterDialog dialog = new PhpCreateRemoteInterpreterDialog(project);

    // The consumer runs before the dialog is returned, so any preset is in place before showAndGet
    // displays it.
    configure.accept(dialog);

    return dialog;
  }

  /**
   * Subscribes on the project bus, or on the application bus when project is null. Each call opens
   * a new connection and adds one more listener.
   */
  @Override
  public void subscribeOnSshConfigsChanged(final @Nullable Project project) {
    MessageBus bus = project != null ? project.getMessageBus() : ApplicationManager.getApplication().getMessageBus();
    bus.connect().subscribe(SshConfigManager.SSH_CONFIGS, new SshConfigManager.Listener() {
      @Override
      public void sshConfigsChanged() {
        // The config manager and interpreter list are looked up when the event fires rather than
        // at subscribe time, so interpreters added after subscribing are also refreshed.
        SshConfigManager configManager = SshConfigManager.getInstance(project);
        for (PhpInterpreter interpreter : PhpInterpretersManagerImpl.getInstance(project).getInterpreters()) {
          PhpSdkAdditionalData additionalData = interpreter.getPhpSdkAdditionalData();
          RemoteSdkUtil.updateSshConfigData(additionalData, configManager);
        }
      }
    });
  }

  @Override
  public boolean producesSshSdkCredentials(final @NotNull PhpSdkAdditionalData data) {
    // Non-remote data returns false without consulting SshCredentialsUtil.
    return data instanceof PhpRemoteSdkAdditionalData && SshCredentialsUtil.producesSshSdkCredentials((PhpRemoteSdkAdditionalData)data);
  }

  @Override
  public @NotNull PhpSdkAdditionalData loadRemote(final @Nullable Project project,
                                                  final @Nullable Element element,
                                                  final @NotNull Sdk interpreter) {
    // Deserialisation is delegated entirely; element may be null.
    final PhpRemoteSdkAdditionalData data = PhpRemoteSdkAdditionalData.loadRemote(interpreter, element, project);

    return data;
  }

  @Override
  public PhpInterpreterComponent createRemoteInterpreterEditor(final @NotNull Project project,
                                                               final @NotNull String interpreterName,
                                                               final @NotNull PhpSdkAdditionalData data) {
    // getRemoteData asserts that the data is remote before the editor is built.
    return new PhpRemoteInterpreterComponent(project, getRemoteData(data), interpreterName);
  }

  /**
   * Runs the remote command under a modal, cancellable progress and blocks until it finishes. The
   * lambda cannot assign locals, so the output and any failure leave it through the two Refs.
   * ExecutionException is kept as is; InterruptedException and runtime exceptions are wrapped in a
   * new ExecutionException.
   */
  @Override
  public @NotNull ProcessOutput getProcessOutput(final @NotNull Project project,
                                                 final @NotNull PhpSdkAdditionalData data,
                                                 final @NotNull GeneralCommandLine commandLine,
                                                 final @NotNull @NlsContexts.ProgressTitle String title,
                                                 final @Nullable JComponent parent) throws ExecutionException, InterruptedException {
    final Ref<ExecutionException> exception = new Ref<>(null);
    final Ref<ProcessOutput> outputRef = new Ref<>(null);

    // Arguments after the task: progress title, cancellable true, the project, and the parent
    // component for the progress dialog.
    ProgressManager.getInstance().runProcessWithProgressSynchronously(() -> {
      try {
        PhpRemoteSdkAdditionalData remoteData = getRemoteData(data);

        final PhpRemoteProcessRunner runner = PhpRemoteProcessManager.getInstance(remoteData).getRemoteProcessRunner(remoteData);
        final ProcessOutput output = runner.getProcessOutput(project, remoteData, commandLine, title, parent);

        outputRef.set(output);
      }
      catch (ExecutionException e) {
        exception.set(e);
      }
      catch (InterruptedException | RuntimeException e) {
        exception.set(new ExecutionException(e));
      }
    }, title, true, project, parent);

    // A recorded failure takes precedence over any output.
    if (!exception.isNull()) {
      throw exception.get();
    }
    // When the task set neither output nor an exception, the call is reported as an interruption
    // rather than returning null.
    if (outputRef.isNull()) {
      throw new InterruptedException("process was interrupted");
    }

    return outputRef.get();
  }

  /**
   * Runs without a progress UI and waits up to timeout milliseconds. On timeout the process is
   * destroyed and the captured output is flagged as timed out, but it is still returned instead of
   * throwing.
   */
  @Override
  public @NotNull ProcessOutput getProcessOutputInBackground(final @NotNull Project project,
                                                             final @NotNull PhpSdkAdditionalData data,
                                                             final @NotNull GeneralCommandLine commandLine,
                                                             final int timeout) throws ExecutionException {
    ProcessOutput output;

    ProcessHandler processHandler = null;
    try {
      PhpRemoteSdkAdditionalData remoteData = getRemoteData(data);
      final PhpRemoteProcessRunner runner = PhpRemoteProcessManager.getInstance(remoteData).getRemoteProcessRunner(remoteData);
      final Process process = runner.getRemoteBackgroundProcess(project, remoteData, commandLine);
      // The title is built from the full interpreter path that the remote data constructs from the
      // command's exe path.
      final String commandTitle = commandLine.getCommandLineString(remoteData.constructFullInterpreterPath(commandLine.getExePath()));
      final Charset charset = EncodingProjectManager.getInstance(project).getDefaultCharset();

      // A RemoteProcess gets the remote handler and any other Process the local OS handler; both
      // decode output with the project's default charset.
      processHandler =
        process instanceof RemoteProcess rp
        ? new BaseRemoteProcessHandler(rp, commandTitle, charset)
        : new OSProcessHandler(process, commandTitle, charset);
      CapturingProcessAdapter capturingProcessAdapter = new CapturingProcessAdapter();
      // The capturing listener must be attached before startNotify, otherwise early output could
      // be missed.
      processHandler.addProcessListener(capturingProcessAdapter);

      processHandler.startNotify();
      // waitFor returns false when the process is still running after timeout; for example, with a
      // timeout of 5000 a command needing ten seconds is destroyed after five and the partial
      // output is returned.
      if (!processHandler.waitFor(timeout)) {
        processHandler.destroyProcess();
        capturingProcessAdapter.getOutput().setTimeout();
      }

      output = capturingProcessAdapter.getOutput();
    }
    catch (RemoteSdkException e) {
      // Only the message of the remote failure is carried into the ExecutionException.
      throw new ExecutionException(e.getMessage());
    }
    catch (InterruptedException e) {
      // Restores the interrupt flag so callers further up can still see the interruption.
      Thread.currentThread().interrupt();
      throw new ExecutionException(e.getMessage());
    }
    return output;
  }

  @Override
  public @NotNull PhpCommandLinePathProcessor createPathMapper(final @NotNull Project project,
                                                               final @NotNull PhpSdkAdditionalData data) {
    final PhpRemoteSdkAdditionalData remoteData = getRemoteData(data);
    // Uses the same merged mappings as createPathMappings, so the mapper and the command builder
    // translate paths identically.
    return new PhpRemoteCommandLinePathProcessor(remoteData, createPathMappings(project, data));
  }

  @Override
  public @NotNull PhpCommandSettings createPhpCommand(final @NotNull Project project,
                                                      final @NotNull PhpSdkAdditionalData data) throws ExecutionException {
    final PhpRemoteSdkAdditionalData remoteData = getRemoteData(data);
    final String interpreterPath = remoteData.getInterpreterPath();
    final String validError = remoteData.validate(project, null);

    if (StringUtil.isNotEmpty(validError)) {
      throw new ExecutionException(validError);
    }

    PhpRemoteCommandLinePathProcessor pathProcessor = new PhpRemoteCommandLinePathProcessor(remoteData, createPathMappings(project, data));
    // The builder receives the raw interpreter path, the remote path processor and the original
    // data object.
    return PhpCommandSettingsBuilder.create(interpreterPath, pathProcessor, data);
  }

  /**
   * Unlike the background variants, the title uses the presentable interpreter path, and the
   * runner may add a suffix in brackets, for example "php -v [suffix]". Creating the handler is
   * left to the runner, which also receives the verbose flag.
   */
  @Override
  public @NotNull ProcessHandler getRemoteProcessHandler(final @NotNull Project project,
                                                         final @NotNull PhpSdkAdditionalData data,
                                                         final @NotNull GeneralCommandLine commandLine,
                                                         final boolean verbose,
                                                         final PathMappingSettings.PathMapping @NotNull ... additionalMappings) throws ExecutionException, InterruptedException {
    PhpRemoteSdkAdditionalData remoteData = getRemoteData(data);
    final PhpRemoteProcessRunner runner = PhpRemoteProcessManager.getInstance(remoteData).getRemoteProcessRunner(remoteData);
    final Process process = runner.getRemoteProcess(project, remoteData, commandLine, additionalMappings);

    String commandTitle = commandLine.getCommandLineString(remoteData.toPresentablePath());

    final String additionalCommandTitle = runner.getAdditionalCommandTitle(commandLine);
    if (additionalCommandTitle != null) {
      commandTitle += " [" + additionalCommandTitle + "]";
    }

    final Charset charset = EncodingProjectManager.getInstance(project).getDefaultCharset();
    return runner.createRemoteProcessHandler(process, commandTitle, charset, remoteData, verbose);
  }

  /**
   * Quality-tool variant of the background run: the process also receives the extra mappings, and
   * the handler is chosen by RemoteProcess as in getProcessOutputInBackground but with
   * quality-tool handlers bound to messageProcessor.
   */
  @Override
  public @NotNull ProcessHandler getRemoteToolProcessHandler(final @NotNull Project project,
                                                             final @NotNull QualityToolMessageProcessor messageProcessor,
                                                             final @NotNull PhpSdkAdditionalData data,
                                                             final @NotNull GeneralCommandLine commandLine,
                                                             final PathMappingSettings.PathMapping @NotNull ... additionalMappings) throws ExecutionException {
    try {
      PhpRemoteSdkAdditionalData remoteData = getRemoteData(data);
      final PhpRemoteProcessRunner runner = PhpRemoteProcessManager.getInstance(remoteData).getRemoteProcessRunner(remoteData);
      final Process process = runner.getRemoteBackgroundProcess(project, remoteData, commandLine, additionalMappings);
      final String commandTitle = commandLine.getCommandLineString(remoteData.constructFullInterpreterPath(commandLine.getExePath()));

      return process instanceof RemoteProcess ? new QualityRemoteToolProcessHandler((RemoteProcess)process,
                                                                                    messageProcessor,
                                                                                    commandTitle)
                                              : new QualityToolProcessHandler(process, messageProcessor, commandTitle);
    }
    catch (RemoteSdkException | InterruptedException e) {
      // Both failure kinds become an ExecutionException carrying only the original message.
      throw new ExecutionException(e.getMessage());
    }
  }

  @Override
  public @NotNull PathMappingSettings createPathMappings(final @Nullable Project project, final @NotNull PhpSdkAdditionalData data) {
    final PhpRemoteSdkAdditionalData remoteData = getRemoteData(data);
    final PathMappingSettings newMappingSettings = new PathMappingSettings();

    if (project != null) {
      // Stored mappings are keyed by PHP_PREFIX and the interpreter id of the original data; null
      // means none were saved.
      final RemoteMappingsManager.Mappings mappings = RemoteMappingsManager.getInstance(project).getForServer(PHP_PREFIX, data.getInterpreterId());
      if (mappings != null) {
        newMappingSettings.addAll(mappings.getSettings());
      }

      for (PathMappingProvider mappingProvider : PathMappingProvider.getSuitableMappingProviders(remoteData)) {
        final PathMappingSettings settings = mappingProvider.getPathMappingSettings(project, remoteData);

        newMappingSettings.addAll(settings);
      }
    }

    return newMappingSettings;
  }

  /**
   * Joins the presentable names of all suitable providers with " or ": providers "A" and "B" give
   * "A or B", and no providers give an empty string.
   */
  @Override
  public @NotNull String getPathMappingsSource(final @NotNull PhpSdkAdditionalData data) {
    final PhpRemoteSdkAdditionalData remoteData = getRemoteData(data);

    final SmartList<String> locations = new SmartList<>();
    for (PathMappingProvider mappingProvider : PathMappingProvider.getSuitableMappingProviders(remoteData)) {
      locations.add(mappingProvider.getProviderPresentableName(remoteData));
    }

    return StringUtil.join(locations, " or ");
  }

  /**
   * Precondition for most public methods; with assertions disabled, a wrong type fails at the cast
   * with ClassCastException instead.
   */
  private static PhpRemoteSdkAdditionalData getRemoteData(PhpSdkAdditionalData data) {
    assert data instanceof PhpRemoteSdkAdditionalData : "Remote Interpreter data expected instead of: " + data.getClass();
    return ((PhpRemoteSdkAdditionalData)data);
  }

  /**
   * Any IllegalStateException that is not a control-flow exception is logged at debug level and
   * treated as "no SSH credentials".
   */
  public static boolean supportRemoteBrowseAction(final @NotNull PhpRemoteSdkAdditionalData data) {
    try {
      return SshCredentialsUtil.producesSshSdkCredentials(data);
    } catch (IllegalStateException e) {
      // Rethrows control-flow exceptions such as cancellation so they propagate; only other
      // exceptions fall through to the log.
      ControlFlowExceptionsKt.rethrowControlFlowException(e);
      LOG.debug("Cannot tell whether this interpreter produces SSH credentials", e);
      return false;
    }
  }

  @Override
  public boolean supportsPathBrowsing(final @NotNull PhpSdkAdditionalData data) {
    if (data instanceof PhpRemoteSdkAdditionalData) {
      try {
        return pathsBrowser((PhpRemoteSdkAdditionalData)data) != null;
      } catch (IllegalStateException e) {
        ControlFlowExceptionsKt.rethrowControlFlowException(e);
        LOG.debug("Cannot tell whether this interpreter's environment can be browsed", e);
        return false;
      }
    }
    return false;
  }

  /**
   * Returns the connection type itself when it can show a paths browser, otherwise null.
   */
  private static @Nullable PathsBrowserDialogProvider pathsBrowser(final @NotNull PhpRemoteSdkAdditionalData data) {
    return data.getRemoteConnectionType() instanceof PathsBrowserDialogProvider remote ? remote : null;
  }

  @Override
  public @NotNull ActionListener createRemoteBrowserAction(final @Nullable Project project,
                                                           final @NotNull PhpSdkAdditionalData data,
                                                           final @NotNull @NlsContexts.DialogTitle String title,
                                                           final @NotNull JTextField textField,
                                                           final boolean withFoldersOnly) throws PhpInvalidSdkTypeException {
    final PhpRemoteSdkAdditionalData remoteData = getRemoteData(data);
    if (SshCredentialsUtil.producesSshSdkCredentials(remoteData)) {
      final PhpRemoteCredentialsProducer producer = new PhpRemoteCredentialsProducer(project, remoteData);

      return new RemoteBrowseActionListener(textField, title, producer).withFoldersOnly(withFoldersOnly);
    }
    else {
      PathsBrowserDialogProvider browser = pathsBrowser(remoteData);
      if (browser != null) {
        return e -> browser.showPathsBrowserDialog(project, textField, title, () -> remoteData, withFoldersOnly);
      }
      else {
        throw new PhpInvalidSdkTypeException(PhpBundle.message("remote.interpreter.browse.action.is.not.supported.for.docker"));
      }
    }
  }

  @Override
  public String getRemoteHost(final @NotNull Project project,
                              final @NotNull String interpreterName,
                              final @NotNull PhpSdkAdditionalData data) {

    if (data instanceof PhpRemoteSdkAdditionalData remote) {
      try {
        return PhpRemoteProcessManager.getInstance(remote).getRemoteHost(project, interpreterName, remote);
      }
      catch (ExecutionException e) {
        LOG.warn(e);
      }
    }
    return null;
  }

  @Override
  public @Nullable EelDescriptor getEelDescriptor(@NotNull PhpSdkAdditionalData data) {
    if (data instanceof PhpRemoteSdkAdditionalData) {
      try {
        return PhpRemoteProcessManager.getInstance((PhpRemoteSdkAdditionalData)data).getEelDescriptor((PhpRemoteSdkAdditionalData)data);
      }
      catch (ProcessCanceledException e) {
        throw e;
      }
      catch (ExecutionException | RuntimeException e) {
        LOG.warn(e);
      }
    }
    return null;
  }

  @Override
  public @Nullable PhpSdkHelpersManager getHelpersManager(final @NotNull PhpSdkAdditionalData data) throws ExecutionException {
    if (data instanceof PhpRemoteSdkAdditionalData remote) {
      return PhpRemoteProcessManager.getInstance(remote).getSdkHelpersManager(remote);
    }

    return null;
  }

  @Override
  public @Nullable PhpCoverageResultManager getCoverageResultManager(@NotNull PhpSdkAdditionalData data) {
    if (data instanceof PhpRemoteSdkAdditionalData) {
      try {
        // Coverage comes from PhpRemoteProcessCoverageManager rather than PhpRemoteProcessManager;
        // failures are logged and give null.
        return PhpRemoteProcessCoverageManager.getInstance((PhpRemoteSdkAdditionalData)data).getCoverageResultManager((PhpRemoteSdkAdditionalData)data);
      }
      catch (ExecutionException e) {
        LOG.warn(e);
      }
    }
    return null;
  }

  @Override
  public @Nullable PhpSdkFileTransfer getSdkFileTransfer(final @NotNull PhpSdkAdditionalData data) {
    if (data instanceof PhpRemoteSdkAdditionalData) {
      try {
        // Transfer lookup failures are logged and give null, as for non-remote data.
        return PhpRemoteProcessManager.getInstance((PhpRemoteSdkAdditionalData)data).getSdkFileTransfer((PhpRemoteSdkAdditionalData)data);
      }
      catch (ExecutionException e) {
        LOG.warn(e);
      }
    }
    return null;
  }

  @Override
  public void replaceWithPhpDbg(final @NotNull PhpSdkAdditionalData data) {
    if (data instanceof PhpRemoteSdkAdditionalData remote) {
      String path = remote.getInterpreterPath();
      String parentPath = PathUtil.getParentPath(path);
      remote.setInterpreterPath((StringUtil.isEmpty(parentPath) ? "" : parentPath + "/") + PathUtil.getFileName(path).replace("php", "phpdbg"));
    }
  }

  @Override
  public String escape(final @NotNull PhpSdkAdditionalData data, final @NotNull String path) {
    if (data instanceof PhpRemoteSdkAdditionalData remote) {
      try {
        return PhpRemoteProcessManager.getInstance(remote).escape(path);
      }
      catch (ExecutionException e) {
        LOG.warn(e);
      }
    }
    return StringUtil.escapeBackSlashes(path);
  }

  @Override
  public @Nullable PhpDebugErrorDetector newErrorDetector(final @NotNull Project project, final @NotNull PhpSdkAdditionalData data) {
    if (data instanceof PhpRemoteSdkAdditionalData remote) {
      try {
        return PhpRemoteProcessManager.getInstance(remote).newErrorDetector(project, remote);
      }
      catch (ExecutionException e) {
        LOG.warn(e);
      }
    }
    return null;
  }
}
