/*
 * Resolves incoming activity and presentation updates against a thread's current state and writes
 * the results back onto threads and their sub-agents. Activity updates are decided by
 * mergeAgentSessionActivity. Presentation updates go through that same path when they carry an
 * activity, and otherwise fall back to the thread's own values field by field. Refresh hints are
 * first flattened into one presentation update per thread id, which can then be applied to
 * sub-agents. The apply helpers return the original instance when nothing changes, so callers can
 * detect "no change" by identity.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionActivityUpdate
import com.intellij.air.backend.session.api.AgentSessionPresentationUpdate
import com.intellij.air.backend.session.api.AgentSessionRefreshHints
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.mergeAgentSessionActivity
import com.intellij.air.backend.session.api.mergeAgentSessionPresentationUpdates
import com.intellij.air.backend.session.api.toPresentationUpdate
import com.intellij.air.shared.threads.model.AgentThreadPresentation
import com.intellij.air.shared.threads.model.normalizeAgentThreadTitle

internal fun resolveAgentThreadActivityUpdate(
  thread: AgentThread,
  activityUpdate: AgentSessionActivityUpdate,
): ResolvedAgentThreadActivityUpdate {
  val merged = mergeAgentSessionActivity(
    current = thread.activity,
    incoming = activityUpdate.activity,
    evidence = activityUpdate.evidence,
    currentUpdatedAt = thread.updatedAt,
    incomingUpdatedAt = activityUpdate.updatedAt,
    statesOccurrence = activityUpdate.evidence.statesOccurrence,
  )
  // requireNotNull throws IllegalArgumentException if the merge produces no timestamp, so this
  // call assumes mergeAgentSessionActivity always returns one.
  return ResolvedAgentThreadActivityUpdate(
    activity = merged.activity,
    updatedAt = requireNotNull(merged.updatedAt),
    acceptedIncoming = merged.acceptedIncoming,
  )
}

internal fun resolveAgentThreadPresentationUpdate(
  thread: AgentThread,
  presentationUpdate: AgentSessionPresentationUpdate,
): ResolvedAgentThreadPresentationUpdate {
  // When the update carries no activity, no merge runs and the thread keeps its current activity.
  val resolvedActivityUpdate = presentationUpdate.activity?.let { activity ->
    resolveAgentThreadActivityUpdate(
      thread = thread,
      activityUpdate = AgentSessionActivityUpdate(
        activity = activity,
        updatedAt = presentationUpdate.updatedAt,
        evidence = presentationUpdate.evidence,
      ),
    )
  }
  // Incoming evidence and occurrence only take over when the incoming activity was accepted.
  val statesOccurrence = presentationUpdate.evidence.statesOccurrence &&
                         resolvedActivityUpdate?.acceptedIncoming == true
  // The resulting updatedAt never moves backward. For example, a thread at 100 with an update at
  // 90 and a merged time of 100 stays at 100.
  return ResolvedAgentThreadPresentationUpdate(
    title = normalizeAgentThreadTitle(presentationUpdate.title) ?: thread.title,
    activity = resolvedActivityUpdate?.activity ?: thread.activity,
    updatedAt = maxOf(
      thread.updatedAt,
      presentationUpdate.updatedAt ?: thread.updatedAt,
      resolvedActivityUpdate?.updatedAt ?: thread.updatedAt,
    ),
    activityEvidence = if (statesOccurrence) presentationUpdate.evidence else thread.activityEvidence,
    activityOccurrence = if (statesOccurrence) {
      // If the accepted update carries no occurrence, the thread's previous occurrence is kept
      // only when its old evidence also stated occurrence; otherwise the result is null.
      presentationUpdate.activityOccurrence
      ?: thread.activityOccurrence?.takeIf { thread.activityEvidence.statesOccurrence }
    }
    else {
      thread.activityOccurrence
    },
  )
}

internal fun AgentSessionRefreshHints.resolvePresentationUpdatesByThreadId():
  Map<String, AgentSessionPresentationUpdate> {
  if (activityUpdatesByThreadId.isEmpty()) {
    // Returns the presentation map itself, not a copy.
    return presentationUpdatesByThreadId
  }

  val activityPresentationUpdates = activityUpdatesByThreadId.mapValues { (_, update) ->
    update.toPresentationUpdate()
  }
  if (presentationUpdatesByThreadId.isEmpty()) {
    return activityPresentationUpdates
  }

  // The LinkedHashMap keeps the activity-derived entries first, in their order, and appends ids
  // that appear only in presentation updates. Where an id appears in both maps, the presentation
  // update is merged onto the activity-derived one.
  val merged = LinkedHashMap(activityPresentationUpdates)
  for ((threadId, update) in presentationUpdatesByThreadId) {
    merged[threadId] = merged[threadId]
      ?.mergeAgentSessionPresentationUpdates(update)
      ?: update
  }
  return merged
}

internal fun AgentThread.withCanonicalPresentation(
  presentation: AgentThreadPresentation,
): AgentThread {
  val canonicalTitle = presentation.title.ifBlank { title }
  // The presentation time is clamped so it is never earlier than the thread's time; for example, a
  // thread at 200 with a presentation at 150 stays at 200. A null presentation time keeps the
  // thread's time.
  val canonicalUpdatedAt = presentation.updatedAt
    ?.coerceAtLeast(updatedAt)
    ?: updatedAt
  return if (canonicalTitle == title &&
      presentation.activity == activity &&
      canonicalUpdatedAt == updatedAt &&
      presentation.userColor == userColor &&
      presentation.outlivesIdeExit == outlivesIdeExit &&
      presentation.activityOccurrence == activityOccurrence
  ) {
    this
  }
  else {
    copy(
      title = canonicalTitle,
      updatedAt = canonicalUpdatedAt,
      activity = presentation.activity,
      userColor = presentation.userColor,
      outlivesIdeExit = presentation.outlivesIdeExit,
      activityOccurrence = presentation.activityOccurrence,
    )
  }
}

internal fun applyAgentSubAgentPresentationUpdates(
  thread: AgentThread,
  presentationUpdatesByThreadId: Map<String, AgentSessionPresentationUpdate>,
): AgentThread {
  if (thread.subAgents.isEmpty() || presentationUpdatesByThreadId.isEmpty()) {
    return thread
  }

  var changed = false
  val subAgents = thread.subAgents.map { subAgent ->
    val statusUpdate = presentationUpdatesByThreadId[subAgent.id]
    // Sub-agents with no update, or whose update has no activity, are returned unchanged.
    val nextStatus = statusUpdate?.activity ?: return@map subAgent
    if (subAgent.activity == nextStatus) {
      subAgent
    }
    else {
      changed = true
      subAgent.copy(
        activity = nextStatus,
      )
    }
  }

  // The thread is copied only if at least one sub-agent's activity actually differed.
  return if (changed) thread.copy(subAgents = subAgents) else thread
}
