/*
 * Copies every AI Assistant status received from a flow into the view model's _aiAssistantStatus,
 * replacing the previous value.
 */
package com.intellij.figma.frontend.ui.viewmodel

import com.intellij.figma.shared.FigmaAiAssistantStatus

import kotlinx.coroutines.flow.FlowCollector

private class AiAssistantStatusCollector(
        private val viewModel: FigmaSetupWizardViewModel,
) : FlowCollector<FigmaAiAssistantStatus> {
    override suspend fun emit(value: FigmaAiAssistantStatus) {
        viewModel._aiAssistantStatus.value = value
    }
}
