/*
 * Receives each onboarding band emission and renders it through the controller on the EDT. emit
 * suspends until rendering completes.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.launch.AgentJunieOnboardingState
import com.intellij.openapi.application.EDT

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

internal class JunieOnboardingCollector(
  private val controller: AgentPromptPaletteSessionController,
  private val onboarding: AgentJunieOnboardingState,
) : FlowCollector<AgentJunieOnboardingBands> {
  override suspend fun emit(value: AgentJunieOnboardingBands) {
    withContext(Dispatchers.EDT) {
      // Checked on the EDT so that emissions arriving after project disposal are silently dropped.
      if (!controller.project.isDisposed) {
        controller.renderJunieOnboarding(value, onboarding)
      }
    }
  }
}
