/*
 * Prompt turns are kept as a queue, together with an optional initial prompt turn and a deferred
 * initial outcome, in one atomic state object that is read and replaced only while `ingressLock`
 * is held. A terminal fact for the head turn is passed through `processFact` under an operation
 * context built for a connection generation. When the fact is dropped as a stale generation, it is
 * retried with the current generation counter. An accepted settlement records telemetry and
 * optional failure and waiting events through the event writer. It then pops the head turn and may
 * release the deferred initial outcome once no turns remain.
 */
package com.intellij.air.acp.cloud

import com.agentclientprotocol.model.PromptResponse
import com.intellij.air.acp.AcpOperationContext
import com.intellij.air.acp.AcpRuntimeFactRejectionReason
import com.intellij.air.acp.AcpSessionRuntimeFact
import com.intellij.air.acp.ConnectionGeneration
import com.intellij.air.acp.events.AcpSessionEventWriter
import com.intellij.air.acp.getDropReason
import com.intellij.air.backend.session.log.models.SessionEventDraft
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.air.backend.session.log.models.WorkingGroupOutcome
import com.intellij.air.backend.session.runtime.statistics.AgentTurnCancellationSource
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

// Settles the initial prompt and the active prompt turns after a restore or a connection change,
// together with the helpers that pick the turn result and the cancellation source.
class AirCloudSessionRuntime(
  services: AirCloudRuntimeServices,
  val threadId: SessionId,
  persistedThread: PersistedThread?,
) {
  private val telemetry = AirCloudSessionTelemetry(
    log = log,
    threadId = threadId,
  )

  /**
   * Only this scope's `isActive` is consulted when a turn's cancellation is attributed to the
   * runtime.
   */
  private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

  private val state: StateFlow<AirCloudConnectionState> = MutableStateFlow(AirCloudConnectionState.Starting)
  /**
   * A true value makes every resolved turn result report a user stop, ahead of runtime
   * cancellation.
   */
  internal val userCancellationRequested = MutableStateFlow(false)
  /**
   * Starts at 1 and is read whenever a settlement needs the current generation rather than the one
   * it was given.
   */
  private val connectionGeneration = AtomicLong(1)
  /**
   * `activeTurnState` is read, copied and set as separate steps, so those steps stay atomic only
   * when they are all done under this lock.
   */
  private val ingressLock = Any()

  private val activeTurnState = AtomicReference(ActiveTurnState())

  /**
   * If a write fails, the thread's version is updated when the failure carries a revision, and a
   * reconnect abort is requested in both cases.
   */
  private val writer = AcpSessionEventWriter(
    scope = CoroutineScope(SupervisorJob() + services.ioDispatcher),
    log = log,
    converter = AcpSessionEventConverter(threadId, ::anchorOperationContext, services.notifyEventAppended),
    append = { context, event ->
      services.storage.append(threadId, event) { entity -> context.accepts(entity) }
    },
    reconcile = { context, command ->
      services.storage.reconcile(threadId, command) { entity ->
        context.accepts(
          entity = entity,
          operationContext = command.operationContext.takeIf { command.anchorToken != null }
        )
      }
    },
    initialThreadRevision = persistedThread?.entity?.revision,
    onWriterFailed = { fault ->
      when (fault.entityRevision) {
        // No revision is known for the failed write, so the whole thread must be reloaded instead
        // of only bumping its version.
        null -> services.requireReload(threadId)
        else -> services.updateVersion(threadId, fault.entityRevision)
      }
      requestReconnectAbort()
    },
    onEventsPersisted = { writeback -> services.applyRuntimeWriteback(threadId, writeback) },
    onRevisionCommitted = ::requestPersistedEventReplay,
  )

  /**
   * Does nothing while prompt turns are still queued, so a queued turn's settlement can consume
   * the deferred outcome instead.
   */
  private fun releaseRestoredInitialPromptOutcome(generation: ConnectionGeneration) {
    synchronized(ingressLock) {
      val state = activeTurnState.get()
      if (!state.deferRestoredInitialPromptOutcomeUntilAttach) return
      if (state.promptTurns.isNotEmpty()) return
      // The deferral flag is cleared even when no outcome was stored, so a later settlement may
      // consume an outcome that arrives afterwards.
      activeTurnState.set(state.copy(deferRestoredInitialPromptOutcomeUntilAttach = false))
      val outcome = state.deferredInitialPromptOutcome ?: return
      settleInitialPrompt(AcpSessionRuntimeFact.PromptFinished(outcome), generation)
    }
  }

  /**
   * Applies the outcome only when an initial prompt turn exists and nothing is queued behind it.
   */
  private fun settleInitialPromptIfUncontested(outcome: WorkingGroupOutcome, generation: ConnectionGeneration) {
    synchronized(ingressLock) {
      val state = activeTurnState.get()
      if (state.initialPromptTurn == null || state.promptTurns.isNotEmpty()) return
      settleInitialPrompt(AcpSessionRuntimeFact.PromptFinished(outcome), generation)
    }
  }

  /**
   * Returns true only when the fact was accepted for the turn at the head of the queue. It returns
   * false when the turn is no longer the head or the fact is dropped for any other reason. It also
   * returns false when a stale drop finds the generation counter unchanged.
   */
  private suspend fun settlePromptTurn(
    promptTurn: ActivePromptTurn,
    terminalFact: AcpSessionRuntimeFact,
    generation: ConnectionGeneration,
    waitingReason: String? = null,
    completeDeferredInitialPrompt: Boolean = true,
    failure: SessionEventDraft? = null,
    turnResult: AirCloudTurnResult? = resolveTurnResult(terminalFact),
  ): Boolean {
    return retryCloudPromptTerminalSettlement({
      synchronized(ingressLock) {
        val state = activeTurnState.get()
        // Identity comparison: if a concurrent settlement already popped this turn, the call gives
        // up instead of settling the next turn.
        if (state.promptTurns.firstOrNull() !== promptTurn) return@synchronized false
        var acceptedContext: AcpOperationContext? = null
        var attemptedGeneration = generation
        var settled = false
        var retryWithNextGeneration: Boolean
        // Example: attempted generation 3 is dropped as stale while the counter reads 5, so the
        // loop retries with 5. A second stale drop at 5 ends the loop unsettled.
        do {
          retryWithNextGeneration = false
          val context = newOperationContext(attemptedGeneration, promptTurn.runtimeTurnId, promptTurn.logicalTurnId)
          val dropReason = processFact(context, terminalFact).getDropReason()
          if (dropReason == null) {
            acceptedContext = context
          }
          when (dropReason) {
            null -> {
              // Recording errors are only logged; the finally block still dequeues the turn, so
              // one failed write cannot leave the queue stuck.
              try {
                finishTurnTelemetry(checkNotNull(acceptedContext), turnResult)
                failure?.let { writer.append(acceptedContext, it) }
                waitingReason?.let { reason ->
                  writer.threadWaiting(acceptedContext, buildJsonObject { put("reason", reason) })
                }
              }
              catch (error: Throwable) {
                AirCloudRuntime.LOG.warn("[$threadId] could not record the cloud prompt waiting state", error)
              }
              finally {
                // Reads from the snapshot taken at the top of the block, not from a fresh `get()`.
                val deferredInitialPromptOutcome = state.deferredInitialPromptOutcome
                val remainingPromptTurns = state.promptTurns.drop(1)
                // The deferred initial outcome is cleared only when it is consumed below, which
                // happens only when this was the last queued turn.
                val consumeDeferredInitialPrompt = completeDeferredInitialPrompt &&
                    !state.deferRestoredInitialPromptOutcomeUntilAttach &&
                    remainingPromptTurns.isEmpty() &&
                    deferredInitialPromptOutcome != null
                activeTurnState.set(
                  state.copy(
                    promptTurns = remainingPromptTurns,
                    deferredInitialPromptOutcome = if (consumeDeferredInitialPrompt) null else deferredInitialPromptOutcome,
                  )
                )
                // The initial prompt is settled with the latest generation, not the one this turn
                // was accepted under.
                if (consumeDeferredInitialPrompt && deferredInitialPromptOutcome != null) {
                  settleInitialPrompt(
                    AcpSessionRuntimeFact.PromptFinished(deferredInitialPromptOutcome),
                    ConnectionGeneration(connectionGeneration.get()),
                  )
                }
              }
              settled = true
            }
            AcpRuntimeFactRejectionReason.StaleGeneration -> {
              // The connection moved on while settling: retry once per newer generation.
              val nextGeneration = ConnectionGeneration(connectionGeneration.get())
              if (nextGeneration != attemptedGeneration) {
                attemptedGeneration = nextGeneration
                retryWithNextGeneration = true
              }
            }
            else -> {}
          }
        }
        while (retryWithNextGeneration)
        settled
      }
    }) { failure: Throwable, attempt: Int ->
      AirCloudRuntime.LOG.warn("[$threadId] could not settle the cloud prompt turn; retrying", failure)
      // Each failed attempt waits a backoff derived from its attempt number before the settlement
      // block runs again.
      delay(cloudReconnectBackoff(attempt))
    }
  }

  /**
   * Non-terminal facts yield null, and `finishTurnTelemetry` then skips recording. A disconnect is
   * mapped to the `Disconnected` outcome.
   */
  internal fun resolveTurnResult(terminalFact: AcpSessionRuntimeFact, response: PromptResponse? = null): AirCloudTurnResult? {
    val outcome = when (terminalFact) {
      is AcpSessionRuntimeFact.PromptFinished -> terminalFact.outcome
      is AcpSessionRuntimeFact.PromptInterrupted -> terminalFact.outcome
      is AcpSessionRuntimeFact.PromptDisconnected -> WorkingGroupOutcome.Disconnected
      else -> return null
    }
    return AirCloudTurnResult.finished(outcome, response, turnCancellationSource())
  }

  /**
   * A user stop takes precedence over the runtime's scope being cancelled; null means no
   * cancellation is attributed.
   */
  private fun turnCancellationSource(): AgentTurnCancellationSource? = when {
    userCancellationRequested.value -> AgentTurnCancellationSource.USER_STOP
    !scope.isActive -> AgentTurnCancellationSource.RUNTIME
    else -> null
  }

  private fun finishTurnTelemetry(context: AcpOperationContext, turnResult: AirCloudTurnResult?) {
    if (turnResult == null) return
    // Telemetry may return a follow-up fact, which is processed under the same context as the turn
    // it closes.
    telemetry.finishTurn(context, turnResult)?.let { fact ->
      processFact(context, fact)
    }
  }

  /**
   * Example: with the queue [restored A, restored B, live C], A and B are settled as stale and the
   * method returns true, leaving C at the head.
   */
  private suspend fun settleRestoredPromptTurns(
    generation: ConnectionGeneration,
    completeDeferredInitialPrompt: Boolean = true,
  ): Boolean {
    while (true) {
      val promptTurn = activeTurnState.get().promptTurns.firstOrNull()?.takeIf { it.restored } ?: return true
      if (!settlePromptTurn(
          promptTurn,
          AcpSessionRuntimeFact.StaleActiveTurnDetected,
          generation,
          completeDeferredInitialPrompt = completeDeferredInitialPrompt,
        )) {
        // Stops at the first turn that could not be settled, leaving it and every turn after it
        // queued.
        return false
      }
    }
  }
}
