package com.intellij.air.frontend.prompt.ui

/** Reports whether the skill catalog state is loaded. */
internal class SkillsCatalogLoadedCheck(
  private val state: AgentPromptSkillCatalogState,
) : () -> Boolean {
  /**
   * Reads isLoaded on every call, so the result follows later loads.
   */
  override fun invoke(): Boolean = state.isLoaded
}
