/*
 * Manages one ACP session's commands, which arrive as envelopes on five unbounded channels. After
 * handling an envelope, the owner advances the prompt, publishes lifecycle state when the prompt
 * moved, and keeps a startup-warning timer matched to the current session state. Replies queued
 * while an envelope is handled run afterwards, even if handling threw. For shutdown, external
 * ingress can be sealed and queued envelopes drained, and accepted envelopes are journaled as
 * failed and completed as Closed.
 */
package com.intellij.air.acp

import com.intellij.air.acp.events.AcpSessionEventWriter
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.getSessionProjection
import com.intellij.air.shared.session.channel.ChannelStore
import com.intellij.air.shared.session.events.SessionId
import com.intellij.openapi.diagnostic.debug
import com.intellij.serviceContainer.AlreadyDisposedException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class AcpSessionRuntimeOwner(
  private val ref: SessionRef,
  private val connections: ChannelStore,
  private val eventWriter: AcpSessionEventWriter,
  private val liveState: AcpSessionLiveState,
  private val lifecycleJournal: AcpSessionLifecycleJournal,
  private val promptEventRecorder: AcpSessionPromptEventRecorder,
  internal val threadId: SessionId,
  private val scope: CoroutineScope,
) {
  private val controlCommands = Channel<AcpSessionCommandEnvelope>(Channel.UNLIMITED)
  private val operationCommands = Channel<AcpSessionCommandEnvelope>(Channel.UNLIMITED)
  private val ownerInputCommands = Channel<AcpSessionCommandEnvelope>(Channel.UNLIMITED)
  private val workCommands = Channel<AcpSessionCommandEnvelope>(Channel.UNLIMITED)
  private val reconciliationHints = Channel<AcpSessionCommandEnvelope>(Channel.UNLIMITED)
  /**
   * Callbacks deferred until the current envelope is fully handled; handle runs and clears them in
   * its finally block.
   */
  private val repliesAfterReport = ArrayList<() -> Unit>()

  /**
   * Only AlreadyDisposedException is swallowed and logged at debug level; any other exception from
   * repair propagates to the caller.
   */
  private inline fun repairOnShutdown(
    repair: () -> Unit,
  ) {
    try {
      repair()
    }
    catch (exception: AlreadyDisposedException) {
      LOG.debug {
        "[$threadId] the owner shutdown left a turn open: the projection is gone, and the next start repairs the turn"
      }
    }
  }

  /**
   * operationCommands is not closed here, unlike the other four channels.
   */
  private fun sealExternalIngress() {
    controlCommands.close()
    ownerInputCommands.close()
    workCommands.close()
    reconciliationHints.close()
  }

  /**
   * Channels are emptied in a fixed order, each one completely before the next: control,
   * operation, owner input, work, then reconciliation hints.
   */
  private fun drainPending(consume: (AcpSessionCommandEnvelope) -> Unit) {
    drain(controlCommands, consume)
    drain(operationCommands, consume)
    drain(ownerInputCommands, consume)
    drain(workCommands, consume)
    drain(reconciliationHints, consume)
  }

  private fun drainExternalIngress(consume: (AcpSessionCommandEnvelope) -> Unit) {
    drain(controlCommands, consume)
    drain(ownerInputCommands, consume)
    drain(workCommands, consume)
    drain(reconciliationHints, consume)
  }

  private fun drain(
    channel: Channel<AcpSessionCommandEnvelope>,
    consume: (AcpSessionCommandEnvelope) -> Unit,
  ) {
    while (true) {
      // tryReceive fails on both an empty and a closed channel, so getOrNull yields null and the
      // loop breaks without ever suspending.
      consume(channel.tryReceive().getOrNull() ?: break)
    }
  }

  /**
   * Only an AdmitWork envelope carrying an InitialPrompt whose start was recorded at launch gets
   * its turn repaired, using the request's message id. Every envelope is then journaled as failed
   * and completed with Closed admission.
   */
  internal fun completeAcceptedEnvelopeOnShutdown(envelope: AcpSessionCommandEnvelope) {
    val command = envelope.command
    val request = (command as? AcpSessionLifecycleCommand.AdmitWork)?.request
    if (request is AcpWorkRequest.InitialPrompt && request.startRecordedAtLaunch) {
      repairOnShutdown {
        getSessionProjection(ref)
          .repairAbandonedInitialTurn(
            sessionId = threadId,
            context = envelope.context.copy(messageId = request.messageId),
            eventWriter = eventWriter,
          )
      }
    }
    lifecycleJournal.failed(
      commandId = envelope.journalCommandId,
      publishedState = publishedLifecycleSnapshot,
      failure = CancellationException("Owner stopped before the accepted command transition"),
    )
    completeAcceptedAcpLifecycleCommandOnShutdown(command)
  }

  private fun completeAcceptedAcpLifecycleCommandOnShutdown(
    command: AcpSessionLifecycleCommand,
  ) {
    completeAcpLifecycleCommandWithoutTransition(command, AcpSessionAdmission.Closed) { repair -> repairOnShutdown(repair) }
  }

  private suspend fun handle(envelope: AcpSessionCommandEnvelope) {
    try {
      handleCommand(envelope)
      // Lifecycle state is published only when advancePrompt reports a change; the ready
      // connection's snapshot is read before publishing starts.
      if (advancePrompt()) {
        publishLifecycleState(
          context = envelope.context,
          connectionSnapshotBefore = liveState.readyConnection?.snapshot,
        )
      }
      reconcileStartupWarning(envelope.context)
    }
    finally {
      // Deferred replies run whether or not handling succeeded.
      repliesAfterReport.forEach { it.invoke() }
      repliesAfterReport.clear()
    }
    // This code sits after the finally block, so stale-waiter settling and the invariant check are
    // skipped when handling throws.
    settleStaleSessionUpdateWaiters()
    liveState.checkInvariants(connections.isSurfaceClosed(ref))
  }

  internal suspend fun awaitDurableState() {
    getSessionProjection(ref).awaitAppended(threadId)
  }

  private fun reconcileStartupWarning(context: AcpOperationContext) {
    val expectedMessageId = startupWarningMessageId()
    // A running warning for the same message id is kept. Otherwise, for example when the warning
    // is for m1 and m2 is now expected, the m1 timer is cancelled, the warning is dismissed, and a
    // timer for m2 starts.
    if (expectedMessageId != null && liveState.startupWarning?.messageId == expectedMessageId) return
    liveState.takeStartupWarning()?.job?.cancel()
    promptEventRecorder.dismissStartupWarning(eventWriter, context, ref)
    if (expectedMessageId == null) return
    // The timer starts lazily so the completion handler and the live-state registration are in
    // place before the delay can finish.
    val timer = scope.launch(start = CoroutineStart.LAZY) {
      delay(PROMPT_STARTUP_WARNING_TIMEOUT_MILLIS)
    }
    val warning = AcpPromptStartupWarning(expectedMessageId, timer)
    timer.invokeOnCompletion { failure ->
      if (failure == null) {
        liveState.completeStartupWarning(warning)
      }
    }
    liveState.startStartupWarning(warning)
    timer.start()
  }

  private fun startupWarningMessageId(): String? {
    // Returns null when the surface is closed, a release is in progress, the protocol is
    // connected, the runtime waits for a client, or it is authenticating.
    if (connections.isSurfaceClosed(ref) || liveState.runtimeReleaseInProgress) return null
    if (isProtocolConnected()) return null

    when (val connection = liveState.runtimeState) {
      is AcpRuntimeState.WaitingForClient -> return null

      is AcpRuntimeState.Connecting -> {
        if (connection.phase == AcpConnectionOperationPhase.AUTHENTICATE) return null
      }

      AcpRuntimeState.NoRuntime,
      is AcpRuntimeState.Ready,
      is AcpRuntimeState.Closing,
      is AcpRuntimeState.Waiting,
        -> Unit
    }
    // Sources are checked in priority order: pending prompt, paused replay, active prompt work,
    // then authentication prompt.
    liveState.pendingPrompt?.request?.let { pending -> return pending.recordedMessageId }
    liveState.pausedPrompt?.pendingReplay?.let { replay -> return replay.recordedMessageId }
    val work = liveState.activeWork ?: return null
    // Inactive work ends the search with null, so the authentication prompt is never consulted in
    // that case.
    if (!work.job.isActive) return null
    (work.request as? AcpWorkRequest.Prompt)?.recordedMessageId?.let { return it }
    return liveState.authenticationPrompt?.messageId
  }

}
