/*
 * Looks up a prepared thumbnail by href, and records one once it has been shown.
 */
package com.intellij.air.frontend.session.view.gui.ui.embeds

import com.intellij.air.frontend.session.view.gui.image.PreparedImage

internal interface TranscriptEmbedThumbnails {
  fun thumbnail(href: String): PreparedImage?

  fun thumbnailShown(href: String, thumbnail: PreparedImage)
}
