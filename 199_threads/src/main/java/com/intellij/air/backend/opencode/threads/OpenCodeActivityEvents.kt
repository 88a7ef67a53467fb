/*
 * Turns a stream of OpenCode server events into session source update events. The flow function
 * creates one state object per collection and passes each event to the mapper, emitting only
 * non-null results. The mapper caches each thread's project directory and tracks which threads are
 * waiting for input. It uses that state to scope later activity hints and to drop busy/idle hints
 * while a thread waits for input. For a thread with no cached directory, activityHint asks once
 * for session discovery and then sends unscoped activity updates.
 */
package com.intellij.air.backend.opencode.threads

import com.intellij.air.backend.opencode.threads.server.OpenCodeServerEvent
import com.intellij.air.backend.session.api.AgentSessionActivityEvidence
import com.intellij.air.backend.session.api.AgentSessionActivityUpdate
import com.intellij.air.backend.session.api.AgentSessionPresentationUpdate
import com.intellij.air.backend.session.api.AgentSessionSourceUpdateEvent
import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.core.parseAirPathOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import java.nio.file.Path
import kotlin.io.path.invariantSeparatorsPathString

/**
 * The state is created inside the flow builder, so each collector gets its own state. Reconnect
 * detection and the directory cache are never shared between collectors.
 */
internal fun openCodeThreadSourceUpdateEvents(serverEvents: Flow<OpenCodeServerEvent>): Flow<AgentSessionSourceUpdateEvent> =
  flow {
    val state = OpenCodeActivityEventsState()
    serverEvents.collect { event ->
      mapOpenCodeServerEventToSourceUpdate(event = event, state = state)?.let { emit(it) }
    }
  }

/**
 * Returns null when an event has nothing to report, and changes state as a side effect. Callers
 * must pass the same state object for all events of one stream, or reconnects, attention and
 * discovery will be misjudged.
 */
internal fun mapOpenCodeServerEventToSourceUpdate(
  event: OpenCodeServerEvent,
  state: OpenCodeActivityEventsState,
): AgentSessionSourceUpdateEvent? {
  return when (event) {
    is OpenCodeServerEvent.StreamConnected -> {
      // The first connection needs no refresh; later ones are reconnects that may have missed events.
      val reconnected = state.hadConnection
      state.hadConnection = true
      if (reconnected) AgentSessionSourceUpdateEvent.sessionsChanged() else null
    }

    // While a thread waits for input, busy/idle hints must not override that state.
    is OpenCodeServerEvent.ThreadBusy -> {
      if (event.threadId in state.pendingAttentionThreadIds) null else activityHint(event.threadId, state, AgentSessionActivity.PROCESSING)
    }

    is OpenCodeServerEvent.ThreadIdle -> {
      if (event.threadId in state.pendingAttentionThreadIds) null else activityHint(event.threadId, state, AgentSessionActivity.UNREAD)
    }

    is OpenCodeServerEvent.AttentionRequested -> {
      // The thread is recorded before the hint is built, so its Busy and Idle events are dropped
      // until AttentionResolved removes it.
      state.pendingAttentionThreadIds += event.threadId
      activityHint(event.threadId, state, AgentSessionActivity.NEEDS_INPUT)
    }

    is OpenCodeServerEvent.AttentionResolved -> {
      state.pendingAttentionThreadIds -= event.threadId
      activityHint(event.threadId, state, AgentSessionActivity.READY)
    }

    is OpenCodeServerEvent.ThreadRowsChanged -> {
      // The event's own directory wins over the cached one. A removal event that carries no
      // directory is still scoped to the thread's last known directory, because this lookup
      // happens before the removal below.
      val projectDirectory = event.directory?.let(::normalizeOpenCodeProjectPath)?.let(::openCodeProjectDirectoryPath)
        ?: state.directoriesByThreadId[event.threadId]
      // Removal clears all three per-thread entries. A thread that reappears later is treated as
      // unknown and may trigger discovery again.
      if (event.removed) {
        state.directoriesByThreadId.remove(event.threadId)
        state.pendingAttentionThreadIds.remove(event.threadId)
        state.discoveryRequestedThreadIds.remove(event.threadId)
      }
      else if (projectDirectory != null) {
        state.directoriesByThreadId[event.threadId] = projectDirectory
      }
      AgentSessionSourceUpdateEvent.sessionsChanged(
        workspacePaths = projectDirectoryScope(projectDirectory),
        sessionIds = setOf(event.threadId),
      )
    }

    is OpenCodeServerEvent.ThreadPresentationChanged -> {
      // There is no fallback to the cached directory here, so the update has no workspace scope
      // when the event carries no directory.
      val projectDirectory = event.directory?.let(::normalizeOpenCodeProjectPath)?.let(::openCodeProjectDirectoryPath)
      if (projectDirectory != null) {
        state.directoriesByThreadId[event.threadId] = projectDirectory
      }
      val title = event.title?.let(::normalizeOpenCodeThreadTitle)
      // A directory-only change produces no event, but the directory is still cached above.
      if (title == null && event.updatedAt == null) {
        null
      }
      else {
        AgentSessionSourceUpdateEvent.presentationChanged(
          workspacePaths = projectDirectoryScope(projectDirectory),
          presentationUpdatesBySessionId = mapOf(
            event.threadId to AgentSessionPresentationUpdate(
              title = title,
              sourceUpdatedAt = event.updatedAt,
              evidence = AgentSessionActivityEvidence.SEMANTIC,
            )
          ),
        )
      }
    }
  }
}

private fun activityHint(
  threadId: String,
  state: OpenCodeActivityEventsState,
  activity: AgentSessionActivity,
): AgentSessionSourceUpdateEvent {
  val projectDirectory = state.directoriesByThreadId[threadId]
  val activityUpdatesBySessionId = mapOf(
    threadId to AgentSessionActivityUpdate(
      activity = activity,
      evidence = AgentSessionActivityEvidence.SEMANTIC,
    )
  )
  // An unknown thread triggers a one-time session discovery instead of a scoped activity update.
  if (projectDirectory == null && state.discoveryRequestedThreadIds.add(threadId)) {
    return AgentSessionSourceUpdateEvent.sessionsChanged(
      sessionIds = setOf(threadId),
      activityUpdatesBySessionId = activityUpdatesBySessionId,
    )
  }
  return AgentSessionSourceUpdateEvent.activityChanged(
    workspacePaths = projectDirectoryScope(projectDirectory),
    activityUpdatesBySessionId = activityUpdatesBySessionId,
  )
}

private fun projectDirectoryScope(projectDirectory: Path?): Set<Path>? {
  // Returns null rather than an empty set when the directory is unknown.
  return projectDirectory?.let(::setOf)
}

private fun openCodeProjectDirectoryPath(projectPath: String): Path? {
  // A parse failure and a path that normalizes to a blank string both yield null, so callers fall
  // back to the cached directory or to no scope.
  val path = parseAirPathOrNull(projectPath)?.normalize() ?: return null
  return path.takeUnless { it.invariantSeparatorsPathString.isBlank() }
}
