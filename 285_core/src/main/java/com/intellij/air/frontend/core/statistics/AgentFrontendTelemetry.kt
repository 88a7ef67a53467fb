/*
 * Turns agent frontend actions into typed telemetry events. Each log method builds one event from
 * a fixed event id and its arguments and hands it to emit. emit passes the event to the test
 * handler slot together with the FUS collector's emit function. The management lifecycle tracker
 * receives emit as a function reference, so its events take the same route. The test-only methods
 * expose the handler slot and the collector group's version and event ids.
 */
package com.intellij.air.frontend.core.statistics

import com.intellij.air.shared.core.AttachedProjectRelation
import com.intellij.air.shared.core.DetachProjectOutcome
import com.intellij.air.shared.core.statistics.AgentTelemetryMonotonicClock
import com.intellij.air.shared.core.statistics.AgentTelemetryResult
import com.intellij.air.shared.core.statistics.AgentTelemetryTestHandlerSlot
import com.intellij.openapi.application.AccessToken

import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

/**
 * Agent Frontend facade for FUS events.
 */
@ApiStatus.Internal
object AgentFrontendTelemetry {
  const val PROMPT_SUBMIT_BLOCKED_EVENT_ID: String = "prompt.submit_blocked"

  const val MANAGEMENT_OPENED_EVENT_ID: String = "management.opened"

  const val MANAGEMENT_SHELL_SHOWN_EVENT_ID: String = "management.shell_shown"

  const val MANAGEMENT_FIRST_CONTENT_EVENT_ID: String = "management.first_content"

  const val AIA_SWITCH_BACK_FINISHED_EVENT_ID: String = "aia.switch_back_finished"

  const val PROJECT_ATTACH_REQUESTED_EVENT_ID: String = "project.attach_requested"

  const val PROJECT_ATTACH_FINISHED_EVENT_ID: String = "project.attach_finished"

  const val PROJECT_DETACHED_EVENT_ID: String = "project.detached"

  const val WORKTREE_ACTION_INVOKED_EVENT_ID: String = "worktree.action.invoked"

  const val WORKTREE_CREATE_BLOCKED_EVENT_ID: String = "worktree.create_blocked"

  const val ONBOARDING_CONTROL_CLICKED_EVENT_ID: String = "onboarding.control_clicked"

  /**
   * One slot serves the whole object: pushTestHandler adds to it, and emit routes every event
   * through it.
   */
  private val testHandlerSlot = AgentTelemetryTestHandlerSlot<AgentFrontendTelemetryEvent>()

  /**
   * The raw validation key is not sent; mapPromptSubmitBlockedReason converts it first, and
   * agentId may be null.
   */
  fun logPromptSubmitBlocked(validationErrorKey: String, agentId: String?) {
    emit(
      AgentFrontendCompatibilityTelemetryEvent(
        id = PROMPT_SUBMIT_BLOCKED_EVENT_ID,
        agentId = agentId,
        submissionValidationError = mapPromptSubmitBlockedReason(validationErrorKey),
      )
    )
  }

  /**
   * Starts tracking an Agents Management lifecycle; the tracker reports its events through [emit].
   *
   * @param clock monotonic clock used to time the lifecycle.
   */
  fun startManagementLifecycle(
    clock: AgentTelemetryMonotonicClock = AgentTelemetryMonotonicClock.SYSTEM,
  ): AgentFrontendLifecycleTracker {
    // Passing ::emit gives the tracker the same route as the log methods, including any pushed
    // test handler.
    return AgentFrontendLifecycleTracker(clock, ::emit)
  }

  fun logAiAssistantSwitchBackFinished(outcome: AgentFrontendAiAssistantSwitchBackOutcome, feedbackSent: Boolean) {
    emit(
      AgentFrontendAiAssistantSwitchBackTelemetryEvent(
        id = AIA_SWITCH_BACK_FINISHED_EVENT_ID,
        aiAssistantSwitchBackOutcome = outcome,
        feedbackSent = feedbackSent,
      )
    )
  }

  fun logProjectAttachRequested(attachedProjectCount: Int) {
    emit(
      AgentFrontendAttachedProjectTelemetryEvent(
        id = PROJECT_ATTACH_REQUESTED_EVENT_ID,
        attachedProjectCount = attachedProjectCount,
      )
    )
  }

  /**
   * Only result is required. failureReason and relation default to null, and the attached project
   * count is left at the event's own default.
   */
  fun logProjectAttachFinished(
    result: AgentTelemetryResult,
    failureReason: AgentFrontendAttachFailureReason? = null,
    relation: AttachedProjectRelation? = null,
  ) {
    emit(
      AgentFrontendAttachedProjectTelemetryEvent(
        id = PROJECT_ATTACH_FINISHED_EVENT_ID,
        result = result,
        failureReason = failureReason,
        relation = relation,
      )
    )
  }

  /**
   * Puts the target kind, the outcome and the count of attached projects into one event.
   */
  fun logProjectDetached(
    targetKind: AgentFrontendDetachTargetKind,
    attachedProjectCount: Int,
    outcome: DetachProjectOutcome,
  ) {
    emit(
      AgentFrontendAttachedProjectTelemetryEvent(
        id = PROJECT_DETACHED_EVENT_ID,
        attachedProjectCount = attachedProjectCount,
        detachTargetKind = targetKind,
        detachOutcome = outcome,
      )
    )
  }

  fun logWorktreeAction(action: AgentFrontendWorktreeAction) {
    emit(
      AgentFrontendWorktreeTelemetryEvent(
        id = WORKTREE_ACTION_INVOKED_EVENT_ID,
        action = action,
      )
    )
  }

  fun logWorktreeCreateBlocked(reason: AgentFrontendWorktreeCreateBlockedReason) {
    emit(
      AgentFrontendWorktreeTelemetryEvent(
        id = WORKTREE_CREATE_BLOCKED_EVENT_ID,
        createBlockedReason = reason,
      )
    )
  }

  fun logOnboardingControlClicked(control: AgentFrontendOnboardingControl, agentId: String? = null) {
    emit(
      AgentFrontendOnboardingTelemetryEvent(
        id = ONBOARDING_CONTROL_CLICKED_EVENT_ID,
        control = control,
        agentId = agentId,
      )
    )
  }

  /**
   * Returns the AccessToken from the slot's push unchanged; emit dispatches through this same
   * slot.
   */
  @TestOnly
  fun pushTestHandler(handler: (AgentFrontendTelemetryEvent) -> Unit): AccessToken {
    return testHandlerSlot.push(handler)
  }

  @TestOnly
  fun fusGroupVersion(): Int {
    return AgentFrontendFusCollector.group.version
  }

  /**
   * Maps every event registered in the collector group to its id string, in the group's order.
   */
  @TestOnly
  fun fusEventIds(): List<String> {
    return AgentFrontendFusCollector.group.events.map { it.eventId }
  }

  /**
   * Every log method and the lifecycle tracker end here. The slot receives both the event and
   * AgentFrontendFusCollector::emit, so the choice between them is made inside dispatch.
   */
  internal fun emit(event: AgentFrontendTelemetryEvent) {
    testHandlerSlot.dispatch(event, AgentFrontendFusCollector::emit)
  }
}
