/*
 * Turns chat message text into HTML in three steps. A file-reference renderer is first prepared
 * from the text, skills, snippets, chips and issue-link project. It then renders through a chat
 * Markdown flavour. Finally, issue references inside code spans of the resulting HTML are linked.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.air.frontend.session.view.gui.model.Skill
import com.intellij.air.frontend.session.view.gui.references.MarkdownFileReferenceRenderer
import com.intellij.air.frontend.session.view.gui.references.PromptAttachmentChip
import com.intellij.air.frontend.session.view.gui.references.PromptSnippet
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.linkifyCodeSpanReferences
import com.intellij.openapi.project.Project

/**
 * Renders chat Markdown to HTML.
 */
fun renderChatMarkdownHtml(
  text: String,
  skills: List<Skill> = emptyList(),
  mentionChips: Boolean = false,
  escapeHtml: Boolean = false,
  preserveLineBreaks: Boolean = false,
  snippets: List<PromptSnippet> = emptyList(),
  issueLinkProject: Project? = null,
  attachmentChips: Map<String, PromptAttachmentChip> = emptyMap(),
): String {
  // The prepared renderer is used twice: it produces the HTML, and its restoreSource serves as the
  // flavour's mention resolver.
  val renderer = MarkdownFileReferenceRenderer.prepare(
    text = text,
    skills = skills,
    mentionChips = mentionChips,
    escapeHtml = escapeHtml,
    snippets = snippets,
    issueLinkProject = issueLinkProject,
    attachmentChips = attachmentChips,
  )
  // The escapeHtml flag also sets unescapeChatPromptCode.
  val html = renderer.render(
    ChatMarkdownFlavourDescriptor(
      preserveLineBreaks = preserveLineBreaks,
      unescapeChatPromptCode = escapeHtml,
      mentionResolver = renderer::restoreSource,
    ),
  )
  // Link issue references inside `code` spans.
  return linkifyCodeSpanReferences(html, issueLinkProject)
}
