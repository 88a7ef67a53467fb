/*
 * Function object that runs the controller's launch-settings popup preparation when invoked.
 */
package com.intellij.air.frontend.prompt.ui

internal class PrepareLaunchSettingsPopup(private val controller: AgentPromptLaunchSettingsController) : () -> Unit {
  override fun invoke() {
    controller.prepareLaunchSettingsPopup()
  }
}
