/*
 * Paints showcase images into in-memory PNG bytes and writes them to files. Each public writer
 * hands a paint lambda to `png`, which makes an RGB image, runs the lambda on its graphics,
 * encodes the result and returns the bytes for `writeFile`. The size image draws a dark grid, an
 * accent frame and top bar, and a centered `W × H px` label.
 */
package com.intellij.air.frontend.session.view.gui.showcase

import com.intellij.ui.JBColor
import com.intellij.util.ui.ImageUtil
import java.awt.Color
import java.awt.Font
import java.awt.GradientPaint
import java.awt.Graphics2D
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.nio.file.Files
import java.nio.file.Path
import javax.imageio.ImageIO

/** Writes a PNG with a diagonal gradient from [startColor] to [endColor]. */
fun writeShowcaseGradientImage(path: Path, width: Int, height: Int, startColor: Color, endColor: Color) {
  // The gradient runs from the top-left corner to the bottom-right corner, which makes it
  // diagonal.
  writeFile(path, png(width, height) { graphics ->
    graphics.paint = GradientPaint(0.0f, 0.0f, startColor, width.toFloat(), height.toFloat(), endColor)
    graphics.fillRect(0, 0, width, height)
  })
}

/** Writes the showcase's own size image. */
fun writeShowcaseSizedImage(path: Path, width: Int, height: Int, accent: Color) {
  writeFile(path, showcaseSizedImagePng(width, height, accent))
}

private const val SIZED_IMAGE_GRID_STEP = 20

private const val SIZED_IMAGE_TOP_BAR = 4

/**
 * The same value is given for light and dark themes, so these colors stay fixed in both themes.
 */
private val SIZED_IMAGE_BACKGROUND = JBColor(0x111827, 0x111827)

private val SIZED_IMAGE_GRID = JBColor(0x1F2A44, 0x1F2A44)

private val SIZED_IMAGE_TEXT = JBColor(0xF9FAFB, 0xF9FAFB)

/** Returns the showcase's own size image as PNG bytes. */
fun showcaseSizedImagePng(width: Int, height: Int, accent: Color): ByteArray =
  png(width, height) { graphics ->
    graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON)
    graphics.color = SIZED_IMAGE_BACKGROUND
    graphics.fillRect(0, 0, width, height)
    // Grid lines every SIZED_IMAGE_GRID_STEP pixels.
    graphics.color = SIZED_IMAGE_GRID
    // The grid starts at one step rather than 0, so no line is drawn on the left or top edge,
    // where the frame goes.
    var x = SIZED_IMAGE_GRID_STEP
    while (x < width) {
      graphics.drawLine(x, 0, x, height)
      x += SIZED_IMAGE_GRID_STEP
    }
    var y = SIZED_IMAGE_GRID_STEP
    while (y < height) {
      graphics.drawLine(0, y, width, y)
      y += SIZED_IMAGE_GRID_STEP
    }
    // The accent frame and top bar.
    graphics.color = accent
    // The width and height are reduced by 1 because `drawRect` covers width + 1 by height + 1
    // pixels.
    graphics.drawRect(0, 0, width - 1, height - 1)
    graphics.fillRect(0, 0, width, SIZED_IMAGE_TOP_BAR)
    // The size label, centered.
    val label = showcaseImageSizeLabel(width, height)
    // For 200 × 100 the font size is min(20, 25) = 20. An image under 5 pixels high gets size 0.
    graphics.font = Font(Font.SANS_SERIF, Font.PLAIN, minOf(height / 5, width / 8))
    val metrics = graphics.fontMetrics
    graphics.color = SIZED_IMAGE_TEXT
    // The x value centers the text width. The y value centers the line height and then adds the
    // ascent, because `drawString` places the baseline.
    graphics.drawString(label, (width - metrics.stringWidth(label)) / 2,
                        (height - metrics.height) / 2 + metrics.ascent)
  }

/**
 * The size label a showcase image draws, as `W × H px`.
 */
fun showcaseImageSizeLabel(width: Int, height: Int): String = "$width \u00d7 $height px"

private fun writeFile(path: Path, bytes: ByteArray) {
  Files.newOutputStream(path).use { output -> output.write(bytes) }
}

private fun png(width: Int, height: Int, paint: (Graphics2D) -> Unit): ByteArray {
  // TYPE_INT_RGB has no alpha, so every pixel the lambda leaves unpainted is opaque.
  val image = ImageUtil.createImage(width, height, BufferedImage.TYPE_INT_RGB)
  val graphics = image.createGraphics()
  try {
    paint(graphics)
  }
  finally {
    // The graphics are released even when the paint lambda throws.
    graphics.dispose()
  }
  val output = ByteArrayOutputStream()
  // `ImageIO.write` returns false when it finds no PNG writer. `check` turns that into an
  // IllegalStateException, so it never returns empty bytes.
  check(ImageIO.write(image, "png", output)) { "PNG writer is unavailable" }
  return output.toByteArray()
}
