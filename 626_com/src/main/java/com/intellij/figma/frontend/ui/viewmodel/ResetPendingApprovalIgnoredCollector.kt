/*
 * Clears the view model's _pendingApprovalIgnored flag whenever a true value arrives; false values
 * change nothing.
 */
package com.intellij.figma.frontend.ui.viewmodel

import kotlinx.coroutines.flow.FlowCollector

private class ResetPendingApprovalIgnoredCollector(
        private val viewModel: FigmaSetupWizardViewModel,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) viewModel._pendingApprovalIgnored.value = false
    }
}
