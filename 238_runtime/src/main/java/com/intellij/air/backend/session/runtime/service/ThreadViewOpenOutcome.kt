/*
 * Maps each result of opening a thread view to the launch error reported for it. Only OPENED has
 * none.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.prompt.AgentPromptLaunchError

internal enum class ThreadViewOpenOutcome(val launchError: AgentPromptLaunchError?) {
  OPENED(null),
  SESSIONS_WINDOW_UNAVAILABLE(AgentPromptLaunchError.INTERNAL_ERROR),
  PROJECT_UNAVAILABLE(AgentPromptLaunchError.INTERNAL_ERROR),
  TRUST_DECLINED(AgentPromptLaunchError.CANCELLED),
  WORKSPACE_PATH_MISSING(AgentPromptLaunchError.WORKSPACE_PATH_MISSING),
}
