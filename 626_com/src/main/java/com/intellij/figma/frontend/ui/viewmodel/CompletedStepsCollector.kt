/*
 * Logs each set of completed wizard steps and reports its steps to the funnel.
 */
package com.intellij.figma.frontend.ui.viewmodel

import kotlinx.coroutines.flow.FlowCollector

private class CompletedStepsCollector(
        private val viewModel: FigmaSetupWizardViewModel,
) : FlowCollector<Set<FigmaSetupWizardViewModel.WizardStep>> {
    override suspend fun emit(done: Set<FigmaSetupWizardViewModel.WizardStep>) {
        LOG.info("Wizard completed steps: $done")
        // Every step in the set is reported, including steps that were already in earlier sets.
        done.forEach { viewModel.funnel.onStepCompleted(it.toStatsId()) }
    }
}
