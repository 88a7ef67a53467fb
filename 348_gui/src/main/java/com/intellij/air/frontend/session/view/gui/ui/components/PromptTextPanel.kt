/*
 * Feeds the current skills into each render, which picks markdown or plain-text HTML per text;
 * setSkills re-renders only on a changed list.
 */
package com.intellij.air.frontend.session.view.gui.ui.components

import com.intellij.air.frontend.session.view.gui.model.Skill
import com.intellij.air.frontend.session.view.gui.references.PlainTextLinkRenderer
import com.intellij.air.frontend.session.view.gui.ui.markdown.promptShouldRenderAsMarkdown

/**
 * Shows prompt text, rendered as markdown when it looks like markdown and as plain text with links otherwise.
 */
internal class PromptTextPanel(
  initialText: String = "",
  initialSkills: List<Skill> = emptyList(),
) : ChatTextPanel() {

  /**
   * Volatile so a list set by setSkills is seen by whichever thread calls renderHtml.
   */
  @Volatile
  private var skills: List<Skill> = initialSkills

  init {
    if (initialText.isNotEmpty()) setText(initialText)
    startRendering()
  }

  fun setSkills(newSkills: List<Skill>) {
    // Compared by list equality, so an equal new list causes no rerender.
    if (newSkills == skills) return
    skills = newSkills
    rerender()
  }

  override fun renderHtml(text: String): String {
    return if (text.promptShouldRenderAsMarkdown()) renderChatMarkdownHtml(text, skills, true)
    else PlainTextLinkRenderer.render(text, skills)
  }
}
