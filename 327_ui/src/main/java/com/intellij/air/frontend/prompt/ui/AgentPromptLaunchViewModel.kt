/*
 * Exposes launch selector state as a StateFlow together with the coroutine scope it belongs to,
 * plus three selection actions that the selector UI forwards user choices to.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.composer.selectors.AirPromptRunMode

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

import org.jetbrains.annotations.ApiStatus

/**
 * View-model contract for the prompt launch selectors.
 */
@ApiStatus.Internal
interface AgentPromptLaunchViewModel {
  val scope: CoroutineScope
  val state: StateFlow<AgentPromptLaunchViewState>

  fun selectTargetAgent(agentId: String)

  fun selectRunMode(mode: AirPromptRunMode)

  fun togglePlanMode()
}
