/*
 * Forwards a remote IDE launch to the session routine, with the response and request channels and
 * the progress, UI and daemon handles passed through unchanged and `requestedBuild` passed as the
 * client build number.
 */
package com.intellij.platform.daemon.connection.ssh.panels

import com.intellij.platform.util.progress.RawProgressReporter
import com.jetbrains.app.daemon.endpoints.remDev.shared.ws.RemDevLaunchTarget
import com.jetbrains.app.daemon.endpoints.remDev.shared.ws.RemDevPrepareAndLaunchIdeRequest
import com.jetbrains.app.daemon.endpoints.remDev.shared.ws.RemDevPrepareAndLaunchIdeResponse
import com.jetbrains.daemon.client.DaemonClient
import java.awt.Component
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.coroutineScope

/**
 * Prepares and launches an IDE over the given request/response channels.
 */
internal suspend fun prepareAndLaunchIdeChannels(
  incoming: ReceiveChannel<RemDevPrepareAndLaunchIdeResponse>,
  outgoing: SendChannel<RemDevPrepareAndLaunchIdeRequest>,
  toolId: String,
  requestedBuild: String?,
  frontendLaunchRoot: String?,
  target: RemDevLaunchTarget,
  eventsReporter: RemDevDeploymentEventsReporter,
  reporter: RawProgressReporter,
  parentComponent: Component?,
  daemonClient: DaemonClient,
) {
  // `coroutineScope` suspends until every coroutine started inside it has finished and rethrows
  // the first failure, so the caller resumes only after the whole session has ended.
  coroutineScope {
    prepareAndLaunchIdeSession(
      outgoing = outgoing,
      toolId = toolId,
      clientBuildNumber = requestedBuild,
      frontendLaunchRoot = frontendLaunchRoot,
      target = target,
      incoming = incoming,
      eventsReporter = eventsReporter,
      reporter = reporter,
      parentComponent = parentComponent,
      daemonClient = daemonClient,
    )
  }
}
