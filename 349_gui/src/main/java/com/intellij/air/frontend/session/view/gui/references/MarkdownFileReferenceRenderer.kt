/*
 * Turns skills, sessions, commits, attachments, transcript chips and file mentions into small HTML
 * anchor or span fragments, passing labels, hrefs and data values through escape. It also offers
 * scanning helpers that find where an HTML tag or comment ends and read a tag's lowercase name.
 */
package com.intellij.air.frontend.session.view.gui.references

import com.intellij.air.frontend.prompt.ui.AgentPromptSessionLinkChipInfo
import com.intellij.air.frontend.session.view.gui.model.Skill
import com.intellij.air.shared.session.view.gui.references.AirFileReference
import com.intellij.openapi.util.text.StringUtil

import org.intellij.markdown.IElementType

/**
 * Root element type for embedded HTML fragments.
 */
internal val EMBEDDED_HTML_ROOT = IElementType("ROOT")
/**
 * The chip label becomes the anchor text, while the skill's name, source, description, path and
 * icon key are all packed into the href.
 */
internal fun skillLinkHtml(skill: Skill): String {
  val href = airSkillLinkHref(
    name = skill.name,
    source = skill.source,
    content = skill.description,
    pathOrUrl = skill.path,
    iconKey = skill.iconKey,
  )
  return linkHtml(href, chipLabel(skill))
}

internal fun sessionLinkHtml(info: AgentPromptSessionLinkChipInfo): String = linkHtml(info.link, info.label)

internal fun linkHtml(href: String, label: String): String = """<a href="${escape(href)}">${escape(label)}</a>"""

internal fun transcriptChipHtml(chip: RenderedTranscriptChip): String {
  // Without view data the attribute is left out entirely rather than emitted empty.
  val data = chip.viewData?.let { """ data-air-transcript-chip="${escape(it)}"""" }.orEmpty()
  return """<span class="${escape(chip.markerClass)}"$data>${escape(chip.label)}</span>"""
}

internal fun commitChipHtml(mention: CommitMention): String {
  return """<a class="air-commit-chip" href="${escape(mention.href)}">${escape(mention.label)}</a>"""
}

internal fun attachmentChipHtml(mention: AttachmentMention): String {
  return """<a class="$ATTACHMENT_CHIP_CLASS" href="${escape(mention.href)}">${escape(mention.chip.label)}</a>"""
}

internal fun mentionLinkHtml(mention: FileMention, asChip: Boolean): String {
  val reference = mention.reference
  // Directories are checked first, so a directory always renders as a code-wrapped link even when
  // asChip or quoted is set.
  return when {
    reference.isDirectory -> link(reference, mention.label)
    asChip -> """<a class="air-mention" href="${escape(reference.target)}">${escape(mention.label)}</a>"""
    mention.quoted -> "<code>${link(reference, mention.label)}</code>"
    else -> link(reference, mention.label)
  }
}

private fun link(reference: AirFileReference, label: String = if (reference.isDirectory) reference.target else reference.label): String {
  val anchor = """<a href="${escape(reference.target)}">${escape(label)}</a>"""
  return if (reference.isDirectory) "<code>$anchor</code>" else anchor
}

/**
 * Returns the index just past the closing '>' or past '-->' for a comment, or html.length when
 * unterminated; for "a<b>c" with tagStart 1 it returns 4.
 */
fun htmlTagEnd(html: String, tagStart: Int): Int {
  if (html.startsWith("<!--", tagStart)) {
    val commentEnd = html.indexOf("-->", tagStart)
    return if (commentEnd < 0) html.length else commentEnd + 3
  }
  val tagEnd = html.indexOf('>', tagStart)
  return if (tagEnd < 0) html.length else tagEnd + 1
}

fun htmlTagName(tag: String): String {
  // A closing tag skips two characters, and the name stops at the first character that is not a
  // letter or digit, so "</Div x>" gives "div" and "<!--" gives an empty name.
  var offset = if (tag.startsWith("</")) 2 else 1
  val start = offset
  while (offset < tag.length && tag[offset].isLetterOrDigit()) offset++
  return tag.substring(start, offset).lowercase()
}

internal fun escape(text: String): String = StringUtil.escapeXmlEntities(text)
