package com.intellij.air.frontend.svg

import java.awt.Shape
import java.awt.geom.Area
import org.jetbrains.annotations.ApiStatus

/**
 * The glyph layout of a document's text, grouped into the [labels] jsvg renders separately.
 */
@ApiStatus.Internal
class SvgTextLayout(val labels: List<SvgTextLabel>) {

  /** The smallest glyph font size in the document, or null when there are no glyphs. */
  val smallestFontSize: Double? = labels.asSequence().flatMap { it.glyphs }.minOfOrNull { it.fontSize }

  /** The caret whose glyph slot contains ([x], [y]), or null when no glyph does. */
  fun caretAt(x: Double, y: Double): SvgTextCaret? {
    // Labels are scanned from last to first, so where glyph slots of several labels overlap, the
    // later label in the list wins.
    for (label in labels.indices.reversed()) {
      val glyphs = labels[label].glyphs
      val index = glyphs.indexOfFirst { it.contains(x, y) }
      // Past the glyph's middle the caret goes after it, so the index can equal the glyph count,
      // the end of the label.
      if (index >= 0) return SvgTextCaret(label, if (glyphs[index].isPastMiddle(x, y)) index + 1 else index)
    }
    return null
  }

  /** The caret of the glyph nearest ([x], [y]): the containing slot when around it, else the closest line, then column. */
  fun nearestCaret(x: Double, y: Double): SvgTextCaret? {
    caretAt(x, y)?.let { return it }

    var best: SvgTextCaret? = null
    var bestVertical = Double.POSITIVE_INFINITY
    var bestHorizontal = Double.POSITIVE_INFINITY
    for (label in labels.indices) {
      val glyphs = labels[label].glyphs
      for (glyph in glyphs.indices) {
        val vertical = glyphs[glyph].verticalDistanceTo(y)
        val horizontal = glyphs[glyph].horizontalDistanceTo(x)
        // Vertical distance ranks first and horizontal only breaks ties, so a nearer line beats a
        // nearer column. On a full tie the earlier glyph is kept.
        if (vertical < bestVertical || vertical == bestVertical && horizontal < bestHorizontal) {
          best = SvgTextCaret(label, if (glyphs[glyph].isPastMiddle(x, y)) glyph + 1 else glyph)
          bestVertical = vertical
          bestHorizontal = horizontal
        }
      }
    }
    // Stays null when no label has any glyph.
    return best
  }

  /** The text inside [range]: each line's glyphs, with newlines where a glyph starts a line. */
  fun text(range: SvgTextRange): String = buildString {
    range.glyphs().forEachIndexed { index, glyph ->
      if (index > 0 && glyph.lineStart) append('\n')
      append(glyph.text)
    }
  }

  /** The union of the boxes of the glyphs inside [range]. */
  fun boxes(range: SvgTextRange): Shape {
    val shape = Area()
    // The Area union merges overlapping boxes. An empty range yields an empty shape.
    range.glyphs().forEach { shape.add(Area(it.box)) }
    return shape
  }

  private fun SvgTextRange.glyphs(): Sequence<SvgGlyph> = sequence {
    // Labels strictly between start and end are taken whole. Indices past a label's size make
    // subList throw.
    for (label in start.label..end.label) {
      val glyphs = labels[label].glyphs
      val from = if (label == start.label) start.index else 0
      val to = if (label == end.label) end.index else glyphs.size
      yieldAll(glyphs.subList(from, to))
    }
  }

  companion object {
    @JvmField
    val EMPTY: SvgTextLayout = SvgTextLayout(emptyList())
  }
}
