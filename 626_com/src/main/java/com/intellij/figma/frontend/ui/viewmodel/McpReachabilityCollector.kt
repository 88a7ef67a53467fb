/*
 * Latches the view model's _mcpReachable flag to true from reachability updates.
 */
package com.intellij.figma.frontend.ui.viewmodel

import com.intellij.figma.shared.FigmaDesktopMcpReachability

import kotlinx.coroutines.flow.FlowCollector

private class McpReachabilityCollector(
        private val viewModel: FigmaSetupWizardViewModel,
) : FlowCollector<FigmaDesktopMcpReachability> {
    override suspend fun emit(value: FigmaDesktopMcpReachability) {
        // A value with the server down leaves the flag unchanged, so it never returns to false
        // here.
        if (value.isServerUp) viewModel._mcpReachable.value = true
    }
}
