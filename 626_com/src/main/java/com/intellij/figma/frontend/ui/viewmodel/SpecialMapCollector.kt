/*
 * Turns each received wizard step set into one boolean for the wrapped collector.
 */
package com.intellij.figma.frontend.ui.viewmodel

import kotlinx.coroutines.flow.FlowCollector

class SpecialMapCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<Set<FigmaSetupWizardViewModel.WizardStep>> {

  override suspend fun emit(value: Set<FigmaSetupWizardViewModel.WizardStep>) {
    // A Set holds no duplicates, so matching the entry count means every step is present.
    collector.emit(value.size == FigmaSetupWizardViewModel.WizardStep.entries.size)
  }
}
