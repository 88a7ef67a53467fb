/*
 * Shuts down an ACP generation-settings probe in a fixed order: close the session, run a quiesce
 * hook, build a disposal request, then dispose the session through whichever registered disposer
 * owns its agent. Both finishing functions run under NonCancellable, so the caller's cancellation
 * cannot cut cleanup short. The close and dispose steps are bounded only by their own timeouts.
 * Each step catches and logs its own failure so later steps still run. Disposer lookup reads the
 * application's extension point and demands at most one owner per agent.
 */
package com.intellij.air.acp

import com.intellij.air.acp.api.AcpProbeSessionDisposalRequest
import com.intellij.air.acp.api.AcpProbeSessionDisposer
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.logger
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Logger is keyed to the disposer interface, so all cleanup warnings here share that category.
 */
private val LOG = logger<AcpProbeSessionDisposer>()

internal val ACP_PROBE_SESSION_DISPOSAL_TIMEOUT: Duration = 15.seconds
internal val ACP_PROBE_SESSION_CLOSE_TIMEOUT: Duration = 3.seconds

/**
 * Closes the settings probe's ACP session, waits for the probe to stop and
 * disposes the session in a non-cancellable context, then cancels the probe scope.
 */
suspend fun finishAcpGenerationSettingsProbe(
  stopAndAwait: suspend () -> Unit,
  disposalRequest: () -> AcpProbeSessionDisposalRequest?,
  cancelProbeScope: () -> Unit,
  closeSession: suspend () -> Unit = {},
  dispose: suspend (AcpProbeSessionDisposalRequest) -> Unit = { disposeAcpProbeSessionBestEffort(it) },
  disposalTimeout: Duration = ACP_PROBE_SESSION_DISPOSAL_TIMEOUT,
  closeTimeout: Duration = ACP_PROBE_SESSION_CLOSE_TIMEOUT,
) = withContext(NonCancellable) {
  try {
    finishAcpGenerationSettingsProbeSession(
      closeSession = closeSession,
      disposalRequest = disposalRequest,
      beforeDisposal = stopAndAwait,
      dispose = dispose,
      disposalTimeout = disposalTimeout,
      closeTimeout = closeTimeout,
    )
  }
  finally {
    // In finally, so the probe scope is cancelled even if session finishing throws.
    cancelProbeScope()
  }
}

internal suspend fun finishAcpGenerationSettingsProbeSession(
  closeSession: suspend () -> Unit,
  disposalRequest: () -> AcpProbeSessionDisposalRequest?,
  beforeDisposal: suspend () -> Unit = {},
  dispose: suspend (AcpProbeSessionDisposalRequest) -> Unit = { disposeAcpProbeSessionBestEffort(it) },
  disposalTimeout: Duration = ACP_PROBE_SESSION_DISPOSAL_TIMEOUT,
  closeTimeout: Duration = ACP_PROBE_SESSION_CLOSE_TIMEOUT,
) = withContext(NonCancellable) {
  try {
    // The block yields true, so null can only mean the close timeout elapsed; a failure inside
    // closeSession is caught below instead.
    if (withTimeoutOrNull(closeTimeout) {
        closeSession()
        true
      } == null) {
      LOG.warn("Closing an ACP generation-settings probe session timed out after $closeTimeout")
    }
  }
  catch (throwable: Throwable) {
    LOG.warn("Failed to close an ACP generation-settings probe session", throwable)
  }

  // Runs after close even when close failed or timed out, so the probe is stopped before disposal
  // regardless.
  try {
    beforeDisposal()
  }
  catch (throwable: Throwable) {
    LOG.warn("Failed to quiesce ACP generation-settings resources before session cleanup", throwable)
  }

  val request = try {
    disposalRequest()
  }
  catch (throwable: Throwable) {
    LOG.warn("Failed to construct an ACP probe-session cleanup request", throwable)
    null
  } ?: return@withContext

  val completed = try {
    withTimeoutOrNull(disposalTimeout) {
      dispose(request)
      true
    }
  }
  catch (throwable: Throwable) {
    LOG.warn("Failed to dispose ACP probe session ${request.sessionId} of ${request.agentId.fullId}", throwable)
    // Treated as completed so a thrown failure is not also reported as a timeout.
    true
  }
  if (completed == null) {
    LOG.warn("Disposing ACP probe session ${request.sessionId} of ${request.agentId.fullId} timed out after $disposalTimeout")
  }
}

internal suspend fun disposeAcpProbeSessionBestEffort(
  request: AcpProbeSessionDisposalRequest,
  candidates: () -> List<AcpProbeSessionDisposer> = ::registeredAcpProbeSessionDisposers,
) {
  try {
    // No owning disposer means nothing to do, so it returns silently.
    val disposer = resolveAcpProbeSessionDisposer(request, candidates()) ?: return
    disposer.disposeProbeSession(request)
  }
  catch (throwable: Throwable) {
    // Control-flow exceptions propagate; only other failures are logged.
    rethrowControlFlowException(throwable)
    LOG.warn("Failed to dispose ACP probe session ${request.sessionId} of ${request.agentId.fullId}", throwable)
  }
}

/**
 * Asks each candidate whether it handles the agent; a candidate whose check throws is logged and
 * skipped. For example, candidates A (true), B (throws), C (false) give owners [A] and return A.
 * No owners give null, and two or more fail the check with IllegalStateException.
 */
internal fun resolveAcpProbeSessionDisposer(
  request: AcpProbeSessionDisposalRequest,
  candidates: List<AcpProbeSessionDisposer>,
): AcpProbeSessionDisposer? {
  val owners = buildList {
    for (disposer in candidates) {
      val handles = try {
        disposer.handles(request.agentId)
      }
      catch (throwable: Throwable) {
        LOG.warn(
          "ACP probe-session disposer ${disposer::class.java.name} failed while checking ${request.agentId.fullId}",
          throwable,
        )
        continue
      }
      if (handles) add(disposer)
    }
  }
  check(owners.size <= 1) {
    "Multiple ACP probe-session disposers own ${request.agentId.fullId}: ${owners.joinToString { it::class.java.name }}"
  }
  return owners.singleOrNull()
}

private fun registeredAcpProbeSessionDisposers(): List<AcpProbeSessionDisposer> {
  val area = ApplicationManager.getApplication().extensionArea
  // With no registered extension point there are no disposers, and callers then skip disposal.
  if (!area.hasExtensionPoint(AcpProbeSessionDisposer.EP_NAME.name)) return emptyList()
  return AcpProbeSessionDisposer.EP_NAME.extensionList
}
