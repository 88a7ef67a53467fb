/*
 * Runs one already dispatched ACP prompt send, keeps its delivery receipt in step with how the
 * send ended, and classifies the result for turn cancellation telemetry.
 * executeDispatchedPromptTransport starts the send, rechecks transport admission while the send is
 * in flight, and wraps the outcome as Completed or Failed. On failure it settles the receipt
 * through completePromptFailureReceipt and asks promptWasDisconnected whether the connection was
 * lost. promptCancellationSource later combines that execution with a cancellation ledger to
 * choose a source.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.api.SessionPromptDeliveryReceipt
import com.intellij.air.backend.session.log.getSessionLog
import com.intellij.air.backend.session.log.models.SessionProjection
import com.intellij.air.backend.session.log.models.SessionStatus
import com.intellij.air.backend.session.runtime.statistics.AgentTurnCancellationSource
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive

public suspend fun executeDispatchedPromptTransport(
    foreground: AcpPreparedForeground,
    admitTransport: suspend () -> AcpPromptTransportAdmission,
    send: suspend () -> AcpPromptResult,
): AcpPromptTransportExecution {
    return try {
        val result =
            coroutineScope {
                // UNDISPATCHED runs send() on the caller's thread up to its first suspension, so
                // the send has already started before admission is rechecked; if send finishes
                // without suspending, the admission check is skipped.
                val sendDeferred = async(start = CoroutineStart.UNDISPATCHED) { send() }
                // A prompt still in flight is cancelled once its transport admission is no longer ready.
                if (!sendDeferred.isCompleted && admitTransport() != AcpPromptTransportAdmission.Ready) {
                    sendDeferred.cancel(CancellationException("ACP prompt transport admission became stale"))
                }
                // Runs even when the send was just cancelled, and before awaiting it.
                notifyAcpProjectionChanged(foreground.runtime.ref)
                // If the send was cancelled above, await throws CancellationException, so the
                // catch yields Failed and an Unknown("prompt_cancelled_after_dispatch") receipt.
                sendDeferred.await()
            }
        foreground.deliveryReceipt?.complete(result.receipt)
        AcpPromptTransportExecution.Completed(result)
    } catch (t: Throwable) {
        completePromptFailureReceipt(foreground.deliveryReceipt, t, transportDispatched = true)
        AcpPromptTransportExecution.Failed(
            error = t,
            disconnected = promptWasDisconnected(foreground, t),
        )
    }
}

/**
 * Chooses Unknown when the transport was dispatched and NotDispatched otherwise, with separate
 * reasons for cancellations and other errors.
 */
private fun completePromptFailureReceipt(
    deliveryReceipt: CompletableDeferred<SessionPromptDeliveryReceipt>?,
    error: Throwable,
    transportDispatched: Boolean,
) {
    when {
        error is CancellationException -> {
            deliveryReceipt?.complete(
                if (transportDispatched) {
                    SessionPromptDeliveryReceipt.Unknown("prompt_cancelled_after_dispatch")
                } else {
                    SessionPromptDeliveryReceipt.NotDispatched("prompt_cancelled_before_dispatch")
                },
            )
        }
        // Authentication-required errors leave the receipt uncompleted.
        isAcpAuthenticationRequired(error) -> Unit
        else -> {
            deliveryReceipt?.complete(
                if (transportDispatched) {
                    SessionPromptDeliveryReceipt.Unknown("prompt_failed_after_dispatch")
                } else {
                    SessionPromptDeliveryReceipt.NotDispatched("prompt_failed_before_dispatch")
                },
            )
        }
    }
}

/**
 * Non-cancellation errors count as disconnects only if the session is no longer connected. A
 * cancellation counts when the logged thread status is Disconnected, or when this coroutine is
 * still active, meaning the caller was not cancelled, and the session is not connected.
 */
private suspend fun promptWasDisconnected(
    foreground: AcpPreparedForeground,
    error: Throwable,
): Boolean {
    val session = foreground.session
    if (error !is CancellationException) {
        return !session.isConnected
    }
    val runtime = foreground.runtime
    val status =
        getSessionLog(runtime.ref)
            .projection(runtime.threadId)
            .thread.status
    return status == SessionStatus.Disconnected ||
        (currentCoroutineContext().isActive && !session.isConnected)
}

/**
 * Falls back to DEFAULT when there is no runtime binding, no launch mode, or fromPersistentName
 * returns null.
 */
internal fun SessionProjection.launchModeForTelemetry(): AgentThreadLaunchMode =
    AgentThreadLaunchMode.fromPersistentName(runtimeBinding?.launchMode)
        ?: AgentThreadLaunchMode.DEFAULT

/**
 * A source recorded in the ledger wins, except that CONNECTION_LOSS is dropped for a completed
 * prompt. With no ledger source, only a Failed execution caused by CancellationException maps to
 * RUNTIME, and everything else maps to null.
 */
public fun promptCancellationSource(
    execution: AcpPromptTransportExecution,
    ledger: AcpTurnCancellationLedger,
): AgentTurnCancellationSource? {
    ledger.cancellationSource?.let { source ->
        return when {
            source == AgentTurnCancellationSource.CONNECTION_LOSS &&
                execution is AcpPromptTransportExecution.Completed -> null
            else -> source
        }
    }
    return when (execution) {
        is AcpPromptTransportExecution.Completed -> null
        is AcpPromptTransportExecution.Failed ->
            AgentTurnCancellationSource.RUNTIME.takeIf { execution.error is CancellationException }
    }
}
