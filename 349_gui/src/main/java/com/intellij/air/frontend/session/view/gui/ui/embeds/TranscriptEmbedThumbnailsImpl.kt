/*
 * Keeps shown thumbnails in a concurrent map keyed by href, so reads and writes may come from
 * different threads.
 */
package com.intellij.air.frontend.session.view.gui.ui.embeds

import com.intellij.air.frontend.session.view.gui.image.PreparedImage
import java.util.concurrent.ConcurrentHashMap

internal class TranscriptEmbedThumbnailsImpl : TranscriptEmbedThumbnails {
  private val thumbnails = ConcurrentHashMap<String, PreparedImage>()

  override fun thumbnail(href: String): PreparedImage? = thumbnails[href]

  /**
   * A later call for the same href replaces the earlier thumbnail, and thumbnail returns null
   * until one is recorded.
   */
  override fun thumbnailShown(href: String, thumbnail: PreparedImage) {
    thumbnails[href] = thumbnail
  }
}
