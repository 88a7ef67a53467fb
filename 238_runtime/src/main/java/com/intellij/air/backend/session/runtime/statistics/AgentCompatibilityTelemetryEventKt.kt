/*
 * Builds compatibility telemetry events and reduces a prompt launch outcome to a coarse result
 * kind for them. The factory passes each argument unchanged to the
 * AgentCompatibilityTelemetryEvent constructor, so it shares the AgentTelemetryEvent name but
 * returns the data class. The mapper's output is meant for the factory's launchResult parameter.
 */
@file:JvmName("AgentCompatibilityTelemetryEventKt")

package com.intellij.air.backend.session.runtime.statistics

import com.intellij.air.shared.core.statistics.AgentTelemetryWorkspaceRole
import com.intellij.air.shared.prompt.AgentPromptLaunchError
import com.intellij.air.shared.prompt.AgentPromptLaunchResult
import com.intellij.air.shared.threads.AgentEntryPoint
import org.jetbrains.annotations.ApiStatus

/**
 * Creates an agent compatibility telemetry event.
 */
@ApiStatus.Internal
fun AgentTelemetryEvent(
  id: String,
  entryPoint: AgentEntryPoint? = null,
  agentId: String? = null,
  targetKind: AgentTargetKind? = null,
  launchResult: AgentPromptLaunchResultKind? = null,
  workspaceRole: AgentTelemetryWorkspaceRole? = null,
): AgentCompatibilityTelemetryEvent {
  return AgentCompatibilityTelemetryEvent(
    id = id,
    entryPoint = entryPoint,
    agentId = agentId,
    targetKind = targetKind,
    launchResult = launchResult,
    workspaceRole = workspaceRole,
  )
}

/**
 * Maps a prompt launch result onto the coarse launch-result kind; unknown or missing errors become
 * [AgentPromptLaunchResultKind.INTERNAL_ERROR].
 */
internal fun mapCompatibilityLaunchResult(result: AgentPromptLaunchResult): AgentPromptLaunchResultKind {
  // The launched flag is checked before the error, so a launched result with CANCELLED set still
  // reports SUCCESS.
  if (result.launched) {
    return AgentPromptLaunchResultKind.SUCCESS
  }
  // This when has no else branch and covers every listed error plus null, so a new
  // AgentPromptLaunchError constant stops compilation until it is mapped here.
  return when (result.error) {
    // User cancellation and an untrusted workspace are both counted as CANCELLED.
    AgentPromptLaunchError.CANCELLED,
    AgentPromptLaunchError.WORKSPACE_UNTRUSTED,
      -> AgentPromptLaunchResultKind.CANCELLED

    // A disabled or missing agent and a failed or unreachable provider all report
    // PROVIDER_UNAVAILABLE.
    AgentPromptLaunchError.AGENT_DISABLED,
    AgentPromptLaunchError.AGENT_NOT_FOUND,
    AgentPromptLaunchError.PROVIDER_AUTHENTICATION_FAILED,
    AgentPromptLaunchError.PROVIDER_UNAVAILABLE,
      -> AgentPromptLaunchResultKind.PROVIDER_UNAVAILABLE

    // A failed launch with no error falls into this bucket together with path, timeout and
    // worktree failures.
    AgentPromptLaunchError.INVALID_PROJECT_PATH,
    AgentPromptLaunchError.PROVIDER_TIMEOUT,
    AgentPromptLaunchError.WORKTREE_LIMIT_REACHED,
    AgentPromptLaunchError.WORKTREE_MULTIPLE_REPOSITORIES,
    AgentPromptLaunchError.WORKTREE_PROJECT_OUTSIDE_REPOSITORY,
    AgentPromptLaunchError.WORKTREE_BRANCH_UNAVAILABLE,
    AgentPromptLaunchError.WORKTREE_BRANCH_ALREADY_EXISTS,
    AgentPromptLaunchError.WORKTREE_SOURCE_STATE_CHANGED,
    AgentPromptLaunchError.WORKTREE_GIT_OPERATION_FAILED,
    AgentPromptLaunchError.WORKTREE_SNAPSHOT_FAILED,
    AgentPromptLaunchError.WORKTREE_IO_ERROR,
    AgentPromptLaunchError.INTERNAL_ERROR,
    null,
      -> AgentPromptLaunchResultKind.INTERNAL_ERROR

    // The remaining errors each map to the kind of the same name.
    AgentPromptLaunchError.DROPPED_DUPLICATE -> AgentPromptLaunchResultKind.DROPPED_DUPLICATE
    AgentPromptLaunchError.TARGET_THREAD_NOT_FOUND -> AgentPromptLaunchResultKind.TARGET_THREAD_NOT_FOUND
    AgentPromptLaunchError.WORKSPACE_PATH_MISSING -> AgentPromptLaunchResultKind.WORKSPACE_PATH_MISSING
    AgentPromptLaunchError.TARGET_THREAD_BUSY_FOR_PLAN_MODE -> AgentPromptLaunchResultKind.TARGET_THREAD_BUSY_FOR_PLAN_MODE
    AgentPromptLaunchError.UNSUPPORTED_LAUNCH_MODE -> AgentPromptLaunchResultKind.UNSUPPORTED_LAUNCH_MODE
  }
}
