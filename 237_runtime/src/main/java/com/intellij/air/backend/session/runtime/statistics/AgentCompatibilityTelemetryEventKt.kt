/*
 * Builds compatibility telemetry payloads and reduces detailed prompt-launch outcomes to coarse
 * telemetry result kinds. The factory function looks like a constructor call but returns
 * AgentCompatibilityTelemetryEvent. mapCompatibilityLaunchResult produces an
 * AgentPromptLaunchResultKind, the type that the factory's launchResult parameter takes. The
 * JvmName annotation fixes the name of the Java facade class that holds these functions.
 */
@file:JvmName("AgentCompatibilityTelemetryEventKt")

package com.intellij.air.backend.session.runtime.statistics

import com.intellij.air.shared.core.statistics.AgentTelemetryWorkspaceRole
import com.intellij.air.shared.prompt.AgentPromptLaunchError
import com.intellij.air.shared.prompt.AgentPromptLaunchResult
import com.intellij.air.shared.threads.AgentEntryPoint

import org.jetbrains.annotations.ApiStatus

/**
 * Named after the interface so callers can write AgentTelemetryEvent(...) as if constructing one;
 * agentSessionId, setup and promptSurface are not accepted and stay null.
 */
@ApiStatus.Internal
fun AgentTelemetryEvent(
  id: String,
  entryPoint: AgentEntryPoint? = null,
  agentId: String? = null,
  targetKind: AgentTargetKind? = null,
  launchResult: AgentPromptLaunchResultKind? = null,
  workspaceRole: AgentTelemetryWorkspaceRole? = null,
): AgentCompatibilityTelemetryEvent =
  AgentCompatibilityTelemetryEvent(
    id = id,
    entryPoint = entryPoint,
    agentId = agentId,
    targetKind = targetKind,
    launchResult = launchResult,
    workspaceRole = workspaceRole,
  )

/**
 * The launched flag is checked first, so a launched result maps to SUCCESS whatever its error
 * holds; because the inner when is an expression without else, every AgentPromptLaunchError
 * constant must be listed here.
 */
fun mapCompatibilityLaunchResult(result: AgentPromptLaunchResult): AgentPromptLaunchResultKind =
  when {
    result.launched -> AgentPromptLaunchResultKind.SUCCESS
    else -> when (result.error) {
      // A failed launch with no recorded error is counted as INTERNAL_ERROR.
      null,
      AgentPromptLaunchError.INTERNAL_ERROR,
      AgentPromptLaunchError.INVALID_PROJECT_PATH,
      AgentPromptLaunchError.PROJECT_DIRECTORY_UNKNOWN,
      AgentPromptLaunchError.PROVIDER_TIMEOUT,
      AgentPromptLaunchError.DESTINATION_CONFLICT,
      AgentPromptLaunchError.SESSION_CHOICE_NOT_RECORDED,
        -> AgentPromptLaunchResultKind.INTERNAL_ERROR

      // Missing or disabled agents and failed provider authentication all report as
      // PROVIDER_UNAVAILABLE.
      AgentPromptLaunchError.PROVIDER_UNAVAILABLE,
      AgentPromptLaunchError.AGENT_DISABLED,
      AgentPromptLaunchError.AGENT_NOT_FOUND,
      AgentPromptLaunchError.PROVIDER_AUTHENTICATION_FAILED,
        -> AgentPromptLaunchResultKind.PROVIDER_UNAVAILABLE

      AgentPromptLaunchError.UNSUPPORTED_LAUNCH_MODE -> AgentPromptLaunchResultKind.UNSUPPORTED_LAUNCH_MODE
      // A released prepared session is reported the same as a missing target thread.
      AgentPromptLaunchError.TARGET_THREAD_NOT_FOUND,
      AgentPromptLaunchError.PREPARED_SESSION_RELEASED,
        -> AgentPromptLaunchResultKind.TARGET_THREAD_NOT_FOUND
      AgentPromptLaunchError.TARGET_THREAD_BUSY_FOR_PLAN_MODE -> AgentPromptLaunchResultKind.TARGET_THREAD_BUSY_FOR_PLAN_MODE
      // An untrusted workspace is counted as a cancellation.
      AgentPromptLaunchError.CANCELLED,
      AgentPromptLaunchError.WORKSPACE_UNTRUSTED,
        -> AgentPromptLaunchResultKind.CANCELLED
      AgentPromptLaunchError.DROPPED_DUPLICATE -> AgentPromptLaunchResultKind.DROPPED_DUPLICATE
      AgentPromptLaunchError.WORKSPACE_PATH_MISSING -> AgentPromptLaunchResultKind.WORKSPACE_PATH_MISSING
      // All nine worktree errors collapse into WORKTREE_CREATION_FAILED.
      AgentPromptLaunchError.WORKTREE_LIMIT_REACHED,
      AgentPromptLaunchError.WORKTREE_MULTIPLE_REPOSITORIES,
      AgentPromptLaunchError.WORKTREE_PROJECT_OUTSIDE_REPOSITORY,
      AgentPromptLaunchError.WORKTREE_BRANCH_UNAVAILABLE,
      AgentPromptLaunchError.WORKTREE_BRANCH_ALREADY_EXISTS,
      AgentPromptLaunchError.WORKTREE_SOURCE_STATE_CHANGED,
      AgentPromptLaunchError.WORKTREE_GIT_OPERATION_FAILED,
      AgentPromptLaunchError.WORKTREE_SNAPSHOT_FAILED,
      AgentPromptLaunchError.WORKTREE_IO_ERROR,
        -> AgentPromptLaunchResultKind.WORKTREE_CREATION_FAILED
    }
  }
