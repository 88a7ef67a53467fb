/*
 * Translates the setup wizard's step values and AI Assistant install results into the enum
 * constants that the usage statistics collector records, one constant per value. Both mappings are
 * private extension functions written as `when` expressions with no else branch, so the compiler
 * demands a case for every value; adding a step or result type elsewhere stops this file compiling
 * until it is mapped here.
 */
@file:JvmName("FigmaSetupWizardViewModelKt")

package com.intellij.figma.frontend.ui.viewmodel

import com.intellij.figma.frontend.statistics.FigmaConnectUsagesCollector
import com.intellij.figma.frontend.statistics.FigmaWizardStepId
import com.intellij.figma.shared.FigmaAiAssistantInstallResult
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.fileLogger
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

private val LOG: Logger = fileLogger()

private val MCP_REACHABILITY_POLL_INTERVAL: Duration = 3.seconds

/** Maps the wizard step to its statistics id. */
private fun FigmaSetupWizardViewModel.WizardStep.toStatsId(): FigmaWizardStepId = when (this) {
  FigmaSetupWizardViewModel.WizardStep.AiAssistant -> FigmaWizardStepId.AI_ASSISTANT
  FigmaSetupWizardViewModel.WizardStep.InstallDesktop -> FigmaWizardStepId.INSTALL_DESKTOP
  FigmaSetupWizardViewModel.WizardStep.EnableDesktopMcp -> FigmaWizardStepId.ENABLE_DESKTOP_MCP
  FigmaSetupWizardViewModel.WizardStep.ConfigureMcpClient -> FigmaWizardStepId.CONFIGURE_MCP_CLIENT
  FigmaSetupWizardViewModel.WizardStep.OpenPlugin -> FigmaWizardStepId.OPEN_PLUGIN
  FigmaSetupWizardViewModel.WizardStep.Allow -> FigmaWizardStepId.ALLOW
}

/**
 * Values map one-to-one by name: Enabled, RestartRequired and Failed become the collector's
 * ENABLED, RESTART_REQUIRED and FAILED.
 */
private fun FigmaAiAssistantInstallResult.toStatsResult(): FigmaConnectUsagesCollector.WizardAiAssistantInstallResult = when (this) {
  FigmaAiAssistantInstallResult.Enabled -> FigmaConnectUsagesCollector.WizardAiAssistantInstallResult.ENABLED
  FigmaAiAssistantInstallResult.RestartRequired -> FigmaConnectUsagesCollector.WizardAiAssistantInstallResult.RESTART_REQUIRED
  FigmaAiAssistantInstallResult.Failed -> FigmaConnectUsagesCollector.WizardAiAssistantInstallResult.FAILED
}
