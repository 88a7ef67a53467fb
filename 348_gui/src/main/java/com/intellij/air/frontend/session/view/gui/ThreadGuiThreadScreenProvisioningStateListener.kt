/*
 * Wraps a screen as a function-typed listener that forwards every provisioning UI state to its
 * handler.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.frontend.launch.AgentLaunchTargetProvisioningUiState

private class ThreadGuiThreadScreenProvisioningStateListener(
  private val screen: ThreadGuiThreadScreen,
) : (AgentLaunchTargetProvisioningUiState) -> Unit {
  override fun invoke(state: AgentLaunchTargetProvisioningUiState) {
    screen.onRuntimeProvisioningStateChanged(state)
  }
}
