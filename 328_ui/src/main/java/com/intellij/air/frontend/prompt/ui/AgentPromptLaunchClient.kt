/*
 * Suspending client that sends a prompt either as a new launch or into an existing session; both
 * calls may return null instead of a result.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.prompt.AgentPromptExistingSessionRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchResult

interface AgentPromptLaunchClient {
  suspend fun launch(request: AgentPromptLaunchRequest): AgentPromptLaunchResult?

  suspend fun promptExistingSession(request: AgentPromptExistingSessionRequest): AgentPromptLaunchResult?
}
