package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.launch.AgentJunieOnboardingState
import com.intellij.air.frontend.launch.AgentPromoLaunchModel
import com.intellij.air.frontend.launch.preset.AgentSessionPickRow

/**
 * Selects the Junie row; on success starts watching the install of [targetId], otherwise closes the offer.
 */
internal fun seedJunieRow(
  controller: AgentPromptPaletteSessionController,
  row: AgentSessionPickRow,
  model: AgentPromoLaunchModel,
  onboarding: AgentJunieOnboardingState,
  targetId: String,
) {
  // A rejected pick closes the offer, and no install watch starts.
  if (!controller.generationSettingsController.choosePick(row, model)) {
    AgentPromptPaletteSessionController.LOG.warn("Air Junie onboarding cannot seed the Junie row ${row.id} in project=${controller.project.name}")
    onboarding.closeOffer()
    return
  }
  // Reached only after the Junie row was chosen.
  onboarding.watchInstall(targetId)
}
