/*
 * Callable that takes a launch target id and passes it unchanged to the controller's
 * watchJunieInstall on each invocation.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.core.thread.AgentLaunchTargetId

private class WatchJunieInstallCallback(private val controller: AgentPromptPaletteSessionController) : (AgentLaunchTargetId) -> Unit {
  override fun invoke(targetId: AgentLaunchTargetId) {
    controller.watchJunieInstall(targetId)
  }
}
