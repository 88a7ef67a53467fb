/*
 * Function object that forwards the given surface string to the controller's interaction-surface
 * selection.
 */
package com.intellij.air.frontend.prompt.ui

internal class SelectInteractionSurface(private val controller: AgentPromptLaunchSettingsController) : (String) -> Unit {
  override fun invoke(surface: String) {
    controller.selectInteractionSurface(surface)
  }
}
