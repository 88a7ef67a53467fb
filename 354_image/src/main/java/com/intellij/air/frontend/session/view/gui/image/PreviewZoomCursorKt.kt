@file:JvmName("PreviewZoomCursorKt")

package com.intellij.air.frontend.session.view.gui.image

import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.fileLogger
import com.intellij.openapi.util.SystemInfoRt
import com.intellij.ui.scale.JBUIScale
import com.intellij.util.ui.JBUI

import java.awt.BasicStroke
import java.awt.Color
import java.awt.Component
import java.awt.Cursor
import java.awt.Dimension
import java.awt.GraphicsEnvironment
import java.awt.Point
import java.awt.RenderingHints
import java.awt.Toolkit
import java.awt.geom.Ellipse2D
import java.awt.geom.Path2D
import java.awt.image.BaseMultiResolutionImage
import java.awt.image.BufferedImage

import kotlin.collections.ArrayDeque
import kotlin.math.roundToInt

import org.jetbrains.annotations.ApiStatus

private val LOG: Logger = fileLogger()

// The logical side of the cursor image.
private const val ZOOM_CURSOR_SIDE = 16

// The hotspot offset in logical pixels, near the center of the glass.
private const val HOTSPOT = 7

// ARGB pixel values of the hard-edged cursor image.
private const val TRANSPARENT = 0x00000000
private const val BLACK = 0xFF000000.toInt()
private const val WHITE = 0xFFFFFFFF.toInt()

/** The magnifier cursor of the image preview, with a plain hand where the custom cursor cannot be created. */
@ApiStatus.Internal
fun previewZoomCursor(component: Component): Cursor {
  if (GraphicsEnvironment.isHeadless()) return Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
  return try {
    createZoomCursor(component)
  }
  catch (e: Exception) {
    // Control-flow exceptions such as cancellation propagate; only real failures fall back to the
    // hand cursor.
    rethrowControlFlowException(e)
    LOG.warn("Cannot create the zoom cursor, the thumbnail shows the hand cursor", e)
    Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
  }
}

private fun createZoomCursor(component: Component): Cursor {
  val toolkit = Toolkit.getDefaultToolkit()
  val name = imagePreviewMessage("zoom.in")
  val side = JBUI.scale(ZOOM_CURSOR_SIDE)
  // macOS gets a multi-resolution image with a 1x and a 2x variant.
  if (SystemInfoRt.isMac) {
    // Index 0 is the 1x image (side) and index 1 the 2x one (2 * side); both share the hotspot
    // computed from the logical side.
    val images = Array(2) { index ->
      val imageSide = side * (index + 1)
      zoomCursorImage(Dimension(imageSide, imageSide), imageSide, softEdges = true)
    }
    return toolkit.createCustomCursor(BaseMultiResolutionImage(*images), zoomCursorHotspot(side), name)
  }
  // The cursor size the toolkit is asked for is in device pixels, e.g. side 16 at scale 1.5 gives
  // 24.
  val deviceSide = (side * JBUIScale.sysScale(component)).roundToInt()
  val cursorSize = toolkit.getBestCursorSize(deviceSide, deviceSide)
  // A best size of zero means the toolkit offers no custom cursor, so the hand is used.
  if (cursorSize.width <= 0 || cursorSize.height <= 0) return Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
  // The magnifier is never drawn larger than the toolkit's cursor; any extra area of the image
  // stays transparent.
  val drawnSide = minOf(deviceSide, cursorSize.width, cursorSize.height)
  return toolkit.createCustomCursor(zoomCursorImage(cursorSize, drawnSide, softEdges = false), zoomCursorHotspot(drawnSide), name)
}

/**
 * The magnifier in a transparent [size] image, drawn [side] pixels wide.
 *
 * With [softEdges] it is antialiased black with a white outline; otherwise it is the hard-edged
 * bitmap of [hardMagnifier].
 */
@ApiStatus.Internal
fun zoomCursorImage(size: Dimension, side: Int, softEdges: Boolean): BufferedImage {
  val image = BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB)
  if (!softEdges) {
    // Only the top-left side x side block is written, so side must not exceed either dimension of
    // size.
    image.setRGB(0, 0, side, side, hardMagnifier(side), 0, side)
    return image
  }
  val graphics = image.createGraphics()
  try {
    // The shape is defined in 16-unit space; side 32 gives a scale of 2.
    graphics.scale(side / ZOOM_CURSOR_SIDE.toDouble(), side / ZOOM_CURSOR_SIDE.toDouble())
    graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
    val shape = magnifier()
    // A wide white stroke under the black one makes the outline.
    graphics.color = Color.WHITE
    graphics.stroke = BasicStroke(3f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND)
    graphics.draw(shape)
    graphics.color = Color.BLACK
    graphics.stroke = BasicStroke(1f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND)
    graphics.draw(shape)
  }
  finally {
    graphics.dispose()
  }
  return image
}

/**
 * The magnifier as [side] x [side] ARGB pixels with no partial alpha: black lines, a white halo
 * around them, and white inside the areas the lines enclose.
 */
private fun hardMagnifier(side: Int): IntArray {
  val scale = side / ZOOM_CURSOR_SIDE.toDouble()
  // Halo width in device pixels, at least 1: side 32 gives scale 2 and halo 2, side 16 gives 1.
  val halo = scale.roundToInt().coerceAtLeast(1)
  val lines = BufferedImage(side, side, BufferedImage.TYPE_INT_ARGB)
  val graphics = lines.createGraphics()
  try {
    graphics.scale(scale, scale)
    graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
    graphics.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE)
    graphics.color = Color.BLACK
    // A width of halo / scale logical units draws lines exactly halo device pixels wide.
    graphics.stroke = BasicStroke((halo / scale).toFloat(), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND)
    graphics.draw(magnifier())
  }
  finally {
    graphics.dispose()
  }
  val pixels = IntArray(side * side) { index ->
    if (lines.getRGB(index % side, index / side) ushr 24 >= 128) BLACK else TRANSPARENT
  }
  val haloed = IntArray(pixels.size) { index ->
    if (pixels[index] == TRANSPARENT && isNearBlack(pixels, side, index % side, index / side, halo)) WHITE else pixels[index]
  }
  fillClosedAreas(haloed, side)
  return haloed
}

/** Does a black pixel lie within [radius]px of (x, y) in the width-[side] [pixels]? */
private fun isNearBlack(pixels: IntArray, side: Int, x: Int, y: Int, radius: Int): Boolean {
  for (dy in -radius..radius) {
    for (dx in -radius..radius) {
      val nx = x + dx
      val ny = y + dy
      // The extra + radius widens the disc slightly: radius 1 admits diagonals (1 + 1 <= 2),
      // radius 2 admits (1, 2) but not (2, 2).
      if (dx * dx + dy * dy > radius * radius + radius || nx !in 0 until side || ny !in 0 until side) continue
      if (pixels[ny * side + nx] == BLACK) return true
    }
  }
  return false
}

/**
 * Fills with [WHITE] the [TRANSPARENT] pixels that cannot be reached from the image border
 * through other transparent pixels.
 */
private fun fillClosedAreas(pixels: IntArray, side: Int) {
  val outside = BooleanArray(pixels.size)
  val queue = ArrayDeque<Int>()
  // Every transparent border pixel seeds the fill; the fill is 4-connected, so diagonal gaps
  // between black pixels do not leak.
  for (i in 0 until side) {
    visit(side, pixels, outside, queue, i, 0)
    visit(side, pixels, outside, queue, i, side - 1)
    visit(side, pixels, outside, queue, 0, i)
    visit(side, pixels, outside, queue, side - 1, i)
  }
  while (queue.isNotEmpty()) {
    val index = queue.removeFirst()
    val x = index % side
    val y = index / side
    visit(side, pixels, outside, queue, x + 1, y)
    visit(side, pixels, outside, queue, x - 1, y)
    visit(side, pixels, outside, queue, x, y + 1)
    visit(side, pixels, outside, queue, x, y - 1)
  }
  for (index in pixels.indices) {
    // Pixels the border fill never reached, such as the inside of the glass, turn white.
    if (pixels[index] == TRANSPARENT && !outside[index]) pixels[index] = WHITE
  }
}

private fun visit(side: Int, pixels: IntArray, outside: BooleanArray, queue: ArrayDeque<Int>, x: Int, y: Int) {
  if (x !in 0 until side || y !in 0 until side) return
  val index = y * side + x
  if (pixels[index] == TRANSPARENT && !outside[index]) {
    outside[index] = true
    queue.add(index)
  }
}

/** The hotspot of a cursor image [side] pixels wide, near the center of the glass. */
@ApiStatus.Internal
fun zoomCursorHotspot(side: Int): Point {
  // Side 16 gives 7, side 32 gives 14, side 24 gives 10.5, which rounds to 11.
  val offset = (side * HOTSPOT / ZOOM_CURSOR_SIDE.toDouble()).roundToInt()
  return Point(offset, offset)
}

@Suppress("SSBasedInspection")
private fun magnifier(): Path2D {
  val shape = Path2D.Double()
  shape.append(Ellipse2D.Double(2.0, 2.0, 9.0, 9.0), false)
  shape.moveTo(10.0, 10.0)
  shape.lineTo(14.0, 14.0)
  // The plus sign inside the glass.
  shape.moveTo(4.5, 6.5)
  shape.lineTo(8.5, 6.5)
  shape.moveTo(6.5, 4.5)
  shape.lineTo(6.5, 8.5)
  return shape
}
