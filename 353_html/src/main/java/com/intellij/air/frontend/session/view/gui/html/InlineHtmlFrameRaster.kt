package com.intellij.air.frontend.session.view.gui.html

import com.intellij.openapi.diagnostic.Logger
import java.awt.Rectangle
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.roundToInt

/**
 * Copies page content from the shared frame into each output.
 */
internal class InlineHtmlFrameRaster(
  private val graphics: InlineHtmlGraphicsConfiguration,
  private val background: InlineHtmlBackground,
  private val listener: Listener,
) {
  interface Listener {
    /** These outputs just received new pixels. */
    fun outputsPainted(outputs: Set<InlineHtmlOutput>)

    /** A layout that earlier frames were waiting for arrived; a new frame should be painted. */
    fun framePaintRequested()
  }

  /**
   * Concurrent because paint reads it without holding this object's lock.
   */
  val outputs = ConcurrentHashMap<Int, InlineHtmlOutput>()

  private var snapshot: InlineHtmlLayoutSnapshot? = null
  private var lastFrameSeq: Int? = null
  private var lastScrollY: Int? = null
  private var awaitingLayoutSeq: Int? = null
  /**
   * Starts true so the first accepted frame is copied in full.
   */
  private var fullCopyNeeded = true
  private var invalidTokenDrops = 0

  @Synchronized
  fun layoutArrived(next: InlineHtmlLayoutSnapshot) {
    val current = snapshot
    // Layout sequences only move forward; repeated or older layouts are ignored.
    if (current != null && next.layoutSeq <= current.layoutSeq) return
    snapshot = next
    fullCopyNeeded = true
    val awaiting = awaitingLayoutSeq
    // A newer layout than the awaited one also ends the wait.
    if (awaiting != null && next.layoutSeq >= awaiting) {
      awaitingLayoutSeq = null
      listener.framePaintRequested()
    }
  }

  /**
   * Forces the next accepted frame to be copied in full.
   */
  @Synchronized
  fun requestFullCopy() {
    fullCopyNeeded = true
  }

  val currentSnapshot: InlineHtmlLayoutSnapshot?
    @Synchronized get() = snapshot

  fun paint(frame: ByteBuffer, dirtyRects: List<Rectangle>, frameWidth: Int, frameHeight: Int) {
    // Such frames are ignored without touching the token state.
    if (frameWidth <= 0 || frameHeight <= 0 || outputs.isEmpty()) return
    // The token decides which snapshot the pixels correspond to, not arrival order.
    val token = InlineHtmlPaintFrameTokenCodec.decode(frame, frameWidth, frameHeight, version = 0)
      ?: InlineHtmlPaintFrameTokenCodec.decode(frame, frameWidth, frameHeight, version = 1)
    val accepted = accept(token, frameWidth, frameHeight) ?: return
    val rects = if (accepted.fullCopy) listOf(Rectangle(0, 0, frameWidth, frameHeight)) else dirtyRects
    val source = frame.order(ByteOrder.LITTLE_ENDIAN).asIntBuffer()
    val scale = graphics.screenScale
    val painted = HashSet<InlineHtmlOutput>()
    // contentTop is in device pixels; with 40 and scale 2 this gives 20 CSS pixels.
    val contentTopCss = (accepted.snapshot.contentTop / scale).roundToInt()
    for (bound in accepted.snapshot.bounds) {
      val output = outputs[bound.id] ?: continue
      // Example: contentTop 40, top 300, scrollY 100, scale 2 gives 40 + 400 = 440.
      val topDev = accepted.snapshot.contentTop + ((bound.top - accepted.token.scrollY) * scale).roundToInt()
      // Rounding both edges, not the height, keeps touching bounds on the same device row.
      val bottomDev = accepted.snapshot.contentTop +
                      ((bound.top + bound.height - accepted.token.scrollY) * scale).roundToInt()
      val widthDev = (bound.width * scale).roundToInt()
      // Maintained even for hidden outputs.
      output.viewTopCss = contentTopCss + bound.top - accepted.token.scrollY
      // Hidden outputs keep their position but get no pixels.
      if (!output.visible) continue
      for (rect in rects) {
        if (output.copyFromFrame(source, frameWidth, frameHeight, topDev, bottomDev - topDev, widthDev, rect, background.color())) {
          painted.add(output)
        }
      }
    }
    if (painted.isNotEmpty()) {
      listener.outputsPainted(painted)
    }
  }

  private class AcceptedFrame(val snapshot: InlineHtmlLayoutSnapshot, val token: InlineHtmlPaintFrameToken, val fullCopy: Boolean)

  @Synchronized
  private fun accept(token: InlineHtmlPaintFrameToken?, frameWidth: Int, frameHeight: Int): AcceptedFrame? {
    if (token == null) {
      // No valid token: drop the frame and copy in full next time.
      invalidTokenDrops++
      if (invalidTokenDrops <= 3 || invalidTokenDrops % 100 == 0) {
        LOG.info("a frame of ${frameWidth}x$frameHeight has no valid token, dropped $invalidTokenDrops")
      }
      fullCopyNeeded = true
      return null
    }
    /**
     * A valid token ends the run of drops.
     */
    invalidTokenDrops = 0
    val current = snapshot
    if (current == null || token.layoutSeq > current.layoutSeq) {
      // The frame is ahead of the known layout: wait for that layout to arrive.
      awaitingLayoutSeq = token.layoutSeq
      fullCopyNeeded = true
      return null
    }
    if (token.layoutSeq < current.layoutSeq) {
      // Pixels from an older layout would not match the current geometry.
      fullCopyNeeded = true
      return null
    }
    // Same layout, but an older frame arriving late would overwrite newer content.
    val last = lastFrameSeq
    if (last != null && token.frameSeq < last) {
      fullCopyNeeded = true
      return null
    }
    // A changed scroll offset shifts the whole page, so copy in full.
    val fullCopy = fullCopyNeeded || lastScrollY != token.scrollY
    lastFrameSeq = token.frameSeq
    lastScrollY = token.scrollY
    fullCopyNeeded = false
    return AcceptedFrame(current, token, fullCopy)
  }

  private companion object {
    private val LOG = Logger.getInstance(InlineHtmlFrameRaster::class.java)
  }
}
