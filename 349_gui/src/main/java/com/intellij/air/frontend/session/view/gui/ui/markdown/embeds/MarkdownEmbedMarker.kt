/*
 * Writes embeds and galleries as block marker HTML with data attributes, and reads them back from
 * Swing text Elements. A single embed stores an href and a label. A gallery stores a count plus
 * one href/label pair per index. Reading reverses this: an embed needs its href, and a gallery
 * needs a numeric count plus an href and a valid embed at every index. A missing label reads as
 * empty in both cases.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.embeds

import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptEmbed
import com.intellij.air.frontend.session.view.gui.ui.markdown.markdownBlockMarker
import com.intellij.air.frontend.session.view.gui.ui.markdown.markdownBlockMarkerValue
import javax.swing.text.Element

/**
 * Attribute names of embed and gallery markers in a rendered block.
 */
private const val HREF_ATTRIBUTE = "data-air-embed-href"

private const val LABEL_ATTRIBUTE = "data-air-embed-label"

private const val GALLERY_COUNT_ATTRIBUTE = "data-air-gallery-count"

private const val GALLERY_HREF_ATTRIBUTE = "data-air-gallery-href"

private const val GALLERY_LABEL_ATTRIBUTE = "data-air-gallery-label"

internal fun markdownEmbedMarker(embed: TranscriptEmbed): String =
  markdownBlockMarker(HREF_ATTRIBUTE to embed.href, LABEL_ATTRIBUTE to embed.label)

internal fun markdownEmbedOf(element: Element): TranscriptEmbed? {
  val href = element.markdownBlockMarkerValue(HREF_ATTRIBUTE) ?: return null
  // A missing label becomes an empty string, so only the href decides whether a marker is present.
  val label = element.markdownBlockMarkerValue(LABEL_ATTRIBUTE).orEmpty()

  return TranscriptEmbed.of(href, label)
}

internal fun markdownGalleryMarker(embeds: List<TranscriptEmbed>) =
  markdownBlockMarker(*buildList {
    // For two embeds this writes count "2" and then the keys data-air-gallery-href-0,
    // data-air-gallery-label-0, data-air-gallery-href-1 and data-air-gallery-label-1.
    add(GALLERY_COUNT_ATTRIBUTE to embeds.size.toString())
    embeds.forEachIndexed { index, embed ->
      add("$GALLERY_HREF_ATTRIBUTE-$index" to embed.href)
      add("$GALLERY_LABEL_ATTRIBUTE-$index" to embed.label)
    }
  }.toTypedArray())

internal fun markdownGalleryOf(element: Element): List<TranscriptEmbed>? {
  // A count that is missing or not an integer means the element is not a gallery marker.
  val count = element.markdownBlockMarkerValue(GALLERY_COUNT_ATTRIBUTE)?.toIntOrNull() ?: return null

  // A count of 0 gives an empty list, not null.
  return (0 until count).map {
    // Because map is inline, this return null leaves markdownGalleryOf itself. One missing href or
    // invalid embed therefore discards the whole gallery.
    val href = element.markdownBlockMarkerValue("$GALLERY_HREF_ATTRIBUTE-$it") ?: return null
    val label = element.markdownBlockMarkerValue("$GALLERY_LABEL_ATTRIBUTE-$it").orEmpty()
    TranscriptEmbed.of(href, label) ?: return null
  }
}
