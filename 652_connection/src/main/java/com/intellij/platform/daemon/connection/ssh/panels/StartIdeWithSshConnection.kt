/*
 * Starts a remote IDE over SSH. Both optional inputs are checked first, then the daemon client is
 * awaited and the SSH credentials are converted to connection info. That info yields the frontend
 * launch root, which goes to the shared launcher with an SSH target built from the connection
 * handle and the remote project path.
 */
package com.intellij.platform.daemon.connection.ssh.panels

import com.intellij.platform.daemon.client.DaemonProvider
import com.intellij.platform.daemon.connection.ssh.SshConnectionInfo
import com.intellij.platform.daemon.connection.ssh.toSshConnectionInfo
import com.intellij.ssh.config.unified.SshConfig
import com.jetbrains.app.daemon.endpoints.remDev.shared.ws.RemDevLaunchTarget
import java.awt.Component
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun startIdeWithSshConnection(
  requestedBuild: String?,
  eventsReporter: RemDevDeploymentEventsReporter,
  sshConfig: SshConfig?,
  connectionHandle: String?,
  remoteProjectPath: String,
  parentComponent: Component?,
) {
  // `checkNotNull` throws `IllegalStateException` with this message when the config is null, so
  // nothing is awaited or launched without it.
  val sshConfig = checkNotNull(sshConfig) {
    "SSH config is not specified"
  }
  val connectionHandle = checkNotNull(connectionHandle) {
    "Connection handle is not specified"
  }
  val daemonClient = DaemonProvider.await()
  // The credentials copy and conversion run on `Dispatchers.Default`, not on the caller's
  // dispatcher.
  val sshConnectionInfo: SshConnectionInfo = withContext(Dispatchers.Default) {
    val credentials = sshConfig.copyToCredentials()
    credentials.toSshConnectionInfo()
  }
  // The launch root is derived from the converted connection info, so it reflects the credentials
  // just copied.
  val frontendLaunchRoot = RemDevStarter.buildFrontendLaunchRoot(sshConnectionInfo)
  RemDevStarter.prepareAndLaunchIde(
    daemonClient = daemonClient,
    target = RemDevLaunchTarget.SshTarget(connectionHandle = connectionHandle, remoteProjectPath = remoteProjectPath),
    frontendLaunchRoot = frontendLaunchRoot,
    parentComponent = parentComponent,
    clientBuildNumber = requestedBuild,
    eventsReporter = eventsReporter,
  )
}
