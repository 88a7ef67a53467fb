/*
 * Settles a prompt that was parked while a session authenticated, once the runtime cannot send it.
 * Both paths first ask the owner registry to release the parked prompt, keyed by runtime,
 * connection operation id and the prompt itself, and act only if the registry confirms. One path
 * abandons the prompt: it records the refusal as a system message, may mark the thread waiting,
 * and completes the prompt's delivery receipt as not dispatched. The other path hands the prompt
 * back to the registry together with a not-dispatched receipt.
 */
package com.intellij.air.acp

import com.intellij.air.acp.events.AcpSessionEventWriter
import com.intellij.air.backend.session.api.SessionPromptDeliveryReceipt
import com.intellij.air.backend.session.log.getSessionId
import com.intellij.air.backend.session.log.getSessionLog
import com.intellij.air.backend.session.log.models.EventSource
import com.intellij.openapi.diagnostic.Logger
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal class AcpSessionAuthenticationExecutor(
  private val owners: AcpSessionRuntimeOwnerRegistry,
  private val promptEventRecorder: AcpSessionPromptEventRecorder,
) {
  /**
   * Runs only when the registry yields the prompt's message id, so a prompt already taken by
   * another path is never reported twice.
   */
  private suspend fun AcpSessionRuntime.abandonParkedPlanPrompt(
    connectionOperationId: Long,
    pendingPrompt: PendingAuthPrompt,
    refusal: AcpPlanControlVerdict.Unavailable,
    completionLabel: String,
    writer: AcpSessionEventWriter,
  ) {
    val sessionId = ref.getSessionId()
    // Nothing to abandon when the pending prompt was already consumed elsewhere.
    val messageId = owners.consumePendingAuthentication(this, connectionOperationId, pendingPrompt) ?: return
    LOG.warn(
      "[$sessionId] $completionLabel; parked Plan prompt abandoned: the live session offers no Plan for it"
    )
    // Writes the refusal text into the session log as a runtime-sourced System message.
    promptEventRecorder.recordMessage(
      writer = writer,
      origin = pendingPrompt.context,
      sessionId = sessionId,
      source = EventSource.Runtime,
      speaker = "System",
      content = refusal.message,
    )
    // With an active prompt turn, mark the thread as waiting.
    if (ref.getSessionLog().projection(sessionId).thread.status.hasActivePromptTurn()) {
      writer.threadWaiting(
        pendingPrompt.context,
        buildJsonObject { put("reason", "planPromptAbandoned") },
      )
    }
    // A prompt without a receipt skips this step; otherwise its waiter gets NotDispatched with
    // reason plan_unavailable.
    pendingPrompt.deliveryReceipt?.complete(
      SessionPromptDeliveryReceipt.NotDispatched(reason = "plan_unavailable"),
    )
    LOG.info(
      "[$sessionId] $completionLabel; abandoned parked Plan prompt: messageId=$messageId"
    )
  }

  private suspend fun AcpSessionRuntime.returnPromptAfterPreferenceFailure(
    connectionOperationId: Long,
    pendingPrompt: PendingAuthPrompt,
    completionLabel: String,
  ) {
    // This receipt is passed to the registry; it is not completed here.
    val receipt = SessionPromptDeliveryReceipt.NotDispatched(reason = "preference_reconciliation_failed")
    // Only log when the pending prompt was actually returned.
    if (!owners.returnPendingAuthentication(this, connectionOperationId, pendingPrompt, receipt)) return
    LOG.warn(
      "[${ref.getSessionId()}] $completionLabel; returned pending prompt after $MAX_PREFERENCE_RECONCILIATION_ATTEMPTS preference attempts"
    )
  }

  companion object {
    private val LOG: Logger = Logger.getInstance(AcpSessionAuthenticationExecutor::class.java)

    /**
     * Only shown in the returned-prompt warning text.
     */
    private const val MAX_PREFERENCE_RECONCILIATION_ATTEMPTS = 4
  }
}
