package com.intellij.air.shared.workflows.invocationLog

import com.intellij.air.shared.prompt.AgentPromptLaunchError
import com.intellij.air.shared.workflows.WorkflowAgentKey
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Reason a workflow did not run.
 */
@Serializable
@ApiStatus.Internal
sealed interface WorkflowFailureReason {

  @Serializable
  data object WorkflowsDisabled : WorkflowFailureReason

  @Serializable
  data object InvalidFile : WorkflowFailureReason

  @Serializable
  data object InvalidDirectory : WorkflowFailureReason

  @Serializable
  data object UnsupportedTrigger : WorkflowFailureReason

  @Serializable
  data object EmptyPrompt : WorkflowFailureReason

  @Serializable
  data object ChangedFilesUnreadable : WorkflowFailureReason

  @Serializable
  data object UnavailableVariable : WorkflowFailureReason

  /**
   * key names the workflow agent that had the problem.
   */
  @Serializable
  data class AgentProblem(val key: WorkflowAgentKey) : WorkflowFailureReason

  /**
   * error is nullable, so a launch failure can be recorded with no launch error attached, and
   * readers must handle null.
   */
  @Serializable
  data class LaunchFailed(val error: AgentPromptLaunchError?) : WorkflowFailureReason

  @Serializable
  data object UntrackedSession : WorkflowFailureReason

  /** Missed-run replay skipped because the persisted occurrence is stale. */
  @Serializable
  data object MissedRunStale : WorkflowFailureReason

  /**
   * Missed-run replay skipped because the persisted invocation's workflow file no longer resolves.
   */
  @Serializable
  data object MissedRunFileMissing : WorkflowFailureReason

  /**
   * Missed-run replay skipped because the workflow's schedule changed since the invocation was persisted.
   */
  @Serializable
  data object MissedRunScheduleChanged : WorkflowFailureReason

  /**
   * Missed-run replay refused because no [com.intellij.air.shared.workflows.WorkflowMissedRunPolicy]
   * has been saved for this workspace.
   */
  @Serializable
  data object MissedRunPolicyNotSaved : WorkflowFailureReason

  @Serializable
  data object WorkflowsUnreadable : WorkflowFailureReason

  @Serializable
  data object InternalError : WorkflowFailureReason

  @Serializable
  data object Unknown : WorkflowFailureReason
}
