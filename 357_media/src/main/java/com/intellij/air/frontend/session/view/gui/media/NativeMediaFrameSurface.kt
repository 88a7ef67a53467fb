package com.intellij.air.frontend.session.view.gui.media

import com.intellij.air.frontend.session.view.gui.ui.embeds.paintTranscriptEmbedVideoFrame
import java.awt.AlphaComposite
import java.awt.Graphics2D
import java.awt.GraphicsConfiguration
import java.awt.GraphicsDevice
import java.awt.RenderingHints
import java.awt.Transparency
import java.awt.image.VolatileImage
import kotlin.math.ceil
import kotlin.math.max

/**
 * Caches the latest frame of one embed in a `VolatileImage`, so that painting on a screen can use it
 * directly. The frame is copied into the surface only when its sequence changes.
 */
internal class NativeMediaFrameSurface {
  private var surface: VolatileImage? = null
  private var copiedSequence = NO_SEQUENCE

  fun paint(g: Graphics2D, update: NativeMediaFrameUpdate, width: Int, height: Int, sysScale: Double) {
    val frame = update.frame
    val configuration = g.deviceConfiguration
    // A `VolatileImage` is used only for screen devices; other targets get the frame painted
    // directly.
    if (configuration.device.type == GraphicsDevice.TYPE_RASTER_SCREEN) {
      repeat(MAX_ATTEMPTS) {
        val surface = validSurface(configuration, frame, sysScale)
        if (copiedSequence != update.sequence) {
          copy(frame, surface)
          copiedSequence = update.sequence
        }
        paintTranscriptEmbedVideoFrame(g, surface, frame.width, frame.height, width, height, sysScale)
        // Content loss is checked after drawing, because a loss during the draw makes that pass's
        // output invalid.
        if (!surface.contentsLost()) return
        // The volatile surface was lost mid-use, so its content is gone: recompose on the next pass.
        copiedSequence = NO_SEQUENCE
      }
    }
    // Not a screen, or the surface kept losing its content: paint the frame directly.
    frame.paint { image -> paintTranscriptEmbedVideoFrame(g, image, frame.width, frame.height, width, height, sysScale) }
  }

  fun release() {
    surface?.flush()
    surface = null
    copiedSequence = NO_SEQUENCE
  }

  /**
   * Returns the cached surface when it still fits the frame and [configuration], otherwise a new one.
   */
  private fun validSurface(configuration: GraphicsConfiguration, frame: NativeMediaFrame, sysScale: Double): VolatileImage {
    // The surface has the frame's logical size: device pixels divided by the scale.
    val width = logicalSize(frame.width, sysScale)
    val height = logicalSize(frame.height, sysScale)
    val existing = surface
    if (existing != null && existing.width == width && existing.height == height) {
      // Any other result, such as an incompatible surface, falls through and a new one is created.
      when (existing.validate(configuration)) {
        VolatileImage.IMAGE_OK -> return existing
        // The surface was restored but its content was lost, so the frame must be copied again.
        VolatileImage.IMAGE_RESTORED -> {
          copiedSequence = NO_SEQUENCE
          return existing
        }
      }
    }
    // `release` also resets `copiedSequence`, so the new surface always receives a copy.
    release()
    // The frames carry no alpha, so an opaque surface is enough.
    return configuration.createCompatibleVolatileImage(width, height, Transparency.OPAQUE).also { surface = it }
  }

  private fun copy(frame: NativeMediaFrame, surface: VolatileImage) {
    val g = surface.createGraphics()
    try {
      // Replace the previous content and scale the frame with nearest-neighbor interpolation.
      g.composite = AlphaComposite.Src
      g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR)
      frame.paint { image ->
        g.drawImage(image, 0, 0, surface.width, surface.height, null)
      }
    }
    finally {
      g.dispose()
    }
  }

  private companion object {
    /**
     * Forces the next paint to copy, as long as updates never carry -1.
     */
    const val NO_SEQUENCE: Long = -1L

    const val MAX_ATTEMPTS: Int = 3

    /**
     * Example: 1920 device pixels at scale 1.5 give 1280; 1001 at 2.0 rounds up to 501. The
     * minimum of 1 keeps the surface size positive.
     */
    fun logicalSize(devicePixels: Int, sysScale: Double): Int = max(1, ceil(devicePixels / sysScale).toInt())
  }
}
