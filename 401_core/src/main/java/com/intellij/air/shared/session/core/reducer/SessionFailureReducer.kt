/*
 * Folds failure-related session events into a SessionProjection and offers helpers that other
 * reducers call when failures should be recovered, cleared or updated. Each failure is stored
 * twice: in the sessionFailures map keyed by id, and as a SessionFailureState entry in the
 * transcript, which upsertSessionFailure edits in place through
 * SessionTranscriptReducer.mutableTranscript. Revisions control both sides: an update applies only
 * when its revision exceeds the stored one. Recovery is a per-id revision in
 * recoveredSessionFailureRevisions, and revisions staged in pendingSessionFailureRecoveryRevisions
 * are merged into it when an attempt completes.
 */
package com.intellij.air.shared.session.core.reducer

import com.intellij.air.shared.session.core.models.SessionAuthenticationPrompt
import com.intellij.air.shared.session.core.models.SessionFailureState
import com.intellij.air.shared.session.core.models.SessionProjection
import com.intellij.air.shared.session.core.models.SessionStatus
import com.intellij.air.shared.session.core.withThreadUpdated
import com.intellij.air.shared.session.events.EventSource
import com.intellij.air.shared.session.events.SessionEvent
import com.intellij.air.shared.session.events.SessionFailureDismissed
import com.intellij.air.shared.session.events.SessionFailureEventCodec
import com.intellij.air.shared.session.events.SessionFailureSeverity
import com.intellij.air.shared.session.events.SessionFailureUpdated
import com.intellij.air.shared.session.events.SessionPromptRetryRequestUpdated
import org.jetbrains.annotations.ApiStatus

/** Reduces and heals typed session failures. Shared state remains in [SessionProjection]. */
@ApiStatus.Internal
object SessionFailureReducer {
  /**
   * The codec returns null for event types it does not handle, and the state is then returned with
   * only its transcript ownership changed. A retry-request update records the request, the event
   * seq and the message id before staging recovery of the active failure.
   */
  fun reduce(state: SessionProjection, event: SessionEvent): SessionProjection {
    // The transcript is owned before any branch runs, so the helpers below can mutate it in place
    // without touching a transcript shared with the incoming state.
    val ownedState = SessionTranscriptReducer.withOwnedTranscript(state)
    return when (val body = SessionFailureEventCodec.decode(event.type, event.payload)) {
      null -> ownedState
      is SessionPromptRetryRequestUpdated -> withSessionFailureRecoveryAttemptStarted(ownedState.copy(
        activeSessionFailureRetryRequest = body.request,
        activeSessionFailureRetryRequestUpdatedAt = event.seq,
        activeSessionFailureRetryMessageId = body.messageId,
      ))
      is SessionFailureUpdated -> withSessionFailure(ownedState, body, event.source, event.timestamp, event.turnId)
      is SessionFailureDismissed -> withStartupWarningDismissed(ownedState, body, event.source)
    }
  }

  private fun withStartupWarningDismissed(
    state: SessionProjection,
    body: SessionFailureDismissed,
    source: EventSource,
  ): SessionProjection {
    // Only a runtime-sourced dismissal of the startup-slow warning has any effect. Removing the id
    // from both maps means a later update with any revision of 1 or more is accepted again,
    // because the revision check falls back to 0.
    if (source != EventSource.Runtime || body.id != "air:startup-slow") return state
    SessionTranscriptReducer.mutableTranscript(state).removeAll { it is SessionFailureState && it.id == "air:startup-slow" }
    return state.copy(
      sessionFailures = state.sessionFailures - "air:startup-slow",
      recoveredSessionFailureRevisions = state.recoveredSessionFailureRevisions - "air:startup-slow",
    )
  }

  /**
   * An authentication prompt counts as open only while the thread waits for the user or is
   * disconnected, and then the last one in the transcript is used.
   */
  private fun openAuthenticationPrompt(state: SessionProjection): SessionAuthenticationPrompt? {
    if (state.thread.status != SessionStatus.WaitingForUser &&
      state.thread.status != SessionStatus.Disconnected
    ) {
      return null
    }
    return state.transcript.filterIsInstance<SessionAuthenticationPrompt>().lastOrNull()
  }

  /** Returns the reason of the open access-class failure, if any. */
  fun accessFailureRefusalReason(state: SessionProjection): String? =
    state.activeSessionFailure
      ?.takeIf { it.category == "access" }
      ?.reason

  private fun withSessionFailure(
    state: SessionProjection,
    body: SessionFailureUpdated,
    source: EventSource,
    at: Long,
    turnId: String?,
  ): SessionProjection {
    // Connect-failure and startup-slow failures are accepted only from the runtime source; other
    // sources cannot create or update them.
    if ((body.id == "air:connect-failure" || body.id == "air:startup-slow") &&
      source != EventSource.Runtime
    ) {
      return state
    }
    // Stale or repeated updates are dropped. For example, with revision 3 stored, an incoming
    // revision 3 is ignored and 4 is applied. An unknown id compares against 0.
    if (body.revision <= (state.sessionFailures[body.id]?.revision ?: 0L)) return state

    // The open prompt is consulted only for access failures, and its reason and account fields
    // fill in whatever the event leaves null.
    val prompt = openAuthenticationPrompt(state).takeIf { body.category == "access" }
    // Insertion is checked at creation too: the retry action is dropped if the undelivered message
    // was already inserted, and insertedBeforeError reflects the turn message.
    val failure = withInsertionRecorded(SessionFailureState(
      id = body.id,
      revision = body.revision,
      category = body.category,
      title = body.title,
      details = body.details,
      severity = body.severity.wireName,
      actions = body.actions ?: emptyList(),
      reason = body.reason ?: prompt?.reason,
      accountLabel = body.accountLabel ?: prompt?.accountLabel,
      accountEmail = body.accountEmail ?: prompt?.accountEmail,
      undeliveredMessageId = body.undeliveredMessageId,
      turnMessageId = turnId ?: state.latestPromptTurnId,
      updatedSeq = state.lastSeq,
      updatedAt = at,
      waitingSince = body.waitingSince,
    ), state)
    // The same failure object goes into the transcript and the map, and the thread's update time
    // is advanced to the event timestamp.
    upsertSessionFailure(state, failure)

    return state.copy(sessionFailures = state.sessionFailures + (body.id to failure)).withThreadUpdated(at)
  }

  /** Records an otherwise-unclassified runtime failure. */
  fun withRuntimeFailureRecorded(
    state: SessionProjection,
    message: String?,
    event: SessionEvent,
  ): SessionProjection {
    // A null, empty or whitespace-only message records nothing.
    val title = message?.trim()?.takeIf { it.isNotEmpty() } ?: return state

    // A non-warning failure already updated since the failed turn started takes precedence
    // over this generic one.
    val startedAtSequence = state.activePromptTurns
      .lastOrNull { it.turnId == event.turnId }
      ?.startedAtSequence
      ?: state.activePromptTurns.lastOrNull()?.startedAtSequence
    // Example: if the turn started at seq 40 and an error failure was updated at seq 42, the
    // generic failure is skipped. A warning updated at seq 42 would not block it.
    if (startedAtSequence != null &&
      state.sessionFailures.values.any { it.severity != WARNING_SEVERITY && it.updatedSeq >= startedAtSequence }
    ) {
      return state
    }
    // The id embeds the event seq, so each failed event yields its own failure entry, starting at
    // revision 1.
    val failure = SessionFailureState(
      id = RUNTIME_FAILURE_ID_PREFIX + event.seq,
      revision = 1L,
      category = RUNTIME_FAILURE_CATEGORY,
      title = title,
      updatedSeq = event.seq,
      updatedAt = event.timestamp,
    )
    upsertSessionFailure(state, failure)
    return state.copy(sessionFailures = state.sessionFailures + (failure.id to failure))
  }

  private const val RUNTIME_FAILURE_ID_PREFIX = "runtime-failure:"
  private const val RUNTIME_FAILURE_CATEGORY = "unknown"
  private val WARNING_SEVERITY = SessionFailureSeverity.Warning.wireName

  /**
   * Replacing the first matching entry keeps the failure at its original transcript position. Only
   * failures not yet present are appended at the end.
   */
  private fun upsertSessionFailure(state: SessionProjection, failure: SessionFailureState) {
    val transcript = SessionTranscriptReducer.mutableTranscript(state)
    val entryIndex = transcript.indexOfFirst { it is SessionFailureState && it.id == failure.id }
    if (entryIndex < 0) {
      transcript += failure
    } else {
      transcript[entryIndex] = failure
    }
  }

  /**
   * Once the user message is known to be inserted, the failures tied to it record the insertion
   * and lose their retry action.
   */
  fun withMessageInsertionRecorded(state: SessionProjection, messageId: String): SessionProjection {
    // Nothing changes until the message is actually inserted. Then each failure tied to it, either
    // as the undelivered message or as the turn message, is rebuilt.
    if (!state.hasInsertedUserMessage(messageId)) return state
    val recorded = state.sessionFailures.values
      .filter { it.undeliveredMessageId == messageId || it.turnMessageId == messageId }
      .associate { it.id to withInsertionRecorded(it, state) }
    if (recorded.isEmpty()) return state
    recorded.values.forEach { upsertSessionFailure(state, it) }
    return state.copy(sessionFailures = state.sessionFailures + recorded)
  }

  /**
   * insertedBeforeError is true only when the failure has a turn message id and that message has
   * been inserted; a null id yields false.
   */
  private fun withInsertionRecorded(
    failure: SessionFailureState,
    state: SessionProjection,
  ): SessionFailureState {
    val inserted = failure.turnMessageId?.let(state::hasInsertedUserMessage) == true
    return withoutRetryForInsertedMessage(failure, state)
      .copy(insertedBeforeError = inserted)
  }

  private fun withoutRetryForInsertedMessage(
    failure: SessionFailureState,
    state: SessionProjection,
  ): SessionFailureState {
    // Failures without an undelivered message, or whose message is not yet inserted, keep their
    // actions. Otherwise retry is removed and the message link is cleared, so the step is not
    // repeated.
    val messageId = failure.undeliveredMessageId ?: return failure
    if (!state.hasInsertedUserMessage(messageId)) return failure
    return failure.copy(actions = failure.actions - "retry", undeliveredMessageId = null)
  }

  /** Records recovery for every not yet recovered session failure in the given categories. */
  fun withActiveSessionFailuresRecovered(
    state: SessionProjection,
    categories: Set<String>,
  ): SessionProjection {
    // Only failures whose current revision is newer than their recorded recovery are marked. For
    // example, recorded 2 and current 3 records 3. If none qualify, the same state instance is
    // returned.
    val recovered = state.sessionFailures.values
      .asSequence()
      .filter { it.category in categories }
      .filter { it.revision > (state.recoveredSessionFailureRevisions[it.id] ?: 0L) }
      .associate { it.id to it.revision }
      .takeIf { it.isNotEmpty() }
      ?: return state
    return state.copy(recoveredSessionFailureRevisions = state.recoveredSessionFailureRevisions + recovered)
  }

  /** Marks the connect failure as recovered and drops it from the transcript. */
  fun withConnectFailureRemoved(state: SessionProjection): SessionProjection {
    val failure = state.sessionFailures["air:connect-failure"] ?: return state
    // The recovery map is written only when its recorded revision for the connect failure is below
    // the failure's current revision.
    val recovered = if ((state.recoveredSessionFailureRevisions["air:connect-failure"] ?: 0L) >= failure.revision) {
      state
    } else {
      state.copy(recoveredSessionFailureRevisions = state.recoveredSessionFailureRevisions +
        ("air:connect-failure" to failure.revision))
    }
    // The failure stays in sessionFailures, marked recovered; only its transcript entry is
    // removed, and ownership is taken only when that entry exists.
    if (recovered.transcript.none { it is SessionFailureState && it.id == "air:connect-failure" }) return recovered
    val owned = SessionTranscriptReducer.withOwnedTranscript(recovered)
    SessionTranscriptReducer.mutableTranscript(owned)
      .removeAll { it is SessionFailureState && it.id == "air:connect-failure" }
    return owned.copy()
  }

  fun withUndeliveredMessageFailureRemoved(
    state: SessionProjection,
    messageId: String?,
  ): SessionProjection {
    // A null message id is a no-op. The failure is removed from the transcript and from both maps,
    // so it is forgotten rather than marked recovered.
    messageId ?: return state
    val id = SessionFailureState.promptNotDeliveredFailureId(messageId)
    if (id !in state.sessionFailures) return state
    val owned = SessionTranscriptReducer.withOwnedTranscript(state)
    SessionTranscriptReducer.mutableTranscript(owned).removeAll { it is SessionFailureState && it.id == id }
    return owned.copy(
      sessionFailures = owned.sessionFailures - id,
      recoveredSessionFailureRevisions = owned.recoveredSessionFailureRevisions - id,
    )
  }

  /** Removes the agent-inactive failure of the given turn. */
  fun withAgentInactiveFailureRemoved(
    state: SessionProjection,
    turnId: String?,
  ): SessionProjection {
    turnId ?: return state
    return withAgentInactiveFailuresRemoved(
      state,
      setOf(SessionFailureState.agentInactiveFailureId(turnId)),
    )
  }

  /** Removes every agent-inactive failure. */
  fun withAgentInactiveFailuresCleared(state: SessionProjection): SessionProjection =
    withAgentInactiveFailuresRemoved(
      state,
      state.sessionFailures.keys
        .filterTo(linkedSetOf()) { it.startsWith("air:agent-inactive:") },
    )

  private fun withAgentInactiveFailuresRemoved(
    state: SessionProjection,
    ids: Set<String>,
  ): SessionProjection {
    // The call is a no-op when none of the ids is present. Otherwise the matching transcript
    // entries and map entries are removed together.
    if (ids.none(state.sessionFailures::containsKey)) return state
    val owned = SessionTranscriptReducer.withOwnedTranscript(state)
    SessionTranscriptReducer.mutableTranscript(owned).removeAll { it is SessionFailureState && it.id in ids }
    return owned.copy(
      sessionFailures = owned.sessionFailures - ids,
      recoveredSessionFailureRevisions = owned.recoveredSessionFailureRevisions - ids,
    )
  }

  /** Marks the active failure as pending recovery when it recovers on the next confirmed attempt. */
  fun withSessionFailureRecoveryAttemptStarted(state: SessionProjection): SessionProjection {
    // Recovery is staged only for an active failure whose recovery policy is NextConfirmedAttempt;
    // the pending entry records that failure's current revision.
    val failure = state.activeSessionFailure
      ?.takeIf { getRecoveryPolicy(it) == SessionFailureRecoveryPolicy.NextConfirmedAttempt }
      ?: return state
    return state.copy(
      pendingSessionFailureRecoveryRevisions = state.pendingSessionFailureRecoveryRevisions +
        (failure.id to failure.revision),
    )
  }

  fun withSessionFailureRecoveryCompleted(state: SessionProjection): SessionProjection {
    if (state.pendingSessionFailureRecoveryRevisions.isEmpty()) return state
    // Pending revisions are merged in, but the higher value wins. For example, recorded 5 with
    // pending 3 stays 5, while pending 7 raises it to 7. The pending map is then cleared.
    val recovered = (state.recoveredSessionFailureRevisions + state.pendingSessionFailureRecoveryRevisions)
      .mapValues { maxOf(it.value, state.recoveredSessionFailureRevisions[it.key] ?: 0L) }
    return state.copy(recoveredSessionFailureRevisions = recovered, pendingSessionFailureRecoveryRevisions = emptyMap())
  }

  /**
   * Only the authenticationCompleted reason marks access-category failures recovered; any other
   * reason, including null, leaves the state unchanged.
   */
  fun withAuthenticationFailureRecoveredIfCompleted(
    state: SessionProjection,
    reason: String?,
  ): SessionProjection = if (reason != "authenticationCompleted") state else withActiveSessionFailuresRecovered(state, setOf("access"))
}
