/*
 * A fixed-size panel that draws an optional image, or a placeholder, through a shared renderer,
 * with the mouse hover state passed along. Setting image or onImageClick refreshes the cursor, so
 * the hand cursor shows only when both are present. Clicks reach the handler only while an image
 * exists. When painting, the renderer works out where the image goes and calls back, and the
 * callback scales the source to that target size before drawing it.
 */
package com.intellij.figma.frontend.ui

import com.intellij.figma.frontend.icons.FigmaCoreIcons
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.StartupUiUtil
import java.awt.BorderLayout
import java.awt.Cursor
import java.awt.Dimension
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.awt.image.BufferedImage
import javax.swing.JPanel

class FigmaThumbnailPanel(
  thumbWidth: Int = THUMBNAIL_WIDTH,
  thumbHeight: Int = THUMBNAIL_HEIGHT,
  fitMode: FigmaPreviewFitMode = FigmaPreviewFitMode.FILL,
) : JPanel(BorderLayout()) {

  var image: BufferedImage? = null
    set(value) {
      field = value
      updateCursor()
      repaint()
    }

  var onImageClick: (() -> Unit)? = null
    set(value) {
      field = value
      updateCursor()
    }

  /**
   * This is set on mouse enter and cleared on exit, and each change triggers a repaint.
   */
  private var hovered = false
  private val scaler = FigmaImageScaler()
  private val renderer = FigmaPreviewRenderer(
    padding = IMAGE_PADDING,
    fitMode = fitMode,
    placeholderIcon = FigmaCoreIcons.Preview,
    { FigmaPreviewRenderer.islandCornerRadius() },
  )

  init {
    addMouseListener(object : MouseAdapter() {
      override fun mouseEntered(e: MouseEvent) {
        hovered = true
        repaint()
      }

      override fun mouseExited(e: MouseEvent) {
        hovered = false
        repaint()
      }

      override fun mouseClicked(e: MouseEvent) {
        if (image != null) {
          onImageClick?.invoke()
        }
      }
    })
    // The size is scaled once, at construction. Preferred, minimum and maximum all get the same
    // value, for example 72x48 at scale 1.
    val scaledWidth = JBUI.scale(thumbWidth)
    val scaledHeight = JBUI.scale(thumbHeight)
    preferredSize = Dimension(scaledWidth, scaledHeight)
    minimumSize = Dimension(scaledWidth, scaledHeight)
    maximumSize = Dimension(scaledWidth, scaledHeight)
    isOpaque = false
  }

  private fun updateCursor() {
    cursor = if (image != null && onImageClick != null) {
      Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
    } else {
      Cursor.getDefaultCursor()
    }
  }

  override fun paintComponent(g: Graphics) {
    super.paintComponent(g)
    // Painting goes to a copy, so renderer changes to the graphics state don't leak to the caller.
    // The finally block disposes the copy even if painting throws.
    val g2 = g.create() as Graphics2D
    try {
      renderer.paint(g2, this, image, width, height, hovered) { imageGraphics, src, dx, dy, targetWidth, targetHeight ->
        StartupUiUtil.drawImage(imageGraphics, scaler.scaled(this, src, targetWidth, targetHeight), dx, dy, null)
      }
    }
    finally {
      g2.dispose()
    }
  }

  companion object {
    const val THUMBNAIL_WIDTH = 72
    const val THUMBNAIL_HEIGHT = 48
    private const val IMAGE_PADDING = 4
  }
}
