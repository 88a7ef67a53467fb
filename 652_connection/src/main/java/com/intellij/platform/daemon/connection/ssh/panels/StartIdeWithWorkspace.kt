/*
 * Starts a remote IDE for a workspace through the shared launcher. No frontend launch root is
 * passed, and the SSH connection-check timeout is reused as the connect timeout.
 */
package com.intellij.platform.daemon.connection.ssh.panels

import com.intellij.platform.daemon.client.DaemonProvider
import com.intellij.platform.daemon.connection.sshConnectionCheckTimeoutSeconds
import com.jetbrains.app.daemon.endpoints.remDev.shared.ws.RemDevLaunchTarget
import java.awt.Component

internal suspend fun startIdeWithWorkspace(
  requestedBuild: String?,
  eventsReporter: RemDevDeploymentEventsReporter,
  workspaceId: String,
  parentComponent: Component?,
) {
  val daemonClient = DaemonProvider.await()
  RemDevStarter.prepareAndLaunchIde(
    daemonClient = daemonClient,
    target = RemDevLaunchTarget.WorkspaceTarget(
      workspaceId = workspaceId,
      connectTimeoutMs = sshConnectionCheckTimeoutSeconds.inWholeMilliseconds,
    ),
    frontendLaunchRoot = null,
    parentComponent = parentComponent,
    eventsReporter = eventsReporter,
    clientBuildNumber = requestedBuild,
  )
}
