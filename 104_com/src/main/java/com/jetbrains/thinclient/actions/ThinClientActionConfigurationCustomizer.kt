package com.jetbrains.thinclient.actions

import com.intellij.openapi.actionSystem.ex.ActionRuntimeRegistrar
import com.intellij.openapi.actionSystem.impl.ActionConfigurationCustomizer

private class ThinClientActionConfigurationCustomizer : ActionConfigurationCustomizer, ActionConfigurationCustomizer.LightCustomizeStrategy {
  override suspend fun customize(actionRegistrar: ActionRuntimeRegistrar) {
    // Removes an action that is not available in the thin client
    actionRegistrar.unregisterAction(actionIdToRemove)
  }

  companion object {
    private const val actionIdToRemove = ""
  }
}
