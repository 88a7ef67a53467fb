/*
 * Deploys the agent to a remote host in two stages: it opens an SSH connection through the
 * daemon's SSH client, then asks the daemon's remote-development API to deploy the agent over that
 * connection. The connection handle returned by the first stage is the only data passed to the
 * second. Every failure path is reported to callers as SshValidationError.UnknownError, and only
 * the daemon stage logs details.
 */
package com.intellij.platform.daemon.connection.ssh

import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.diagnostic.rethrowControlFlowException
import com.intellij.platform.daemon.client.DaemonProvider
import com.jetbrains.app.daemon.endpoints.remDev.client.daemonRemDevApi
import com.jetbrains.app.daemon.endpoints.remDev.shared.model.AgentDeployError
import com.jetbrains.app.daemon.endpoints.remDev.shared.model.AgentDeployRequest
import com.jetbrains.app.daemon.endpoints.remDev.shared.model.AgentDeploySuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private val LOG = logger<SshAgentDeployer>()

/**
 * Deploys the Toolbox agent to a remote machine over SSH.
 */
object SshAgentDeployer {

  /**
   * Deploy the agent to the remote machine.
   *
   * @return validation result - Success if deployed successfully, Failure otherwise
   */
  suspend fun deploy(config: SshConnectionInfo): SshValidationResult {
    LOG.info("Deploying Toolbox Agent to ${config.host}")

    // Step 1: Initialize SSH connection
    val sshClient = DaemonSshClient.getInstance()
    // A failed connection returns immediately without logging, so deployImpl runs only with a
    // handle from a successful initialization.
    val connectionHandle = when (val result = sshClient.initializeConnection(config)) {
      is DaemonSshClient.ConnectionResult.Failure -> {
        return SshValidationResult.Failure(SshValidationError.UnknownError)
      }
      is DaemonSshClient.ConnectionResult.Success -> result.connectionHandle
    }

    return deployImpl(connectionHandle)
  }

  // Runs on the IO dispatcher because waiting for the daemon and calling its API may block.
  private suspend fun deployImpl(connectionHandle: String): SshValidationResult = withContext(Dispatchers.IO) {
    val daemon = DaemonProvider.awaitWithTimeout()
    // A null daemon means none became available before the timeout, so no request is sent.
    if (daemon == null) {
      LOG.error("Failed to deploy agent: daemon not available")
      return@withContext SshValidationResult.Failure(SshValidationError.UnknownError)
    }

    val response = try {
      val api = daemon.daemonRemDevApi()

      api.deployAgent(
        AgentDeployRequest {
          setConnectionHandle(connectionHandle)
          setAgentVersion("3.5.0.83293")
        }
      )
    }
    catch (e: Throwable) {
      // Control-flow exceptions, such as coroutine cancellation, are rethrown here; only other
      // errors become a Failure result.
      rethrowControlFlowException(e)
      LOG.error("Failed to deploy agent: ${e.message}", e)
      return@withContext SshValidationResult.Failure(SshValidationError.UnknownError)
    }

    when (response) {
      is AgentDeploySuccess -> SshValidationResult.Success
      is AgentDeployError -> {
        LOG.error("Failed to deploy agent: ${response.error}")
        SshValidationResult.Failure(SshValidationError.UnknownError)
      }
      else -> {
        LOG.error("Failed to deploy agent: unexpected response type: ${response::class.simpleName}")
        SshValidationResult.Failure(SshValidationError.UnknownError)
      }
    }
  }
}
