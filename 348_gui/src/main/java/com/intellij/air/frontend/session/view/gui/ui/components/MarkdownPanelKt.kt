/*
 * Renders chat Markdown to HTML in two steps. MarkdownFileReferenceRenderer first prepares the
 * text with the skills, mention-chip and escape options and renders it with a chat flavour that
 * gets renderer::restoreSource and the line-break flag. linkifyCodeSpanReferences then
 * post-processes the resulting HTML.
 */
package com.intellij.air.frontend.session.view.gui.ui.components

import com.intellij.air.frontend.session.view.gui.model.Skill
import com.intellij.air.frontend.session.view.gui.references.MarkdownFileReferenceRenderer
import com.intellij.air.frontend.session.view.gui.ui.markdown.ChatMarkdownFlavourDescriptor
import com.intellij.air.frontend.session.view.gui.ui.markdown.linkifyCodeSpanReferences

internal fun renderChatMarkdownHtml(
  text: String,
  skills: List<Skill> = emptyList(),
  mentionChips: Boolean = false,
  escapeHtml: Boolean = false,
  preserveLineBreaks: Boolean = false,
): String {
  val renderer = MarkdownFileReferenceRenderer.prepare(
    text = text,
    skills = skills,
    mentionChips = mentionChips,
    escapeHtml = escapeHtml,
  )
  return linkifyCodeSpanReferences(
    renderer.render(
      ChatMarkdownFlavourDescriptor(
        sourceWrapRestorer = renderer::restoreSource,
        preserveLineBreaks = preserveLineBreaks,
      ),
    ),
  )
}
