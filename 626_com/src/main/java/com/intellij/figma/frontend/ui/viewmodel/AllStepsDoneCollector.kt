/*
 * Logs each allStepsDone value and reports completion to the view model's funnel on every true
 * value; false is only logged.
 */
package com.intellij.figma.frontend.ui.viewmodel

import kotlinx.coroutines.flow.FlowCollector

private class AllStepsDoneCollector(
        private val viewModel: FigmaSetupWizardViewModel,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        LOG.info("Wizard allStepsDone=$value")
        if (value) viewModel.funnel.onAllStepsDone()
    }
}
