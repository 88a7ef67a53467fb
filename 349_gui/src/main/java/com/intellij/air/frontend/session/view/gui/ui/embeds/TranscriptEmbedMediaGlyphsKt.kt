@file:JvmName("TranscriptEmbedMediaGlyphsKt")

package com.intellij.air.frontend.session.view.gui.ui.embeds

import com.intellij.util.ui.GraphicsUtil
import java.awt.Graphics
import java.awt.Graphics2D
import org.jetbrains.annotations.ApiStatus

/** Draws in a [units]-wide viewbox mapped onto [size]px at ([x], [y]), under antialiased painting — the shared
 *  transform of the media glyph icons. */
internal fun paintInUnits(g: Graphics, x: Int, y: Int, size: Int, units: Double, block: (Graphics2D) -> Unit) {
  // Painting goes to a copy, so the transform, hints, color and stroke never reach the caller's
  // Graphics; it is disposed even if block throws.
  val g2 = g.create() as Graphics2D
  try {
    GraphicsUtil.setupAAPainting(g2)
    g2.translate(x, y)
    g2.scale(size / units, size / units)
    block(g2)
  }
  finally {
    g2.dispose()
  }
}

/** Horizontal inset of the audio sound glyph inside the audio box. */
@ApiStatus.Internal
const val TRANSCRIPT_EMBED_AUDIO_GLYPH_INSET: Int = 12
