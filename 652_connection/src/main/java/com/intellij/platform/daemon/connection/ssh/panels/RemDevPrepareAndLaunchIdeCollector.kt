/*
 * Runs one prepare-and-launch exchange with the daemon. It sends a start request, then reads
 * responses until a finished message arrives, an error is thrown or the incoming channel closes.
 * Each response goes to the events reporter and is then dispatched. Questions are answered through
 * RemDevStarter, progress goes to the progress reporter, and auth prompts go to a handler built
 * from environment info. A deployment key starts a child coroutine that watches deployment status;
 * a new key replaces it, and leaving the function cancels it.
 */
package com.intellij.platform.daemon.connection.ssh.panels

import com.intellij.openapi.application.ApplicationNamesInfo
import com.intellij.platform.daemon.client.presentableText
import com.intellij.platform.daemon.connection.isRequestedBackendBuildForced
import com.intellij.platform.daemon.connection.ssh.prompts.PlatformPromptEventHandler
import com.intellij.platform.daemon.connection.ssh.prompts.toSshEvent
import com.intellij.platform.util.progress.RawProgressReporter
import com.jetbrains.app.daemon.endpoints.remDev.shared.ws.DaemonChannelStateModel
import com.jetbrains.app.daemon.endpoints.remDev.shared.ws.RemDevLaunchTarget
import com.jetbrains.app.daemon.endpoints.remDev.shared.ws.RemDevPrepareAndLaunchIdeRequest
import com.jetbrains.app.daemon.endpoints.remDev.shared.ws.RemDevPrepareAndLaunchIdeRequest.RemDevPrepareAndLaunchIdeDecision
import com.jetbrains.app.daemon.endpoints.remDev.shared.ws.RemDevPrepareAndLaunchIdeRequest.RemDevPrepareAndLaunchIdeStartRequest
import com.jetbrains.app.daemon.endpoints.remDev.shared.ws.RemDevPrepareAndLaunchIdeResponse
import com.jetbrains.app.daemon.endpoints.remDev.shared.ws.RemDevPrepareAndLaunchIdeResponse.FrontendDownloadError
import com.jetbrains.app.daemon.endpoints.remDev.shared.ws.RemDevPrepareAndLaunchIdeResponse.FrontendDownloadProgress
import com.jetbrains.app.daemon.endpoints.remDev.shared.ws.RemDevPrepareAndLaunchIdeResponse.RemDevPrepareAndLaunchAuthRequest
import com.jetbrains.app.daemon.endpoints.remDev.shared.ws.RemDevPrepareAndLaunchIdeResponse.RemDevPrepareAndLaunchEnvironmentInfo
import com.jetbrains.app.daemon.endpoints.remDev.shared.ws.RemDevPrepareAndLaunchIdeResponse.RemDevPrepareAndLaunchIdeAsk
import com.jetbrains.app.daemon.endpoints.remDev.shared.ws.RemDevPrepareAndLaunchIdeResponse.RemDevPrepareAndLaunchIdeDeploymentKeyAssigned
import com.jetbrains.app.daemon.endpoints.remDev.shared.ws.RemDevPrepareAndLaunchIdeResponse.RemDevPrepareAndLaunchIdeError
import com.jetbrains.app.daemon.endpoints.remDev.shared.ws.RemDevPrepareAndLaunchIdeResponse.RemDevPrepareAndLaunchIdeFinished
import com.jetbrains.app.daemon.endpoints.remDev.shared.ws.RemDevPrepareAndLaunchIdeResponse.RemDevPrepareAndLaunchIdeStateUpdate
import com.jetbrains.daemon.client.DaemonClient
import java.awt.Component
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.launch

/**
 * The receiver scope is the parent of the status-watching coroutine and is also the scope handed
 * to prompt handlers.
 */
internal suspend fun CoroutineScope.collectPrepareAndLaunchIde(
  outgoing: SendChannel<RemDevPrepareAndLaunchIdeRequest>,
  toolId: String,
  requestedBuild: String,
  frontendLaunchRoot: String,
  target: RemDevLaunchTarget,
  incoming: ReceiveChannel<RemDevPrepareAndLaunchIdeResponse>,
  eventsReporter: RemDevDeploymentEventsReporter,
  reporter: RawProgressReporter,
  parentComponent: Component,
  daemonClient: DaemonClient,
) {
  // Declared outside the try so the finally block can cancel it; each new key assignment cancels
  // the previous job first.
  var deploymentStatusJob: Job? = null
  // Stays null until environment info arrives, so auth requests before that use a generic handler.
  var promptHandler: PlatformPromptEventHandler? = null
  // Created once per call so the same instance sees every download step message in the loop.
  val progressLogger = RemDevStarter.ProgressLogger()
  try {
    // The start request goes out before any response is read.
    outgoing.send(
      RemDevPrepareAndLaunchIdeStartRequest(
        toolId,
        requestedBuild,
        frontendLaunchRoot,
        RemDevStarter.ijLightMode,
        target,
        isRequestedBackendBuildForced()
      )
    )
    // Exits on Finished via break, on a thrown error, or when the incoming channel is closed.
    for (message in incoming) {
      // Every message is reported before dispatch, including errors and Finished.
      eventsReporter.report(message)

      when (message) {
        is RemDevPrepareAndLaunchIdeAsk -> {
          val reply = RemDevStarter.handleAsk(message, requestedBuild, parentComponent)
          // A null reply sends no decision for this question.
          if (reply != null) {
            outgoing.send(RemDevPrepareAndLaunchIdeDecision(reply))
          }
        }
        is RemDevPrepareAndLaunchIdeError -> {
          // Throwing leaves the loop; the finally block still cancels the status job.
          throw RemDevStarter.toException(message.error, ApplicationNamesInfo.getInstance().fullProductName)
        }

        is RemDevPrepareAndLaunchIdeDeploymentKeyAssigned -> {
          // Without this cancel, a second key assignment would leave two status watchers running.
          deploymentStatusJob?.cancel()
          deploymentStatusJob = launch {
            awaitDeploymentStatus(daemonClient, message, reporter)
          }
        }

        // the launch is complete, stop listening for further events
        is RemDevPrepareAndLaunchIdeFinished -> break

        is RemDevPrepareAndLaunchIdeStateUpdate -> {
          reporter.fraction(message.progress)
          message.state.presentableText()?.let(reporter::text)

          // Only the UpdateBlocked state can lead to stopping the backend; other states just
          // update the progress text and fraction.
          if (message.state is DaemonChannelStateModel.UpdateBlocked) {
            RemDevStarter.stopBackendIfPermitted(message.channelId, parentComponent, outgoing)
          }
        }
        is FrontendDownloadProgress -> {
          reporter.fraction(message.progress)
          // A step that maps to no message updates only the fraction.
          RemDevStarter.toMessage(message.step)?.let { message ->
            reporter.text(message)
            progressLogger.logIfNew(message)
          }
        }
        is FrontendDownloadError -> {
          throw RemDevStarter.toException(message.error)
        }
        is RemDevPrepareAndLaunchEnvironmentInfo -> {
          // Later environment info replaces an earlier handler.
          promptHandler = PlatformPromptEventHandler.createForDaemonEnvironmentInfo(this, message.info)
        }
        is RemDevPrepareAndLaunchAuthRequest -> {
          (promptHandler ?: run {
            // The fallback handler is built fresh for each such request and is not stored in
            // promptHandler.
            logger.warn("Environment information wasn't specified, prompt response storage is disabled")
            PlatformPromptEventHandler.createGeneric(this)
          }).handlePromptEvent(
            message.event.toSshEvent(),
            sendPromptResponse(outgoing)
          )
        }
      }
    }
  }
  finally {
    // Runs on break, on an exception or on cancellation, so the status coroutine never outlives
    // this exchange.
    deploymentStatusJob?.cancel()
  }
}
