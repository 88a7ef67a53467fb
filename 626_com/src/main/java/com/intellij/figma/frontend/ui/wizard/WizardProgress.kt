package com.intellij.figma.frontend.ui.wizard

import com.intellij.figma.frontend.ui.viewmodel.FigmaSetupWizardViewModel
import com.intellij.figma.shared.FigmaAiAssistantStatus

/** Where the user is in the wizard and which steps they have already worked through. */
internal data class WizardProgress(
  val screen: FigmaSetupWizardViewModel.Screen,
  val completedSteps: Set<FigmaSetupWizardViewModel.WizardStep>,
  val skippedSteps: Set<FigmaSetupWizardViewModel.WizardStep>,
  val aiAssistantStatus: FigmaAiAssistantStatus?,
)
