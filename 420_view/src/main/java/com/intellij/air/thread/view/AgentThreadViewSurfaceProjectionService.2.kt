/*
 * Turns backend surface states into view open specs and turns tab snapshots back into surface
 * descriptors. toOpenSpec copies the descriptor fields and maps the surface phase to a
 * deferred-start state. It also builds an initial prompt delivery plan, which a non-null backend
 * delivery status then overrides. Projection changes are narrowed to attached states for
 * materializing and rendered as one-line log text. The two suspend helpers hand restored editor
 * state back when a restore does not succeed, and wait with a timeout for a condition that is
 * re-checked on each projection tick.
 */
package com.intellij.air.thread.view

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.prompt.AgentInitialMessageDispatchAction
import com.intellij.air.shared.prompt.AgentInitialPromptDeliveryChannel
import com.intellij.air.shared.prompt.AgentInitialPromptDeliveryPlan
import com.intellij.air.shared.prompt.AgentInitialPromptDeliveryStatus
import com.intellij.air.shared.prompt.AgentInitialPromptRecord
import com.intellij.air.shared.session.AgentThreadViewDeferredStartPhase
import com.intellij.air.shared.session.AgentThreadViewDeferredStartState
import com.intellij.air.shared.session.AgentThreadViewPromptDeliveryStatus
import com.intellij.air.shared.session.AgentThreadViewSurfaceDescriptor
import com.intellij.air.shared.session.AgentThreadViewSurfaceInitialMessageState
import com.intellij.air.shared.session.AgentThreadViewSurfacePhase
import com.intellij.air.shared.session.AgentThreadViewSurfacePresentationCommand
import com.intellij.air.shared.session.AgentThreadViewSurfacePresentationIntent
import com.intellij.air.shared.session.AgentThreadViewSurfaceRestoreResult
import com.intellij.air.shared.session.AgentThreadViewSurfaceState
import com.intellij.air.shared.session.resolveAgentSessionInteractionSurface
import com.intellij.openapi.diagnostic.logger
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull

private val LOG = logger<AgentThreadViewSurfaceProjectionService>()
private val SURFACE_STATE_RECONNECT_DELAY = 1.seconds
private val SURFACE_RESTORE_TIMEOUT = 10.seconds

private const val MAX_RECONCILIATION_ATTEMPTS = 3

/**
 * Builds the prompt plan in two steps: the plan from the initial message comes first, then the
 * backend prompt status, when present, replaces its delivery fields. A null newThreadProviderId
 * stays null because of the let; otherwise the value is whatever AgentId::fromOrNull returns.
 */
internal fun AgentThreadViewSurfaceState.toOpenSpec(): AgentSessionViewOpenSpec {
  return AgentSessionViewOpenSpec(
    surfaceKey = surfaceKey,
    sessionWorkspaceId = descriptor.sessionWorkspaceId,
    projectDirectory = descriptor.projectDirectory,
    threadIdentity = descriptor.threadIdentity,
    launchTargetId = descriptor.launchTargetId,
    threadId = descriptor.threadId,
    threadTitle = descriptor.threadTitle,
    subAgentId = descriptor.subAgentId,
    threadActivity = descriptor.threadActivity,
    pendingCreatedAtMs = descriptor.pendingCreatedAtMs,
    pendingFirstInputAtMs = descriptor.pendingFirstInputAtMs,
    pendingLaunchMode = descriptor.pendingLaunchMode,
    launchProfile = descriptor.launchProfile,
    launchContentConfig = descriptor.providerContentConfig,
    newThreadProviderId = descriptor.newThreadProviderId?.let(AgentId::fromOrNull),
    newThreadRebindRequestedAtMs = descriptor.newThreadRebindRequestedAtMs,
    initialPromptDeliveryPlan = toOpenInitialPromptDeliveryPlan(initialMessage).withBackendPromptDelivery(promptDeliveryStatus),
    persistSnapshot = descriptor.persistSnapshot,
    deferredStartState = phase.toDeferredStartState(),
  )
}

/**
 * Active maps to null, so an active surface carries no deferred-start state. Ready maps to
 * READY_TO_START with an empty title and no message. Preparing, SuccessWithoutStart and Failure
 * copy their title and message, and Failure also copies its details.
 */
private fun AgentThreadViewSurfacePhase.toDeferredStartState(): AgentThreadViewDeferredStartState? {
  return when (this) {
    is AgentThreadViewSurfacePhase.Preparing -> AgentThreadViewDeferredStartState(
      phase = AgentThreadViewDeferredStartPhase.WAITING,
      title = title,
      message = message,
    )
    is AgentThreadViewSurfacePhase.Ready -> AgentThreadViewDeferredStartState(
      phase = AgentThreadViewDeferredStartPhase.READY_TO_START,
      title = "",
    )
    is AgentThreadViewSurfacePhase.Active -> null
    is AgentThreadViewSurfacePhase.SuccessWithoutStart -> AgentThreadViewDeferredStartState(
      phase = AgentThreadViewDeferredStartPhase.SUCCESS_NO_START,
      title = title,
      message = message,
    )
    is AgentThreadViewSurfacePhase.Failure -> AgentThreadViewDeferredStartState(
      phase = AgentThreadViewDeferredStartPhase.FAILURE_NO_START,
      title = title,
      message = message,
      details = details,
    )
  }
}

/**
 * A null message gives the EMPTY plan. Otherwise the prompt record exists only when the message
 * has a prompt, and terminalDispatch passes through unchanged.
 */
private fun toOpenInitialPromptDeliveryPlan(
  initialMessage: AgentThreadViewSurfaceInitialMessageState?,
): AgentInitialPromptDeliveryPlan {
  if (initialMessage == null) {
    return AgentInitialPromptDeliveryPlan.EMPTY
  }
  val terminalDispatch = initialMessage.terminalDispatch
  // Takes the last step that records the prompt, sends text and has non-blank text. For example,
  // with steps [SEND_TEXT "hi", SEND_TEXT "  "] that both record the prompt, the blank one is
  // skipped and the transcript text is "hi". It is null when no step matches or there is no
  // dispatch.
  val terminalPrompt = terminalDispatch?.steps
    ?.lastOrNull { step ->
      step.recordsPrompt &&
        step.action == AgentInitialMessageDispatchAction.SEND_TEXT &&
        step.text.isNotBlank()
    }
    ?.text
  return AgentInitialPromptDeliveryPlan(
    promptRecord = initialMessage.prompt?.let { prompt ->
      AgentInitialPromptRecord(
        transcriptText = terminalPrompt,
        mode = prompt.mode,
        token = prompt.token,
        deliveryStatus = prompt.deliveryStatus,
        deliveryChannel = prompt.deliveryChannel,
        deliveryPaths = prompt.deliveryPaths,
      )
    },
    terminalDispatch = terminalDispatch,
  )
}

/**
 * A null status returns the plan unchanged. Otherwise the three statuses map one to one, the
 * channel becomes APP_SERVER, and terminalDispatch is cleared even when promptRecord is null.
 */
private fun AgentInitialPromptDeliveryPlan.withBackendPromptDelivery(
  promptDeliveryStatus: AgentThreadViewPromptDeliveryStatus?,
): AgentInitialPromptDeliveryPlan {
  if (promptDeliveryStatus == null) {
    return this
  }
  return copy(
    promptRecord = promptRecord?.copy(
      deliveryStatus = when (promptDeliveryStatus) {
        AgentThreadViewPromptDeliveryStatus.PENDING -> AgentInitialPromptDeliveryStatus.PENDING
        AgentThreadViewPromptDeliveryStatus.DELIVERED -> AgentInitialPromptDeliveryStatus.DELIVERED
        AgentThreadViewPromptDeliveryStatus.FAILED -> AgentInitialPromptDeliveryStatus.FAILED
      },
      deliveryChannel = AgentInitialPromptDeliveryChannel.APP_SERVER,
    ),
    terminalDispatch = null,
  )
}

/**
 * Returns null when the snapshot identity has no sessionWorkspaceId, so snapshots without a
 * workspace yield no descriptor. The interaction surface is resolved from the runtime surface id
 * together with the launch profile.
 */
private fun AgentThreadViewTabSnapshot.toSurfaceDescriptor(): AgentThreadViewSurfaceDescriptor? {
  val sessionWorkspaceId = identity.sessionWorkspaceId ?: return null
  return AgentThreadViewSurfaceDescriptor(
    sessionWorkspaceId = sessionWorkspaceId,
    projectDirectory = identity.projectDirectory,
    threadIdentity = identity.threadIdentity,
    launchTargetId = identity.launchTargetId,
    threadId = runtime.threadId,
    threadTitle = runtime.threadTitle,
    subAgentId = identity.subAgentId,
    threadActivity = runtime.threadActivity,
    pendingCreatedAtMs = runtime.pendingCreatedAtMs,
    pendingFirstInputAtMs = runtime.pendingFirstInputAtMs,
    pendingLaunchMode = runtime.pendingLaunchMode,
    interactionSurface = resolveAgentSessionInteractionSurface(
      runtime.interactionSurfaceId,
      runtime.launchProfile,
    ),
    launchProfile = runtime.launchProfile,
    providerContentConfig = runtime.providerContentConfig,
    newThreadRebindRequestedAtMs = runtime.newThreadRebindRequestedAtMs,
  )
}

private fun AgentThreadViewSurfaceDescriptor.restoreLogDescription(): String {
  // A null subAgentId prints as "none", which keeps the log line free of a bare null.
  return "workspace=${sessionWorkspaceId.value}, directory=$projectDirectory, identity=$threadIdentity, " +
    "thread=$threadId, target=$launchTargetId, surface=$interactionSurface, " +
    "runtimeOwner=$runtimeStartOwner, subAgent=${subAgentId ?: "none"}"
}

/**
 * Keeps only changed states whose intent is ATTACHED. Removed states and changed states with any
 * other intent are never returned.
 */
internal fun AgentThreadViewSurfaceProjectionChange.statesToMaterialize(): List<AgentThreadViewSurfaceState> {
  return changedStates.filter { state -> state.presentationIntent == AgentThreadViewSurfacePresentationIntent.ATTACHED }
}

/**
 * Produces the revision, the epoch fields, then the changed and removed states, with the states
 * inside each list separated by "; ".
 */
private fun AgentThreadViewSurfaceProjectionChange.logDescription(): String {
  return buildString {
    append("revision=")
    append(projectRevision)
    append(", epoch=")
    append(backendEpoch)
    append(", epochChanged=")
    append(epochChanged)
    append(", changed=[")
    append(changedStates.joinToString(separator = "; ") { it.logDescription() })
    append("], removed=[")
    append(removedStates.joinToString(separator = "; ") { it.logDescription() })
    append(']')
  }
}

private fun AgentThreadViewSurfaceState.logDescription(): String {
  return buildString {
    append("tab=")
    append(surfaceKey.tabKey)
    append(", incarnation=")
    append(incarnation)
    append(", phase=")
    append(phase.logName())
    append(", intent=")
    append(presentationIntent)
    append(", identity=")
    append(descriptor.threadIdentity)
    append(", thread=")
    append(descriptor.threadId)
  }
}

/**
 * The Ready and Active names include their start ticket, generation or acknowledged start id, so
 * logs can follow a start across phases.
 */
private fun AgentThreadViewSurfacePhase.logName(): String {
  return when (this) {
    is AgentThreadViewSurfacePhase.Preparing -> "Preparing"
    is AgentThreadViewSurfacePhase.Ready -> "Ready(start=${startTicket.startId}, generation=${startTicket.generation})"
    is AgentThreadViewSurfacePhase.Active -> "Active(generation=$runtimeGeneration, ack=$acknowledgedStartId)"
    is AgentThreadViewSurfacePhase.SuccessWithoutStart -> "SuccessWithoutStart"
    is AgentThreadViewSurfacePhase.Failure -> "Failure(retryable=$retryable)"
  }
}

private fun AgentThreadViewSurfaceProjectionChange.presentationCommandFor(
  state: AgentThreadViewSurfaceState,
): AgentThreadViewSurfacePresentationCommand? {
  // Returns null when the change has no command for this state's tab key.
  return presentationCommandsByTabKey[state.surfaceKey.tabKey]
}

internal suspend fun completeAgentThreadViewSurfaceRestore(
  file: AgentThreadViewVirtualFile,
  restoredState: AgentThreadViewFileEditorState?,
  restore: suspend () -> AgentThreadViewSurfaceRestoreResult,
) {
  // restored stays false until restore() returns something other than Unavailable, so both an
  // Unavailable result and a thrown exception lead to the release in finally. Any exception still
  // propagates after the release. Nothing is released when restoredState is null.
  var restored = false
  try {
    restored = restore() != AgentThreadViewSurfaceRestoreResult.Unavailable
  }
  finally {
    if (!restored) {
      // The surface was not restored (unavailable or failed): give the restored editor state back.
      restoredState?.let(file::releaseRestoredEditorStateForBackend)
    }
  }
}

internal suspend fun awaitProjection(
  projectionChanges: StateFlow<Long>,
  timeout: Duration,
  satisfied: suspend () -> Boolean,
): Boolean {
  // Checks the condition once up front, so a condition that already holds returns true without
  // entering the timeout.
  if (satisfied()) {
    return true
  }
  // Re-check the condition on every projection change until it holds or the timeout elapses.
  return withTimeoutOrNull(timeout) {
    // first on a StateFlow also evaluates the current value, then each new value. Because
    // StateFlow keeps only the latest value, some intermediate revisions may be skipped, but the
    // condition is still re-checked after a change. withTimeoutOrNull yields null on timeout,
    // which turns into false. For example, with a 10-second timeout and a condition that never
    // holds, the result is false after 10 seconds.
    projectionChanges.first { satisfied() }
  } != null
}
