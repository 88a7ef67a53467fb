/*
 * Wraps Swing's InlineView so that file-link text sits inside a chip. CSS margin, padding and an
 * optional icon are added before the text, and padding and margin after it, but only at the edges
 * of the inline box. Those edges are found by comparing the padding and margin of neighbouring
 * sibling views. Every span, break and hit-test method shifts the text by the leading width and
 * shrinks it by the trailing width, so layout, painting and caret mapping agree. paint draws the
 * plate, then the icon, then the text through the superclass, with a flag that stops the text
 * rectangle from being inset a second time.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.util.ui.GraphicsUtil
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.html.cssBorderRadius
import com.intellij.util.ui.html.cssMargin
import com.intellij.util.ui.html.cssPadding
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.Shape
import java.awt.geom.RoundRectangle2D
import javax.swing.text.BadLocationException
import javax.swing.text.Element
import javax.swing.text.Position
import javax.swing.text.TabExpander
import javax.swing.text.View
import javax.swing.text.html.InlineView
import kotlin.ranges.until

/**
 * Inline view for file-link text: adds leading and trailing decoration (CSS margin and padding,
 * plus a mention-chip icon) around the text and paints a rounded background plate.
 *
 * Used by [MarkdownFileLinkViewExtension].
 */
internal class MarkdownFileLinkView(element: Element) : InlineView(element) {
  /**
   * True only while super.paint runs inside paintText. Any modelToView or viewToModel call made
   * during that time already receives the text rectangle, so it is used as given.
   */
  private var paintingInTextBounds = false
  /**
   * Resolved once at construction; null for anything that is not a prompt mention chip with a
   * detected file reference.
   */
  private val mentionChipIcon = resolveMentionChipIcon(element)

  internal val paintsInlineCodeBackground: Boolean
    get() = background != null

  /**
   * Only the view that begins both the inline box and the link run shows the icon, so a link
   * broken across lines draws it once.
   */
  internal val paintsMentionChipIcon: Boolean
    get() = mentionChipIcon != null && fileLinkInlineBoxEdges().startsBox && startsFileLinkRun()

  override fun getPreferredSpan(axis: Int): Float {
    val text = textMetrics()
    val padding = cssPadding
    val margin = cssMargin
    return when (axis) {
      // For example, margin.left 2, padding.left 4 and a 16-pixel icon with a scaled gap of 4 give
      // a leading width of 26, added to the text width.
      X_AXIS -> leadingWidth() + text.width + trailingWidth()
      // Vertical margin and padding are always included, whatever the horizontal box edges are.
      Y_AXIS -> margin.top + padding.top + text.height + padding.bottom + margin.bottom
      else -> throw IllegalArgumentException("Invalid axis: $axis")
    }
  }

  override fun getTabbedSpan(x: Float, tabExpander: TabExpander?): Float {
    val leadingWidth = leadingWidth()
    // The superclass measures from x plus the leading width, so tab stops are resolved where the
    // text is actually drawn.
    return leadingWidth + super.getTabbedSpan(x + leadingWidth, tabExpander) + trailingWidth()
  }

  override fun getPartialSpan(startOffset: Int, endOffset: Int): Float {
    var length = 0
    // Decoration counts only for a non-empty range touching this view's own start or end; an empty
    // range gets no decoration.
    if (startOffset == this.startOffset && startOffset != endOffset) {
      length += leadingWidth()
    }
    if (endOffset == this.endOffset && startOffset != endOffset) {
      length += trailingWidth()
    }
    return length + super.getPartialSpan(startOffset, endOffset)
  }

  override fun getMinimumSpan(axis: Int): Float {
    if (axis != X_AXIS) {
      return super.getMinimumSpan(axis)
    }
    // The widest single character is the narrowest the text can become, so the view can break down
    // to one character per line; an empty view contributes 0.
    val widest = (startOffset until endOffset)
      .maxOfOrNull { super.getPartialSpan(it, it + 1) } ?: 0f
    return leadingWidth() + widest + trailingWidth()
  }

  override fun getBreakWeight(axis: Int, pos: Float, len: Float): Int {
    if (axis != X_AXIS) {
      return super.getBreakWeight(axis, pos, len)
    }
    val leadingWidth = leadingWidth()
    // Both pos and length are moved into text coordinates; the right padding and margin are always
    // reserved. For example, len 100, leading 26 and right 6 leave 68, never below 0.
    return super.getBreakWeight(axis, pos + leadingWidth, textWidthWithin(len, leadingWidth))
  }

  override fun breakView(axis: Int, offset: Int, pos: Float, len: Float): View {
    if (axis != X_AXIS) {
      return super.breakView(axis, offset, pos, len)
    }
    val leadingWidth = leadingWidth()
    return super.breakView(axis, offset, pos + leadingWidth, textWidthWithin(len, leadingWidth))
  }

  override fun getAlignment(axis: Int): Float {
    if (axis != Y_AXIS) {
      return super.getAlignment(axis)
    }
    val text = textMetrics()
    val margin = cssMargin
    val padding = cssPadding
    // For example, margin.top 1, padding.top 2 and a text baseline of 12 in a 22-high span give an
    // alignment of 15/22.
    return (margin.top + padding.top + text.baseline) / getPreferredSpan(Y_AXIS)
  }

  override fun paint(g: Graphics, a: Shape) {
    val allocation = a.bounds
    // Plate first, then icon, then text, so the text stays on top.
    paintBackground(g, allocation)
    paintMentionChipIcon(g, allocation)
    val text = textMetrics()

    val contentG = g.create() as Graphics2D
    try {
      GraphicsUtil.setupAAPainting(contentG)
      paintText(
        contentG,
        Rectangle(
          allocation.x + leadingWidth(),
          allocation.y + cssMargin.top + cssPadding.top,
          allocation.width - leadingWidth() - trailingWidth(),
          text.height.toInt()
        )
      )
    }
    finally {
      contentG.dispose()
    }
  }

  private fun paintMentionChipIcon(g: Graphics, allocation: Rectangle) {
    if (!paintsMentionChipIcon) return
    val icon = mentionChipIcon ?: return
    val iconG = g.create() as Graphics2D
    try {
      GraphicsUtil.setupAAPainting(iconG)
      // The icon sits just inside the left margin and padding and is centred vertically in the
      // whole allocation.
      icon.paintIcon(container, iconG,
                     allocation.x + cssMargin.left + cssPadding.left,
                     allocation.y + (allocation.height - icon.iconHeight) / 2)
    }
    finally {
      iconG.dispose()
    }
  }

  private fun paintBackground(g: Graphics, allocation: Rectangle) {
    val bg = background ?: return
    val margin = cssMargin
    val backgroundEdges = fileLinkPlateEdges()
    // Where the plate continues, extend past the edge by the border radius so adjacent
    // spans join up. Round only where the plate starts or ends.
    val startInset = if (backgroundEdges.startsBox) margin.left.toFloat() else -cssBorderRadius
    val endInset = if (backgroundEdges.endsBox) margin.right.toFloat() else -cssBorderRadius
    // For example, a 50-wide allocation that starts the plate (margin.left 2) but continues at the
    // end (radius 4) gives a width of 50 - 2 + 4 = 52.
    val width = allocation.width - startInset - endInset
    val height = allocation.height - margin.top - margin.bottom
    // Nothing is drawn when margins or the allocation leave no room.
    if (width <= 0f || height <= 0) return

    val backgroundG = g.create() as Graphics2D
    try {
      GraphicsUtil.setupAAPainting(backgroundG)
      // The clip cuts off the part extended past a continuing edge, leaving a square join there
      // instead of a rounded corner.
      backgroundG.clip(allocation)
      backgroundG.color = bg
      backgroundG.fill(RoundRectangle2D.Float(
        allocation.x + startInset,
        allocation.y + margin.top.toFloat(),
        width,
        height.toFloat(),
        cssBorderRadius, cssBorderRadius
      ))
    }
    finally {
      backgroundG.dispose()
    }
  }

  // Width left for the text once the leading decoration and the line-end padding + right margin are taken off.
  private fun textWidthWithin(width: Float, leadingWidth: Int): Float =
    (width - leadingWidth - lineEndTrailingWidth()).coerceAtLeast(0f)

  private fun leadingWidth(): Int =
    if (fileLinkInlineBoxEdges().startsBox) {
      cssMargin.left + cssPadding.left + iconLeadingWidth()
    }
    else {
      0
    }

  private fun iconLeadingWidth(): Int {
    val icon = mentionChipIcon ?: return 0
    return if (startsFileLinkRun()) icon.iconWidth + JBUI.scale(MENTION_CHIP_ICON_GAP) else 0
  }

  private fun fileLinkPlateEdges(): MarkdownInlineBoxEdges {
    val edges = fileLinkInlineBoxEdges()
    // A plate edge is rounded only where an inline box edge and a link run edge coincide.
    return MarkdownInlineBoxEdges(edges.startsBox && startsFileLinkRun(), edges.endsBox && endsFileLinkRun())
  }

  /**
   * A view produced by a break starts after the run start, so it is not treated as the start.
   */
  private fun startsFileLinkRun(): Boolean = startOffset <= fileLinkRunStartOffset()

  private fun endsFileLinkRun(): Boolean = endOffset >= fileLinkRunEndOffset()

  private fun fileLinkRunStartOffset(): Int {
    val currentElement = element
    // For this element type its own offsets are used; otherwise the run is recomputed, falling
    // back to the element's own offsets when there is none.
    if (currentElement is MarkdownFileLinkElement) return currentElement.startOffset
    return fileLinkRun(currentElement)?.first()?.startOffset ?: currentElement.startOffset
  }

  private fun fileLinkRunEndOffset(): Int {
    val currentElement = element
    if (currentElement is MarkdownFileLinkElement) return currentElement.endOffset
    return fileLinkRun(currentElement)?.last()?.endOffset ?: currentElement.endOffset
  }

  private fun trailingWidth(): Int =
    if (fileLinkInlineBoxEdges().endsBox) lineEndTrailingWidth() else 0

  private fun lineEndTrailingWidth(): Int = cssPadding.right + cssMargin.right

  /**
   * Whether this view starts and ends its inline box: a neighbouring view (skipping `wbr`)
   * with the same padding and margin continues the box.
   */
  private fun fileLinkInlineBoxEdges(): MarkdownInlineBoxEdges {
    // A view with no parent, or one its parent does not list, is treated as a box on its own.
    val parent = parent ?: return MarkdownInlineBoxEdges(true, true)
    val index = (0 until parent.viewCount).firstOrNull { parent.getView(it) === this }
                ?: return MarkdownInlineBoxEdges(true, true)
    val previous = fileLinkSibling(parent, index, -1)
    val next = fileLinkSibling(parent, index, +1)
    // An edge exists where there is no non-wbr neighbour, or where the neighbour's padding or
    // margin differs.
    return MarkdownInlineBoxEdges(
      previous == null || !sharesInlineBoxStyleWith(previous, this),
      next == null || !sharesInlineBoxStyleWith(next, this)
    )
  }

  private fun textMetrics(): MarkdownFileTextMetrics {
    // Makes sure the glyph painter is set before it is queried.
    checkPainter()
    val painter = glyphPainter
    val painterHeight = painter.getHeight(this)
    val ascent = painter.getAscent(this)
    val descent = painter.getDescent(this)
    val alignment = when {
      isSuperscript -> 1f
      // With height 16, ascent 12 and descent 4, the baseline is 16 for superscript, (16 - 10) /
      // 16 × 16 = 6 for subscript, and 12 otherwise.
      isSubscript -> if (painterHeight > 0f) (painterHeight - (ascent / 2 + descent)) / painterHeight else 0f
      else -> if (painterHeight > 0f) (painterHeight - descent) / painterHeight else 0f
    }
    return MarkdownFileTextMetrics(
      width = super.getPreferredSpan(X_AXIS),
      height = painterHeight,
      baseline = alignment * painterHeight
    )
  }

  private fun paintText(g: Graphics, allocation: Shape) {
    val savedBackground = background
    try {
      // Cleared so the superclass does not fill a square background over the rounded plate;
      // restored in finally even if painting throws.
      background = null
      paintingInTextBounds = true
      super.paint(g, allocation)
    }
    finally {
      paintingInTextBounds = false
      background = savedBackground
    }
  }

  @Throws(BadLocationException::class)
  override fun modelToView(pos: Int, a: Shape, b: Position.Bias): Shape {
    // Offsets are checked against the view's range before the allocation is inset.
    if (pos > endOffset || startOffset > pos) {
      throw BadLocationException("$pos not in range $startOffset,$endOffset", pos)
    }
    return super.modelToView(pos, if (paintingInTextBounds) a else textAllocation(a), b)
  }

  override fun viewToModel(x: Float, y: Float, a: Shape, biasReturn: Array<Position.Bias>): Int {
    return super.viewToModel(x, y, if (paintingInTextBounds) a else textAllocation(a), biasReturn)
  }

  /**
   * Matches the rectangle paint gives the text, so hit-testing lines up with what is drawn.
   */
  private fun textAllocation(allocation: Shape): Rectangle {
    val bounds = allocation.bounds
    val text = textMetrics()
    return Rectangle(
      bounds.x + leadingWidth(),
      bounds.y + cssMargin.top + cssPadding.top,
      bounds.width - leadingWidth() - trailingWidth(),
      text.height.toInt()
    )
  }

}
