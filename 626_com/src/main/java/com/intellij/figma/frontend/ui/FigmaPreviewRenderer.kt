/*
 * Fits a preview image inside a padded, rounded card and paints the card: a background fill, the
 * image clipped to the rounded shape, an optional dim or hover overlay, and a border.
 * computeLayout turns the card size into image bounds through FigmaImageFit, and paint calls it
 * before handing the actual pixel drawing to the caller's drawImage callback. The corner radius
 * comes from a lambda that is read on every paint call.
 */
package com.intellij.figma.frontend.ui

import com.intellij.icons.AllIcons
import com.intellij.util.ui.JBUI
import java.awt.Component
import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.RenderingHints
import java.awt.geom.RoundRectangle2D
import java.awt.image.BufferedImage
import javax.swing.Icon

/**
 * Computes the geometry of a preview image inside a rounded-card component and
 * paints the card chrome (background, image, hover overlay, border).
 */
internal class FigmaPreviewRenderer(
  private val padding: Int,
  private val fitMode: FigmaPreviewFitMode,
  private val emptyIcon: Icon? = null,
  private val cornerRadius: () -> Int,
) {
  /**
   * These are image bounds in card coordinates, already offset by the scaled padding.
   */
  data class Layout(val imageX: Int, val imageY: Int, val imageWidth: Int, val imageHeight: Int)

  fun computeLayout(width: Int, height: Int, image: BufferedImage): Layout? {
    val scaledPadding = JBUI.scale(padding)
    val availableWidth = width - scaledPadding * 2
    val availableHeight = height - scaledPadding * 2
    /**
     * For example, padding 8 at scale 1 on a 10-wide card leaves a width of -6, so there is no
     * layout.
     */
    if (availableWidth <= 0 || availableHeight <= 0) return null

    val bounds = FigmaImageFit.computeTargetBounds(
      fitMode,
      availableWidth,
      availableHeight,
      image.width,
      image.height,
    )
    /**
     * Zero or negative bounds from the fit also mean there is nothing to draw.
     */
    if (bounds.width <= 0 || bounds.height <= 0) return null
    return Layout(scaledPadding + bounds.x, scaledPadding + bounds.y, bounds.width, bounds.height)
  }

  fun paint(
    g: Graphics2D,
    component: Component,
    image: BufferedImage?,
    width: Int,
    height: Int,
    hovered: Boolean,
    dimmed: Boolean = false,
    drawImage: (Graphics2D, BufferedImage, x: Int, y: Int, w: Int, h: Int) -> Unit,
  ) {
    if (width <= 0 || height <= 0) return
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
    g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC)

    val rect = Rectangle(0, 0, width, height)
    val roundRect = rect.toRoundRect(cornerRadius().toFloat())
    g.color = FigmaColors.THUMBNAIL_BACKGROUND
    g.fill(roundRect)

    val layout = image?.let { computeLayout(width, height, it) }
    // Without an image or a usable layout, the empty icon, if one is set, is shown instead.
    if (image != null && layout != null) {
      // Clip the image + overlay to the card's rounded shape so the corners stay rounded.
      val clipped = g.create() as Graphics2D
      try {
        clipped.clip(roundRect)
        drawImage(clipped, image, layout.imageX, layout.imageY, layout.imageWidth, layout.imageHeight)
        // Dimming takes precedence over hover, so a dimmed card never shows the search icon.
        if (dimmed) {
          clipped.color = FigmaColors.LOADING_OVERLAY
          clipped.fill(roundRect)
        }
        else if (hovered) {
          clipped.color = FigmaColors.THUMBNAIL_OVERLAY
          clipped.fill(roundRect)
          paintCenteredIcon(AllIcons.Actions.Search, clipped, component, rect)
        }
      }
      finally {
        // Disposing the copy leaves the caller's graphics clip unchanged.
        clipped.dispose()
      }
    }
    else if (emptyIcon != null) {
      paintCenteredIcon(emptyIcon, g, component, rect)
    }

    // The border is drawn last so it sits over the image and any overlay.
    g.color = FigmaColors.THUMBNAIL_BORDER
    g.draw(roundRect)
  }

  private fun paintCenteredIcon(icon: Icon, g: Graphics2D, component: Component, within: Rectangle) {
    with(icon) {
      // Integer division centers the icon; for example, a 16-px icon in a 100-px-wide card lands
      // at x=42.
      paintIcon(component, g, within.x + (within.width - iconWidth) / 2, within.y + (within.height - iconHeight) / 2)
    }
  }

  private fun Rectangle.toRoundRect(radius: Float): RoundRectangle2D.Float =
    RoundRectangle2D.Float(x.toFloat(), y.toFloat(), width.toFloat(), height.toFloat(), radius, radius)

  companion object {
    const val DEFAULT_CORNER_RADIUS = 8

    private const val ISLAND_ARC_KEY = "Island.arc"

    /** Scaled corner radius from the Island.arc UI key, or [fallback] when it is not set. */
    fun islandCornerRadius(fallback: Int = DEFAULT_CORNER_RADIUS): Int = JBUI.scale(JBUI.getInt(ISLAND_ARC_KEY, fallback))
  }
}
