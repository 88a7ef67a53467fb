/*
 * Sets the view model's figmaDesktopInstalled flag from the server states it receives.
 */
package com.intellij.figma.frontend.ui.viewmodel

import com.intellij.figma.frontend.model.FigmaServerState

import kotlinx.coroutines.flow.FlowCollector

private class DesktopInstalledCollector(
        private val viewModel: FigmaSetupWizardViewModel,
) : FlowCollector<FigmaServerState> {
    override suspend fun emit(value: FigmaServerState) {
        // Only Connected and PendingApproval set the flag to true. Other states leave it
        // unchanged, so this collector never clears it.
        if (value is FigmaServerState.Connected || value is FigmaServerState.PendingApproval) {
            viewModel.figmaDesktopInstalled.value = true
        }
    }
}
