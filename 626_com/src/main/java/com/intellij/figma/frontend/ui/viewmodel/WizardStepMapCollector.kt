/*
 * Forwards exactly one wizard step, possibly null, downstream for each upstream value.
 */
package com.intellij.figma.frontend.ui.viewmodel

import com.intellij.figma.frontend.ui.viewmodel.FigmaSetupWizardViewModel.Screen
import com.intellij.figma.frontend.ui.viewmodel.FigmaSetupWizardViewModel.WizardStep
import kotlinx.coroutines.flow.FlowCollector

internal class WizardStepMapCollector<T>(
  private val `$downstream`: FlowCollector<WizardStep?>,
) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    // Only a Screen.Step yields a step; any other value, including other screens, gives null.
    val step = (value as? Screen.Step)?.step
    `$downstream`.emit(step)
  }
}
