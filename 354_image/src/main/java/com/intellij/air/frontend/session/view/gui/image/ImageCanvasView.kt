package com.intellij.air.frontend.session.view.gui.image

import com.intellij.ide.setToolTipText
import com.intellij.openapi.util.text.HtmlChunk
import java.awt.Cursor
import java.awt.Dimension
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Point
import java.awt.Rectangle
import javax.swing.JComponent

/**
 * Paints the [viewModel]'s current [PreviewMedia] centred in the scroll area at the zoom
 * the view model holds.
 */
internal class ImageCanvasView(private val viewModel: ImagePreviewViewModel) : JComponent() {
  init {
    ImageCanvasPointerListener(viewModel, canvas = this).also { listener ->
      addMouseListener(listener)
      // Presses, releases and clicks arrive through the mouse listener, while drags and moves
      // arrive through the motion listener, so both registrations are needed.
      addMouseMotionListener(listener)
    }
  }

  override fun getPreferredSize(): Dimension = viewModel.state.value.scrollArea().size

  /**
   * The on-screen rectangle the media occupies at the current state, centred inside the scroll area —
   * the same geometry [paintComponent] draws with and [linkAt] hit-tests against.
   */
  fun mediaBounds(): Rectangle? {
    val state = viewModel.state.value
    val media = state.media ?: return null
    val area = state.scrollArea().size
    // The long arithmetic keeps size times zoom from overflowing Int. For example, 800 px at zoom
    // 150 gives 1200. The floor of 1 keeps tiny zooms from producing an empty rectangle.
    val width = (media.width.toLong() * state.zoom / 100).toInt().coerceAtLeast(1)
    val height = (media.height.toLong() * state.zoom / 100).toInt().coerceAtLeast(1)
    // When the media is larger than the scroll area, these offsets go negative.
    return Rectangle((area.width - width) / 2, (area.height - height) / 2, width, height)
  }

  override fun paintComponent(graphics: Graphics) {
    super.paintComponent(graphics)
    val state = viewModel.state.value
    val media = state.media ?: return
    // Painting and linkAt share mediaBounds, so a click hits exactly what is drawn.
    val bounds = mediaBounds() ?: return
    media.paint(graphics as Graphics2D, bounds, this)
  }

  /** The link whose region covers [point] under the current state, or null if there is none. */
  fun linkAt(point: Point): PreviewLink? {
    val media = viewModel.state.value.media ?: return null
    val bounds = mediaBounds() ?: return null
    return media.linkAt(bounds, point.x, point.y)
  }

  fun pointAt(point: Point) {
    val link = linkAt(point)
    cursor = if (link != null) Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) else Cursor.getDefaultCursor()
    // A null tooltip clears it when the pointer leaves a link.
    setToolTipText(link?.let { HtmlChunk.text(it.address) })
  }
}
