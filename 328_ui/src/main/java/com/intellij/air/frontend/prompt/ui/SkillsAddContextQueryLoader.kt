package com.intellij.air.frontend.prompt.ui

/** Loads the skill catalog for the Add Context popup. */
internal class SkillsAddContextQueryLoader(
  private val state: AgentPromptSkillCatalogState,
) : ((onLoaded: () -> Unit) -> AgentPromptAddContextQuery) {
  /**
   * Every invocation makes a fresh loadForPopup call on the shared state.
   */
  override fun invoke(onLoaded: () -> Unit): AgentPromptAddContextQuery = state.loadForPopup(onLoaded)
}
