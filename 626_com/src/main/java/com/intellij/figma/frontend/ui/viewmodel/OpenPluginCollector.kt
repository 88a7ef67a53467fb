/*
 * Sets the view model's open-plugin waiting state to false whenever true arrives; false values
 * change nothing.
 */
package com.intellij.figma.frontend.ui.viewmodel

import kotlinx.coroutines.flow.FlowCollector

private class OpenPluginCollector(
  private val viewModel: FigmaSetupWizardViewModel,
) : FlowCollector<Boolean> {
  override suspend fun emit(value: Boolean) {
    if (value) viewModel._openPluginWaiting.value = false
  }
}
