/*
 * Presents a screen flow as a flow of wizard steps, collecting the source anew for every
 * collector.
 */
package com.intellij.figma.frontend.ui.viewmodel

import com.intellij.figma.frontend.ui.viewmodel.FigmaSetupWizardViewModel.Screen
import com.intellij.figma.frontend.ui.viewmodel.FigmaSetupWizardViewModel.WizardStep
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class WizardStepMap(
  public val `$this_map`: Flow<Screen>,
) : Flow<WizardStep?> {
  public override suspend fun collect(collector: FlowCollector<WizardStep?>) {
    // Each screen passes through the mapping collector, so non-step screens reach the downstream
    // as null.
    `$this_map`.collect(WizardStepMapCollector<Screen>(collector))
  }
}
