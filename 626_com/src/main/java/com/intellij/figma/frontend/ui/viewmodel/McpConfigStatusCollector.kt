/*
 * Writes each MCP config status received from a flow into the view model's _mcpConfigStatus,
 * overwriting the previous value.
 */
package com.intellij.figma.frontend.ui.viewmodel

import com.intellij.figma.shared.FigmaMcpConfigStatus

import kotlinx.coroutines.flow.FlowCollector

private class McpConfigStatusCollector(
        private val viewModel: FigmaSetupWizardViewModel,
) : FlowCollector<FigmaMcpConfigStatus> {
    override suspend fun emit(value: FigmaMcpConfigStatus) {
        viewModel._mcpConfigStatus.value = value
    }
}
