/*
 * Runs the command loop that owns one ACP session. Commands arrive on five channels of falling
 * priority: receiveNext picks the highest-priority envelope that is ready. process may merge a run
 * of notifications into one batch, writes journal entries before and after handling, and completes
 * each envelope's done signal. pendingOwnerInput keeps one owner-input envelope that could not
 * join a batch, and it is served before the owner-input channel. On shutdown the seal methods
 * close the channels and the drain helpers pass leftover envelopes to a consumer such as
 * completeAcceptedEnvelopeOnShutdown.
 */
package com.intellij.air.acp

import com.intellij.air.acp.events.AcpSessionEventWriter
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.getSessionLog
import com.intellij.air.backend.session.log.models.SessionId
import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.selects.select

internal class AcpSessionRuntimeOwner private constructor(
    private val ref: SessionRef,
    private val closedSurfaces: AcpClosedSurfaceTombstoneStore,
    private val threadId: SessionId,
    private val liveState: AcpSessionLiveState,
    private val lifecycleJournal: AcpSessionLifecycleJournal,
    private val eventWriter: AcpSessionEventWriter,
    private val controlCommands: Channel<AcpSessionCommandEnvelope>,
    private val operationCommands: Channel<AcpSessionCommandEnvelope>,
    private val ownerInputCommands: Channel<AcpSessionCommandEnvelope>,
    private val workCommands: Channel<AcpSessionCommandEnvelope>,
    private val reconciliationHints: Channel<AcpSessionCommandEnvelope>
) {
    /**
     * Holds at most one owner-input envelope that batch.append refused. receiveNext and both
     * drains read it before ownerInputCommands so that it keeps its place in line.
     */
    private var pendingOwnerInput: AcpSessionCommandEnvelope? = null

    // Polls the channels in priority order first and only suspends on all of them when none is ready.
    private suspend fun receiveNext(): AcpSessionCommandEnvelope? {
        while (true) {
            controlCommands.tryReceive().getOrNull()?.let { return it }
            operationCommands.tryReceive().getOrNull()?.let { return it }
            takePendingOwnerInput()?.let { return it }
            ownerInputCommands.tryReceive().getOrNull()?.let { return it }
            // While canDequeueWork is false, work stays queued, but reconciliation hints below it
            // can still be served.
            if (canDequeueWork()) {
                workCommands.tryReceive().getOrNull()?.let { return it }
            }
            reconciliationHints.tryReceive().getOrNull()?.let { return it }
            // The select is rebuilt on each pass, so the work clause is present only if
            // canDequeueWork holds at that moment. A null result means some channel is closed. The
            // loop returns null only once controlCommands is closed; otherwise it polls again.
            return select<AcpSessionCommandEnvelope?> {
                controlCommands.onReceiveCatching { it.getOrNull() }
                operationCommands.onReceiveCatching { it.getOrNull() }
                ownerInputCommands.onReceiveCatching { it.getOrNull() }
                if (canDequeueWork()) {
                    workCommands.onReceiveCatching { it.getOrNull() }
                }
                reconciliationHints.onReceiveCatching { it.getOrNull() }
            } ?: if (controlCommands.isClosedForReceive) return null else continue
        }
    }

    /**
     * Work may start only when no runtime release is running, the work slot is idle and the
     * runtime is not Connecting.
     */
    private fun canDequeueWork(): Boolean =
        !liveState.runtimeReleaseInProgress && liveState.workIsIdle && liveState.runtimeState !is AcpRuntimeState.Connecting

    private fun takePendingOwnerInput(): AcpSessionCommandEnvelope? {
        val envelope = pendingOwnerInput ?: return null
        pendingOwnerInput = null
        return envelope
    }

    /**
     * Only a ProtocolNotification or RuntimeFact whose context matches the current connection can
     * start a batch. It then takes owner-input envelopes while the batch holds fewer than 256 and
     * the control and operation channels are empty, so those commands are not held back by a long
     * batch.
     */
    private fun collectNotificationBatch(batch: AcpSessionNotificationBatch) {
        val first = batch.envelope
        if (first.command !is AcpSessionLifecycleCommand.ProtocolNotification &&
            first.command !is AcpSessionLifecycleCommand.RuntimeFact
        ) {
            return
        }
        if (!isCurrentConnectionContext(first.context)) {
            return
        }
        while (batch.envelopes.size < 256 &&
            controlCommands.isEmpty &&
            operationCommands.isEmpty
        ) {
            val next = takePendingOwnerInput() ?: ownerInputCommands.tryReceive().getOrNull() ?: return
            if (!batch.append(next)) {
                // The refused envelope is parked rather than dropped, so the next receiveNext
                // returns it first.
                pendingOwnerInput = next
                break
            }
        }
    }

    /**
     * Returns null on success or the failure otherwise, and rethrows cancellation. Every batched
     * envelope is journaled as started, but only batch.envelope goes to handle. Its outcome is
     * then applied to all of them. For example, if three notifications are batched and the handler
     * completes the first done exceptionally with X, all three are journaled failed and completed
     * with X.
     */
    private suspend fun process(initialEnvelope: AcpSessionCommandEnvelope): Throwable? {
        val batch = AcpSessionNotificationBatch(initialEnvelope)
        return try {
            collectNotificationBatch(batch)
            val envelope = batch.envelope
            batch.envelopes.forEach { item ->
                lifecycleJournal.started(item.journalCommandId, getPublishedLifecycleSnapshot())
            }
            handle(envelope)
            // A done signal that is absent or not yet completed counts as success here.
            val rejection = envelope.done?.takeIf { it.isCompleted }?.getCompletionExceptionOrNull()
            batch.envelopes.forEach { item ->
                if (rejection == null) {
                    lifecycleJournal.completed(item.journalCommandId, getPublishedLifecycleSnapshot())
                    item.done?.complete(Unit)
                } else {
                    lifecycleJournal.failed(item.journalCommandId, getPublishedLifecycleSnapshot(), rejection)
                    item.done?.completeExceptionally(rejection)
                }
            }
            null
        } catch (error: CancellationException) {
            batch.envelopes.forEach { item ->
                if (currentCoroutineContext().isActive) {
                    item.done?.completeExceptionally(error)
                } else {
                    item.done?.complete(Unit)
                }
                lifecycleJournal.failed(item.journalCommandId, getPublishedLifecycleSnapshot(), error)
                completeAcceptedAcpLifecycleCommandOnShutdown(item.command)
            }
            throw error
        } catch (error: Throwable) {
            batch.envelopes.forEach { item ->
                item.done?.completeExceptionally(error)
                lifecycleJournal.failed(item.journalCommandId, getPublishedLifecycleSnapshot(), error)
                completeAcceptedAcpLifecycleCommandOnShutdown(item.command)
            }
            LOG.warn("[$threadId] ACP session owner command failed: ${initialEnvelope.command::class.java.simpleName}", error)
            error
        }
    }

    /**
     * Unlike sealExternalIngress, this also closes operationCommands. drainExternalIngress
     * likewise leaves that channel untouched.
     */
    private fun sealIngress() {
        sealExternalIngress()
        operationCommands.close()
    }

    private fun sealExternalIngress() {
        controlCommands.close()
        ownerInputCommands.close()
        workCommands.close()
        reconciliationHints.close()
    }

    private fun drainPending(consume: (AcpSessionCommandEnvelope) -> Unit) {
        // Follows the same priority order as receiveNext, with the parked owner input taken before
        // its channel.
        drain(controlCommands, consume)
        drain(operationCommands, consume)
        takePendingOwnerInput()?.let(consume)
        drain(ownerInputCommands, consume)
        drain(workCommands, consume)
        drain(reconciliationHints, consume)
    }

    private fun drainExternalIngress(consume: (AcpSessionCommandEnvelope) -> Unit) {
        drain(controlCommands, consume)
        takePendingOwnerInput()?.let(consume)
        drain(ownerInputCommands, consume)
        drain(workCommands, consume)
        drain(reconciliationHints, consume)
    }

    private fun drain(
        channel: Channel<AcpSessionCommandEnvelope>,
        consume: (AcpSessionCommandEnvelope) -> Unit
    ) {
        while (true) {
            // Does not suspend. It stops at the first empty or closed result.
            consume(channel.tryReceive().getOrNull() ?: return)
        }
    }

    /**
     * For an admitted InitialPrompt whose start was recorded at launch, first repairs the
     * abandoned turn in the session log under the request's messageId. Then it journals a
     * cancellation failure and completes the command.
     */
    private fun completeAcceptedEnvelopeOnShutdown(envelope: AcpSessionCommandEnvelope) {
        (envelope.command as? AcpSessionLifecycleCommand.AdmitWork)?.request?.let { request ->
            if (request is AcpWorkRequest.InitialPrompt && request.startRecordedAtLaunch) {
                repairAbandonedInitialTurn(
                    log = getSessionLog(ref),
                    sessionId = threadId,
                    context = envelope.context.copy(messageId = request.messageId),
                    eventWriter = eventWriter
                )
            }
        }
        lifecycleJournal.failed(
            envelope.journalCommandId,
            getPublishedLifecycleSnapshot(),
            CancellationException("Owner stopped before the accepted command transition")
        )
        completeAcceptedAcpLifecycleCommandOnShutdown(envelope.command)
    }


    private suspend fun handle(envelope: AcpSessionCommandEnvelope) {
        handleCommand(envelope)
        // Runs after the command so that stale waiters are settled against the new state. The
        // invariant check comes last and sees the result of both steps.
        settleStaleSessionUpdateWaiters()
        liveState.checkInvariants(closedSurfaces.isClosed(ref))
    }

}
