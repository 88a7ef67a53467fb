/*
 * Checks an SSH config by validating and authenticating its credentials on the IO dispatcher, then
 * maps the outcome to a connector result: a handle and host OS on success, or one user-facing
 * message on failure.
 */
package com.intellij.platform.daemon.connection.ssh

import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.platform.daemon.connection.DaemonConnectionBundle
import com.intellij.ssh.config.unified.SshConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class SshController : SshConnectorController {
  override suspend fun checkConnection(sshConfig: SshConfig): SshConnectorResult {
    val result: SshValidationResult = try {
      withContext(Dispatchers.IO) {
        checkConnectionAndAuthenticate(sshConfig.copyToCredentials())
      }
    }
    catch (t: Throwable) {
      // Cancellation and other control-flow exceptions must propagate instead of being logged and
      // turned into a Failure.
      t.rethrowControlFlowException()
      LOG.error("Connection check failed", t)
      return SshConnectorResult.Failure(DaemonConnectionBundle.message("ssh.validation.failure.unexpected.error"))
    }
    // Expected validation failures are formatted into one inline-banner message, while unexpected
    // exceptions above get only a generic one.
    return when (result) {
      is SshValidationResult.Success -> SshConnectorResult.Success(result.connectionHandle, result.hostOs)
      is SshValidationResult.Failure -> SshConnectorResult.Failure(formatSshValidationErrorsForInlineBanner(result.failures))
    }
  }
}
