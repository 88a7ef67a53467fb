/*
 * Carries refresh requests for agent thread views, each tagged with an agent id and a launch
 * target id. The first signal overload turns raw thread fields into an update event. Both
 * overloads end in the second one, which emits to an in-process shared flow and also publishes
 * synchronously on the application message bus. Collectors get a stream from signals, filtered on
 * both ids.
 */
package com.intellij.air.backend.session

import com.intellij.air.backend.session.api.AgentSessionActivityEvidence
import com.intellij.air.backend.session.api.AgentSessionActivityUpdate
import com.intellij.air.backend.session.api.AgentSessionPresentationUpdate
import com.intellij.air.backend.session.api.AgentSessionSourceUpdateEvent
import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.openapi.application.ApplicationManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

object AgentThreadViewScopedRefreshSignalBus {
  /**
   * There is no replay, so a collector sees only signals emitted after it subscribes. The 64 extra
   * slots let tryEmit succeed without suspending until a slow collector leaves the buffer full.
   */
  private val signalFlow = MutableSharedFlow<AgentThreadViewScopedRefreshSignal>(extraBufferCapacity = 64)

  fun signal(
    agentId: String,
    launchTargetId: String,
    projectDirectory: String,
    threadId: String?,
    threadTitle: String?,
    activity: AgentSessionActivity?,
    evidence: AgentSessionActivityEvidence = AgentSessionActivityEvidence.DERIVED,
  ): Boolean {
    val projectDirectoryPath = projectDirectory.projectDirectoryPathOrNull()
    val normalizedThreadId = threadId?.trim()?.takeIf(String::isNotEmpty)
    val normalizedThreadTitle = threadTitle?.trim()?.takeIf(String::isNotEmpty)
    // An activity hint needs both a non-blank thread id and an activity. Its evidence defaults to
    // DERIVED.
    val activityUpdatesByThreadId = if (normalizedThreadId != null && activity != null) {
      mapOf(
        normalizedThreadId to AgentSessionActivityUpdate(
          activity = activity,
          evidence = evidence,
        )
      )
    } else {
      emptyMap()
    }
    val presentationUpdatesByThreadId = if (normalizedThreadId != null && normalizedThreadTitle != null) {
      mapOf(normalizedThreadId to AgentSessionPresentationUpdate(normalizedThreadTitle))
    } else {
      emptyMap()
    }
    // This check comes after the maps are built, so a null directory discards them. Nothing is
    // emitted or published, and false is returned.
    if (projectDirectoryPath == null) {
      return false
    }

    // For example, threadId " t1 " with a null activity and title "Fix" gives sessionsChanged with
    // changedSessionIds {"t1"}. With an activity set, it becomes hintsChanged and no session id
    // set is passed.
    val updateEvent = if (activityUpdatesByThreadId.isEmpty()) {
      AgentSessionSourceUpdateEvent.sessionsChanged(
        projectDirectories = setOf(projectDirectoryPath),
        changedSessionIds = normalizedThreadId?.let(::setOf),
        projectPresentationUpdatesByDirectory = presentationUpdatesByThreadId,
      )
    } else {
      AgentSessionSourceUpdateEvent.hintsChanged(
        projectDirectories = setOf(projectDirectoryPath),
        activityHintUpdatesBySessionId = activityUpdatesByThreadId,
        projectPresentationUpdatesByDirectory = presentationUpdatesByThreadId,
      )
    }

    return signal(agentId = agentId, launchTargetId = launchTargetId, updateEvent = updateEvent)
  }

  fun signal(
    agentId: String,
    launchTargetId: String,
    updateEvent: AgentSessionSourceUpdateEvent,
  ): Boolean {
    val emitted = signalFlow.tryEmit(
      AgentThreadViewScopedRefreshSignal(
        agentId = agentId,
        launchTargetId = launchTargetId,
        updateEvent = updateEvent,
      )
    )
    // This is published whether or not tryEmit succeeded, so TOPIC listeners get every call. The
    // returned value reflects only the flow emission.
    ApplicationManager.getApplication().messageBus
      .syncPublisher(AgentThreadViewScopedRefreshListener.TOPIC)
      .refreshRequested(agentId = agentId, launchTargetId = launchTargetId, updateEvent = updateEvent)
    return emitted
  }

  fun signals(agentId: String, launchTargetId: String): Flow<AgentSessionSourceUpdateEvent> {
    return signalFlow
      .asSharedFlow()
      .filter { signal ->
        signal.agentId == agentId && signal.launchTargetId == launchTargetId
      }
      .map { signal -> signal.updateEvent }
  }
}
