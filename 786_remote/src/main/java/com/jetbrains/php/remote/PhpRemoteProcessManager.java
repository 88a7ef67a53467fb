package com.jetbrains.php.remote;

import com.intellij.execution.ExecutionException;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.platform.eel.EelDescriptor;
import com.intellij.platform.eel.path.EelPath;
import com.jetbrains.php.config.interpreters.PhpSdkFileTransfer;
import com.jetbrains.php.config.interpreters.PhpSdkHelpersManager;
import com.jetbrains.php.debug.PhpDebugErrorDetector;
import com.jetbrains.php.remote.interpreter.PhpRemoteSdkAdditionalData;
import com.jetbrains.php.remote.interpreter.PhpRemoteSdkTypeData;
import com.jetbrains.php.remote.interpreter.ui.PhpInplaceEditRemoteSdkForm;
import com.jetbrains.php.remote.interpreter.ui.PhpInplaceInterpreterForm;
import com.jetbrains.php.remote.interpreter.ui.PhpRemoteInterpreterComponent;

import java.util.Map;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * {@link com.jetbrains.php.remote.PhpRemoteProcessManager} finds remote process runner for remote sdk
 */
public abstract class PhpRemoteProcessManager {
  /**
   * Private, so extensions are reached only through getInstance and createSdkDataFor.
   */
  private static final ExtensionPointName<PhpRemoteProcessManager> EP_NAME = ExtensionPointName.create("com.jetbrains.php.remote.remoteProcessManager");

  /**
   * Returns null by default, so an implementation with no type-specific data does not need to
   * override this.
   */
  @Nullable
  public PhpRemoteSdkTypeData loadDataType(@NotNull PhpRemoteSdkAdditionalData data, @Nullable Element type) {
    return null;
  }

  /**
   * Returns null by default, meaning there is no extra element to write for this data.
   */
  @Nullable
  public Element saveDataType(@NotNull final String name, @NotNull final PhpRemoteSdkAdditionalData data) {
    return null;
  }


  /**
   * @param data remote interpreter parameters
   * @return remote process manager instance
   * @throws ExecutionException if remote process manager was not found for given remote sdk
   */
  @NotNull
  public static PhpRemoteProcessManager getInstance(@NotNull final PhpRemoteSdkAdditionalData data) throws ExecutionException {
    // The first extension that accepts wins, so registration order matters when several accept the
    // same data.
    for (PhpRemoteProcessManager runner : EP_NAME.getExtensions()) {
      if (runner.accepts(data)) {
        return runner;
      }
    }
    // Thrown when no registered manager accepts the data, including when none is registered.
    throw new ExecutionException(PhpRemoteSdkBundle.message("remote.interpreter.process.runner.was.not.found"));
  }

  /**
   * @param remoteSdkAdditionalData remote interpreter parameters
   * @return {@code true}, when remote process manager accepts the remote interpreter; {@code false} otherwise
   */
  public abstract boolean accepts(@NotNull final PhpRemoteSdkAdditionalData remoteSdkAdditionalData);

  /**
   * @param remoteSdkAdditionalData remote interpreter parameters
   * @return remote process runner
   */
  @NotNull
  public abstract PhpRemoteProcessRunner getRemoteProcessRunner(@NotNull final PhpRemoteSdkAdditionalData remoteSdkAdditionalData);

  /**
   * @param remoteSdkAdditionalData remote interpreter parameters
   * @return helper, which installs helper scripts on remote machine
   */
  @NotNull
  public abstract PhpSdkHelpersManager getSdkHelpersManager(@NotNull final PhpRemoteSdkAdditionalData remoteSdkAdditionalData);

  /**
   * @param remoteSdkAdditionalData remote interpreter parameters
   * @return helper, which downloads and uploads files to remote interpreter
   */
  @NotNull
  public abstract PhpSdkFileTransfer getSdkFileTransfer(@NotNull final PhpRemoteSdkAdditionalData remoteSdkAdditionalData);

  @Nullable
  public abstract PhpDebugErrorDetector newErrorDetector(@NotNull Project project, @NotNull PhpRemoteSdkAdditionalData data);

  /**
   * The default form ignores the data argument; implementations override this to supply an
   * interpreter-specific editor.
   */
  @NotNull
  public PhpInplaceInterpreterForm newSdkForm(@NotNull Project project,
                                              @NotNull PhpRemoteSdkAdditionalData data,
                                              @NotNull PhpRemoteInterpreterComponent component) {
    return new PhpInplaceEditRemoteSdkForm(project, component);
  }

  /**
   * @param remoteSdkAdditionalData remote interpreter parameters
   * @return a map of properties defines key dependent properties of a Sdk
   */
  @NotNull
  public abstract Map<String, String> getSdkProperties(@NotNull final PhpRemoteSdkAdditionalData remoteSdkAdditionalData);

  /**
   * Returns host path as given to remote interpreter
   *
   * @param localPath               path on local machine
   * @param remoteSdkAdditionalData data from remote interpreter
   * @return converted local path
   */
  @NotNull
  public abstract String getRemoteHost(@NotNull Project project,
                                       @NotNull String localPath,
                                       @NotNull PhpRemoteSdkAdditionalData remoteSdkAdditionalData);

  /**
   * Returns EelDescriptor associated with interpreter data
   *
   * <p> Descriptor could be null. If there is no EelDescriptor implementation for SDK data it means
   * we fallback to legacy Runner API
   *
   * @param data remote interpreter parameters
   */
  public @Nullable EelDescriptor getEelDescriptor(@NotNull PhpRemoteSdkAdditionalData data) {
    return null;
  }

  /**
   * Podman Sdk for example would be able to create sdk data from a string of form podman://<container hash>
   */
  public @Nullable PhpRemoteSdkAdditionalData createSdkData(@NotNull EelPath interpreterPath) {
    // Returns null by default, which makes createSdkDataFor move on to the next extension.
    return null;
  }

  /**
   * Creates a Remote SDK Additional data based on a certain interpreter path.
   * Remote extensions could define their own implementations.
   */
  public static @Nullable PhpRemoteSdkAdditionalData createSdkDataFor(@NotNull EelPath interpreterPath) {
    // Each extension is asked in turn and the first non-null result is returned. The result is
    // null when no extension recognises the path or none is registered.
    for (PhpRemoteProcessManager remoteProcessManager : EP_NAME.getExtensionList()) {
      var sdkData = remoteProcessManager.createSdkData(interpreterPath);
      if (sdkData != null) {
        return sdkData;
      }
    }
    return null;
  }

  /**
   * Doubles every backslash, so C:\a becomes C:\\a. Implementations can override this for targets
   * that need different escaping.
   */
  public String escape(@NotNull String path) {
    return StringUtil.escapeBackSlashes(path);
  }
}
