/*
 * Folds failure-related session events into a SessionProjection, keeping one SessionFailureState
 * per id in sessionFailures and mirroring each into the transcript. reduce dispatches three event
 * types, and the public helpers let other reducers record runtime failures or mark failures
 * recovered. Recovery state is two id-to-revision maps. Some helpers write straight into
 * recoveredSessionFailureRevisions; withSessionFailureRecoveryAttemptStarted stages entries in
 * pendingSessionFailureRecoveryRevisions, and withSessionFailureRecoveryCompleted later merges
 * them into the recovered map. The transcript is taken as owned first because upsertSessionFailure
 * edits it in place.
 */
package com.intellij.air.backend.session.projection.reducer

import com.intellij.air.backend.session.log.models.SessionAuthenticationPrompt
import com.intellij.air.backend.session.log.models.SessionEvent
import com.intellij.air.backend.session.log.models.SessionEventPayload
import com.intellij.air.backend.session.log.models.SessionEventType
import com.intellij.air.backend.session.log.models.SessionFailureState
import com.intellij.air.backend.session.log.models.SessionProjection
import com.intellij.air.backend.session.log.models.SessionStatus
import com.intellij.air.backend.session.log.withThreadUpdated
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

object SessionFailureReducer {
  fun reduce(state: SessionProjection, event: SessionEvent): SessionProjection {
    // Done before dispatch so that the in-place transcript edits in withSessionFailure apply to
    // the state this call returns.
    val ownedState = SessionTranscriptReducer.withOwnedTranscript(state)
    val payload = event.payload
    return when (event.type) {
      SessionEventType.PromptRetryRequestUpdated -> {
        // A request that is missing or is not a JSON object is stored as null. The event's seq is
        // recorded either way, and then the active failure may be staged for recovery.
        val retry = ownedState.copy(promptRetryRequest = payload.jsonElement("request") as? JsonObject, promptRetryRequestSeq = event.seq)
        withSessionFailureRecoveryAttemptStarted(retry)
      }
      SessionEventType.SessionFailureUpdated -> withSessionFailure(ownedState, payload, event.timestamp)
      // Dismissal changes no failure data here; only the owned-transcript state is returned.
      SessionEventType.SessionFailureDismissed -> ownedState
      else -> error("Unsupported SessionFailureReducer event: ${event.type}")
    }
  }

  private fun SessionProjection.openAuthenticationPrompt(): SessionAuthenticationPrompt? {
    // A prompt counts as open only while the thread waits for the user or is disconnected. The
    // latest such transcript entry wins.
    if (thread.status != SessionStatus.WaitingForUser && thread.status != SessionStatus.Disconnected) return null
    return transcript.filterIsInstance<SessionAuthenticationPrompt>().lastOrNull()
  }

  fun accessFailureRefusalReason(state: SessionProjection): String? {
    val failure = state.activeSessionFailure ?: return null
    // Yields null for any category other than "access", even when a reason is set.
    return failure.reason.takeIf { failure.category == "access" }
  }

  private fun withSessionFailure(state: SessionProjection, payload: SessionEventPayload, at: Long): SessionProjection {
    // If any required field is missing or blank, the event is ignored and the state is returned
    // unchanged.
    val id = payload.string("id")?.takeIf { it.isNotBlank() } ?: return state
    val revision = payload.long("revision")?.takeIf { it > 0 } ?: return state
    val category = payload.string("category")?.takeIf { it.isNotBlank() } ?: return state
    // "safeMessage" is used only when "title" is absent; a blank result still drops the event.
    val title = (payload.string("title") ?: payload.string("safeMessage"))?.takeIf { it.isNotBlank() } ?: return state
    val current = state.sessionFailures[id]
    // Only strictly newer revisions apply. If the stored revision is 3, an incoming 3 is ignored
    // and 4 is accepted; an unknown id counts as 0.
    if (revision <= (current?.revision ?: 0L)) return state
    // Non-primitive entries and JSON nulls are dropped from the action list.
    val actions = (payload.jsonElement("actions") as? JsonArray).orEmpty().mapNotNull { (it as? JsonPrimitive)?.contentOrNull }
    // For access failures, blank or missing reason and account fields fall back to the open
    // authentication prompt.
    val authPrompt = if (category == "access") state.openAuthenticationPrompt() else null
    val failure = SessionFailureState(
      id = id,
      revision = revision,
      category = category,
      title = title,
      details = payload.string("details")?.takeIf { it.isNotBlank() },
      severity = payload.string("severity")?.takeIf { it == "warning" } ?: "error",
      actions = actions,
      reason = payload.string("reason")?.takeIf { it.isNotBlank() } ?: authPrompt?.reason,
      accountLabel = payload.string("accountLabel")?.takeIf { it.isNotBlank() } ?: authPrompt?.accountLabel,
      accountEmail = payload.string("accountEmail")?.takeIf { it.isNotBlank() } ?: authPrompt?.accountEmail,
      updatedSeq = state.lastSeq,
      updatedAt = at,
    )
    // Updates the transcript entry with the same id, or appends a new one.
    state.upsertSessionFailure(failure)
    return state.copy(sessionFailures = state.sessionFailures + (id to failure)).withThreadUpdated(at)
  }

  fun withRuntimeFailureRecorded(state: SessionProjection, payload: SessionEventPayload, event: SessionEvent): SessionProjection {
    val message = payload.string("message")?.trim()?.takeIf { it.isNotEmpty() } ?: return state
    // Prefers the latest active turn with the event's turnId and falls back to the latest active
    // turn. With no active turns nothing is suppressed.
    val turnStartSeq = state.activePromptTurns.lastOrNull { it.turnId == event.turnId }?.startedAtSequence
      ?: state.activePromptTurns.lastOrNull()?.startedAtSequence
    // A failure already reported during the current turn takes precedence over the runtime message.
    if (turnStartSeq != null && state.sessionFailures.values.any { it.updatedSeq >= turnStartSeq }) return state
    // The id comes from the event seq, so each recorded runtime message gets its own entry, always
    // at revision 1. For example, seq 57 gives "runtime-failure:57".
    val failure = SessionFailureState(
      id = "${RUNTIME_FAILURE_ID_PREFIX}${event.seq}",
      revision = 1,
      category = RUNTIME_FAILURE_CATEGORY,
      title = message,
      updatedSeq = event.seq,
      updatedAt = event.timestamp,
    )
    state.upsertSessionFailure(failure)
    return state.copy(sessionFailures = state.sessionFailures + (failure.id to failure))
  }

  private fun SessionProjection.upsertSessionFailure(failure: SessionFailureState) {
    val transcript = SessionTranscriptReducer.mutableTranscript(this)
    // Replacing at the found index keeps the failure's original transcript position.
    val index = transcript.indexOfFirst { it is SessionFailureState && it.id == failure.id }
    if (index < 0) transcript.add(failure) else transcript[index] = failure
  }

  private const val RUNTIME_FAILURE_ID_PREFIX = "runtime-failure:"
  private const val RUNTIME_FAILURE_CATEGORY = "unknown"

  fun withActiveSessionFailuresRecovered(state: SessionProjection, categories: Set<String>): SessionProjection {
    // A failure counts only if its revision exceeds the recorded one. For example, recorded 2 and
    // current 3 records 3, while current 2 is skipped.
    val recovered = state.sessionFailures.values
      .asSequence()
      .filter { it.category in categories }
      .filter { it.revision > (state.recoveredSessionFailureRevisions[it.id] ?: 0L) }
      .associate { it.id to it.revision }
    if (recovered.isEmpty()) return state
    return state.copy(recoveredSessionFailureRevisions = state.recoveredSessionFailureRevisions + recovered)
  }

  fun withSessionFailureRecoveryAttemptStarted(state: SessionProjection): SessionProjection {
    val failure = state.activeSessionFailure ?: return state
    // Only failures whose policy is NextConfirmedAttempt (offering "retry") are staged. They
    // become recovered only when the attempt completes.
    if (failure.recoveryPolicy != SessionFailureRecoveryPolicy.NextConfirmedAttempt) return state
    return state.copy(pendingSessionFailureRecoveryRevisions = state.pendingSessionFailureRecoveryRevisions + (failure.id to failure.revision))
  }

  fun withSessionFailureRecoveryCompleted(state: SessionProjection): SessionProjection {
    if (state.pendingSessionFailureRecoveryRevisions.isEmpty()) return state
    val nextRecoveredRevisions = state.recoveredSessionFailureRevisions.toMutableMap()
    state.pendingSessionFailureRecoveryRevisions.forEach { (id, revision) ->
      nextRecoveredRevisions[id] = maxOf(nextRecoveredRevisions[id] ?: 0L, revision)
    }
    return state.copy(
      recoveredSessionFailureRevisions = nextRecoveredRevisions,
      pendingSessionFailureRecoveryRevisions = emptyMap(),
    )
  }

  fun withAuthenticationFailureRecoveredIfCompleted(state: SessionProjection, payload: SessionEventPayload): SessionProjection {
    // Only the exact reason "authenticationCompleted" clears access failures.
    if (payload.string("reason") != "authenticationCompleted") return state
    return withActiveSessionFailuresRecovered(state, setOf("access"))
  }

  fun withSessionFailureRecoveryCompletedIfPromptFinished(state: SessionProjection, payload: SessionEventPayload): SessionProjection {
    // Only an empty payload counts as a finished prompt; any content leaves pending recoveries
    // staged.
    if (!payload.isEmpty()) return state
    return withSessionFailureRecoveryCompleted(state)
  }
}

private val SessionFailureState.recoveryPolicy: SessionFailureRecoveryPolicy
  get() = when {
    severity == "warning" -> SessionFailureRecoveryPolicy.ProviderUpdateOnly
    category == "access" -> SessionFailureRecoveryPolicy.AuthenticationStatus
    category == "connection" -> SessionFailureRecoveryPolicy.RuntimeBinding
    actions.contains("retry") -> SessionFailureRecoveryPolicy.NextConfirmedAttempt
    else -> SessionFailureRecoveryPolicy.ProviderUpdateOnly
  }
