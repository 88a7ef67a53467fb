/*
 * Queues lifecycle commands for one ACP session and runs them on one worker. Commands go into five
 * unbounded channels, one per command class, and the worker drains them in a fixed priority order.
 * admit builds or reuses an operation context, records the acceptance in the journal and sends the
 * envelope; receiveNext picks the next envelope; process runs it and reports whether the worker
 * must stop. Once the owner is idle it can be parked: sealForParking closes every channel with
 * AcpOwnerParked and sorts the envelopes left behind. Each journal entry reads the published
 * snapshot again at the moment it is written.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.core.statistics.AgentLifecycleDiagnosticCounter
import com.intellij.air.shared.session.events.SessionId
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.selects.select

internal class AcpSessionRuntimeOwner(
  private val ref: SessionRef,
  private val runtimeStore: AcpSessionRuntimeStore,
  private val operationIds: AcpOperationIdSource,
  private val threadId: SessionId,
  private val runtimeGeneration: Long,
  private val liveState: AcpSessionLiveState,
  private val lifecycleJournal: AcpSessionLifecycleJournal,
) {
  /**
   * Jobs held here block parking, because isParkable requires this set to be empty.
   */
  private val turnFileLineCounts = HashSet<Job>()
  /**
   * Pending waiters also block parking; isParkable requires this list to be empty.
   */
  private val sessionUpdateWaiters = ArrayList<AcpSessionUpdateWaiter>()

  /**
   * Each channel is unbounded, so trySend can fail only after the channel is closed; the check in
   * admit relies on this.
   */
  private val controlCommands = Channel<AcpSessionCommandEnvelope>(Channel.UNLIMITED)
  private val operationCommands = Channel<AcpSessionCommandEnvelope>(Channel.UNLIMITED)
  private val ownerInputCommands = Channel<AcpSessionCommandEnvelope>(Channel.UNLIMITED)
  private val workCommands = Channel<AcpSessionCommandEnvelope>(Channel.UNLIMITED)
  private val reconciliationHints = Channel<AcpSessionCommandEnvelope>(Channel.UNLIMITED)

  fun admit(command: AcpSessionLifecycleCommand, createsOwner: Boolean): AcpSessionAdmission {
    val currentSnapshot = getPublishedLifecycleSnapshot()
    val logicalTurnId = (command as? AcpSessionLifecycleCommand.PromptCompleted)?.logicalTurnId
    // A command that carries its own context keeps it unchanged; any other command gets a context
    // built below.
    val commandContext = when (command) {
      is AcpSessionLifecycleCommand.RuntimeFact -> command.context
      is AcpContextualLifecycleCommand -> command.context
      is AcpSessionLifecycleCommand.RepairOrphanedTurn -> command.context
      else -> null
    }
    // The turn token comes from a PromptCompleted command's token, or otherwise from the current
    // snapshot's turn token. The operation id is the command's own or a fresh one from
    // operationIds. acpPromptId is set only for PromptCompleted.
    val context = commandContext ?: AcpOperationContext(
      runtimeGeneration = runtimeGeneration,
      connectionGeneration = ConnectionGeneration(getPublishedLifecycleSnapshot().connectionGeneration),
      turnToken = when (command) {
        is AcpSessionLifecycleCommand.PromptCompleted -> command.token.turnId
        else -> currentSnapshot.turnToken?.let { TurnId(it) }
      },
      operationId = command.operationId ?: operationIds.next(),
      acpPromptId = logicalTurnId,
    )
    // Lowercasing with Locale.ROOT keeps trigger names the same under any default locale.
    val reconciliationTrigger = when (command) {
      is AcpSessionLifecycleCommand.ReconcileHint -> command.cause.name.lowercase(Locale.ROOT)
      is AcpSessionLifecycleCommand.RetentionReleased -> "retention_released"
      else -> null
    }
    // The acceptance is journaled before the send, so a failed send can still be recorded below
    // against this command id.
    val journalCommandId = lifecycleJournal.accepted(
      commandType = command::class.java.simpleName,
      commandClass = command.commandClass.name.lowercase(Locale.ROOT),
      context = context,
      snapshot = getPublishedLifecycleSnapshot(),
      reconciliationTrigger = reconciliationTrigger,
      sourceDurableEventSequence = (command as? AcpSessionLifecycleCommand.ReconcileHint)?.durableEventSequence,
    )
    val result =
      commandChannel(command.commandClass).trySend(AcpSessionCommandEnvelope(context, command, journalCommandId, createsOwner))
    if (result.isSuccess) return AcpSessionAdmission.Accepted
    // An unbounded channel can only refuse a send once it is closed, so any other failure breaks
    // the owner's assumptions.
    check(result.isClosed) { "An unlimited ACP owner channel rejected a command without closing" }
    // Identity comparison: only a close with AcpOwnerParked as its cause counts as parked. A plain
    // close, such as the one in sealIngress, reports Closed.
    val parked = result.exceptionOrNull() === AcpOwnerParked
    lifecycleJournal.redirected(
      commandId = journalCommandId,
      snapshot = getPublishedLifecycleSnapshot(),
      target = if (parked) "actor_parked" else "actor_closed",
    )
    return if (parked) AcpSessionAdmission.Parked else AcpSessionAdmission.Closed
  }

  /**
   * The owner may park only when it has no runtime in the store, the live state is quiescent,
   * nothing is waiting or tracked, and all five queues are empty.
   */
  private fun isParkable(): Boolean =
    runtimeStore.get(ref) == null &&
      liveState.isQuiescent &&
      sessionUpdateWaiters.isEmpty() &&
      turnFileLineCounts.isEmpty() &&
      controlCommands.isEmpty &&
      operationCommands.isEmpty &&
      ownerInputCommands.isEmpty &&
      workCommands.isEmpty &&
      reconciliationHints.isEmpty

  fun sealForParking(): AcpRacedCommands {
    for (commands in listOf(
      controlCommands,
      operationCommands,
      ownerInputCommands,
      workCommands,
      reconciliationHints,
    )) {
      // Channels are closed before draining, so a concurrent admit fails with AcpOwnerParked and
      // returns Parked instead of adding an envelope after the drain.
      commands.close(cause = AcpOwnerParked)
    }
    val drained = buildList {
      drainPending { envelope -> add(envelope) }
    }
    // If any drained envelope would create a new owner, the pending session hints are forwarded
    // with it rather than dropped.
    val replaced = drained.any { it.createsOwner }
    val forwarded = mutableListOf<AcpSessionCommandEnvelope>()
    val rejected = mutableListOf<AcpSessionLifecycleCommand>()
    for (envelope in drained) {
      // Example: draining [work, ReconcileHint, createsOwner command] forwards the hint and the
      // creating command and rejects the work command. Without the creating command, the hint is
      // rejected too.
      if (envelope.createsOwner || (replaced && envelope.command.isSessionHint())) {
        lifecycleJournal.redirected(envelope.journalCommandId, getPublishedLifecycleSnapshot(), target = "actor_parked")
        forwarded.add(envelope)
      } else {
        lifecycleJournal.dropped(
          commandId = envelope.journalCommandId,
          snapshot = getPublishedLifecycleSnapshot(),
          reason = "actor_parked",
        )
        rejected.add(envelope.command)
      }
    }
    return AcpRacedCommands(forwarded = forwarded, rejected = rejected)
  }

  private fun AcpSessionLifecycleCommand.isSessionHint(): Boolean =
    this is AcpSessionLifecycleCommand.ReconcileHint || this is AcpSessionLifecycleCommand.RetentionReleased

  fun parkedRecord(): AcpParkedOwnerRecord =
    AcpParkedOwnerRecord(journal = lifecycleJournal, snapshot = getPublishedLifecycleSnapshot())

  /**
   * replaced is supplied by the caller and is only logged here.
   */
  fun recordParked(raced: AcpRacedCommands, replaced: Boolean) {
    recordActorDiagnostic(
      "acp.actor.parked",
      AgentLifecycleDiagnosticCounter.PHASE_TRANSITION,
    )
    LOG.info(
      "[$threadId] ACP runtime owner parked: runtimeGeneration=$runtimeGeneration, " +
        "redirectedCommands=${raced.forwarded.size}, rejectedCommands=${raced.rejected.size}, replaced=$replaced",
    )
  }

  private fun commandChannel(commandClass: AcpSessionCommandClass): Channel<AcpSessionCommandEnvelope> =
    when (commandClass) {
      AcpSessionCommandClass.CONTROL -> controlCommands
      AcpSessionCommandClass.OPERATION -> operationCommands
      AcpSessionCommandClass.OWNER_INPUT -> ownerInputCommands
      AcpSessionCommandClass.WORK -> workCommands
      AcpSessionCommandClass.RECONCILE_HINT -> reconciliationHints
    }

  /**
   * Returns null only when select yields nothing and the control channel is closed for receiving.
   * A null from another closed channel just restarts the loop.
   */
  private suspend fun receiveNext(): AcpSessionCommandEnvelope? {
    // Classes are tried in order.
    // When no class is immediately ready, select enforces the class order again for
    // messages that arrive while the worker is waiting.
    while (true) {
      controlCommands.tryReceive().getOrNull()?.let { return it }
      operationCommands.tryReceive().getOrNull()?.let { return it }
      ownerInputCommands.tryReceive().getOrNull()?.let { return it }
      // Work commands are skipped, but stay queued, while a runtime release is in progress, work
      // is not idle, or the runtime is still connecting.
      if (canDequeueWork()) {
        workCommands.tryReceive().getOrNull()?.let { return it }
      }
      reconciliationHints.tryReceive().getOrNull()?.let { return it }
      // onReceiveCatching turns a closed channel into a null result instead of an exception.
      // select favours the first clause when several are ready, which keeps the class order.
      val selected = select {
        controlCommands.onReceiveCatching { it.getOrNull() }
        operationCommands.onReceiveCatching { it.getOrNull() }
        ownerInputCommands.onReceiveCatching { it.getOrNull() }
        if (canDequeueWork()) {
          workCommands.onReceiveCatching { it.getOrNull() }
        }
        reconciliationHints.onReceiveCatching { it.getOrNull() }
      }
      if (selected != null) return selected
      if (controlCommands.isClosedForReceive) return null
    }
  }

  private fun canDequeueWork(): Boolean =
    !liveState.runtimeReleaseInProgress &&
      liveState.workIsIdle &&
      liveState.runtimeState !is AcpRuntimeState.Connecting

  /**
   * Returns null when the worker can continue. It returns the failure or cancellation cause when
   * the worker should stop.
   */
  private suspend fun process(envelope: AcpSessionCommandEnvelope): Throwable? {
    try {
      lifecycleJournal.started(envelope.journalCommandId, getPublishedLifecycleSnapshot())
      handle(envelope)
      // handle may reject a command by completing done exceptionally. Only an already completed
      // done is inspected, and a done still pending counts as accepted.
      val rejection = envelope.done?.takeIf { it.isCompleted }?.getCompletionExceptionOrNull()
      if (rejection == null) {
        lifecycleJournal.completed(envelope.journalCommandId, getPublishedLifecycleSnapshot())
        envelope.done?.complete(Unit)
      } else {
        lifecycleJournal.failed(envelope.journalCommandId, getPublishedLifecycleSnapshot(), rejection)
      }
    } catch (cause: CancellationException) {
      return endCancelledCommand(envelope, cause)
    } catch (cause: Throwable) {
      // The caller is failed first, then the failure is journaled and the command's shutdown
      // completion runs.
      envelope.done?.completeExceptionally(cause)
      lifecycleJournal.failed(envelope.journalCommandId, getPublishedLifecycleSnapshot(), cause)
      completeAcceptedAcpLifecycleCommandOnShutdown(envelope.command)
      LOG.warn("[$threadId] ACP session owner command failed: ${envelope.command::class.java.simpleName}", cause)
      return cause
    }
    return null
  }

  /**
   * If the worker coroutine is still active, the cancellation did not come from the worker itself.
   * The caller sees the failure and the worker stops by returning the cause. If the worker itself
   * was cancelled, done completes normally and the cancellation is rethrown.
   */
  private suspend fun endCancelledCommand(envelope: AcpSessionCommandEnvelope, cause: CancellationException): Throwable {
    val workerIsActive = currentCoroutineContext().isActive
    if (workerIsActive) {
      envelope.done?.completeExceptionally(cause)
    } else {
      envelope.done?.complete(Unit)
    }
    lifecycleJournal.failed(envelope.journalCommandId, getPublishedLifecycleSnapshot(), cause)
    completeAcceptedAcpLifecycleCommandOnShutdown(envelope.command)
    // Rethrowing lets the worker's own cancellation continue to propagate instead of being
    // swallowed.
    if (!workerIsActive) throw cause
    LOG.warn("[$threadId] ACP session owner stops, a command was cancelled while it is active: ${envelope.command::class.java.simpleName}")
    return cause
  }

  /**
   * Closing operationCommands without a cause makes later admits of operation commands report
   * Closed rather than Parked.
   */
  private fun sealIngress() {
    sealExternalIngress()
    operationCommands.close()
  }
}
