package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.prompt.AgentPromptLaunchRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchResult

// New launches go through the controller's executor; prompting an existing session uses the backend client.
class PaletteLaunchClient(
  private val controller: AgentPromptPaletteSessionController,
) : AgentPromptLaunchClient by AgentPromptBackendLaunchClient {
  /**
   * Only launch is overridden; all other members still go to AgentPromptBackendLaunchClient.
   */
  override suspend fun launch(request: AgentPromptLaunchRequest): AgentPromptLaunchResult = controller.launchRequestExecutor(request)
}
