package com.intellij.figma.frontend.ui.viewmodel

import com.intellij.figma.frontend.ui.viewmodel.FigmaSetupWizardViewModel.WizardStep
import com.intellij.figma.shared.FigmaDesktopMcpReachability
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow

// Reachability is polled only while the desktop MCP step is shown; other steps emit nothing.
private suspend inline fun FlowCollector<FigmaDesktopMcpReachability>.emitReachabilityFor(
  step: WizardStep,
) =
  emitAll(
    if (step == WizardStep.EnableDesktopMcp) figmaMcpReachabilityFlow(MCP_REACHABILITY_POLL_INTERVAL, true)
    else emptyFlow()
  )
