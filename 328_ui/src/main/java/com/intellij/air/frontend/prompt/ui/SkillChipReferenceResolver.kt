package com.intellij.air.frontend.prompt.ui

/** Resolves skill chip metadata for a skill reference via the controller. */
internal class SkillChipReferenceResolver(
  private val controller: AgentPromptPaletteSessionController,
) : (String) -> AgentPromptSkillChipInfo? {
  /**
   * Passes the controller's result through unchanged, including null, with no caching or fallback.
   */
  override fun invoke(reference: String): AgentPromptSkillChipInfo? = controller.resolveSkillReference(reference)
}
