/*
 * Maintains the subagents map of a parent projection, where each child carries its own nested
 * SessionProjection. SubagentStarted creates a Running child with a fresh projection, and
 * SubagentFinished moves it to a terminal state by feeding a synthetic Thread terminal event into
 * that projection. Both record a lifecycle entry in the root transcript for top-level children, or
 * in the parent subagent's transcript for nested ones. Other child-tagged events are forwarded
 * into the child through SessionProjectionReducer.reduce, so the two objects recurse into each
 * other. withInferredSubagentParent relabels tool calls as SUBAGENT when other entries name them
 * as parent.
 */
package com.intellij.air.backend.session.projection.reducer

import com.intellij.air.backend.session.log.models.EventId
import com.intellij.air.backend.session.log.models.EventSource
import com.intellij.air.backend.session.log.models.EventVisibility
import com.intellij.air.backend.session.log.models.SessionEvent
import com.intellij.air.backend.session.log.models.SessionEventPayload
import com.intellij.air.backend.session.log.models.SessionEventType
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.air.backend.session.log.models.SessionProjection
import com.intellij.air.backend.session.log.models.SessionState
import com.intellij.air.backend.session.log.models.SessionStatus
import com.intellij.air.backend.session.log.models.SessionSubagent
import com.intellij.air.backend.session.log.models.SessionSubagentLifecycle
import com.intellij.air.backend.session.log.models.SessionSubagentLifecycleKind
import com.intellij.air.backend.session.log.models.SessionSubagentState

object SessionSubagentReducer {
  // Events still routed into a child projection after the child has left the Running state.
  private val SUBAGENT_POST_TERMINAL_EVENTS = setOf(
    SessionEventType.AsyncTaskStarted,
    SessionEventType.AsyncTaskProgressed,
    SessionEventType.AsyncTaskStateChanged,
  )
  /**
   * Kind given to promoted tool calls; calls that already have it are returned unchanged.
   */
  private const val SUBAGENT_TOOL_KIND = "SUBAGENT"

  fun reduce(state: SessionProjection, event: SessionEvent): SessionProjection {
    val ownedState = SessionTranscriptReducer.withOwnedTranscript(state)
    val payload = event.payload
    // Only the two boundary events are accepted here, and any other type throws
    // IllegalStateException through error.
    return when (event.type) {
      SessionEventType.SubagentStarted -> withSubagentStarted(ownedState, payload, event.timestamp, event.seq)
      SessionEventType.SubagentFinished -> withSubagentFinished(ownedState, payload, event.timestamp, event.seq)
      else -> error("Unsupported SessionSubagentReducer event: ${event.type}")
    }
  }

  fun withSubagentEvent(state: SessionProjection, childId: String, event: SessionEvent): SessionProjection {
    val ownedState = SessionTranscriptReducer.withOwnedTranscript(state)
    // Events for an unknown child are dropped, but this projection's seq still advances to the
    // event's seq.
    val child = ownedState.subagents[childId] ?: return ownedState.copy(seq = event.seq)
    // Once a child has finished, only the async task events in SUBAGENT_POST_TERMINAL_EVENTS still
    // reach it; anything else only updates seq.
    if (child.state != SessionSubagentState.Running && event.type !in SUBAGENT_POST_TERMINAL_EVENTS) {
      return ownedState.copy(seq = event.seq)
    }

    val childThreadId = SessionId(childId)
    val childPayload = event.payload
    // Stripping subagentSessionId matters: otherwise the nested reduce would look up childId among
    // the child's own subagents and drop the event.
    val childEvent = event.withThreadId(childThreadId, childPayload.without("subagentSessionId"))
    val updatedChild = child.copy(projection = SessionProjectionReducer.reduce(child.projection, childEvent))
    return ownedState.copy(
      subagents = ownedState.subagents + (childId to updatedChild),
      seq = event.seq,
    )
  }

  private fun withSubagentStarted(state: SessionProjection, payload: SessionEventPayload, at: Long, seq: Long): SessionProjection {
    // A blank id, a duplicate start for a known id, or a missing or blank name or description all
    // return the state exactly as received.
    val childId = payload.string("subagentSessionId")?.takeIf(String::isNotBlank) ?: return state
    if (state.subagents.containsKey(childId)) return state
    val name = payload.string("name")?.trim()?.takeIf(String::isNotEmpty) ?: return state
    val description = payload.string("description")?.trim()?.takeIf(String::isNotEmpty) ?: return state
    // The parent id is kept only when that subagent is already registered; otherwise the child
    // counts as top-level and its lifecycle goes to this transcript.
    val parentId = payload.string("parentSubagentSessionId")?.takeIf { state.subagents.containsKey(it) }
    // The child projection starts Running, titled with the trimmed name, inherits runtimeKind and
    // uses the event timestamp for both createdAt and updatedAt.
    val childProjection = SessionProjection(
      thread = SessionState(
        id = SessionId(childId),
        title = name,
        status = SessionStatus.Running,
        runtimeKind = state.thread.runtimeKind,
        createdAt = at,
        updatedAt = at,
      ),
    )
    val stateChild = SessionSubagent(
      id = childId,
      parentId = parentId,
      name = name,
      description = description,
      triggerSequence = state.activePromptTurns.lastOrNull()?.startedAtSequence,
      canCancel = payload.boolean("canCancel") == true,
      canClose = payload.boolean("canClose") == true,
      projection = childProjection,
    )
    val lifecycle = SessionSubagentLifecycle(
      id = "subagent:$childId:started:$seq",
      subagentId = childId,
      name = name,
      description = description,
      kind = SessionSubagentLifecycleKind.Started,
      state = SessionSubagentState.Running,
      timestamp = at,
    )
    // Nested children are logged only in their parent's transcript, which
    // withSubagentLifecycleInParent handles below.
    if (parentId == null) {
      SessionTranscriptReducer.mutableTranscript(state).add(lifecycle)
    }
    return withSubagentLifecycleInParent(
      state.copy(
        subagents = state.subagents + (childId to stateChild),
        hasSubagents = true,
      ),
      parentId = parentId,
      lifecycle = lifecycle,
      seq = seq,
    )
  }

  private fun withSubagentFinished(state: SessionProjection, payload: SessionEventPayload, at: Long, seq: Long): SessionProjection {
    val childId = payload.string("subagentSessionId") ?: return state
    val child = state.subagents[childId] ?: return state
    // A repeated finish, or a finish for an unknown child, leaves the state untouched.
    if (child.state != SessionSubagentState.Running) return state
    // An unrecognised state string aborts the finish, so the child stays Running.
    val finishedState = when (payload.string("state")) {
      "completed" -> SessionSubagentState.Completed
      "failed" -> SessionSubagentState.Failed
      "cancelled" -> SessionSubagentState.Cancelled
      "disconnected" -> SessionSubagentState.Disconnected
      else -> return state
    }
    val terminalType = when (finishedState) {
      SessionSubagentState.Completed -> SessionEventType.ThreadCompleted
      SessionSubagentState.Failed -> SessionEventType.ThreadFailed
      SessionSubagentState.Cancelled -> SessionEventType.ThreadCancelled
      SessionSubagentState.Disconnected -> SessionEventType.ThreadDisconnected
      // The mapping above never yields Running; this branch only completes the when.
      SessionSubagentState.Running -> return state
    }
    // The child's own thread status goes through the normal lifecycle path via a synthetic event
    // with id "subagent:<id>:terminal:<seq>". Its empty payload has no subagentSessionId, so
    // reduce applies it to the child itself instead of routing it further.
    val updatedChildProjection = SessionProjectionReducer.reduce(
      child.projection,
      SessionEvent(
        id = EventId("subagent:$childId:terminal:$seq"),
        threadId = SessionId(childId),
        seq = seq,
        timestamp = at,
        source = EventSource.Runtime,
        type = terminalType,
        payload = SessionEventPayload.empty(),
        parentEventId = null,
        actor = null,
        correlationId = null,
        visibility = EventVisibility.User,
        schemaVersion = 1,
        importance = null,
        dedupeKey = null,
      ),
    )
    val updatedChild = child.copy(
      state = finishedState,
      projection = updatedChildProjection,
    )
    val lifecycle = SessionSubagentLifecycle(
      id = "subagent:$childId:finished:$seq",
      subagentId = childId,
      name = child.name,
      description = child.description,
      kind = SessionSubagentLifecycleKind.Finished,
      state = finishedState,
      timestamp = at,
    )
    // Same rule as on start: a top-level child's finish is written to this transcript, and a
    // nested one only to its parent's.
    if (child.parentId == null) {
      SessionTranscriptReducer.mutableTranscript(state).add(lifecycle)
    }
    return withSubagentLifecycleInParent(
      state.copy(
        subagents = state.subagents + (childId to updatedChild),
      ),
      parentId = child.parentId,
      lifecycle = lifecycle,
      seq = seq,
    )
  }

  private fun withSubagentLifecycleInParent(
    state: SessionProjection,
    parentId: String?,
    lifecycle: SessionSubagentLifecycle,
    seq: Long,
  ): SessionProjection {
    if (parentId == null) return state
    // A parentId that is no longer in the map leaves the state unchanged and the lifecycle goes
    // unrecorded.
    val parent = state.subagents[parentId] ?: return state
    // The parent's transcript is made writable before the append, and the parent is then marked
    // hasSubagents and stamped with this event's seq.
    val parentProjection = SessionTranscriptReducer.withOwnedTranscript(parent.projection)
    SessionTranscriptReducer.mutableTranscript(parentProjection).add(lifecycle)
    val updatedParent = parentProjection.copy(
      hasSubagents = true,
      seq = seq,
    )
    return state.copy(
      subagents = state.subagents + (parentId to parent.copy(projection = updatedParent)),
    )
  }

  fun withInferredSubagentParent(state: SessionProjection, payload: SessionEventPayload, eventType: SessionEventType): SessionProjection {
    val eventToolCallId = payload.string("toolCallId")
    // An explicit parent is ignored when it is blank or equals the event's own toolCallId.
    val explicitParentId = payload.string("parentToolCallId")?.takeIf { it.isNotBlank() && it != eventToolCallId }
    var result = if (explicitParentId != null) promoteSubagentParent(state, explicitParentId) else state
    // Handles children seen before their parent: when a ToolCallStarted arrives whose id existing
    // transcript entries already name as parentToolCallId, that call is promoted too.
    if (eventType == SessionEventType.ToolCallStarted && eventToolCallId != null) {
      val hasImplicitChildren = state.transcript.any { it.parentToolCallId == eventToolCallId }
      if (hasImplicitChildren) result = promoteSubagentParent(result, eventToolCallId)
    }
    return result
  }

  private fun promoteSubagentParent(state: SessionProjection, parentId: String): SessionProjection {
    // Rewrites only the kind, and only when it differs, using the projection's current updatedAt.
    return SessionTranscriptReducer.updateToolCall(state, parentId, state.thread.updatedAt, false) { parent ->
      if (parent.kind == SUBAGENT_TOOL_KIND) parent else parent.copy(
        kind = SUBAGENT_TOOL_KIND,
      )
    }
  }
}
