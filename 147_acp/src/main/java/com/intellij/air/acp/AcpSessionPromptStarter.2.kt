/*
 * Cleans up ACP prompt preparations that are abandoned before dispatch, trims prompt requests for
 * dispatch, and reads preference-apply outcomes. Abandoning a user prompt always completes the
 * admission reply and settles any delivery receipt. Abandoning an initial prompt repairs its turn
 * in the session log, then signals a projection change.
 */
package com.intellij.air.acp

import com.intellij.air.acp.events.AcpSessionEventWriter
import com.intellij.air.backend.session.api.SessionPromptAdmissionResult
import com.intellij.air.backend.session.api.SessionPromptDeliveryReceipt
import com.intellij.air.backend.session.api.SessionPromptPreferenceApplyOutcome
import com.intellij.air.backend.session.api.SessionPromptPreferenceApplyResult
import com.intellij.air.backend.session.api.SessionPromptRequest
import com.intellij.air.backend.session.log.SessionEventLog
import com.intellij.air.backend.session.log.getSessionLog
import com.intellij.air.shared.prompt.rebasedAfterTrimming
import com.intellij.air.shared.session.SessionPromptPreference
import com.intellij.air.shared.session.SessionPromptPreferenceKind
import kotlinx.coroutines.CompletableDeferred
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal fun abandonInitialPromptPreparation(preparation: AcpInitialPromptPreparation) {
    // Only a prepared initial prompt with a foreground part has a log turn to repair; every other
    // case returns without side effects.
    val prepared = preparation as? AcpInitialPromptPreparation.Prepared ?: return
    val foreground = prepared.foreground ?: return
    repairAbandonedInitialTurn(
        service = getSessionLog(foreground.runtime.ref),
        threadId = foreground.runtime.threadId,
        context = foreground.context,
        writer = foreground.writer,
    )
    // Runs even when the repair made no change.
    notifyAcpProjectionChanged(foreground.runtime.ref)
}

internal fun abandonUserPromptPreparation(
    preparation: AcpUserPromptPreparation,
    reply: CompletableDeferred<SessionPromptAdmissionResult>,
    reason: String,
) {
    // A completed preparation already holds its admission result and passes it through; the other
    // two cases reject the reply and report the reason on the receipt.
    when (preparation) {
        is AcpUserPromptPreparation.Completed -> reply.complete(preparation.admission)
        is AcpUserPromptPreparation.AuthenticationRequired -> {
            // The receipt is optional; when present, its waiter learns why the prompt was never
            // sent.
            preparation.authentication.prompt.deliveryReceipt?.complete(
                SessionPromptDeliveryReceipt.NotDispatched(reason),
            )
            reply.complete(SessionPromptAdmissionResult(accepted = false))
        }
        is AcpUserPromptPreparation.Prepared -> {
            preparation.foreground.deliveryReceipt?.complete(
                SessionPromptDeliveryReceipt.NotDispatched(reason),
            )
            reply.complete(SessionPromptAdmissionResult(accepted = false))
        }
    }
}

internal fun SessionPromptRequest.normalizedForAcpDispatch(): SessionPromptRequest {
    val promptText = text.trim()
    return copy(
        text = promptText,
        displayText = displayText?.trim(),
        inlineImagePlacements = inlineImagePlacements.rebasedAfterTrimming(text),
    )
}

internal fun List<SessionPromptPreferenceApplyOutcome>.hasRetryableFailure(): Boolean =
    any { it.result == SessionPromptPreferenceApplyResult.RetryableFailure }

internal fun List<SessionPromptPreferenceApplyOutcome>.rejectedModelId(
    preferences: List<SessionPromptPreference>,
): String? {
    // Returns null unless some Model outcome was Rejected.
    if (none {
            it.target.kind == SessionPromptPreferenceKind.Model &&
                it.result == SessionPromptPreferenceApplyResult.Rejected
        }
    ) {
        return null
    }
    // With several Model preferences, the last one's requested value is reported; the result is
    // null when there is no Model preference.
    return preferences.lastOrNull { it.target.kind == SessionPromptPreferenceKind.Model }?.requestedValue
}

// Marks the thread as waiting again when the abandoned initial prompt still owns the active turn.
internal fun repairAbandonedInitialTurn(
    service: SessionEventLog,
    threadId: String,
    context: AcpOperationContext,
    writer: AcpSessionEventWriter,
) {
    // A newer turn owning the thread is left untouched.
    if (service.activePromptTurnId(threadId) != context.logicalTurnId) return
    val status = service.projection(threadId).thread.status
    // A status with no active prompt turn needs no waiting event.
    if (!status.hasActivePromptTurn()) return
    writer.threadWaiting(
        context,
        buildJsonObject { put("reason", "initialPromptAbandoned") },
    )
}
