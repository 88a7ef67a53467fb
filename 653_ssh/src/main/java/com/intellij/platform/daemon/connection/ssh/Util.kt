package com.intellij.platform.daemon.connection.ssh

import com.intellij.platform.daemon.connection.sshConnectionCheckTimeoutSeconds
import com.intellij.remote.RemoteCredentials

/**
 * Checks that an SSH connection can be established and authenticated with the provided credentials.
 */
suspend fun checkConnectionAndAuthenticate(credentials: RemoteCredentials): SshValidationResult =
  SshConnectionValidator.validate(credentials.toSshConnectionInfo())

/**
 * Deploys the Toolbox agent to the remote machine using the provided credentials.
 */
suspend fun deployAgent(credentials: RemoteCredentials): SshValidationResult =
  SshAgentDeployer.deploy(credentials.toSshConnectionInfo())

/**
 * Converts RemoteCredentials to SshConnectionInfo using only host/port/username/privateKeyFile.
 */
fun RemoteCredentials.toSshConnectionInfo(): SshConnectionInfo =
  SshConnectionInfo(
    host = this.host,
    port = this.port,
    username = this.userName,
    useSshAgentForwarding = true,
    setUpAuth = true,
    identityFiles = listOf(this.privateKeyFile),
    connectionCheckTimeoutSeconds = sshConnectionCheckTimeoutSeconds,
  )
