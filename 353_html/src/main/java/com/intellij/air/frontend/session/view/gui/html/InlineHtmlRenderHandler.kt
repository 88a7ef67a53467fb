/*
 * Acts as the off-screen CEF render handler, reporting a viewport and scale taken from the
 * graphics configuration. Painted frames arrive either through a named shared-memory block or as a
 * direct buffer. Each non-popup frame and its dirty rectangles go to the raster. Copy failures are
 * logged rather than thrown back into CEF. Cursor changes go to the listener, and popup and drag
 * callbacks do nothing.
 */
package com.intellij.air.frontend.session.view.gui.html

import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.logger
import com.jetbrains.cef.SharedMemory
import com.jetbrains.cef.SharedMemoryCache
import java.awt.Point
import java.awt.Rectangle
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.cef.browser.CefBrowser
import org.cef.callback.CefDragData
import org.cef.handler.CefNativeRenderHandler
import org.cef.handler.CefScreenInfo

/**
 * Receives page frames from CEF, either in shared memory or as a buffer, and copies them into the
 * [raster].
 */
class InlineHtmlRenderHandler(
  private val graphics: InlineHtmlGraphicsConfiguration,
  private val raster: InlineHtmlFrameRaster,
  private val cursorListener: InlineHtmlCursorListener,
) : CefNativeRenderHandler {

  private companion object {
    private val LOG = logger<InlineHtmlRenderHandler>()
  }

  /**
   * Keeps shared-memory mappings between frames, looked up by name and handle.
   */
  private val sharedMemoryCache = SharedMemoryCache()

  override fun getViewRect(browser: CefBrowser?): Rectangle = Rectangle(0, 0, graphics.viewportWidth, graphics.viewportHeight)

  override fun getScreenInfo(browser: CefBrowser?, screenInfo: CefScreenInfo): Boolean {
    val viewRect = getViewRect(browser)
    // The viewport rectangle is passed as both the screen and the available area, so the page sees
    // a screen exactly the size of the viewport.
    screenInfo.Set(getDeviceScaleFactor(browser), 24, 3, false, viewRect, viewRect)
    return true
  }

  override fun getScreenPoint(browser: CefBrowser?, viewPoint: Point): Point = viewPoint

  override fun getDeviceScaleFactor(browser: CefBrowser?): Double = graphics.screenScale.toDouble()

  override fun onPaintWithSharedMem(
    browser: CefBrowser?,
    popup: Boolean,
    dirtyRectsCount: Int, sharedMemName: String?, boostHandle: Long,
    width: Int,
    height: Int,
  ) {
    if (sharedMemName == null) return
    if (popup) return
    val memory = sharedMemoryCache.get(sharedMemName, boostHandle)
    memory.width = width
    memory.height = height
    memory.dirtyRectsCount = dirtyRectsCount
    // A count of zero or less becomes one rect covering the whole frame; for example, an 800x600
    // frame gives Rectangle(0, 0, 800, 600).
    val dirtyRects = if (dirtyRectsCount <= 0) {
      listOf(Rectangle(0, 0, width, height))
    }
    else {
      // Each dirty rect is stored as four ints: x, y, width, height.
      val rects = memory.wrapRects().order(ByteOrder.LITTLE_ENDIAN).asIntBuffer()
      List(dirtyRectsCount) {
        // Rect i starts at int 4·i, so rect 2 reads ints 8 to 11.
        var offset = it * 4
        Rectangle(rects[offset++], rects[offset++], rects[offset++], rects[offset])
      }
    }
    // The block stays locked only while pixels are copied, and the finally releases it even when a
    // control-flow exception escapes paint.
    memory.lock()
    try {
      paint(memory.wrapRaster(), dirtyRects, width, height)
    }
    finally {
      memory.unlock()
    }
  }

  override fun onPaint(
    browser: CefBrowser?,
    popup: Boolean,
    dirtyRects: Array<out Rectangle>,
    buffer: ByteBuffer,
    width: Int,
    height: Int,
  ) {
    if (popup) return
    paint(buffer, dirtyRects.asList(), width, height)
  }

  private fun paint(buffer: ByteBuffer, dirtyRects: List<Rectangle>, width: Int, height: Int) {
    try {
      raster.paint(buffer, dirtyRects, width, height)
    }
    catch (e: Throwable) {
      // Control-flow exceptions propagate; any other failure is logged so that one bad frame does
      // not escape the CEF callback.
      rethrowControlFlowException(e)
      LOG.error("cannot copy a frame of ${width}x$height into the outputs", e)
    }
  }

  override fun disposeNativeResources() {}

  override fun onPopupShow(browser: CefBrowser?, show: Boolean) {}

  override fun onPopupSize(browser: CefBrowser?, size: Rectangle?) {}

  override fun onCursorChange(browser: CefBrowser?, cursorType: Int): Boolean {
    cursorListener.cursorChanged(cursorType)
    return true
  }

  // Dragging is not supported.
  override fun startDragging(browser: CefBrowser?, dragData: CefDragData?, mask: Int, x: Int, y: Int): Boolean = false

  override fun updateDragCursor(browser: CefBrowser?, operation: Int) {}
}
