/*
 * Helpers for the workflow runner, none of which share state. One pairs a localized bundle message
 * with a Failed invocation status. One checks that the cause of a run matches the workflow's
 * trigger and throws IllegalArgumentException from require when it does not. One turns an agent
 * launch error into a localized message that is formatted with the workflow's agent name and the
 * project directory.
 */
package com.intellij.air.backend.workflows.runner

import com.intellij.air.shared.prompt.AgentPromptLaunchError
import com.intellij.air.shared.workflows.AirWorkflowsBundle
import com.intellij.air.shared.workflows.Workflow
import com.intellij.air.shared.workflows.WorkflowTrigger
import com.intellij.air.shared.workflows.invocationLog.WorkflowFailureReason
import com.intellij.air.shared.workflows.invocationLog.WorkflowInvocationStatus
import com.intellij.air.shared.workflows.workflowCode
import java.nio.file.Path

/** Builds a specific stable failure for workflow execution problems. */
internal fun executionFailure(key: String, failure: WorkflowFailureReason): WorkflowExecutionFailure =
  WorkflowExecutionFailure(AirWorkflowsBundle.message(key), WorkflowInvocationStatus.Failed(failure))

/** Ensures that the run cause is allowed to start a workflow with the given trigger. */
internal fun requireCauseOfTrigger(cause: WorkflowRunCause, trigger: WorkflowTrigger) {
  // Each non-requested cause must agree with the trigger. Scheduled accepts any Schedule trigger
  // through a type check. SessionFinished and Git compare by equality, so a Git trigger must carry
  // the same operation as the incoming event.
  when (cause) {
    // A Requested cause passes without any check, whatever the trigger is.
    WorkflowRunCause.Requested -> Unit
    is WorkflowRunCause.Scheduled -> require(trigger is WorkflowTrigger.Schedule) {
      "A scheduled run cannot start a workflow with the trigger $trigger"
    }
    is WorkflowRunCause.SessionFinished -> require(trigger == WorkflowTrigger.SessionFinished) {
      "A session-finished run cannot start a workflow with the trigger $trigger"
    }
    is WorkflowRunCause.Git -> require(trigger == WorkflowTrigger.Git(cause.event.operation)) {
      "A ${cause.event.operation.kind} run cannot start a workflow with the trigger $trigger"
    }
  }
}

/** Maps a launch error to a localized message that names the workflow agent and the project directory. */
internal fun launchFailureReason(
  error: AgentPromptLaunchError?,
  workflow: Workflow,
  projectDirectory: Path,
): String {
  // Because this when is an expression over the error, the compiler requires every case to be
  // covered, and null must be listed explicitly. A new error constant therefore needs its own
  // mapping here before the file compiles.
  val key = when (error) {
    // A missing error, a cancellation and an internal error all collapse into the same generic
    // internal-failure message.
    null,
    AgentPromptLaunchError.CANCELLED,
    AgentPromptLaunchError.INTERNAL_ERROR,
    -> "workflow.run.failed.internal"

    AgentPromptLaunchError.PROVIDER_UNAVAILABLE -> "workflow.run.failed.provider.unavailable"
    AgentPromptLaunchError.AGENT_DISABLED -> "workflow.run.failed.agent.disabled"
    AgentPromptLaunchError.AGENT_NOT_FOUND -> "workflow.run.failed.agent.not.found"
    AgentPromptLaunchError.PROVIDER_TIMEOUT -> "workflow.run.failed.provider.timeout"
    AgentPromptLaunchError.PROVIDER_AUTHENTICATION_FAILED -> "workflow.run.failed.authentication"
    AgentPromptLaunchError.UNSUPPORTED_LAUNCH_MODE -> "workflow.run.failed.launch.mode"
    // Two distinct errors share one key, so both TARGET_THREAD_NOT_FOUND and
    // PREPARED_SESSION_RELEASED report the session-not-found message.
    AgentPromptLaunchError.TARGET_THREAD_NOT_FOUND,
    AgentPromptLaunchError.PREPARED_SESSION_RELEASED,
    -> "workflow.run.failed.session.not.found"

    AgentPromptLaunchError.TARGET_THREAD_BUSY_FOR_PLAN_MODE -> "workflow.run.failed.session.busy"
    AgentPromptLaunchError.DROPPED_DUPLICATE -> "workflow.run.failed.duplicate"
    AgentPromptLaunchError.INVALID_PROJECT_PATH -> "workflow.run.failed.project.path"
    AgentPromptLaunchError.PROJECT_DIRECTORY_UNKNOWN -> "workflow.run.failed.project.directory.unknown"
    AgentPromptLaunchError.WORKSPACE_PATH_MISSING -> "workflow.run.failed.workspace.missing"
    AgentPromptLaunchError.WORKSPACE_UNTRUSTED -> "workflow.run.failed.workspace.untrusted"
    AgentPromptLaunchError.WORKTREE_LIMIT_REACHED -> "workflow.run.failed.worktree.limit"
    AgentPromptLaunchError.WORKTREE_MULTIPLE_REPOSITORIES -> "workflow.run.failed.worktree.repositories"
    AgentPromptLaunchError.WORKTREE_PROJECT_OUTSIDE_REPOSITORY -> "workflow.run.failed.worktree.project"
    AgentPromptLaunchError.WORKTREE_BRANCH_UNAVAILABLE -> "workflow.run.failed.worktree.branch.unavailable"
    AgentPromptLaunchError.WORKTREE_BRANCH_ALREADY_EXISTS -> "workflow.run.failed.worktree.branch.exists"
    AgentPromptLaunchError.WORKTREE_SOURCE_STATE_CHANGED -> "workflow.run.failed.worktree.source.changed"
    AgentPromptLaunchError.WORKTREE_GIT_OPERATION_FAILED -> "workflow.run.failed.worktree.git"
    AgentPromptLaunchError.WORKTREE_SNAPSHOT_FAILED -> "workflow.run.failed.worktree.snapshot"
    AgentPromptLaunchError.WORKTREE_IO_ERROR -> "workflow.run.failed.worktree.io"
    AgentPromptLaunchError.DESTINATION_CONFLICT -> "workflow.run.failed.destination.conflict"
    AgentPromptLaunchError.SESSION_CHOICE_NOT_RECORDED -> "workflow.run.failed.session.choice.not.recorded"
  }
  // Every key receives the same two arguments in this order: the agent name, then the project
  // directory string wrapped by workflowCode. For example, PROVIDER_TIMEOUT formats
  // "workflow.run.failed.provider.timeout" with both values.
  return AirWorkflowsBundle.message(key, workflow.agent.name, workflowCode(projectDirectory.toString()))
}
