/*
 * Paints annotation marks (blur regions, freehand strokes, arrows, rectangles and text labels)
 * over an image and supplies the text geometry used to measure, hit-test and place a caret in
 * labels. paint makes two passes over the marks, so blurs always sit beneath everything else;
 * flatten bakes the image and its marks into a new ARGB picture cropped to an area. Every text
 * measurement comes from textFont and lineMetrics with the shared TEXT_RENDER_CONTEXT, so caret,
 * bounds, plates and glyph outlines agree with one another. Label plates are per-line rectangles
 * merged into an Area, whose corners are then rounded by walking its path.
 */
package com.intellij.air.frontend.prompt.image.markup

import com.intellij.ui.ColorUtil
import com.intellij.util.ui.UIUtil
import java.awt.AlphaComposite
import java.awt.BasicStroke
import java.awt.Color
import java.awt.Font
import java.awt.Graphics2D
import java.awt.RenderingHints
import java.awt.Shape
import java.awt.font.LineMetrics
import java.awt.font.TextLayout
import java.awt.geom.AffineTransform
import java.awt.geom.Area
import java.awt.geom.Ellipse2D
import java.awt.geom.Line2D
import java.awt.geom.Path2D
import java.awt.geom.PathIterator
import java.awt.geom.Point2D
import java.awt.geom.Rectangle2D
import java.awt.image.BufferedImage
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

object ImageMarkupPainter {
  fun paint(
    graphics: Graphics2D,
    image: BufferedImage,
    marks: List<ImageMarkupMark>,
    ground: Color,
  ) {
    // These hints stay set on the caller's graphics after the call returns; the bilinear one also
    // governs how paintBlur scales its averaged image back up.
    graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
    graphics.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE)
    graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON)
    graphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON)
    graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR)

    // Blurs are painted first, below every other mark.
    marks.forEach { mark ->
      when (mark) {
        is ImageMarkupMark.Blur -> paintBlur(graphics, image, mark, ground)
        is ImageMarkupMark.Stroke,
        is ImageMarkupMark.Arrow,
        is ImageMarkupMark.Box,
        is ImageMarkupMark.Text -> Unit
      }
    }
    // The second pass draws the remaining marks in list order, so a later mark covers an earlier
    // one where they overlap.
    marks.forEach { mark ->
      when (mark) {
        is ImageMarkupMark.Blur -> Unit
        is ImageMarkupMark.Stroke -> paintStroke(graphics, mark)
        is ImageMarkupMark.Arrow -> paintArrow(graphics, mark)
        is ImageMarkupMark.Box -> paintBox(graphics, mark)
        is ImageMarkupMark.Text -> paintText(graphics, mark)
      }
    }
  }

  fun flatten(
    image: BufferedImage,
    marks: List<ImageMarkupMark>,
    area: ImageMarkupArea = imageMarkupArea(image),
  ): BufferedImage {
    val result = BufferedImage(area.width, area.height, BufferedImage.TYPE_INT_ARGB)
    val canvas = result.createGraphics()
    try {
      // Marks use image coordinates, so shifting by the area's origin puts image pixel (area.x,
      // area.y) at (0, 0) of the result; anything outside the area is cut off.
      canvas.translate(-area.x, -area.y)
      canvas.drawImage(image, 0, 0, null)
      // Passing TRANSPARENT as the ground makes blurred regions start from that color in the
      // flattened picture before the averaged pixels are drawn.
      paint(canvas, image, marks, TRANSPARENT)
    } finally {
      canvas.dispose()
    }
    return result
  }

  /**
   * Every measurement and outline here derives from this bold label font, so changing it moves
   * carets, bounds and plates together.
   */
  fun textFont(size: Float): Font = UIUtil.getLabelFont().deriveFont(Font.BOLD, size)

  fun textAdvance(line: String, size: Float): Float {
    // TextLayout rejects an empty string, so empty lines are measured as zero width here.
    if (line.isEmpty()) return 0f
    return TextLayout(line, textFont(size), TEXT_RENDER_CONTEXT).advance
  }

  fun textLineHeight(size: Float): Float {
    val metrics = lineMetrics(size)
    // Lines are stacked at this pitch; textBox, textCaret, textPlate and textOutline all step down
    // by it.
    return metrics.ascent + metrics.descent + metrics.leading
  }

  fun textBox(mark: ImageMarkupMark.Text): Rectangle2D.Float {
    val lines = mark.lines
    // The box is as wide as the widest line and as tall as the line count times the line height,
    // e.g. 3 lines at 20 px each give 60.
    val width = lines.maxOf { textAdvance(it, mark.size) }
    return Rectangle2D.Float(
      mark.origin.x.toFloat(),
      mark.origin.y.toFloat(),
      width,
      textLineHeight(mark.size) * lines.size,
    )
  }

  fun textCaret(mark: ImageMarkupMark.Text, offset: Int): Line2D.Float {
    // The caret sits after the last line of the text before offset: x comes from that line's
    // advance, top from how many lines precede it. This relies on the split always returning at
    // least one line.
    val lines = imageMarkupTextLines(mark.text.take(offset))
    val line = lines.last()
    val lineHeight = textLineHeight(mark.size)
    val x = mark.origin.x + textAdvance(line, mark.size)
    val top = mark.origin.y + lineHeight * (lines.size - 1)
    return Line2D.Float(x, top, x, top + lineHeight)
  }

  fun isOnText(mark: ImageMarkupMark.Text, point: ImageMarkupPoint): Boolean {
    // Hits use the padded bounds, so a click on a plate's margin or an outline's halo counts as on
    // the text.
    return textBounds(mark).contains(point.x.toDouble(), point.y.toDouble())
  }

  fun textBounds(mark: ImageMarkupMark.Text): Rectangle2D.Float {
    val box = textBox(mark)
    // Plated labels keep a margin around the glyphs; the halo of an outlined one
    // reaches around them by half its stroke width.
    val outlinePad = mark.size * 0.16f / 2f
    // The 0.30 and 0.06 factors match textPlate's margins and must stay in step with them; at size
    // 20 they add 6 px at each side and 1.2 px above and below.
    val sidePad = when (mark.style) {
      ImageMarkupTextStyle.SOLID,
      ImageMarkupTextStyle.SEMI_TRANSPARENT,
      -> mark.size * 0.30f
      ImageMarkupTextStyle.OUTLINE -> outlinePad
      ImageMarkupTextStyle.PLAIN -> 0f
    }
    val topPad = when (mark.style) {
      ImageMarkupTextStyle.SOLID,
      ImageMarkupTextStyle.SEMI_TRANSPARENT,
      -> mark.size * 0.06f
      ImageMarkupTextStyle.OUTLINE -> outlinePad
      ImageMarkupTextStyle.PLAIN -> 0f
    }
    box.setRect(
      box.x - sidePad,
      box.y - topPad,
      box.width + sidePad * 2f,
      box.height + topPad * 2f,
    )
    return box
  }

  /** The color the mark's letters are filled with. */
  fun textLetterColor(mark: ImageMarkupMark.Text): Color =
    when (mark.style) {
      // Letters on a plate take the contrast color, because the plate itself is filled with the
      // mark's color.
      ImageMarkupTextStyle.SOLID,
      ImageMarkupTextStyle.SEMI_TRANSPARENT,
      -> haloColor(mark.color.color)
      ImageMarkupTextStyle.OUTLINE,
      ImageMarkupTextStyle.PLAIN,
      -> mark.color.color
    }

  private fun paintBlur(
    graphics: Graphics2D,
    image: BufferedImage,
    mark: ImageMarkupMark.Blur,
    ground: Color,
  ) {
    // The blur rectangle is clipped to the image; if nothing is left, nothing is drawn.
    val area = ImageMarkupArea.between(mark.from, mark.to).intersect(imageMarkupArea(image))
    if (area.isEmpty) return

    val composite = graphics.composite
    // Src replaces pixels, alpha included, with the ground, so the original content cannot show
    // through translucent pixels of the averaged image; the previous composite is restored before
    // that image is drawn.
    graphics.composite = AlphaComposite.Src
    graphics.color = ground
    graphics.fillRect(area.x, area.y, area.width, area.height)
    graphics.composite = composite
    // The small averaged image is stretched back over the whole area, which turns each averaged
    // pixel into a block of about mark.block source pixels.
    graphics.drawImage(
      averaged(image, area, mark.block),
      area.x,
      area.y,
      area.width,
      area.height,
      null,
    )
  }

  /** The region halved bilinearly until one pixel covers at least [block] of the source. */
  private fun averaged(image: BufferedImage, area: ImageMarkupArea, block: Int): BufferedImage {
    var source = image.getSubimage(area.x, area.y, area.width, area.height)
    var cell = 1
    // Halving stops once a pixel spans at least block source pixels or the image is 1×1. With
    // block 8, a 100×60 region goes 50×30, 25×15, 13×8; a block of 1 or less returns the sub-image
    // unchanged.
    while (cell < block && (source.width > 1 || source.height > 1)) {
      val next = BufferedImage(
        (source.width + 1) / 2,
        (source.height + 1) / 2,
        BufferedImage.TYPE_INT_ARGB,
      )
      val canvas = next.createGraphics()
      try {
        canvas.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR)
        canvas.drawImage(source, 0, 0, next.width, next.height, null)
      } finally {
        canvas.dispose()
      }
      source = next
      cell *= 2
    }
    return source
  }

  private fun paintBox(graphics: Graphics2D, mark: ImageMarkupMark.Box) {
    graphics.color = mark.color.color
    graphics.stroke = BasicStroke(
      mark.width,
      BasicStroke.CAP_ROUND,
      BasicStroke.JOIN_ROUND,
    )
    // rectangle orders the corners, so a box dragged in any direction gets a non-negative width
    // and height.
    graphics.draw(rectangle(mark.from, mark.to))
  }

  private fun paintStroke(graphics: Graphics2D, mark: ImageMarkupMark.Stroke) {
    graphics.color = mark.color.color
    val points = mark.points
    val point = points.firstOrNull() ?: return
    // A lone point becomes a filled dot one stroke-width across, because a path with no segments
    // would draw nothing.
    if (points.size == 1) {
      val radius = mark.width / 2f
      graphics.fill(Ellipse2D.Float(point.x - radius, point.y - radius, mark.width, mark.width))
      return
    }
    val line = Path2D.Float()
    line.moveTo(point.x.toDouble(), point.y.toDouble())
    points.drop(1).forEach { next -> line.lineTo(next.x.toDouble(), next.y.toDouble()) }
    graphics.stroke = BasicStroke(
      mark.width,
      BasicStroke.CAP_ROUND,
      BasicStroke.JOIN_ROUND,
    )
    graphics.draw(line)
  }

  private fun paintArrow(graphics: Graphics2D, mark: ImageMarkupMark.Arrow) {
    graphics.color = mark.color.color
    val angle = atan2(
      (mark.end.y - mark.start.y).toDouble(),
      (mark.end.x - mark.start.x).toDouble(),
    )
    // The head is four stroke widths long but never under 12, and never longer than the arrow:
    // width 5 gives 20, but a 10-unit arrow caps it at 10. Its base is that far back from the tip
    // along the shaft.
    val head = min(max(mark.width * 4f, 12f), mark.start.distanceTo(mark.end))
    val halfHead = head * 0.6f
    val baseX = mark.end.x - head * cos(angle)
    val baseY = mark.end.y - head * sin(angle)

    graphics.stroke = BasicStroke(
      mark.width,
      BasicStroke.CAP_ROUND,
      BasicStroke.JOIN_ROUND,
    )
    // The shaft ends at the head's base, so its round cap stays inside the head rather than poking
    // past the tip.
    graphics.draw(
      Line2D.Double(
        mark.start.x.toDouble(),
        mark.start.y.toDouble(),
        baseX,
        baseY,
      ),
    )
    graphics.fill(
      Path2D.Double().apply {
        moveTo(mark.end.x.toDouble(), mark.end.y.toDouble())
        // The two base corners lie halfHead to either side of the base, along the direction
        // perpendicular to the shaft.
        lineTo(baseX + halfHead * sin(angle), baseY - halfHead * cos(angle))
        lineTo(baseX - halfHead * sin(angle), baseY + halfHead * cos(angle))
        closePath()
      },
    )
  }

  private fun paintText(graphics: Graphics2D, mark: ImageMarkupMark.Text) {
    val letters = textOutline(mark)
    when (mark.style) {
      ImageMarkupTextStyle.OUTLINE -> paintOutlinedLetters(graphics, letters, mark)
      ImageMarkupTextStyle.PLAIN -> fill(graphics, letters, mark.color.color)
      // Plated styles draw the plate before the letters so the letters stay on top.
      ImageMarkupTextStyle.SOLID -> {
        fill(graphics, textPlate(mark), mark.color.color)
        fill(graphics, letters, textLetterColor(mark))
      }
      ImageMarkupTextStyle.SEMI_TRANSPARENT -> {
        val plate = textPlate(mark)
        // The semi-transparent plate keeps the mark's color at 65% opacity.
        fill(graphics, plate, ColorUtil.withAlpha(mark.color.color, 0.65))
        fill(graphics, letters, textLetterColor(mark))
      }
    }
  }

  private fun fill(graphics: Graphics2D, shape: Shape, color: Color) {
    graphics.color = color
    graphics.fill(shape)
  }

  /**
   * One box with a margin on every side per non-blank line of text, merged into a single
   * shape with rounded corners.
   */
  private fun textPlate(mark: ImageMarkupMark.Text): Shape {
    val lineHeight = textLineHeight(mark.size)
    val sidePad = mark.size * 0.30f
    val topPad = mark.size * 0.06f
    val plate = Area()
    mark.lines.forEachIndexed { index, line ->
      val width = textAdvance(line.trimEnd(), mark.size)
      if (width <= 0f) return@forEachIndexed
      val top = mark.origin.y + lineHeight * index
      plate.add(
        Area(
          Rectangle2D.Float(
            mark.origin.x - sidePad,
            top - topPad,
            width + sidePad * 2f,
            lineHeight + topPad * 2f,
          ),
        ),
      )
    }
    return roundedCorners(plate, mark.size * 0.26f)
  }

  /**
   * Plate areas come from rectangles only, so their paths hold just move, line and close segments;
   * each closed subpath's vertices are collected and replaced by a rounded copy.
   */
  private fun roundedCorners(area: Area, radius: Float): Path2D {
    val result = Path2D.Float()
    var corners = ArrayList<Point2D.Double>()
    val point = DoubleArray(6)
    val iterator = area.getPathIterator(null)
    while (!iterator.isDone) {
      when (iterator.currentSegment(point)) {
        PathIterator.SEG_MOVETO -> {
          corners = ArrayList()
          corners.add(Point2D.Double(point[0], point[1]))
        }
        PathIterator.SEG_LINETO -> corners.add(Point2D.Double(point[0], point[1]))
        PathIterator.SEG_CLOSE -> appendRounded(result, distinctCorners(corners), radius.toDouble())
      }
      iterator.next()
    }
    return result
  }

  private fun appendRounded(path: Path2D, corners: List<Point2D.Double>, radius: Double) {
    if (corners.size < 3) return
    corners.forEachIndexed { index, corner ->
      val before = corners[(index + corners.size - 1) % corners.size]
      val after = corners[(index + 1) % corners.size]
      // The cut is at most half of either adjacent edge, so curves at neighbouring corners never
      // cross: radius 5.2 on a 6-unit edge cuts 3.
      val cut = min(radius, min(corner.distance(before) / 2.0, corner.distance(after) / 2.0))
      val entry = toward(corner, before, cut)
      val exit = toward(corner, after, cut)
      if (index == 0) path.moveTo(entry.x, entry.y) else path.lineTo(entry.x, entry.y)
      // The corner itself is the control point, so the curve bends toward it while starting and
      // ending on the two edges.
      path.quadTo(corner.x, corner.y, exit.x, exit.y)
    }
    path.closePath()
  }

  /** Drops repeated consecutive points and trailing repeats of the first point. */
  private fun distinctCorners(corners: List<Point2D.Double>): List<Point2D.Double> {
    val result = ArrayList<Point2D.Double>()
    for (corner in corners) {
      if (result.isEmpty() || result.last().distance(corner) >= 0.001) result.add(corner)
    }
    // A closing vertex that repeats the first is dropped; otherwise a zero-length edge would make
    // toward divide by zero.
    while (result.size > 1 && result.first().distance(result.last()) < 0.001) {
      result.removeAt(result.lastIndex)
    }
    return result
  }

  /**
   * Returns the point step units from from toward target; the two points must differ.
   */
  private fun toward(from: Point2D.Double, target: Point2D.Double, step: Double): Point2D.Double {
    val length = from.distance(target)
    return Point2D.Double(
      from.x + (target.x - from.x) / length * step,
      from.y + (target.y - from.y) / length * step,
    )
  }

  private fun textOutline(mark: ImageMarkupMark.Text): Shape {
    val font = textFont(mark.size)
    val lineHeight = textLineHeight(mark.size)
    val ascent = lineMetrics(mark.size).ascent
    val glyphs = Path2D.Float()
    mark.lines.forEachIndexed { index, line ->
      if (line.isEmpty()) return@forEachIndexed
      // Each line's baseline sits one ascent below that line's top.
      val baseline = AffineTransform.getTranslateInstance(
        mark.origin.x.toDouble(),
        (mark.origin.y + lineHeight * index + ascent).toDouble(),
      )
      // Appending without connecting keeps every glyph contour a separate subpath.
      glyphs.append(TextLayout(line, font, TEXT_RENDER_CONTEXT).getOutline(baseline), false)
    }
    return glyphs
  }

  private fun paintOutlinedLetters(
    graphics: Graphics2D,
    letters: Shape,
    mark: ImageMarkupMark.Text,
  ) {
    // The halo stroke is drawn first and the fill covers its inner half, so only the outer half,
    // half the stroke width, shows around the letters.
    graphics.stroke = BasicStroke(
      mark.size * 0.16f,
      BasicStroke.CAP_ROUND,
      BasicStroke.JOIN_ROUND,
    )
    graphics.color = haloColor(mark.color.color)
    graphics.draw(letters)
    graphics.color = mark.color.color
    graphics.fill(letters)
  }

  /**
   * Ascent, descent and leading come from the font's line metrics taken on a fixed sample string,
   * so they do not vary with the label's own text.
   */
  private fun lineMetrics(size: Float): LineMetrics =
    textFont(size).getLineMetrics("Ag", TEXT_RENDER_CONTEXT)

  /** The ink drawn around every outlined letter: white or black, whichever reads against [color]. */
  fun haloColor(color: Color): Color {
    // Weighted luminance on a 0 to 1 scale: yellow (255, 255, 0) gives about 0.89 and gets black,
    // pure red gives 0.299 and gets white.
    val luminance = (0.299 * color.red + 0.587 * color.green + 0.114 * color.blue) / 255.0
    return if (luminance > 0.6) Color.BLACK else Color.WHITE
  }

  private fun rectangle(from: ImageMarkupPoint, to: ImageMarkupPoint): Rectangle2D.Float =
    Rectangle2D.Float(
      min(from.x, to.x),
      min(from.y, to.y),
      abs(to.x - from.x),
      abs(to.y - from.y),
    )
}
