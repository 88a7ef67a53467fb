package com.intellij.figma.frontend.ui.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Maps each set of wizard steps to whether it contains every step. */
class SpecialMapFlow(private val source: Flow<Set<FigmaSetupWizardViewModel.WizardStep>>) : Flow<Boolean> {

  override suspend fun collect(collector: FlowCollector<Boolean>) {
    // Each collection subscribes to source afresh, wrapping this collector.
    source.collect(SpecialMapCollector(collector))
  }
}
