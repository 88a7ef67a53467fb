package com.intellij.platform.daemon.connection.ssh

import com.intellij.ssh.config.unified.SshConfig
import org.jetbrains.annotations.ApiStatus

/**
 * Checks an SSH connection and reports the outcome as an [SshConnectorResult].
 */
@ApiStatus.Internal
public interface SshConnectorController {
  /**
   * Suspends until the check completes; either outcome is returned as a result.
   */
  public suspend fun checkConnection(sshConfig: SshConfig): SshConnectorResult
}
