/*
 * Turns an ACP session projection into the event stream of one one-shot prompt. The reader
 * subscribes to the source as a change observer, then snapshots the starting projection, and
 * queues each change for its own session thread. Callers wait for readiness, bind their prompt's
 * user message id, and collect `events` once; a read state turns queued changes into events and,
 * finally, a turn result that completes `terminal`. Failures seen in runtime state complete
 * `interruption`, and `close` releases the subscription, the source, the queue and every deferred.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.api.AgentOneShotPromptEvent
import com.intellij.air.backend.session.api.AgentOneShotPromptException
import com.intellij.air.backend.session.api.AgentOneShotSession
import com.intellij.air.backend.session.log.SessionProjectionChange
import com.intellij.air.backend.session.log.SessionProjectionChangeObserver
import com.intellij.air.shared.session.core.models.SessionMessage
import com.intellij.air.shared.session.core.models.SessionProjection
import com.intellij.air.shared.session.core.models.SessionRuntimeState
import com.intellij.air.shared.session.core.models.SessionTranscriptEntry
import com.intellij.air.shared.session.events.MessageRole
import com.intellij.air.shared.session.events.SessionPromptTurnResult
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

internal class AcpOneShotProjectionReader(
  private val source: AcpOneShotProjectionSource,
  private val session: AgentOneShotSession,
  private val promptText: String? = null,
  val waitsForSignIn: Boolean = false,
) : AutoCloseable, SessionProjectionChangeObserver {
  /**
   * Unbounded, so `trySend` in `onChange` never suspends or drops; only the `events` flow drains
   * it.
   */
  private val changes = Channel<SessionProjectionChange>(Channel.UNLIMITED)
  private val interruption = CompletableDeferred<AgentOneShotPromptException>()
  private val collected = AtomicBoolean()
  /**
   * Once completed by the `events` flow, `onChange` ignores every further change.
   */
  private val terminal = CompletableDeferred<SessionPromptTurnResult>()
  private val ready = CompletableDeferred<Unit>()
  private val signInShown = MutableStateFlow(false)

  /**
   * Top-level user message ids present before the prompt; while still null, `pendingPromptId`
   * returns null.
   */
  @Volatile
  private var initialUserMessageIds: Set<String>? = null

  @Volatile
  private var promptId: String? = null

  /**
   * Subscribing before `readInitial` runs means changes landing during the initial read are still
   * queued.
   */
  private val subscription = source.subscribe(this)
  private val initial: SessionProjection = readInitial()

  /**
   * If opening the projection throws, the subscription and source are closed (the source even if
   * closing the subscription throws) and the error is rethrown. Once `read` is set, later errors
   * are rethrown without closing anything.
   */
  private fun readInitial(): SessionProjection {
    var read = false
    try {
      return openProjection(source).also { projection ->
        initialUserMessageIds = projection.transcript
          .asSequence()
          .filterIsInstance<SessionMessage>()
          .filter { it.parentToolCallId == null && it.role == MessageRole.User }
          .map { it.id }
          .toSet()
        read = true
        signalReady(projection.runtimeState())
        detectFailureOrNull(
          state = projection.runtimeState(),
          session = session,
          transcript = projection.transcript,
          waitsForSignIn = waitsForSignIn,
        )?.let(interruption::complete)
      }
    } catch (problem: Throwable) {
      // Resources are released only when the projection itself could not be read.
      if (!read) {
        try {
          subscription.close()
        } finally {
          source.close()
        }
      }
      throw problem
    }
  }

  override fun onChange(change: SessionProjectionChange) {
    if (terminal.isCompleted) return
    if (change.threadId.value != session.localIdentity.localSessionId.value) return
    // With no projection available, the change is skipped entirely, including queuing.
    val projection = source.projection() ?: return
    signalReady(projection.runtimeState())
    changes.trySend(change)
    // Only runtime states reporting a one-shot failure go on to failure detection.
    val signal = change.runtimeState
      ?.takeIf { it.hasOneShotFailure() }
      ?: return
    detectFailureOrNull(
      state = signal,
      session = session,
      transcript = projection.transcript,
      awaitedPromptId = promptId ?: pendingPromptId(projection.transcript),
      waitsForSignIn = waitsForSignIn,
    )?.let(interruption::complete)
  }

  /**
   * Before `bindPrompt`, the prompt is taken as the newest new top-level user message whose text
   * equals `promptText`. For example, with initial ids {a} and user messages a, b, c, where only c
   * matches, it returns c.
   */
  private fun pendingPromptId(transcript: Collection<SessionTranscriptEntry>): String? {
    val initial = initialUserMessageIds ?: return null
    return transcript
      .asSequence()
      .filterIsInstance<SessionMessage>()
      .lastOrNull {
        it.id !in initial && it.parentToolCallId == null && it.role == MessageRole.User && it.text == promptText
      }
      ?.id
  }

  suspend fun awaitReady() {
    ready.await()
  }

  suspend fun awaitSignInShown() {
    signInShown.first { it }
  }

  /**
   * Reads a fresh projection instead of the `signInShown` flag.
   */
  fun isSignInShown(): Boolean =
    openProjection(source).runtimeState().blockingInput.authenticationPromptIds.isNotEmpty()

  fun signInFailureOrNull(): AgentOneShotPromptException? {
    // A reader that waits for sign-in never treats a shown sign-in prompt as a failure.
    if (waitsForSignIn || !isSignInShown()) return null
    val projection = openProjection(source)
    return detectFailureOrNull(
      state = projection.runtimeState(),
      session = session,
      transcript = projection.transcript,
      awaitedPromptId = promptId,
    )
  }

  /**
   * `ready` completes once and stays completed, while `signInShown` follows the latest state and
   * can return to false.
   */
  private fun signalReady(state: SessionRuntimeState) {
    if (state.canStartPromptTurn()) ready.complete(Unit)
    signInShown.value = state.blockingInput.authenticationPromptIds.isNotEmpty()
  }

  suspend fun <T> prepare(action: suspend () -> T): T = coroutineScope {
    action().also {
      check(ready.isCompleted) { "The prompt action did not leave a ready ACP projection" }
    }
  }

  /**
   * Only one prompt may be bound, and it must be bound before `events` is collected.
   */
  fun bindPrompt(userMessageId: String) {
    check(promptId == null) { "The one-shot reader already has a prompt" }
    promptId = userMessageId
  }

  suspend fun awaitTerminal(): SessionPromptTurnResult = terminal.await()

  /**
   * A second collection fails the check, and collecting before `bindPrompt` fails
   * `requireNotNull`.
   */
  val events: Flow<AgentOneShotPromptEvent> = flow {
    check(collected.compareAndSet(false, true)) { "The one-shot stream has one reader" }
    val state = AcpOneShotProjectionReadState(
      initial = initial,
      promptId = requireNotNull(promptId),
      session = session,
      waitsForSignIn = waitsForSignIn,
    )
    for (change in changes) {
      val result = state.accept(change, source)
      result.events.forEach { event -> emit(event) }
      // The first turn result ends the flow. SUCCESS and TIMEOUT complete `terminal` even when a
      // failure is set. The other outcomes throw any failure first, leaving `terminal` incomplete.
      result.turnResult?.let { turnResult ->
        when (turnResult.outcome) {
          SessionPromptTurnResult.Outcome.SUCCESS,
          SessionPromptTurnResult.Outcome.TIMEOUT,
            -> Unit
          SessionPromptTurnResult.Outcome.CANCELLED,
          SessionPromptTurnResult.Outcome.FAILURE,
          null,
            -> result.failure?.let { throw it }
        }
        terminal.complete(turnResult)
        return@flow
      }
      // A failure without a turn result also ends collection.
      result.failure?.let { throw it }
    }
  }

  /**
   * Nested `finally` blocks run every release step even if an earlier one throws. Cancelling the
   * deferreds ends pending `awaitReady` and `awaitTerminal` calls with cancellation.
   */
  override fun close() {
    try {
      subscription.close()
    } finally {
      try {
        source.close()
      } finally {
        changes.close()
        interruption.cancel()
        terminal.cancel()
        ready.cancel()
      }
    }
  }
}
