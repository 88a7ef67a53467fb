/*
 * Outcomes of a prompt launch attempt: SUCCESS plus nine other results, among them cancellation,
 * duplicate drops, missing or busy targets, workspace problems and internal errors.
 */
package com.intellij.air.backend.session.runtime.statistics

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
enum class AgentPromptLaunchResultKind {
  SUCCESS,
  PROVIDER_UNAVAILABLE,
  UNSUPPORTED_LAUNCH_MODE,
  TARGET_THREAD_NOT_FOUND,
  TARGET_THREAD_BUSY_FOR_PLAN_MODE,
  CANCELLED,
  DROPPED_DUPLICATE,
  WORKSPACE_PATH_MISSING,
  WORKTREE_CREATION_FAILED,
  INTERNAL_ERROR,
}
