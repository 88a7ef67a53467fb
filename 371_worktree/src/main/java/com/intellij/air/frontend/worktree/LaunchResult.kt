/*
 * Runs a prompt launch request through the supplied default launch function without changing the
 * request.
 */
package com.intellij.air.frontend.worktree

import com.intellij.air.shared.prompt.AgentPromptLaunchRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchResult

private suspend fun launchResult(
  defaultLaunch: suspend (AgentPromptLaunchRequest) -> AgentPromptLaunchResult,
  request: AgentPromptLaunchRequest,
): AgentPromptLaunchResult {
  // The result, or any exception thrown, passes straight back to the caller.
  return defaultLaunch(request)
}
