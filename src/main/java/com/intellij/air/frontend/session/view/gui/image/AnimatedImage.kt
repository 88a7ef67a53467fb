package com.intellij.air.frontend.session.view.gui.image

import java.awt.Graphics2D
import java.awt.Image
import java.awt.Rectangle
import java.awt.RenderingHints
import java.awt.Toolkit
import java.awt.image.ImageObserver

import javax.swing.JComponent
import javax.swing.SwingUtilities

/**
 * Plays an animated image by keeping its animation observer alive between paints.
 *
 * Go through [paint] rather than painting [image] directly: the decoder stops producing frames if
 * [frames] is garbage collected.
 */
@Suppress("UndesirableClassUsage") // A decoded image, not a UI component.
internal class AnimatedImage(bytes: ByteArray) {
  private val image: Image = Toolkit.getDefaultToolkit().createImage(bytes)

  /** Strongly held so it survives from decoding until the next paint. */
  private val frames = FrameObserver()

  /** True while the animation is delivering frames. */
  val hasFrame: Boolean
    get() = frames.hasFrame

  /** Paints the current frame into [bounds] and remembers [component] for repainting on the next frame. */
  fun paint(graphics: Graphics2D, bounds: Rectangle, component: JComponent) {
    // An error is never cleared, so after one the image is never drawn again.
    if (frames.failed) return
    // Recording the paint clears the missed-frame count and re-arms a stopped animation with this
    // component.
    frames.painted(component)
    // Hints go on a copy so the caller's graphics keep their own settings; the copy is disposed
    // even if drawing throws.
    val configured = graphics.create() as Graphics2D
    try {
      configured.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR)
      configured.drawImage(image, bounds.x, bounds.y, bounds.width, bounds.height, frames)
    }
    finally {
      configured.dispose()
    }
  }

  private fun releaseFrame() {
    // Runs later on the event thread; a paint in between may have restarted the animation, so
    // flush only if still stopped.
    if (frames.isStopped) image.flush()
  }

  private inner class FrameObserver : ImageObserver {
    @Volatile private var component: JComponent? = null
    @Volatile private var paintedSinceFrame = false
    private var missed = 0

    /** See [AnimatedImage.hasFrame]. */
    @Volatile var hasFrame = false
      private set

    /** Set when the decoder reports an error. */
    @Volatile var failed = false
      private set

    val isStopped get() = component == null

    fun painted(component: JComponent) {
      this.component = component
      this.paintedSinceFrame = true
    }

    override fun imageUpdate(image: Image, infoflags: Int, x: Int, y: Int, width: Int, height: Int): Boolean {
      if (infoflags and ImageObserver.ERROR != 0) {
        failed = true
        // No flush here; [failed] already keeps [paint] from drawing again.
        return stop(release = false)
      }
      if (infoflags and ImageObserver.ABORT != 0) return stop()
      // Other updates keep the observer registered without counting as a frame.
      if (infoflags and (ImageObserver.FRAMEBITS or ImageObserver.ALLBITS) == 0) return true

      val target = component ?: return stop()
      // After a paint the next frame resets this to 0; four more unpainted frames raise it to 4
      // and stop.
      missed = if (paintedSinceFrame) 0 else missed + 1
      // A run of frames with no paint in between means the component is no longer shown.
      if (missed > MISSED_FRAMES) return stop()
      hasFrame = true
      paintedSinceFrame = false
      target.repaint()
      return true
    }

    /**
     * Returning false asks the producer for no further updates.
     */
    private fun stop(release: Boolean = true): Boolean {
      component = null
      hasFrame = false
      missed = 0
      if (release) SwingUtilities.invokeLater { releaseFrame() }
      return false
    }
  }

  private companion object {
    /** Frames that may arrive unpainted before the animation stops. */
    const val MISSED_FRAMES = 3
  }
}
