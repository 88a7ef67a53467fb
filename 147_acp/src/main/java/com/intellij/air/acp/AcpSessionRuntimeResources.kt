/*
 * Tears down the resources behind an ACP session runtime. detach removes a runtime from the store
 * only if it is still the stored instance, and release closes the detached state, with a
 * quarantine chosen by the release request. The other methods launch coroutines on the given scope
 * that are not awaited, to release a ready connection or a pending authentication. Failures are
 * logged rather than propagated, while control-flow exceptions are rethrown. Callers detach first
 * and pass the result to release.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.getSessionId
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.logger
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

internal class AcpSessionRuntimeResources(
  private val scope: CoroutineScope,
  private val runtimeStore: AcpSessionRuntimeStore,
) {
  /**
   * Returns null when the store holds another runtime or none, so a stale caller cannot remove a
   * newer runtime; release treats null as nothing to do.
   */
  fun detach(ref: SessionRef, runtime: AcpSessionRuntime, runtimeState: AcpRuntimeState): DetachedAcpRuntime? {
    // Only detach when the store still holds this exact runtime.
    if (runtimeStore.get(ref) !== runtime) return null
    runtimeStore.remove(ref, runtime)
    return DetachedAcpRuntime(runtimeState)
  }

  suspend fun release(
    ref: SessionRef,
    detached: DetachedAcpRuntime?,
    budget: AcpDeadlineBudget,
    request: AcpRuntimeReleaseRequest,
  ) {
    detached ?: return
    val threadId = ref.getSessionId()
    // Without a protocol resource there is nothing to close, so only the log line remains.
    if (!detached.runtimeState.hasProtocolResource()) {
      LOG.info("[$threadId] AcpSessionManager.close: no live session, released cached agent")
      return
    }
    LOG.info("[$threadId] AcpSessionManager.close: closing live ACP session")
    try {
      // Close and Idle release with no quarantine, while a Restart quarantines with a reason;
      // after terminal authentication it also carries a localized peer-disconnect message.
      val quarantine = when (request) {
        is AcpRuntimeReleaseRequest.Close,
        AcpRuntimeReleaseRequest.Idle,
          -> null

        is AcpRuntimeReleaseRequest.Restart -> when (request.reason) {
          AcpRuntimeRestartReason.AI_SOURCE_CHANGE -> AcpReadyQuarantine(
            reason = "AI source changed",
          )

          AcpRuntimeRestartReason.TERMINAL_AUTHENTICATION -> AcpReadyQuarantine(
            reason = "terminal authentication completed",
            peerAuthenticationDisconnectReason = AcpBundle.message("acp.auth.peer.interrupted"),
          )
        }
      }
      detached.runtimeState.releaseRuntimeState(budget, quarantine)
    }
    catch (t: Throwable) {
      // Cancellation and other control-flow exceptions pass through; any other failure is only
      // logged, so release does not throw it.
      rethrowControlFlowException(t)
      LOG.warn("[$threadId] AcpSessionManager.close: session.close threw", t)
    }
  }

  fun quarantine(
    ref: SessionRef,
    expected: AcpReadyConnection,
    budget: AcpDeadlineBudget,
    reason: String,
    peerAuthenticationDisconnectReason: String? = null,
  ) {
    // UNDISPATCHED runs the release in the caller's thread until its first suspension, unlike the
    // dispatched launches below.
    scope.launch(start = CoroutineStart.UNDISPATCHED) {
      try {
        expected.releaseReadyConnection(
          budget = budget,
          quarantine = AcpReadyQuarantine(
            reason = reason,
            peerAuthenticationDisconnectReason = peerAuthenticationDisconnectReason,
          ),
        )
      }
      catch (t: Throwable) {
        rethrowControlFlowException(t)
        LOG.warn("[${ref.getSessionId()}] forced ACP session quarantine failed", t)
      }
    }
  }

  fun closeDetachedReadyConnection(ref: SessionRef, connection: AcpReadyConnection) {
    val threadId = ref.getSessionId()
    scope.launch {
      try {
        // The caller supplies no budget, so a fixed five-second deadline bounds the close.
        connection.releaseReadyConnection(budget = AcpDeadlineBudget.start(5.toDuration(DurationUnit.SECONDS)))
      }
      catch (e: Throwable) {
        rethrowControlFlowException(e)
        LOG.warn("[$threadId] failed to close ACP session", e)
      }
    }
  }

  fun closeDetachedPendingAuthentication(ref: SessionRef, authentication: AcpPendingAuthentication) {
    val threadId = ref.getSessionId()
    scope.launch {
      try {
        authentication.releasePendingAuthentication()
      }
      catch (e: Throwable) {
        rethrowControlFlowException(e)
        LOG.warn("[$threadId] failed to close the ACP client awaiting authentication", e)
      }
    }
  }

  private companion object {
    private val LOG = logger<AcpSessionRuntimeResources>()
  }
}
