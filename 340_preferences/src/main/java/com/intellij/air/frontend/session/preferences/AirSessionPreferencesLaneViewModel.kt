/*
 * Describes a preferences lane as its UI sees it: child view models for the AI source and
 * preferences, state flows for LLM proxy access and control visibility, and one action,
 * requestChildStart.
 */
package com.intellij.air.frontend.session.preferences

import com.intellij.air.shared.session.view.gui.ThreadGuiLlmProxyAccessState
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AirSessionPreferencesLaneViewModel {
  val aiSource: AirAiSourceViewModel
  val preferences: AirSessionPreferencesHostViewModel
  val llmProxyAccessState: StateFlow<ThreadGuiLlmProxyAccessState>
  val localLlmProxyAccessState: StateFlow<ThreadGuiLlmProxyAccessState>
  val controlsAvailable: Boolean
  val generationControlsVisible: StateFlow<Boolean>
  val childStartRequested: StateFlow<Boolean>

  fun requestChildStart()
}
