/*
 * Sets the view model's installConfirmed flag to true once any collected server state is Connected
 * or PendingApproval; other states leave the flag unchanged.
 */
package com.intellij.figma.frontend.ui.viewmodel

import com.intellij.figma.frontend.model.FigmaServerState

import kotlinx.coroutines.flow.FlowCollector

public class FigmaOnboardingServerStateCollector(
  private val viewModel: FigmaOnboardingConfigurationViewModel,
) : FlowCollector<FigmaServerState> {
  override suspend fun emit(serverState: FigmaServerState) {
    if (serverState is FigmaServerState.Connected || serverState is FigmaServerState.PendingApproval) {
      // Nothing here resets the flag, so a later state does not undo it.
      viewModel.installConfirmed.value = true
    }
  }
}
