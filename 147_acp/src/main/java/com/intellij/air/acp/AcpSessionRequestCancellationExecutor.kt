/*
 * Cancels an in-flight ACP request in two phases. cancel first reads the session log projection to
 * confirm an active cancel request with the given id. It then admits the current connected
 * protocol session, returning Inactive if either step fails. Otherwise it passes a CancelRequest
 * lifecycle command to the owner registry, carrying the admitted runtime generation and session.
 * execute later performs the cancel on that protocol session. A thrown failure there is reported
 * as a thread disconnect, and the session is then closed.
 */
package com.intellij.air.acp

import com.intellij.air.acp.events.AcpSessionEventWriter
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.getSessionId
import com.intellij.air.backend.session.log.getSessionLog
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.Logger
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class AcpSessionRequestCancellationExecutor(
  private val connectionExecutor: AcpSessionConnectionExecutor,
  private val owners: AcpSessionRuntimeOwnerRegistry,
  private val operationIds: AcpOperationIdSource,
) : AcpSessionRequestCancellationService {
  suspend fun cancel(ref: SessionRef, requestId: String): AcpRequestCancellationAdmission {
    val threadId = ref.sessionId
    // A request id that is not an active cancel request in the current projection is rejected
    // before any session is admitted or operation id is spent on admission.
    if (!hasActiveAcpCancelRequest(ref.sessionLog.projection(threadId), requestId)) {
      LOG.warn("[$threadId] ACP request action is not an active cancel request: requestId=$requestId")
      return AcpRequestCancellationAdmission.Inactive
    }
    val admission = owners.admitCurrentProtocolSession(ref, operationIds.next())
    if (admission == null) {
      LOG.warn("[$threadId] cannot execute ACP cancel request: no connected ACP session, requestId=$requestId")
      return AcpRequestCancellationAdmission.Inactive
    }
    LOG.info("[$threadId] ACP cancel request scheduled: requestId=$requestId")
    // The command carries the runtime generation captured at admission, tying it to the runtime
    // that was current when the cancel was accepted.
    return owners.request(ref) { reply ->
      AcpSessionLifecycleCommand.CancelRequest(
        requestId = requestId,
        runtimeGeneration = admission.runtime.runtimeGeneration,
        session = admission.session,
        operationId = operationIds.next(),
        reply = reply,
      )
    }
  }

  override suspend fun execute(
    ref: SessionRef,
    requestId: String,
    session: AcpProtocolSession,
    context: AcpOperationContext,
    writer: AcpSessionEventWriter,
  ) {
    val threadId = ref.sessionId
    try {
      if (session.cancel()) {
        LOG.info("[$threadId] ACP cancel request completed: requestId=$requestId")
      }
      else {
        LOG.warn("[$threadId] ACP cancel request was not sent: session is not connected, requestId=$requestId")
      }
    }
    catch (error: Throwable) {
      // Control-flow exceptions such as coroutine cancellation propagate unchanged; only other
      // failures are treated as a broken session.
      rethrowControlFlowException(error)
      LOG.warn("[$threadId] ACP cancel request failed: requestId=$requestId", error)
      writer.threadDisconnected(context, buildJsonObject {
        put("message", error.message ?: "ACP request cancellation failed")
      })
      // The disconnected event is written before closing, so the failure message is recorded even
      // if closing the session throws.
      connectionExecutor.closeProtocolSession(ref, session)
    }
  }

  companion object {
    private val LOG = Logger.getInstance(AcpSessionRequestCancellationExecutor::class.java)
  }
}
