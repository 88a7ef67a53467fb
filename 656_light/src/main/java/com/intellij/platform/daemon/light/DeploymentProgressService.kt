/*
 * Turns the backend's deployment status events into a widget state for the UI to observe.
 * startTracking launches a subscription for one connection handle and tool, maps each event to a
 * state and publishes it in mutableState. trackingJob holds only the latest subscription, so
 * starting another one or calling stopTracking cancels the previous one and resets the state to
 * Hidden.
 */
package com.intellij.platform.daemon.light

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.platform.daemon.client.DaemonDeploymentBundle
import com.intellij.platform.daemon.client.DaemonProvider
import com.intellij.platform.daemon.client.presentableText
import com.jetbrains.app.daemon.endpoints.remDev.client.ws.daemonRemDevWsApi
import com.jetbrains.app.daemon.endpoints.remDev.shared.ws.BackendDeploymentEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference

@Service
class DeploymentProgressService {
  private val mutableState = MutableStateFlow<DaemonLightWidgetState>(DaemonLightWidgetState.Hidden)
  internal val state: StateFlow<DaemonLightWidgetState> get() = mutableState
  private val trackingJob = AtomicReference<Job?>(null)

  fun startTracking(cs: CoroutineScope, connectionHandle: String, toolId: String) {
    lateinit var job: Job
    // The job starts lazily so that it is assigned, and stored in trackingJob, before the body can
    // reach its finally block and compare against it.
    job = cs.launch(start = CoroutineStart.LAZY) {
      try {
        suspend fun ReceiveChannel<BackendDeploymentEvent>.collect() {
          for (event in this) {
            // Events that map to null leave the current state unchanged.
            toWidgetState(event)?.let { mutableState.value = it }
          }
        }

        DaemonProvider.await().daemonRemDevWsApi()
          .deploymentStatus(connectionHandle, toolId) { eventsChannel -> eventsChannel.collect() }
      }
      catch (e: CancellationException) {
        // Cancellation is rethrown so that it is not logged as a subscription failure.
        throw e
      }
      catch (e: Exception) {
        LOG.warn("Backend deployment status subscription failed for connectionHandle=$connectionHandle, toolId=$toolId", e)
      }
      finally {
        // Only the job that is still current resets the state; a job cancelled by a newer
        // startTracking call leaves the newer subscription's state alone.
        if (trackingJob.compareAndSet(job, null)) mutableState.value = DaemonLightWidgetState.Hidden
      }
    }

    // Swaps in the new job and cancels any previous subscription before publishing Hidden.
    trackingJob.getAndSet(job)?.cancel()
    mutableState.value = DaemonLightWidgetState.Hidden
    LOG.info("Tracking backend deployment status for connectionHandle=$connectionHandle, toolId=$toolId")
    job.start()
  }

  fun stopTracking() {
    trackingJob.getAndSet(null)?.cancel()
    mutableState.value = DaemonLightWidgetState.Hidden
  }

  private fun toWidgetState(event: BackendDeploymentEvent): DaemonLightWidgetState? = when (event) {
    is BackendDeploymentEvent.DeploymentIdle ->
      DaemonLightWidgetState.Hidden
    is BackendDeploymentEvent.DeploymentPreparing ->
      DaemonLightWidgetState.InProgress(DaemonDeploymentBundle.message("deployment.progress.preparing"), null)
    is BackendDeploymentEvent.DeploymentAwaitingDecision ->
      DaemonLightWidgetState.InProgress(DaemonDeploymentBundle.message("deployment.progress.awaiting.decision"), null)
    is BackendDeploymentEvent.DeploymentProgress -> {
      // For example, a progress event whose state has no presentable text shows the generic
      // deploying message with the event's progress value.
      val stateText = event.state.presentableText() ?: DaemonDeploymentBundle.message("deployment.progress.deploying")
      DaemonLightWidgetState.InProgress(stateText, event.progress)
    }
    // Deployment is done; keep showing progress while waiting for the backend.
    is BackendDeploymentEvent.DeploymentFinished ->
      DaemonLightWidgetState.InProgress(DaemonDeploymentBundle.message("deployment.progress.waiting.for.backend"), null)
    is BackendDeploymentEvent.DeploymentFailed ->
      DaemonLightWidgetState.Failed(DaemonDeploymentBundle.message("deployment.progress.failed"))
    else -> null
  }

  companion object {
    fun getInstance(): DeploymentProgressService = service<DeploymentProgressService>()
  }
}
