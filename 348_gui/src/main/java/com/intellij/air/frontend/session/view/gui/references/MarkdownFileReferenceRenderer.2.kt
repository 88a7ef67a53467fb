/*
 * Builds small HTML fragments for skill links, session links, transcript chips and file mentions,
 * and declares Markdown element types and tag-name character checks used when rendering
 * references. Every interpolated label, target, class or data value goes through escape, which
 * applies XML entity escaping, so characters such as < or " in a value appear as entities rather
 * than markup.
 */
package com.intellij.air.frontend.session.view.gui.references

import com.intellij.air.frontend.prompt.ui.AgentPromptSessionLinkChipInfo
import com.intellij.air.frontend.session.view.gui.model.Skill
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.text.StringUtil
import org.intellij.markdown.IElementType
import org.intellij.markdown.MarkdownElementTypes

internal val HTML_ESCAPE_LITERAL_TYPES = setOf(
  MarkdownElementTypes.CODE_BLOCK,
  MarkdownElementTypes.CODE_FENCE,
  MarkdownElementTypes.CODE_SPAN,
  MarkdownElementTypes.AUTOLINK,
)

internal val REFERENCE_MARKDOWN_ROOT = IElementType("AIR_REFERENCE_MARKDOWN")

internal val EMBEDDED_HTML_ROOT = IElementType("ROOT")

private val LOG = Logger.getInstance(MarkdownFileReferenceRenderer::class.java)

private const val HTML_MARKUP_MASK_CHAR = 'x'

/**
 * True only for ASCII letters; a null character gives false.
 */
internal fun Char?.isHtmlTagNameStart(): Boolean {
  if (this == null) return false
  return this in 'A'..'Z' || this in 'a'..'z'
}

/**
 * Later characters may also be ASCII digits or '-', so "h1" and "my-tag" pass, while a leading
 * digit is rejected by the start check.
 */
internal fun Char?.isHtmlTagNamePart(): Boolean {
  if (this == null) return false
  if (isHtmlTagNameStart()) return true
  return this in '0'..'9' || this == '-'
}

private fun skillLinkHtml(skill: Skill): String =
  "<a href=\"${escape(airSkillLinkHref(skill.name, skill.source, skill.description))}\">${escape(skill.name)}</a>"

private fun sessionLinkHtml(info: AgentPromptSessionLinkChipInfo): String =
  "<a href=\"${escape(info.link)}\">${escape(info.label)}</a>"

private fun transcriptChipHtml(chip: RenderedTranscriptChip): String {
  // The data attribute is written only when viewData is non-null; otherwise orEmpty leaves no
  // attribute at all.
  val viewData = chip.viewData
    ?.let { " data-air-transcript-chip=\"${escape(it)}\"" }
    .orEmpty()
  return "<span class=\"${escape(chip.markerClass)}\"$viewData>${escape(chip.label)}</span>"
}

private fun mentionLinkHtml(reference: AirFileReference, quoted: Boolean, asChip: Boolean): String =
  when {
    quoted -> "<code>${link(reference)}</code>"
    asChip -> "<a class=\"air-mention\" href=\"${escape(reference.target)}\">${escape(reference.label)}</a>"
    else -> link(reference)
  }

private fun link(reference: AirFileReference): String =
  "<a href=\"${escape(reference.target)}\">${escape(reference.label)}</a>"

private fun escape(text: String): String = StringUtil.escapeXmlEntities(text)
