/*
 * Collects a Boolean flow and, for each true value, asks the view model to advance from the held
 * wizard step.
 */
package com.intellij.figma.frontend.ui.viewmodel

import com.intellij.figma.frontend.ui.viewmodel.FigmaSetupWizardViewModel.WizardStep
import kotlinx.coroutines.flow.FlowCollector

private class AdvanceCollector(
  private val viewModel: FigmaSetupWizardViewModel,
  private val `$step`: WizardStep,
) : FlowCollector<Boolean> {
  override suspend fun emit(value: Boolean) {
    if (value) viewModel.advanceFrom(`$step`)
  }
}
