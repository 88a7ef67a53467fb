/*
 * Recognizes markdown source text that consists only of embeds, either a run of inline images or
 * source HTML media, and converts it to TranscriptEmbed values. Conversion is all or nothing: one
 * element that cannot become an embed makes the whole result null.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.embeds

import com.intellij.air.frontend.session.view.gui.references.SourceHtmlMedia
import com.intellij.air.frontend.session.view.gui.references.sourceHtmlMedia
import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptEmbed
import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptEmbedKind

/**
 * The inline-image reading is tried first, and HTML media is parsed only when that reading yields
 * null.
 */
internal fun markdownSourceEmbeds(text: String): List<TranscriptEmbed>? =
  markdownSourceImages(text) ?: sourceHtmlMedia(text)?.let(::markdownMediaEmbeds)

internal fun isMarkdownSourceImageRun(text: String): Boolean = markdownSourceImages(text)?.all { it.kind == TranscriptEmbedKind.IMAGE } == true

internal fun markdownMediaEmbeds(
  media: List<SourceHtmlMedia>,
  restoreSource: (String) -> String = { it },
): List<TranscriptEmbed>? = media.map { markdownMediaEmbed(it, restoreSource) ?: return null }

internal fun markdownMediaEmbed(
  media: SourceHtmlMedia,
  restoreSource: (String) -> String,
): TranscriptEmbed? = TranscriptEmbed.of(
  address = restoreSource(media.address),
  title = restoreSource(media.title),
)?.takeIf { it.kind.isMedia() }

// Reads a run of inline images separated only by whitespace; any other text yields null.
private fun markdownSourceImages(text: String): List<TranscriptEmbed>? {
  val embeds = mutableListOf<TranscriptEmbed>()
  var offset = 0
  for (match in INLINE_IMAGE.findAll(text)) {
    // For "![a](x.png) hi ![b](y.png)" the gap " hi " is not blank, so the whole text is rejected.
    if (text.substring(offset, match.range.first).isNotBlank()) return null
    val target = match.groupValues[1]
    val destination = if (target.startsWith('<')) target.removePrefix("<").removeSuffix(">") else target
    // Alt and title text are dropped, so each embed gets an empty title.
    embeds += TranscriptEmbed.of(destination, "") ?: return null
    offset = match.range.last + 1
  }
  // Text with no image at all, or with non-blank text after the last one, yields null.
  return embeds.takeIf { embeds.isNotEmpty() && text.substring(offset).isBlank() }
}

// Inline image `![alt](destination "title")`; group 1 is the destination, optionally in angle brackets.
private val INLINE_IMAGE = Regex("""!\[.*?]\(\s*(<[^>]*>|[^\s)]+)(?:\s+(?:"[^"]*"|'[^']*'))?\s*\)""")
