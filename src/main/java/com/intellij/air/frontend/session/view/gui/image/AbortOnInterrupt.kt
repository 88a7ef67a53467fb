/*
 * Aborts an ImageReader's decode when the reading thread is interrupted, and records this in
 * aborted so the caller can tell a cancelled read from a finished one; only image progress is
 * checked.
 */
package com.intellij.air.frontend.session.view.gui.image

import javax.imageio.ImageReader
import javax.imageio.event.IIOReadProgressListener

private class AbortOnInterrupt : IIOReadProgressListener {
  /**
   * Once true it never resets, so abort is called at most once per listener.
   */
  var aborted = false
    private set

  override fun imageProgress(source: ImageReader, percentageDone: Float) {
    // A worker interrupt is cancellation: aborting the reader stops the decode without disturbing
    // the worker thread.
    if (!aborted && Thread.currentThread().isInterrupted) {
      aborted = true
      source.abort()
    }
  }
  /**
   * The other callbacks do nothing, since interruption is checked only during image progress.
   */
  override fun sequenceStarted(source: ImageReader, minIndex: Int) {}
  override fun sequenceComplete(source: ImageReader) {}
  override fun imageStarted(source: ImageReader, imageIndex: Int) {}
  override fun imageComplete(source: ImageReader) {}
  override fun thumbnailStarted(source: ImageReader, imageIndex: Int, thumbnailIndex: Int) {}
  override fun thumbnailProgress(source: ImageReader, percentageDone: Float) {}
  override fun thumbnailComplete(source: ImageReader) {}
  override fun readAborted(source: ImageReader) {}
}
