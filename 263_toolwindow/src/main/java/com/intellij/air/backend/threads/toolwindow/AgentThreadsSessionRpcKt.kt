/*
 * Opens agent threads by session id from the session event log and converts tool-window DTOs into
 * backend models. awaitProjectionWithRuntimeBinding reads the thread's projection right away; if
 * it has no runtime binding yet, it listens on the message bus for projection updates of that
 * thread until one has a binding or the timeout passes. toOpenableThread turns a projection into
 * an AgentThread, and the other helpers build launch profiles and an "unavailable" search result.
 */
package com.intellij.air.backend.threads.toolwindow

import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.log.SessionEventLog
import com.intellij.air.backend.session.log.SessionLogEvents
import com.intellij.air.backend.session.log.models.SessionEvent
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.air.backend.session.log.models.SessionProjection
import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.core.parseAirPathOrNull
import com.intellij.air.shared.core.thread.isCloudLaunchTarget
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.prompt.AgentSessionParameters
import com.intellij.air.shared.session.AirCloudSessionData
import com.intellij.air.shared.session.AirCloudTaskId
import com.intellij.air.shared.session.toolwindow.toAgentPromptLaunchProfile
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowPromptLaunchProfileDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowSearchUpdateDto
import com.intellij.openapi.diagnostic.logger
import com.intellij.util.messages.MessageBus
import java.nio.file.Path
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

private val LOG = logger<AgentThreadsSessionRpc>()

private val OPEN_THREAD_BY_ID_PROJECTION_TIMEOUT = 15.seconds

/**
 * Returns null when no projection with a runtime binding appears within
 * OPEN_THREAD_BY_ID_PROJECTION_TIMEOUT.
 */
private suspend fun SessionEventLog.awaitProjectionWithRuntimeBinding(
  requestedThreadId: SessionId,
  messageBus: MessageBus,
): SessionProjection? {
  // Fast path: if the binding already exists, no message bus connection is made.
  projection(requestedThreadId, diagnosticContext = "toolwindow-open-by-id-rich-projection")
    .takeIf { projection -> projection.runtimeBinding != null }
    ?.let { projection -> return projection }

  return withTimeoutOrNull(OPEN_THREAD_BY_ID_PROJECTION_TIMEOUT) {
    val ready = CompletableDeferred<SessionProjection>()
    // The connection is closed in the finally block, so the listener goes away after success,
    // after the timeout cancels the wait, and on failure.
    val connection = messageBus.connect()
    try {
      connection.subscribe(
        SessionLogEvents.TOPIC,
        object : SessionLogEvents {
          // Only projection updates matter here; appended events are ignored.
          override fun eventAppended(pathKey: String, event: SessionEvent) = Unit

          override fun projectionUpdated(threadId: SessionId) {
            // Updates for other threads are ignored, and so are updates after completion, so the
            // projection is not recomputed once a result exists.
            if (threadId == requestedThreadId && !ready.isCompleted) {
              val projection = projection(
                requestedThreadId,
                diagnosticContext = "toolwindow-open-by-id-update-rich-projection",
              )
              // An update that still has no binding leaves the wait running until a later update
              // or the timeout.
              if (projection.runtimeBinding != null) {
                ready.complete(projection)
              }
            }
          }
        },
      )
      // Checks again after subscribing, because an update that landed between the first read and
      // the subscription would otherwise never be seen.
      projection(requestedThreadId, diagnosticContext = "toolwindow-open-by-id-subscribed-rich-projection")
        .takeIf { projection -> projection.runtimeBinding != null }
        ?.let { return@withTimeoutOrNull it }
      ready.await()
    }
    finally {
      connection.disconnect()
    }
  }
}

fun SessionProjection.toOpenableThread(
  agentId: String,
  launchTargetId: String,
  interactionSurfaceId: String?,
): AgentThread {
  val runtimeBinding = runtimeBinding
  // Cloud session data is set only when there is a runtime binding and the launch target is a
  // cloud target; taskId stays null if the binding has none.
  val cloudSessionData = runtimeBinding
    ?.takeIf { isCloudLaunchTarget(launchTargetId) }
    ?.let { binding ->
      AirCloudSessionData(
        taskId = binding.taskId?.let(::AirCloudTaskId),
        runConcluded = binding.runConcluded,
      )
    }
  return AgentThread(
    id = thread.id,
    title = thread.title.ifBlank { thread.id },
    updatedAtMillis = thread.updatedAt,
    archived = thread.archived,
    sourceUpdatedAtMillis = thread.providerUpdatedAt,
    activityState = AgentSessionActivity.READY,
    agentId = agentId,
    launchTargetId = launchTargetId,
    interactionSurfaceId = interactionSurfaceId,
    worktreeBranch = runtimeBinding?.remoteBranch,
    activityUpdatedAtMillis = thread.lastUserPromptAt,
    agentSessionId = runtimeBinding?.agentSessionId,
    sourceData = cloudSessionData,
  )
}

private fun AgentThreadsToolWindowPromptLaunchProfileDto.toCanonicalLaunchProfile(
  agentId: String,
  parameters: AgentSessionParameters,
): AgentPromptLaunchProfile? {
  // A profile saved for a different agent is not reused, so null is returned.
  if (this.agentId != agentId) {
    return null
  }
  // The session parameters replace these five fields of the converted profile; all other fields
  // come from the DTO.
  return toAgentPromptLaunchProfile().copy(
    launchMode = parameters.launchMode,
    sessionModeId = parameters.sessionModeId,
    generationPreferences = parameters.generationPreferences,
    planMode = parameters.planMode,
    agentOptionId = parameters.agentOptionId,
  )
}

/**
 * Emits a single update marked completed and unavailable, then the flow ends.
 */
private fun unavailableSearchResult(): Flow<AgentThreadsToolWindowSearchUpdateDto?> =
  flowOf(
    AgentThreadsToolWindowSearchUpdateDto(
      completed = true,
      unavailable = true,
    ),
  )

/**
 * Converts a project path string into a normalized path, or null when it is blank or cannot be parsed.
 */
private fun String.toProjectDirectoryPathOrNull(): Path? =
  trim()
    .takeIf(String::isNotBlank)
    ?.let(::parseAirPathOrNull)
    ?.normalize()
