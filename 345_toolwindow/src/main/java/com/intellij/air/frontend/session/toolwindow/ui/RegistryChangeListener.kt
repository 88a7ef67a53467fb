/*
 * Bridges registry value changes to the tool window panel by refreshing it in the panel's
 * coroutine scope.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.openapi.util.registry.RegistryValueListener
import kotlinx.coroutines.launch

private class RegistryChangeListener(
  private val panel: AgentThreadsToolWindowPanel,
) : RegistryValueListener {
  override fun afterValueChanged(value: RegistryValue) {
    // The callback is not suspending, so the refresh is launched rather than awaited, and it runs
    // whichever value changed.
    panel.scope.launch {
      panel.refreshAfterRegistryChange()
    }
  }
}
