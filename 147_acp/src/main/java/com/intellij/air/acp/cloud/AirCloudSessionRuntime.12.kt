/*
 * Keeps per-session bookkeeping for one cloud agent session: an atomically swapped
 * ActiveTurnState, counters that issue turn and operation ids, and a one-time cleanup of an unused
 * cloud draft. The turn state is seeded from restored prompt turns or the launch-time initial
 * prompt, then read whenever an operation context is built so that callbacks carry the right
 * logical turn id. Prompt activation goes through ingressLock and admits only one prompt turn at a
 * time. A companion maps connection states to presentation flags.
 */
package com.intellij.air.acp.cloud

import com.intellij.air.acp.AcpOperationContext
import com.intellij.air.acp.OperationId
import com.intellij.air.acp.RuntimeGeneration
import com.intellij.air.acp.TurnId
import com.intellij.air.acp.events.AcpSessionEventWriter
import com.intellij.air.backend.session.api.AgentSessionNamespaceResolver
import com.intellij.air.backend.session.api.SessionIdentityRegistryService
import com.intellij.air.backend.session.api.SessionPromptRequest
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.api.SessionRuntimePresentationState
import com.intellij.air.backend.session.log.models.ActiveSessionPromptTurn
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.air.shared.session.SessionPromptPreference
import com.intellij.openapi.project.Project
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class AirCloudSessionRuntime(
  ref: SessionRef,
  parentScope: CoroutineScope,
  private val launched: AirCloudLaunchedSession,
  connector: AirCloudConnector,
  restoredPromptTurns: List<ActiveSessionPromptTurn>,
  backoff: (Int) -> Duration,
  promptReconnectTimeout: Duration,
  private val deleteSession: suspend (String) -> Unit,
  resolveSourceProject: (SessionRef) -> Project?,
  sessionIdentityRegistry: SessionIdentityRegistryService,
  namespaceResolver: AgentSessionNamespaceResolver,
  telemetry: AirCloudSessionTelemetry,
) {
  private val writer: AcpSessionEventWriter = launched.writer
  val threadId: SessionId = launched.localSessionId.sessionId
  private val cleanupScope: CoroutineScope = parentScope
  private val state: StateFlow<AirCloudConnectionState> = connector.state
  /**
   * Both counters start at zero and are read with incrementAndGet, so the first turn id and the
   * first operation id issued are 1.
   */
  private val turnIds = AtomicLong(0L)
  private val operationIds = AtomicLong(0L)
  /**
   * Makes the read-check-set in tryActivatePromptTurn atomic; the AtomicReference alone would let
   * two callers both see an empty turn list.
   */
  private val ingressLock = Any()

  /**
   * Stays null until set from outside; while null, deleteDraftIfNeeded returns without doing
   * anything.
   */
  @Volatile
  var agentSessionId: String? = null

  val initialPromptStarted = AtomicBoolean(false)
  /**
   * Flipped by compareAndSet so that at most one delete is ever launched, even under repeated or
   * concurrent calls.
   */
  private val draftCleanupStarted = AtomicBoolean(false)
  private val activeTurnState = AtomicReference(createInitialTurnState(restoredPromptTurns))

  private enum class TurnAttribution {
    CALLBACK_UPDATE,
    CALLBACK_INTERACTION,
    INITIAL_PROMPT,
    NONE,
  }

  /**
   * Deletes only when an agent session id is known and the initial prompt never started. The
   * delete runs asynchronously on the parent scope, so the caller does not wait for it.
   */
  private fun deleteDraftIfNeeded(reason: String) {
    val sessionId = agentSessionId ?: return
    if (!initialPromptStarted.get() && draftCleanupStarted.compareAndSet(false, true)) {
      cleanupScope.launch {
        try {
          deleteSession(sessionId)
        }
        catch (error: CancellationException) {
          // Cancellation is rethrown so scope cancellation still propagates; any other failure is
          // only logged, with reason naming the trigger.
          throw error
        }
        catch (error: Throwable) {
          AirCloudRuntime.LOG.warn("[$threadId] failed to delete cloud draft $sessionId after $reason", error)
        }
      }
    }
  }

  private fun operationContext(generation: AcpPromptGeneration, turnId: TurnId): AcpOperationContext {
    // If no active prompt turn carries this runtime id, the context gets a null logical turn id.
    val boundedTurn = activeTurnState.get().promptTurns.firstOrNull { promptTurn -> promptTurn.runtimeTurnId == turnId }
    return newOperationContext(generation, turnId, boundedTurn?.logicalTurnId)
  }

  private fun operationContext(
    generation: AcpPromptGeneration,
    attribution: TurnAttribution,
  ): AcpOperationContext {
    return newOperationContext(generation, turnId = null, logicalTurnId = logicalTurnId(attribution))
  }

  /**
   * Reads one snapshot of the turn state, so both branches of a case see the same turns. Updates
   * prefer the initial prompt turn and fall back to the first follow-up.
   */
  private fun logicalTurnId(attribution: TurnAttribution): String? {
    val state = activeTurnState.get()
    return when (attribution) {
      TurnAttribution.CALLBACK_UPDATE -> {
        if (state.initialPromptTurn != null) state.initialPromptTurn.logicalTurnId
        else state.promptTurns.firstOrNull()?.logicalTurnId
      }
      // Interaction callbacks are attributed to the most recently sent prompt turn.
      TurnAttribution.CALLBACK_INTERACTION -> {
        if (state.promptTurns.isNotEmpty()) state.promptTurns.last().logicalTurnId
        else state.initialPromptTurn?.logicalTurnId
      }
      TurnAttribution.INITIAL_PROMPT -> state.initialPromptTurn?.logicalTurnId
      TurnAttribution.NONE -> null
    }
  }

  /**
   * Returns false while any prompt turn is active; on success the new turn becomes the only entry
   * and the request is stored alongside it.
   */
  private fun tryActivatePromptTurn(promptTurn: ActivePromptTurn, request: SessionPromptRequest): Boolean =
    synchronized(ingressLock) {
      val state = activeTurnState.get()
      // A cloud runtime processes one prompt turn at a time.
      if (state.promptTurns.isNotEmpty()) return false
      activeTurnState.set(state.copy(promptTurns = listOf(promptTurn), request = request))
      true
    }

  private fun createInitialTurnState(
    restoredPromptTurns: List<ActiveSessionPromptTurn>,
  ): ActiveTurnState {
    // Rejects having both restored turns and a launch-time initial prompt, since the code below
    // would otherwise silently drop the launch-time one.
    check(restoredPromptTurns.isEmpty() || launched.initialPromptTurn == null) {
      "A cloud runtime cannot have launch-time and restored prompt turns"
    }
    // With three restored turns, the first becomes the initial prompt turn, and the other two
    // become follow-ups with runtime ids 1 and 2, marked as already sent.
    val initialPromptTurn = restoredPromptTurns.firstOrNull()?.let { restoredTurn ->
      AirCloudInitialPromptTurn(restoredTurn.turnId)
    } ?: launched.initialPromptTurn
    val followUpTurns = restoredPromptTurns.drop(1).map { restoredTurn ->
      ActivePromptTurn(TurnId(turnIds.incrementAndGet()), restoredTurn.turnId, startedSend = true)
    }
    return ActiveTurnState(
      initialPromptTurn = initialPromptTurn,
      promptTurns = followUpTurns,
      hasRestoredPromptTurns = restoredPromptTurns.isNotEmpty(),
    )
  }

  /**
   * Every call consumes a fresh operation id, even when it builds a context for the same turn.
   */
  private fun newOperationContext(
    generation: AcpPromptGeneration,
    turnId: TurnId?,
    logicalTurnId: String?,
  ): AcpOperationContext = AcpOperationContext(
    RUNTIME_GENERATION,
    generation,
    turnId,
    OperationId(operationIds.incrementAndGet()),
    logicalTurnId,
  )

  private companion object {
    private val RUNTIME_GENERATION = RuntimeGeneration(1L)

    // Any state other than Attached, Reconnecting or Failed yields all three flags false.
    fun presentationState(connectionState: AirCloudConnectionState): SessionRuntimePresentationState =
      SessionRuntimePresentationState(
        transcriptClosed = connectionState is AirCloudConnectionState.Attached,
        reconnecting = connectionState is AirCloudConnectionState.Reconnecting,
        failed = connectionState is AirCloudConnectionState.Failed,
      )
  }
}

/**
 * Renders as target=value, joined by a single equals sign.
 */
internal fun SessionPromptPreference.render(): String = "$target=$requestedValue"
