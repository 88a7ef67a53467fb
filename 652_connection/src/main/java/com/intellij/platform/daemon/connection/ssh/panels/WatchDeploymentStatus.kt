/*
 * Follows deployment progress after the daemon assigns a deployment key. It opens the daemon's
 * deploymentStatus stream for the event's connection handle and tool id, and forwards the incoming
 * events to reportDeploymentEvents. One ProgressLogger is used for the whole stream. Failures are
 * logged instead of thrown, except control-flow exceptions.
 */
package com.intellij.platform.daemon.connection.ssh.panels

import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.platform.util.progress.RawProgressReporter
import com.jetbrains.app.daemon.endpoints.remDev.client.ws.daemonRemDevWsApi
import com.jetbrains.app.daemon.endpoints.remDev.shared.ws.RemDevPrepareAndLaunchIdeResponse
import com.jetbrains.daemon.client.DaemonClient
import kotlinx.coroutines.CoroutineScope

/**
 * @see reportDeploymentEvents
 */
private suspend fun CoroutineScope.watchDeploymentStatus(
  daemonClient: DaemonClient,
  event: RemDevPrepareAndLaunchIdeResponse,
  reporter: RawProgressReporter,
) {
  val deploymentProgressLogger = RemDevStarter.ProgressLogger()
  try {
    // The cast throws ClassCastException for any other response type, and the catch below logs it.
    daemonRemDevWsApi(daemonClient).deploymentStatus(
      connectionHandle = (event as RemDevPrepareAndLaunchIdeResponse.RemDevPrepareAndLaunchIdeDeploymentKeyAssigned).connectionHandle,
      toolId = event.toolId,
    ) { incoming ->
      RemDevStarter.reportDeploymentEvents(incoming, reporter, deploymentProgressLogger)
    }
  } catch (e: Exception) {
    // Cancellation and other control-flow exceptions are rethrown before logging, so coroutine
    // cancellation still propagates.
    rethrowControlFlowException(e)
    logger.error("Failed to get deployment status", e)
  }
}
