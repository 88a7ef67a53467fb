/*
 * Serves PHP interpreters whose connection type is the WSL credentials type. It hands out the WSL
 * process runner and helpers manager, a file transfer that writes files locally but returns their
 * path inside the distribution, and an eel descriptor for that distribution. It can also build SDK
 * data from an interpreter path on a WSL eel descriptor, and it picks the remote host for an
 * interpreter. It supplies no error detector, and it rejects requests for SDK properties.
 */
package com.jetbrains.php.remote.wsl;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.wsl.WSLDistribution;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.platform.eel.EelDescriptor;
import com.intellij.platform.eel.path.EelPath;
import com.intellij.platform.ide.impl.wsl.WslEelDescriptor;
import com.intellij.wsl.remoteSdk.WSLCredentialsHolder;
import com.intellij.wsl.remoteSdk.WSLCredentialsType;
import com.jetbrains.php.config.interpreters.PhpInterpretersPhpInfoCacheImpl;
import com.jetbrains.php.config.interpreters.PhpSdkFileTransfer;
import com.jetbrains.php.config.interpreters.PhpSdkHelpersManager;
import com.jetbrains.php.config.interpreters.PhpSdkLocalFileTransfer;
import com.jetbrains.php.config.phpInfo.PhpInfo;
import com.jetbrains.php.debug.PhpDebugErrorDetector;
import com.jetbrains.php.remote.PhpRemoteProcessManager;
import com.jetbrains.php.remote.PhpRemoteProcessRunner;
import com.jetbrains.php.remote.interpreter.PhpRemoteSdkAdditionalData;

import java.io.IOException;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PhpWslRemoteProcessManager extends PhpRemoteProcessManager {

  @Override
  public boolean accepts(@NotNull PhpRemoteSdkAdditionalData data) {
    return acceptsByAdditionalData(data);
  }

  public static boolean acceptsByAdditionalData(@NotNull PhpRemoteSdkAdditionalData data) {
    // Compares by identity against the WSL credentials type singleton, so data with any other
    // connection type is not accepted.
    return WSLCredentialsType.getInstance() == data.getRemoteConnectionType();
  }

  @Override
  public @NotNull PhpRemoteProcessRunner getRemoteProcessRunner(@NotNull PhpRemoteSdkAdditionalData data) {
    return PhpWslRemoteProcessRunner.getInstance(data);
  }

  @Override
  public @NotNull PhpSdkHelpersManager getSdkHelpersManager(@NotNull PhpRemoteSdkAdditionalData data) {
    return PhpWslHelpersManager.getInstance(data);
  }

  @Override
  public @NotNull PhpSdkFileTransfer getSdkFileTransfer(@NotNull PhpRemoteSdkAdditionalData data) {
    return new PhpSdkLocalFileTransfer() {
      // Resolved once, when the transfer is created, from the distribution named in the SDK data.
      private final WSLDistribution myWSLDistribution = PhpWslUtils.getWslDistribution(data);

      @Override
      public @NotNull String createFile(@NotNull Project project, @NotNull String path, @NotNull String content,
                                        @NotNull String tmpDirName, int fileModeOctal) throws ExecutionException, IOException {
        // The base local write runs first, and its returned path is discarded. requireNonNull then
        // turns a myPath that getWslPath cannot map into a NullPointerException instead of a null
        // result.
        super.createFile(project, path, content, tmpDirName, fileModeOctal);

        // Hand back the created file's path as seen from inside the WSL distribution
        return Objects.requireNonNull(myWSLDistribution.getWslPath(myPath.toAbsolutePath()));
      }
    };
  }

  @Override
  public @Nullable PhpDebugErrorDetector newErrorDetector(@NotNull Project project, @NotNull PhpRemoteSdkAdditionalData data) {
    // Returns null, so callers get no debug error detector for WSL interpreters and must handle
    // its absence.
    return null;
  }

  @Override
  public @NotNull Map<String, String> getSdkProperties(@NotNull PhpRemoteSdkAdditionalData data) {
    throw new UnsupportedOperationException("This method should not been invoked");
  }

  @Override
  public @NotNull EelDescriptor getEelDescriptor(@NotNull PhpRemoteSdkAdditionalData data) {
    // Each call builds a new descriptor around the distribution resolved from the SDK data.
    return new WslEelDescriptor(PhpWslUtils.getWslDistribution(data));
  }

  @Override
  public @Nullable PhpRemoteSdkAdditionalData createSdkData(@NotNull EelPath interpreterPath) {
    // Paths whose descriptor is not a WSL one yield null. For WSL paths, the pattern variable
    // supplies the distribution used below.
    if (!(interpreterPath.getDescriptor() instanceof WslEelDescriptor wslEelDescriptor)) {
      return null;
    }

    // The interpreter path's string form becomes the SDK's interpreter path. Credentials for its
    // distribution are then stored under the WSL credentials type's key.
    PhpRemoteSdkAdditionalData newData = new PhpRemoteSdkAdditionalData(interpreterPath.toString());
    WSLCredentialsHolder credentialsHolder = WSLCredentialsHolder.create(wslEelDescriptor.getDistribution());
    newData.setCredentials(WSLCredentialsType.getInstance().getCredentialsKey(), credentialsHolder);
    return newData;
  }

  @Override
  public @NotNull String getRemoteHost(@NotNull Project project,
                                       @NotNull String interpreterName,
                                       @NotNull PhpRemoteSdkAdditionalData data) {
    // Under WSL2, the host comes from the cached phpinfo of the named interpreter. If nothing is
    // cached, or the cached remote host is null or empty, it falls back to the loopback address,
    // as every non-WSL2 project does. For example, a WSL2 project with no cached info for
    // interpreterName gets 127.0.0.1.
    if (PhpWslUtils.isWsl2Project(project)) {
      PhpInfo info = PhpInterpretersPhpInfoCacheImpl.getInstance(project).getPhpInfo(interpreterName);
      String hostname = info == null ? null : info.getRemoteHost();
      return StringUtil.isNotEmpty(hostname) ? hostname : "127.0.0.1";
    }
    else {
      return "127.0.0.1";
    }
  }
}
