package com.intellij.air.frontend.prompt.ui

/** Forwards skill reference warm-up requests to the controller. */
internal class SkillReferenceWarmUp(
  private val controller: AgentPromptPaletteSessionController,
) : ((onLoaded: () -> Unit) -> Unit) {
  /**
   * onLoaded is handed over unchanged; the controller decides when it runs.
   */
  override fun invoke(onLoaded: () -> Unit) {
    controller.warmUpSkillReferences(onLoaded)
  }
}
