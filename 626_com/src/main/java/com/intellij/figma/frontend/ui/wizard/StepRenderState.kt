package com.intellij.figma.frontend.ui.wizard

import com.intellij.figma.frontend.model.FigmaServerState
import com.intellij.figma.frontend.ui.viewmodel.FigmaSetupWizardViewModel
import com.intellij.figma.frontend.ui.viewmodel.FigmaSetupWizardViewModel.WizardStep
import com.intellij.figma.shared.FigmaAiAssistantStatus
import com.intellij.figma.shared.FigmaMcpConfigStatus

/**
 * Selected pieces of the wizard UI state used to render one [WizardStep] card.
 */
internal data class StepRenderState(
  val step: WizardStep,
  val completedSteps: Set<WizardStep>,
  val skippedSteps: Set<WizardStep>,
  val aiAssistantStatus: FigmaAiAssistantStatus?,
  val aiAssistantActionState: FigmaSetupWizardViewModel.StepActionState,
  val mcpConfigStatus: FigmaMcpConfigStatus?,
  val mcpClientActionState: FigmaSetupWizardViewModel.StepActionState,
  val openPluginWaiting: Boolean,
  val serverState: FigmaServerState,
  val pendingApprovalIgnored: Boolean,
)
