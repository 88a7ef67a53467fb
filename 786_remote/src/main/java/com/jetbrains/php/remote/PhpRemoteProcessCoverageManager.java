package com.jetbrains.php.remote;

import com.intellij.execution.ExecutionException;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.jetbrains.php.phpunit.coverage.PhpCoverageResultManager;
import com.jetbrains.php.remote.interpreter.PhpRemoteSdkAdditionalData;

import org.jetbrains.annotations.NotNull;

/**
 * {@link com.jetbrains.php.remote.PhpRemoteProcessCoverageManager} helps to download code coverage result files from remote server to local machine
 */
public interface PhpRemoteProcessCoverageManager {
  ExtensionPointName<PhpRemoteProcessCoverageManager>
    EP_NAME = ExtensionPointName.create("com.jetbrains.php.remote.remoteProcessCoverageManager");

  /**
   * @param data remote interpreter parameters
   * @return remote process coverage manager instance
   * @throws ExecutionException if remote process coverage manager was not found for given remote sdk
   */
  @NotNull
  static PhpRemoteProcessCoverageManager getInstance(@NotNull final PhpRemoteSdkAdditionalData data) throws ExecutionException {
    // The first extension whose accepts returns true is returned and no later ones are checked, so
    // registration order decides between implementations that accept the same data.
    for (PhpRemoteProcessCoverageManager runner : EP_NAME.getExtensionList()) {
      if (runner.accepts(data)) {
        return runner;
      }
    }
    // Reached when no extension is registered or none accepts the data; callers get a checked
    // exception, never null.
    throw new ExecutionException(PhpRemoteSdkBundle.message("remote.interpreter.process.runner.was.not.found"));
  }

  /**
   * @param remoteSdkAdditionalData remote interpreter parameters
   * @return parser of remote coverage result file
   */
  @NotNull PhpCoverageResultManager getCoverageResultManager(@NotNull final PhpRemoteSdkAdditionalData remoteSdkAdditionalData);

  /**
   * @param remoteSdkAdditionalData remote interpreter parameters
   * @return {@code true}, when remote process manager accepts the remote interpreter; {@code false} otherwise
   */
  boolean accepts(@NotNull final PhpRemoteSdkAdditionalData remoteSdkAdditionalData);
}
