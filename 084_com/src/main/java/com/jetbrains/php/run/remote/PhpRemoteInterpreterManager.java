/*
 * Declares the service through which PHP features reach remote interpreters: creating and editing
 * remote SDKs, mapping paths, building and running commands and tools remotely, browsing remote
 * files, and supplying helpers, coverage and file transfer for given SDK data. Implementations
 * come from an extension point, and getInstance picks the first registered one or null, so every
 * caller must cope with there being none. canBrowsePaths joins that lookup to the per-SDK browsing
 * check. The static message method gives callers localized text from PhpBundle without needing any
 * implementation.
 */
package com.jetbrains.php.run.remote;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.platform.eel.EelDescriptor;
import com.intellij.platform.eel.path.EelPath;
import com.intellij.remote.RemoteSdkAdditionalData;
import com.intellij.util.PathMappingSettings;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.config.commandLine.PhpCommandLinePathProcessor;
import com.jetbrains.php.config.commandLine.PhpCommandSettings;
import com.jetbrains.php.config.interpreters.PhpInterpreter;
import com.jetbrains.php.config.interpreters.PhpInterpreterComponent;
import com.jetbrains.php.config.interpreters.PhpSdkAdditionalData;
import com.jetbrains.php.config.interpreters.PhpSdkFileTransfer;
import com.jetbrains.php.config.interpreters.PhpSdkHelpersManager;
import com.jetbrains.php.debug.PhpDebugErrorDetector;
import com.jetbrains.php.phpunit.coverage.PhpCoverageResultManager;
import com.jetbrains.php.tools.quality.QualityToolMessageProcessor;

import java.awt.event.ActionListener;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.JComponent;
import javax.swing.JTextField;

import org.jdom.Element;
import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Extension point and wrapper for the remote interpreter plugin.
 * Remote SDK data such as {@link RemoteSdkAdditionalData} is loaded as regular {@link PhpSdkAdditionalData} by using
 * {@link #loadRemote(Project, Element, Sdk)}.
 */
public abstract class PhpRemoteInterpreterManager {

  /**
   * Implementations register under this id; the list is read on each getInstance call and not
   * cached in this class.
   */
  private static final ExtensionPointName<PhpRemoteInterpreterManager>
    EP_NAME = ExtensionPointName.create("com.jetbrains.php.remote.remoteInterpreterManager");

  private static final Logger LOG = Logger.getInstance(PhpRemoteInterpreterManager.class);

  /**
   * Returns null when nothing is registered; with several it logs a warning and uses the first in
   * extension order, so the others are ignored.
   */
  @Nullable
  public static PhpRemoteInterpreterManager getInstance() {
    List<PhpRemoteInterpreterManager> extensions = EP_NAME.getExtensionList();
    if (extensions.isEmpty()) {
      return null;
    }
    else {
      if (extensions.size() > 1) {
        LOG.warn("Too many php remote interpreter managers registered (" + List.of(extensions) + ")");
      }
      return extensions.get(0);
    }
  }

  public abstract boolean producesSshSdkCredentials(@NotNull PhpSdkAdditionalData sdkAdditionalData);

  /**
   * In this class it is called only from canBrowsePaths, and only for remote SDK data.
   */
  @ApiStatus.Internal
  public abstract boolean supportsPathBrowsing(@NotNull PhpSdkAdditionalData sdkAdditionalData);

  @ApiStatus.Internal
  public static boolean canBrowsePaths(@Nullable PhpSdkAdditionalData sdkData) {
    // Local data is browsable without asking any implementation; null also lands here, since
    // instanceof is false for null.
    if (!(sdkData instanceof RemoteSdkAdditionalData)) {
      return true;
    }
    PhpRemoteInterpreterManager manager = getInstance();
    // Remote data with no registered implementation cannot be browsed, so getInstance returning
    // null gives false.
    return manager != null && manager.supportsPathBrowsing(sdkData);
  }

  /**
   * Declared non-null while project and element may be null, so an implementation must produce SDK
   * data even when nothing is stored.
   */
  @NotNull
  public abstract PhpSdkAdditionalData loadRemote(@Nullable Project project,
                                                  @Nullable Element element,
                                                  @NotNull Sdk sdk);

  /**
   * Starts the remote SDK creation sequence.
   *
   * @param project           project to use as a root for data search
   * @param parentSdkSupplier supplies local stub to use as a parent SDK to associate the remote with
   * @return the new interpreter on success, or null on error
   */
  @Nullable
  public abstract PhpInterpreter addRemoteSdk(@NotNull Project project,
                                              @NotNull Supplier<? extends PhpInterpreter> parentSdkSupplier);

  /**
   * Starts the remote SDK creation sequence for the given project path.
   *
   * @param project           project to use as a root for data search
   * @param parentSdkSupplier supplies local stub to use as a parent SDK to associate the remote with
   * @param projectPath       path of the project
   */
  @ApiStatus.Internal
  @Nullable
  public abstract PhpInterpreter addRemoteSdk(@NotNull Project project,
                                              @NotNull Supplier<? extends PhpInterpreter> parentSdkSupplier,
                                              @NotNull EelPath projectPath);

  @ApiStatus.Internal
  public abstract PhpInterpreterComponent createRemoteInterpreterEditor(@NotNull Project project,
                                                                        @NotNull String projectPath,
                                                                        @NotNull PhpSdkAdditionalData data);

  /**
   * This and the command factory below throw ExecutionException, so callers must handle a failed
   * setup before running anything.
   */
  @NotNull
  public abstract PhpCommandLinePathProcessor createPathMapper(@NotNull Project project, @NotNull PhpSdkAdditionalData phpSdkAdditionalData)
    throws ExecutionException;

  @NotNull
  public abstract PhpCommandSettings createPhpCommand(@NotNull Project project, @NotNull PhpSdkAdditionalData phpSdkAdditionalData)
    throws ExecutionException;

  @NotNull
  public abstract PathMappingSettings createPathMappings(@Nullable Project project, @NotNull PhpSdkAdditionalData data);

  @NotNull
  public abstract String getPathMappingsSource(@NotNull PhpSdkAdditionalData phpSdkAdditionalData);

  /**
   * Can throw InterruptedException as well as ExecutionException, so callers that wait for it must
   * handle interruption; mappings may be passed as none.
   */
  @NotNull
  public abstract ProcessHandler getRemoteProcessHandler(@NotNull Project project,
                                                         @NotNull PhpSdkAdditionalData phpSdkAdditionalData,
                                                         @NotNull GeneralCommandLine commandLine,
                                                         boolean shownErrors,
                                                         PathMappingSettings.@NotNull PathMapping @NotNull ... mappings)
    throws ExecutionException, InterruptedException;

  /**
   * Unlike the plain process handler this one takes a message processor for the tool's output and
   * does not declare InterruptedException.
   */
  @NotNull
  public abstract ProcessHandler getRemoteToolProcessHandler(@NotNull Project project,
                                                             @NotNull QualityToolMessageProcessor messageProcessor,
                                                             @NotNull PhpSdkAdditionalData phpSdkAdditionalData,
                                                             @NotNull GeneralCommandLine commandLine,
                                                             PathMappingSettings.@NotNull PathMapping @NotNull ... mappings)
    throws ExecutionException;

  /**
   * May be interrupted; the background variant below takes a timeout in place of a process name
   * and UI component and declares only ExecutionException.
   */
  @NotNull
  public abstract ProcessOutput getProcessOutput(@NotNull Project project,
                                                 @NotNull PhpSdkAdditionalData data,
                                                 @NotNull GeneralCommandLine cmd,
                                                 @NotNull String processName,
                                                 @Nullable JComponent component) throws ExecutionException, InterruptedException;

  /**
   * Runs the given command line cmd.
   *
   * @param project current project
   * @param data    {@link PhpSdkAdditionalData}
   * @param cmd     generated command to run
   * @param timeout timeout
   * @return {@link ProcessOutput} process output
   * @throws ExecutionException if command cannot be started
   */
  @ApiStatus.Internal
  @NotNull
  public abstract ProcessOutput getProcessOutputInBackground(@NotNull Project project,
                                                             @NotNull PhpSdkAdditionalData data,
                                                             @NotNull GeneralCommandLine cmd,
                                                             int timeout) throws ExecutionException;

  /**
   * Failure here is signalled with PhpInvalidSdkTypeException rather than ExecutionException, and
   * the listener is meant for the given text field.
   */
  @NotNull
  public abstract ActionListener createRemoteBrowserAction(@Nullable Project project,
                                                           @NotNull PhpSdkAdditionalData sdkData,
                                                           @NotNull String description,
                                                           @NotNull JTextField targetTextField,
                                                           boolean selectFolders) throws PhpInvalidSdkTypeException;

  /**
   * Nullable, so callers need a fallback when no host comes back for the root URL.
   */
  @Nullable
  public abstract String getRemoteHost(@NotNull Project project,
                                       @NotNull String rootUrl,
                                       @NotNull PhpSdkAdditionalData data);

  /**
   * This and the provider getters below may return null, and callers must check before use.
   */
  @ApiStatus.Internal
  @Nullable
  public abstract EelDescriptor getEelDescriptor(@NotNull PhpSdkAdditionalData data);


  /**
   * Unlike the other nullable providers around it, this one may also throw ExecutionException.
   */
  @ApiStatus.Internal
  @Nullable
  public abstract PhpSdkHelpersManager getHelpersManager(@NotNull PhpSdkAdditionalData sdkAdditionalData) throws ExecutionException;

  @Nullable
  public abstract PhpCoverageResultManager getCoverageResultManager(@NotNull PhpSdkAdditionalData data);

  @ApiStatus.Internal
  @Nullable
  public abstract PhpSdkFileTransfer getSdkFileTransfer(@NotNull PhpSdkAdditionalData data);

  public abstract void replaceWithPhpDbg(@NotNull PhpSdkAdditionalData data);

  /**
   * The result carries no nullness annotation, unlike most methods here.
   */
  public abstract String escape(@NotNull PhpSdkAdditionalData data, @NotNull String command);

  @ApiStatus.Internal
  @Nullable
  public abstract PhpDebugErrorDetector newErrorDetector(@NotNull Project project, @NotNull PhpSdkAdditionalData data);

  /**
   * Subscribes to changes in the SSH config files, which may make the corresponding SDK credentials unavailable.
   *
   * @param project the project
   */
  public abstract void subscribeOnSshConfigsChanged(@Nullable Project project);

  /**
   * Looks up the localized text on each call and needs no registered implementation.
   */
  @Nls
  public static String getRemoteInterpreterPluginIsDisabledErrorMessage() {
    return PhpBundle.message("remote.interpreter.can.t.be.executed.please.enable.the.php.remote.interpreter.plugin");
  }
}
