/*
 * Adapts tool-window thread requests to session runtime types. awaitProjectionWithRuntimeBinding
 * waits until a thread's projection carries a runtime binding. toOpenableThread turns such a
 * projection into an AgentThread. Other helpers map a create-thread DTO to launch callbacks and
 * options, or a prompt profile to a canonical launch profile. The waiting function first checks
 * the store directly, then listens for projection-change events on the message bus for up to 15
 * seconds. The other functions are pure conversions that share no state.
 */
package com.intellij.air.backend.threads.toolwindow

import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.log.SessionProjectionEvents
import com.intellij.air.backend.session.log.SessionProjectionStore
import com.intellij.air.backend.session.runtime.service.NewSessionAgentUi
import com.intellij.air.backend.session.runtime.service.NewSessionLaunchCallbacks
import com.intellij.air.backend.session.runtime.service.NewSessionLaunchOptions
import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.isCloudLaunchTarget
import com.intellij.air.shared.prompt.AgentPromptInitialMessageRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.prompt.AgentPromptLaunchResult
import com.intellij.air.shared.prompt.sentIn
import com.intellij.air.shared.prompt.AgentSessionParameters
import com.intellij.air.shared.prompt.SessionOriginClient
import com.intellij.air.shared.session.AirCloudSessionData
import com.intellij.air.shared.session.AirCloudTaskId
import com.intellij.air.shared.session.core.models.agentOptionValue
import com.intellij.air.shared.session.core.models.SessionProjection
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowCreateThreadRequestDto
import com.intellij.air.shared.session.toolwindow.toAgentPromptLaunchProfile
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowPromptLaunchProfileDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowSearchUpdateDto
import com.intellij.openapi.diagnostic.logger
import com.intellij.util.messages.MessageBus

import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

private val LOG = logger<AgentThreadsSessionRpc>()
/**
 * Upper bound for awaitProjectionWithRuntimeBinding; when it elapses, withTimeoutOrNull yields
 * null instead of throwing.
 */
private val OPEN_THREAD_BY_ID_PROJECTION_TIMEOUT = 15.seconds

internal suspend fun SessionProjectionStore.awaitProjectionWithRuntimeBinding(
  requestedThreadId: String,
  messageBus: MessageBus,
): SessionProjection? {
  // Fast path: if the runtime state already has a binding and the projection also carries it,
  // return at once without touching the message bus; otherwise fall through to the timed wait.
  if (hasRuntimeBinding(this, requestedThreadId, "toolwindow-open-by-id-runtime-state")) {
    boundProjection(this, requestedThreadId)?.let { return it }
  }

  return withTimeoutOrNull(OPEN_THREAD_BY_ID_PROJECTION_TIMEOUT) {
    // Completed by the listener below; complete on an already completed deferred returns false, so
    // repeated events for the thread are harmless.
    val bound = CompletableDeferred<Unit>()
    val connection = messageBus.connect()
    try {
      connection.subscribe(
        SessionProjectionEvents.TOPIC,
        object : SessionProjectionEvents {
          // Events for other threads are ignored, and a change for this thread only completes the
          // wait once the runtime state shows a binding.
          override fun sessionProjectionChanged(threadId: String) {
            if (threadId != requestedThreadId) return
            if (hasRuntimeBinding(this@awaitProjectionWithRuntimeBinding, requestedThreadId, "toolwindow-open-by-id-subscribed-runtime-state")) {
              bound.complete(Unit)
            }
          }
        },
      )
      // Re-check after subscribing so a binding published before the subscription is not missed.
      if (!hasRuntimeBinding(this@awaitProjectionWithRuntimeBinding, requestedThreadId, "toolwindow-open-by-id-subscribed-runtime-state")) {
        bound.await()
      }
      // Can still be null when the runtime state has a binding but the full projection does not
      // yet carry it.
      boundProjection(this@awaitProjectionWithRuntimeBinding, requestedThreadId)
    }
    finally {
      // Disconnecting in finally drops the subscription on success, on timeout cancellation and on
      // error alike.
      connection.disconnect()
    }
  }
}

/**
 * Checks the runtime state rather than the full projection; purpose is passed through to the store
 * to tag the lookup.
 */
private fun hasRuntimeBinding(
  store: SessionProjectionStore,
  requestedThreadId: String,
  purpose: String,
): Boolean {
  val runtimeState = store.runtimeState(threadId = requestedThreadId, purpose = purpose)
  return runtimeState.runtimeBinding != null
}

/**
 * Loads the full projection and discards it unless it carries a runtime binding, so callers never
 * get an unbound projection.
 */
private fun boundProjection(
  store: SessionProjectionStore,
  requestedThreadId: String,
): SessionProjection? {
  val projection = store.projection(threadId = requestedThreadId, purpose = "toolwindow-open-by-id-rich-projection")
  return projection.takeIf { it.runtimeBinding != null }
}

/**
 * Builds a thread in READY activity; a blank title falls back to the id, e.g. title "  " with id
 * "t1" gives "t1". Cloud session data is attached only for a cloud launch target with a binding,
 * otherwise data is null.
 */
internal fun SessionProjection.toOpenableThread(
  localIdentity: LocalSessionIdentity,
  agentId: String,
  launchTargetId: AgentLaunchTargetId,
  interactionSurfaceId: String?,
): AgentThread {
  return AgentThread(
    id = thread.id,
    title = thread.title.ifBlank { thread.id },
    updatedAt = thread.updatedAt,
    archived = thread.archived,
    providerUpdatedAt = thread.providerUpdatedAt,
    activity = AgentSessionActivity.READY,
    agentId = agentId,
    launchTargetId = launchTargetId,
    interactionSurfaceId = interactionSurfaceId,
    sessionIdentity = localIdentity,
    runtimeSessionId = runtimeBinding?.agentSessionId,
    lastUserPromptAt = thread.lastUserPromptAt,
    data = runtimeBinding
      ?.takeIf { launchTargetId.isCloudLaunchTarget() }
      ?.let { binding ->
        AirCloudSessionData(
          taskId = binding.taskId?.let(::AirCloudTaskId),
          runConcluded = binding.runConcluded,
          agentOptionValue = configOptions.agentOptionValue(),
        )
      },
  )
}

/**
 * A missing initial message becomes an empty-text request, so sentIn always receives a request,
 * tagged with IDE origin.
 */
internal fun AgentThreadsToolWindowCreateThreadRequestDto.toNewSessionLaunchCallbacks(
  promptLaunchResolved: (AgentPromptLaunchResult) -> Unit,
): NewSessionLaunchCallbacks {
  return NewSessionLaunchCallbacks(
    initialMessageRequest = sentIn(initialMessageRequest ?: AgentPromptInitialMessageRequest(""), SessionOriginClient.IDE),
    promptLaunchResolved = promptLaunchResolved,
  )
}

/**
 * Agent UI is always OFF for these launches, and the tool-window session id is taken from the
 * launch's telemetry session id.
 */
internal fun AgentThreadsToolWindowCreateThreadRequestDto.toNewSessionLaunchOptions(): NewSessionLaunchOptions {
  return NewSessionLaunchOptions(
    threadTitle = threadTitle,
    singleFlightDiscriminator = singleFlightDiscriminator,
    sessionFolderAccessRequested = sessionFolderAccessRequested,
    sessionFolderId = sessionFolderId,
    agentUi = NewSessionAgentUi.OFF,
    routeEnabledOnFrontend = routeEnabledOnFrontend,
    toolWindowSessionId = launch.telemetrySessionId,
  )
}

/**
 * One-element flow that marks search as unavailable and already completed, so a collector sees a
 * single update and then ends.
 */
private fun unavailableSearchResult(): Flow<AgentThreadsToolWindowSearchUpdateDto> {
  return flowOf(AgentThreadsToolWindowSearchUpdateDto(unavailable = true, completed = true))
}

/**
 * Returns null when the DTO belongs to a different agent. Otherwise it keeps the DTO's remaining
 * profile fields and overrides the launch mode, session mode, generation preferences, plan mode,
 * agent option and fast mode from parameters.
 */
private fun AgentThreadsToolWindowPromptLaunchProfileDto.toCanonicalLaunchProfile(
  agentId: String,
  parameters: AgentSessionParameters,
): AgentPromptLaunchProfile? {
  if (this.agentId != agentId) return null
  return toAgentPromptLaunchProfile().copy(
    launchMode = parameters.launchMode,
    sessionModeId = parameters.sessionModeId,
    generationPreferences = parameters.generationPreferences,
    planMode = parameters.planMode,
    agentOptionId = parameters.agentOptionId,
    fastMode = parameters.fastMode,
  )
}
