/*
 * Builds a collector that stores each received State in the view model's _state, replacing the
 * previous value.
 */
package com.intellij.figma.frontend.ui.viewmodel

import com.intellij.figma.frontend.ui.viewmodel.FigmaOnboardingConfigurationViewModel.State
import kotlinx.coroutines.flow.FlowCollector

private fun collectMcpOnboardingState43(
    viewModel: FigmaOnboardingConfigurationViewModel,
  ): FlowCollector<State> =
  FlowCollector { newState -> viewModel._state.value = newState }
