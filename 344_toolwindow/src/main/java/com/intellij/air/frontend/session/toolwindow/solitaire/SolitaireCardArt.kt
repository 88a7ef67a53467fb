/*
 * Paints solitaire cards with Java2D: a rounded card with a soft shadow, then either a face with
 * corner indices and pips or court labels, or a blue harlequin back. Each suit's artwork is built
 * once as filled facet paths plus seam lines in a 100x100 box. paintSuitArt scales that artwork
 * onto any centre and size through a copied Graphics2D, so the caller's transform is left
 * unchanged. The back pattern is built once in units of card width and scaled by the width when
 * painted. paintSolitaireCard is the entry point and chooses face or back from card.faceUp.
 */
package com.intellij.air.frontend.session.toolwindow.solitaire

import com.intellij.ui.JBColor
import com.intellij.ui.scale.JBUIScale
import java.awt.BasicStroke
import java.awt.Color
import java.awt.Font
import java.awt.Graphics2D
import java.awt.font.TextAttribute
import java.awt.geom.AffineTransform
import java.awt.geom.Path2D
import java.awt.geom.RoundRectangle2D
import kotlin.math.ceil

internal val SOLITAIRE_TABLE: Color = JBColor(0xF7F8FA, 0x1E1F22)

internal val SOLITAIRE_SLOT_LINE: Color = JBColor(0xDFE1E5, 0x393B40)

internal val SOLITAIRE_SLOT_LABEL: Color = JBColor(0xC9CCD6, 0x4E5157)

private val CARD_FACE = JBColor(0xFFFCF7, 0xF4EDE3)
private val CARD_EDGE = JBColor(Color(0xD3D5DB), Color(60, 40, 20, 77))
private val CARD_SHADOW_TOP = JBColor(Color(0, 0, 0, 15), Color(0, 0, 0, 89))
private val CARD_SHADOW_BOTTOM = JBColor(Color(0, 0, 0, 20), Color(0, 0, 0, 153))

private val RED_DEEP = Color(0xC8102E)
private val RED_LIGHT = Color(0xE5404F)

private val INK_DEEP = Color(0x2B2729)
private val INK_LIGHT = JBColor(0x57525B, 0x5A5560)

private val BLUE_BASE = Color(0x2456C7)
private val BLUE_DEEP = Color(0x3574F0)
private val BLUE_LIGHT = Color(0x5B8FF7)
private val BACK_PAPER = Color(0xF4EDE3)
private val BACK_SEAM = Color(244, 237, 227, 128)
private val BACK_FRAME = Color(244, 237, 227, 217)

private const val CARD_FONT = "JetBrains Mono"

// Suit artwork is drawn in a 100x100 box: filled facets plus seam lines on top.
private val DIAMOND_ART = SolitaireSuitArt(
  diamondFacets(50f, 50f, 42f, 46f),
  seams(
    50f, 4f, 50f, 96f,
    8f, 50f, 92f, 50f,
  ),
)

/**
 * Two upper lobes meet at the notch (50,30), and the lower triangle is split at x=50 down to the
 * point at (50,94), so each half gets one deep facet and one light facet.
 */
private val HEART_ART = SolitaireSuitArt(
  facets = listOf(
    deep(50f, 30f, 30f, 10f, 8f, 24f, 8f, 46f, 50f, 46f),
    light(50f, 30f, 70f, 10f, 92f, 24f, 92f, 46f, 50f, 46f),
    light(8f, 46f, 50f, 94f, 50f, 46f),
    deep(92f, 46f, 50f, 94f, 50f, 46f),
  ),
  seams = seams(
    50f, 30f, 50f, 94f,
    8f, 46f, 92f, 46f,
  ),
)

/**
 * A stem triangle hangs below (50,62), a blade rises to the tip at (50,6), and the two lower
 * shoulders meet at (50,68).
 */
private val SPADE_ART = SolitaireSuitArt(
  facets = listOf(
    deep(50f, 62f, 36f, 96f, 64f, 96f),
    deep(50f, 6f, 8f, 58f, 50f, 58f),
    light(50f, 6f, 92f, 58f, 50f, 58f),
    light(8f, 58f, 30f, 80f, 50f, 68f, 50f, 58f),
    deep(92f, 58f, 70f, 80f, 50f, 68f, 50f, 58f),
  ),
  seams = seams(
    50f, 6f, 50f, 68f,
    8f, 58f, 92f, 58f,
  ),
)

// Stem plus three diamond-shaped lobes.
private val CLUB_ART = SolitaireSuitArt(
  facets = listOf(
    deep(50f, 52f, 38f, 96f, 62f, 96f),
  ) + diamondFacets(50f, 27f, 21f, 21f) +
    diamondFacets(29f, 55f, 21f, 21f) +
    diamondFacets(71f, 55f, 21f, 21f),
  seams = seams(
    50f, 6f, 50f, 48f,
    29f, 27f, 71f, 27f,
    29f, 34f, 29f, 76f, 8f, 55f, 50f, 55f,
    71f, 34f, 71f, 76f, 50f, 55f, 92f, 55f,
  ),
)

// Pip centres per rank, in percent of card width and height.
private val PIPS = mapOf(
  2 to listOf(50 to 32, 50 to 68),
  3 to listOf(50 to 24, 50 to 50, 50 to 76),
  4 to listOf(38 to 28, 62 to 40, 38 to 60, 62 to 72),
  5 to listOf(50 to 18, 40 to 34, 50 to 50, 60 to 66, 50 to 82),
  6 to listOf(62 to 20, 50 to 32, 38 to 44, 62 to 56, 50 to 68, 38 to 80),
  7 to listOf(38 to 20, 62 to 28, 38 to 40, 62 to 48, 38 to 60, 62 to 68, 38 to 80),
  8 to listOf(38 to 18, 62 to 28, 38 to 36, 62 to 46, 38 to 54, 62 to 64, 38 to 72, 62 to 82),
  9 to listOf(50 to 18, 35 to 34, 65 to 34, 32 to 50, 50 to 50, 68 to 50, 35 to 66, 65 to 66, 50 to 82),
  10 to listOf(
    40 to 16, 60 to 26, 40 to 30, 60 to 40, 40 to 44,
    60 to 54, 40 to 58, 60 to 68, 40 to 72, 60 to 82,
  ),
)

// Pip size per rank, as a fraction of the card width.
private val PIP_SIZES = floatArrayOf(0f, 0.52f, 0.28f, 0.26f, 0.22f, 0.21f, 0.19f, 0.19f, 0.18f, 0.16f, 0.16f)

/**
 * This is the corner radius as a fraction of width. RoundRectangle2D takes arc diameters, so
 * callers double it: at width 100 the arc is 16 and the radius is 8.
 */
private const val CARD_RADIUS = 0.08f
/**
 * This is height over width. HARLEQUIN uses it to decide how many rows it needs to cover a card
 * that is 1.4 widths tall.
 */
const val SOLITAIRE_CARD_RATIO = 1.4f

// Harlequin pattern for the card back, in units of the card width.
private val HARLEQUIN = run {
  val width = 0.24f
  val height = 0.30f
  val diamonds = Path2D.Float()
  val halves = Path2D.Float()

  // The loops give ceil(1.4/0.30)=5 steps of `over` and ceil(1/0.24)=5 steps of `row`, covering
  // 1.2 by 1.5 widths. The overhang past the card is clipped in paintBack.
  for (over in 0 until ceil(SOLITAIRE_CARD_RATIO / height).toInt()) {
    for (row in 0 until ceil(1f / width).toInt()) {
      val left = row * width
      val up = over * height
      val centerX = left + width / 2
      val centerY = up + height / 2

      // Each diamond touches the midpoints of its cell's four edges.
      diamonds.append(polygon(centerX, up, left + width, centerY, centerX, up + height, left, centerY), false)
      // The top-to-right triangle and the bottom-to-left triangle each end at the centre, which
      // makes half of every diamond the lighter shade.
      halves.append(polygon(centerX, up, left + width, centerY, centerX, centerY), false)
      halves.append(polygon(centerX, up + height, left, centerY, centerX, centerY), false)
    }
  }
  SolitaireHarlequin(diamonds, halves)
}

/**
 * This expects x,y pairs, at least one pair and an even count, and closes the outline back to the
 * first point.
 */
private fun polygon(vararg points: Float) = Path2D.Float().apply {
  moveTo(points[0], points[1])
  var i = 2
  while (i < points.size) {
    lineTo(points[i], points[i + 1])
    i += 2
  }
  closePath()
}

/**
 * Each group of four values is a separate open segment from (x1,y1) to (x2,y2), so the count must
 * be a multiple of four.
 */
private fun seams(vararg lines: Float) = Path2D.Float().apply {
  var i = 0
  while (i < lines.size) {
    moveTo(lines[i], lines[i + 1])
    lineTo(lines[i + 2], lines[i + 3])
    i += 4
  }
}

private fun deep(vararg points: Float) = SolitaireFacet(polygon(*points), deep = true)

private fun light(vararg points: Float) = SolitaireFacet(polygon(*points), deep = false)

/**
 * This builds four triangles meeting at (x,y), with rx and ry as half-widths. The top-left and
 * bottom-right triangles are deep and the others light. With 50,50,42,46 the diamond spans 8..92
 * across and 4..96 down.
 */
private fun diamondFacets(x: Float, y: Float, rx: Float, ry: Float) = listOf(
  deep(x, y - ry, x - rx, y, x, y),
  light(x, y - ry, x + rx, y, x, y),
  deep(x + rx, y, x, y + ry, x, y),
  light(x - rx, y, x, y + ry, x, y),
)

private val SolitaireSuit.art: SolitaireSuitArt
  get() = when (this) {
    SolitaireSuit.SPADES -> SPADE_ART
    SolitaireSuit.HEARTS -> HEART_ART
    SolitaireSuit.DIAMONDS -> DIAMOND_ART
    SolitaireSuit.CLUBS -> CLUB_ART
  }

/**
 * The arc is width*0.16 on both axes, so corners stay round at the same size whatever the height.
 */
internal fun solitaireCardShape(x: Float, y: Float, width: Float, height: Float) =
  RoundRectangle2D.Float(x, y, width, height, width * CARD_RADIUS * 2, width * CARD_RADIUS * 2)

/**
 * The font is built from a TextAttribute map so that weight and tracking can be set. A negative
 * tracking value draws the letters closer together.
 */
internal fun solitaireCardFont(size: Float, bold: Boolean = false, tracking: Float = 0f) = Font(
  mapOf(
    TextAttribute.FAMILY to CARD_FONT,
    TextAttribute.WEIGHT to if (bold) TextAttribute.WEIGHT_BOLD else TextAttribute.WEIGHT_REGULAR,
    TextAttribute.SIZE to size,
    TextAttribute.TRACKING to tracking,
  )
)

/**
 * The baseline is placed so that the ascent-plus-descent box is centred. With ascent 12, descent 4
 * and centerY 50, the baseline is 50-8+12=54.
 */
internal fun drawCentered(g: Graphics2D, text: String, centerX: Float, centerY: Float) {
  if (text.isEmpty()) return
  val metrics = g.fontMetrics
  g.drawString(
    text,
    centerX - metrics.stringWidth(text) / 2f,
    centerY - (metrics.ascent + metrics.descent) / 2f + metrics.ascent,
  )
}

/**
 * Artwork units are mapped to pixels by translating to the box's top-left corner and scaling
 * size/100. The stroke of 3 art units therefore scales too: at size 20 it is 0.6 px.
 */
private fun paintSuitArt(
  g: Graphics2D, art: SolitaireSuitArt, centerX: Float, centerY: Float, size: Float,
  deep: Color, light: Color, seam: Color,
) {
  // Drawing on a copy keeps the translate, scale, colour and stroke from reaching the caller's
  // Graphics2D.
  val pip = g.create() as Graphics2D
  try {
    pip.translate(centerX - size / 2, centerY - size / 2)
    pip.scale(size / 100.0, size / 100.0)
    for (facet in art.facets) {
      pip.color = if (facet.deep) deep else light
      pip.fill(facet.shape)
    }
    pip.color = seam
    pip.stroke = BasicStroke(3f)
    pip.draw(art.seams)
  }
  finally {
    pip.dispose()
  }
}

/**
 * This draws the blue diamond alone, with seams in the card-face colour.
 */
internal fun paintSolitaireMark(g: Graphics2D, centerX: Float, centerY: Float, size: Float) {
  paintSuitArt(g, DIAMOND_ART, centerX, centerY, size, BLUE_DEEP, BLUE_LIGHT, CARD_FACE)
}

internal fun paintSolitaireCard(g: Graphics2D, card: SolitaireCard, x: Float, y: Float, width: Float, height: Float) {
  val shape = solitaireCardShape(x, y, width, height)
  // The shadow copies are shifted one scaled pixel up and down and painted first. The face then
  // covers them except for thin slivers along the top and bottom edges.
  val drop = JBUIScale.scale(1f)
  g.color = CARD_SHADOW_TOP
  g.fill(solitaireCardShape(x, y - drop, width, height))
  g.color = CARD_SHADOW_BOTTOM
  g.fill(solitaireCardShape(x, y + drop, width, height))

  if (card.faceUp) paintFace(g, card, shape) else paintBack(g, shape)
}

private fun paintFace(g: Graphics2D, card: SolitaireCard, shape: RoundRectangle2D.Float) {
  g.color = CARD_FACE
  g.fill(shape)
  val x = shape.x
  val y = shape.y
  val w = shape.width
  val h = shape.height
  // Red suits use the red pair and the others use the ink pair, for both facets and text.
  val deep = if (card.suit.red) RED_DEEP else INK_DEEP
  val light = if (card.suit.red) RED_LIGHT else INK_LIGHT

  // Index in the top-left corner, and the same index turned by 180 degrees in the bottom-right one.
  paintIndex(g, card, x, y, w, deep, light)
  val turned = g.create() as Graphics2D
  try {
    // Rotating half a turn about the card centre maps the top-left layout onto the bottom-right
    // corner, so one routine serves both indices.
    turned.rotate(Math.PI, (x + w / 2).toDouble(), (y + h / 2).toDouble())
    paintIndex(turned, card, x, y, w, deep, light)
  }
  finally {
    turned.dispose()
  }

  val art = card.suit.art
  // Ranks above 10 get a label, rank 1 gets one pip, and the rest look up PIPS.
  if (card.rank > 10) {
    // Court cards: a large label with a suit mark below it.
    g.color = deep
    g.font = solitaireCardFont(w * 0.50f, bold = true)
    drawCentered(g, card.label, x + w * 0.5f, y + h * 0.43f)
    paintSuitArt(g, art, x + w * 0.5f, y + h * 0.75f, w * 0.20f, deep, light, CARD_FACE)
  }
  else {
    if (card.rank == 1) {
      // Ace: a single large pip in the centre.
      paintSuitArt(g, art, x + w * 0.5f, y + h * 0.5f, w * PIP_SIZES[1], deep, light, CARD_FACE)
    }
    else {
      // With rank 3, width 100 and height 140, pips of size 26 are centred 50 across and 33.6, 70
      // and 106.4 down from the card's top-left.
      for ((px, py) in PIPS.getValue(card.rank)) {
        paintSuitArt(g, art, x + w * px / 100f, y + h * py / 100f, w * PIP_SIZES[card.rank], deep, light, CARD_FACE)
      }
    }
  }

  g.color = CARD_EDGE
  g.stroke = BasicStroke(JBUIScale.scale(1f))
  // Insetting by half the 1px stroke keeps the whole edge line inside the card shape.
  val inset = JBUIScale.scale(0.5f)
  g.draw(solitaireCardShape(x + inset, y + inset, w - inset * 2, h - inset * 2))
}

private fun paintIndex(g: Graphics2D, card: SolitaireCard, x: Float, y: Float, w: Float, deep: Color, light: Color) {
  g.font = solitaireCardFont(w * 0.20f, tracking = -0.06f)
  val mark = w * 0.12f
  val rankY = w * 0.20f
  // The column is centred on the wider of the label and the mark, after a left margin of 0.07w. At
  // w=100 with a label 24 px wide, the centre is x+19.
  val centre = x + w * 0.07f + maxOf(g.fontMetrics.stringWidth(card.label).toFloat(), mark) / 2
  val top = y + w * 0.05f
  g.color = deep
  drawCentered(g, card.label, centre, top + rankY / 2)
  // The mark sits below the 0.20w label row with a 0.012w gap, and is centred on the same column.
  paintSuitArt(g, card.suit.art, centre, top + rankY + w * 0.012f + mark / 2, mark, deep, light, CARD_FACE)
}

private fun paintBack(g: Graphics2D, shape: RoundRectangle2D.Float) {
  val x = shape.x
  val y = shape.y
  val w = shape.width
  val h = shape.height

  val ground = g.create() as Graphics2D
  try {
    // Clipping to the rounded card trims the pattern's overhang and corners.
    ground.clip(shape)
    ground.color = BLUE_BASE
    ground.fill(shape)
    ground.translate(x.toDouble(), y.toDouble())
    // Both axes are scaled by w because the pattern is in width units. The 0.006 stroke is then
    // 0.6 px at w=100.
    ground.scale(w.toDouble(), w.toDouble())
    ground.color = BLUE_DEEP
    ground.fill(HARLEQUIN.diamonds)
    ground.color = BLUE_LIGHT
    ground.fill(HARLEQUIN.halves)
    ground.color = BACK_SEAM
    ground.stroke = BasicStroke(0.006f)
    ground.draw(HARLEQUIN.diamonds)
  }
  finally {
    ground.dispose()
  }

  // The frame is inset by 6% of the width, and its corner arc is 8% of the width.
  val inset = w * 0.06f
  val line = w * 0.08f
  g.color = BACK_FRAME
  g.stroke = BasicStroke(JBUIScale.scale(1.5f))
  g.draw(RoundRectangle2D.Float(x + inset, y + inset, w - inset * 2, h - inset * 2, line, line))

  // Centre medallion: a rounded square turned by 45 degrees with the diamond mark on it.
  val medallionSide = w * 0.32f
  val centreX = x + w / 2
  val centreY = y + h / 2
  // The medallion is built around the origin, so the rotation turns it in place. The translation
  // then moves it to the card centre.
  val medallion = RoundRectangle2D.Float(-medallionSide / 2, -medallionSide / 2, medallionSide, medallionSide, w * 0.06f, w * 0.06f)
  val turned = AffineTransform.getTranslateInstance(centreX.toDouble(), centreY.toDouble()).apply {
    rotate(Math.PI / 4)
  }
  g.color = BACK_PAPER
  g.fill(turned.createTransformedShape(medallion))

  // The diamond fills 72% of the medallion side, and its seams use the paper colour so they blend
  // into the medallion.
  paintSuitArt(g, DIAMOND_ART, centreX, centreY, medallionSide * 0.72f, BLUE_DEEP, BLUE_LIGHT, BACK_PAPER)
}
