package com.intellij.platform.daemon.connection.ssh

import org.jetbrains.annotations.ApiStatus

/**
 * Represents the outcome of an SSH connection attempt: either success or failure.
 */
@ApiStatus.Internal
public sealed interface SshConnectorResult {
  /**
   * Indicates successful connection.
   * @param connectionHandle Handle of the established connection
   * @param hostOs Operating system of the remote host
   */
  public data class Success(val connectionHandle: String, val hostOs: RemoteHostOs) : SshConnectorResult

  /**
   * Indicates connection failure with an error message in [error].
   * @param error Short human-readable failure description
   */
  public data class Failure(val error: String) : SshConnectorResult
}
