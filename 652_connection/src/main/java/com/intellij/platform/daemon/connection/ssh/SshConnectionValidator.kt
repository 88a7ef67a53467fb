/*
 * Checks an SSH target in two stages. First the daemon's SSH client opens a connection. Then the
 * daemon is asked to prepare the remote environment over that same connection handle. A failure at
 * either stage becomes an SshValidationResult.Failure, and only a successful preparation yields a
 * Success carrying the handle and the detected host OS. The object holds no state of its own and
 * shares only the file-level logger.
 */
package com.intellij.platform.daemon.connection.ssh

import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.logger
import com.intellij.platform.daemon.client.DaemonProvider
import com.jetbrains.app.daemon.endpoints.remDev.client.daemonRemDevApi
import com.jetbrains.app.daemon.endpoints.remDev.shared.model.PrepareEnvironmentError
import com.jetbrains.app.daemon.endpoints.remDev.shared.model.PrepareEnvironmentRequest
import com.jetbrains.app.daemon.endpoints.remDev.shared.model.PrepareEnvironmentResponse
import com.jetbrains.app.daemon.endpoints.remDev.shared.model.PrepareEnvironmentSuccess

/**
 * Handles validation of a remote SSH connection:
 * - Initializes the SSH connection and obtains a connection handle
 * - Deploys Toolbox Agent using the handle to verify the connection
 * - Returns a structured result with any error type or connection info
 */
internal object SshConnectionValidator {

  suspend fun validate(config: SshConnectionInfo): SshValidationResult {
    LOG.info("Validating connection to ${config.host}")
    return when(val sshClient = DaemonSshClient.getInstance().initializeConnection(config)) {
      is DaemonSshClient.ConnectionResult.Failure -> {
        // The connection failure's details are not passed on, so the caller sees only an unknown
        // error.
        SshValidationResult.Failure(SshValidationError.UnknownError)
      }
      is DaemonSshClient.ConnectionResult.Success -> {
        val handle = sshClient.connectionHandle

        // Reuse the same connection handle for deploying Toolbox Agent for validation
        return validateImpl(handle, config)
      }
    }
  }

  private suspend fun validateImpl(connectionHandle: String, config: SshConnectionInfo): SshValidationResult {
    LOG.info("Deploying Toolbox Agent to verify the connection to ${config.host}")
    val daemon = DaemonProvider.await()
    val result = runCatching {
      val request = PrepareEnvironmentRequest {
        this.connectionHandle = connectionHandle
      }
      daemon.daemonRemDevApi().prepareEnvironment(request)
    }.getOrElse { t ->
      rethrowControlFlowException(t)
      LOG.error("Failed to deploy Toolbox Agent to ${config.host}", t)
      // This returns from validateImpl at once and skips the response mapping below.
      return SshValidationResult.Failure(SshValidationError.UnknownError)
    }
    return when (result) {
      is PrepareEnvironmentSuccess -> {
        val hostOs = result.hostOs.toRemoteHostOs()
        LOG.info("Connection verification is successful for ${config.host}, host OS: $hostOs")
        SshValidationResult.Success(connectionHandle, hostOs)
      }
      is PrepareEnvironmentError -> {
        // An error response with an empty failure list still reports one UnknownError, so this
        // Failure never carries an empty list.
        val failures = result.failures.map { it.toValidationError() }.ifEmpty { listOf(SshValidationError.UnknownError) }
        LOG.warn("Connection validation failed for ${config.host}: $failures")
        SshValidationResult.Failure(failures)
      }
      PrepareEnvironmentResponse.Unknown -> {
        LOG.warn("Connection validation failed for ${config.host}: unknown deployment response")
        SshValidationResult.Failure(SshValidationError.UnknownError)
      }
    }
  }
}

private val LOG = logger<SshConnectionValidator>()
