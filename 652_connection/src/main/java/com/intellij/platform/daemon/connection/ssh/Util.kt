/*
 * Converts `RemoteCredentials` into `SshConnectionInfo` and hands it to `SshConnectionValidator`.
 */
package com.intellij.platform.daemon.connection.ssh

import com.intellij.platform.daemon.connection.sshConnectionCheckTimeoutSeconds
import com.intellij.remote.RemoteCredentials

suspend fun checkConnectionAndAuthenticate(credentials: RemoteCredentials): SshValidationResult {
  return SshConnectionValidator.validate(credentials.toSshConnectionInfo())
}

fun RemoteCredentials.toSshConnectionInfo(): SshConnectionInfo {
  return SshConnectionInfo(
    host = this.host,
    port = this.port.takeIf { it in 0..65535 },
    userName = this.userName.takeIf { !it.isNullOrBlank() },
    addCommonKeys = true,
    addDefaultKeys = true,
    additionalKeys = this.privateKeyFile?.takeIf { it.isNotBlank() }?.let { listOf(it) },
    timeoutSeconds = sshConnectionCheckTimeoutSeconds,
  )
}
