package com.intellij.air.frontend.session.view.gui.ui.markdown.links

import com.intellij.air.frontend.session.view.gui.ui.markdown.MarkdownHtmlPane
import com.intellij.icons.AllIcons
import com.intellij.util.ui.GraphicsUtil
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.html.getCssBorderRadius
import com.intellij.util.ui.html.getCssMargin
import com.intellij.util.ui.html.getCssPadding

import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.Shape
import java.awt.geom.RoundRectangle2D

import javax.swing.Icon
import javax.swing.event.DocumentEvent
import javax.swing.text.BadLocationException
import javax.swing.text.Element
import javax.swing.text.Position
import javax.swing.text.TabExpander
import javax.swing.text.View
import javax.swing.text.ViewFactory
import javax.swing.text.html.InlineView

/**
 * Renders inline code that is also a file reference.
 */
internal class MarkdownFileLinkView(
    element: Element,
) : InlineView(element) {
  /**
   * While true, modelToView and viewToModel take the allocation as it is, because paintText
   * already passes the text rectangle. Shrinking it again would subtract the decorations twice.
   */
  private var paintingInTextBounds = false
  internal val paintsInlineCodeBackground: Boolean
    get() = background != null

  private var padding = getCssPadding(this)
  private var margin = getCssMargin(this)

  private var borderRadius = getCssBorderRadius(this)
  // Cached inline-box edges, valid while the parent, index and neighbouring fragments are unchanged.
  private var edgesParent: View? = null
  private var edgesIndex = -1
  private var edgesPrevious: View? = null
  private var edgesNext: View? = null
  private var edges = WHOLE_INLINE_BOX
  private val mentionChipReference = mentionChipReference(element)

  // Folder icon for directories, otherwise an icon chosen by the file name.
  private val mentionChipIcon =
      mentionChipReference?.let { reference -> if (reference.isDirectory) AllIcons.Nodes.Folder else fileTypeChipIcon(reference.name) }

  /**
   * The icon is painted only where the box starts and the file-link run starts, so a wrapped link
   * shows it once.
   */
  internal val paintsMentionChipIcon: Boolean
    get() = mentionChipIcon != null && fileLinkInlineBoxEdges().startsBox && startsFileLinkRun()

  override fun getPreferredSpan(axis: Int): Float {
    val text = textMetrics()
    return when (axis) {
      // For example, margin.left 2, padding.left 4 and a 16-pixel icon give a leading width of 2 +
      // 4 + 16 + 4 = 26 on the first fragment.
      X_AXIS -> leadingWidth() + text.width + trailingWidth()
      Y_AXIS -> margin.top + padding.top + text.height + padding.bottom + margin.bottom
      else -> throw IllegalArgumentException("Invalid axis: $axis")
    }
  }

  override fun getTabbedSpan(x: Float, e: TabExpander?): Float {
    // Tabs are expanded from the start of the text, after the leading decoration.
    val leading = leadingWidth()
    return leading + super.getTabbedSpan(x + leading, e) + trailingWidth()
  }

  override fun getPartialSpan(p0: Int, p1: Int): Float {
    // A fragment that includes either decorated edge of the element reserves that edge,
    // internal fragments do not. Empty fragments get no decoration.
    var decorationWidth = 0

    // The p0 != p1 checks keep an empty range at an edge from reporting decoration width.
    if (p0 == startOffset && p0 != p1) {
      decorationWidth += leadingWidth()
    }
    if (p1 == endOffset && p0 != p1) {
      decorationWidth += trailingWidth()
    }
    return decorationWidth + super.getPartialSpan(p0, p1)
  }

  override fun getMinimumSpan(axis: Int): Float {
    if (axis != X_AXIS) return super.getMinimumSpan(axis)

    // The widest single character plus the decorations on this fragment's edges.
    val widestCharacter =
        (startOffset until endOffset)
            .maxOfOrNull { offset ->
              super.getPartialSpan(offset, offset + 1)
            } ?: 0f
    return leadingWidth() + widestCharacter + trailingWidth()
  }

  override fun getBreakWeight(axis: Int, pos: Float, len: Float): Int {
    if (axis != X_AXIS) return super.getBreakWeight(axis, pos, len)

    // Break weight is measured against the text area, without the decorations.
    val leading = leadingWidth()
    return super.getBreakWeight(axis, pos + leading, textWidthWithin(len, leading))
  }

  override fun breakView(axis: Int, offset: Int, pos: Float, len: Float): View {
    if (axis != X_AXIS) return super.breakView(axis, offset, pos, len)

    // The break is measured against the text area, without the decorations.
    val leading = leadingWidth()
    return super.breakView(axis, offset, pos + leading, textWidthWithin(len, leading))
  }

  override fun getAlignment(axis: Int): Float {
    if (axis != Y_AXIS) return super.getAlignment(axis)

    // Baseline of the text inside the box, as a fraction of the full box height.
    val text = textMetrics()
    // The baseline is expressed as a fraction of the full box height. For example, margin 2,
    // padding 3, baseline 14 and a preferred height of 30 give (2 + 3 + 14) / 30 ≈ 0.63.
    return (margin.top + padding.top + text.baseline) / getPreferredSpan(Y_AXIS)
  }

  override fun paint(g: Graphics, allocation: Shape) {
    val bounds = allocation.bounds
    // The background is painted first, then the icon, then the text on top.
    paintBackground(g, bounds)
    paintMentionChipIcon(g, bounds)
    val text = textMetrics()
    val graphics = g.create() as Graphics2D
    try {
      GraphicsUtil.setupAAPainting(graphics)
      paintText(
          graphics,
          Rectangle(
              bounds.x + leadingWidth(),
              bounds.y + margin.top + padding.top,
              bounds.width - leadingWidth() - trailingWidth(),
              text.height.toInt(),
          ),
      )
    }
    finally {
      graphics.dispose()
    }
  }

  private fun paintMentionChipIcon(g: Graphics, bounds: Rectangle) {
    if (!paintsMentionChipIcon) return
    val icon = wornMentionChipIcon ?: return
    val graphics = g.create() as Graphics2D
    try {
      GraphicsUtil.setupAAPainting(graphics)
      icon.paintIcon(
          container,
          graphics,
          bounds.x + margin.left + padding.left,
          bounds.y + (bounds.height - icon.iconHeight) / 2,
      )
    }
    finally {
      graphics.dispose()
    }
  }

  /**
   * The icon painted for this chip: the icon the pane resolves for a file reference, if any,
   * otherwise the icon chosen from the name.
   */
  internal val wornMentionChipIcon: Icon?
    get() {
      val nameIcon = mentionChipIcon ?: return null
      return resolvedMentionChipIcon() ?: nameIcon
    }

  private fun resolvedMentionChipIcon(): Icon? {
    val reference = mentionChipReference ?: return null
    // Directories always use the folder icon and are never looked up through the pane.
    if (reference.isDirectory) return null
    val href = hyperlinkHref(element) ?: return null
    val pane = container as? MarkdownHtmlPane ?: return null
    val icons = pane.mentionChipIcons ?: return null
    return icons.icon(href, reference)
  }

  private fun paintBackground(g: Graphics, allocation: Rectangle) {
    val color = background ?: return

    // Edges that continue into a neighbouring fragment extend past the allocation by the corner radius,
    // so the clip hides the rounded corners there.
    val edges = fileLinkPlateEdges()
    // A continuing edge uses a negative inset, so the plate starts borderRadius outside the
    // allocation and the clip cuts off that corner. For example, width 50, radius 4 and both edges
    // continuing give a plate width of 58.
    val leftInset = if (edges.startsBox) margin.left.toFloat() else -borderRadius
    val rightInset = if (edges.endsBox) margin.right.toFloat() else -borderRadius
    val width = allocation.width - leftInset - rightInset
    val height = allocation.height - margin.top - margin.bottom
    // A margin or radius that leaves no room for the plate skips the background entirely.
    if (width <= 0f || height <= 0) return
    val graphics = g.create() as Graphics2D
    try {
      GraphicsUtil.setupAAPainting(graphics)
      graphics.clip(allocation)
      graphics.color = color
      graphics.fill(
          RoundRectangle2D.Float(
              allocation.x + leftInset,
              allocation.y + margin.top.toFloat(),
              width,
              height.toFloat(),
              borderRadius,
              borderRadius,
          )
      )
    }
    finally {
      graphics.dispose()
    }
  }

  private fun textWidthWithin(width: Float, leading: Int): Float {
    // Space left for text after the leading decoration and the trailing decoration a line-ending fragment needs.
    return (width - leading - lineEndTrailingWidth()).coerceAtLeast(0f)
  }

  private fun leadingWidth(): Int =
      if (fileLinkInlineBoxEdges().startsBox) margin.left + padding.left + iconLeadingWidth() else 0

  private fun iconLeadingWidth(): Int {
    val icon = mentionChipIcon ?: return 0
    // Icon width plus a gap, only on the fragment that starts the file-link run.
    return if (startsFileLinkRun()) icon.iconWidth + JBUI.scale(4) else 0
  }

  private fun fileLinkPlateEdges(): MarkdownInlineBoxEdges {
    val edges = fileLinkInlineBoxEdges()

    // The plate is closed only where the file-link run itself starts or ends.
    return MarkdownInlineBoxEdges(
        startsBox = edges.startsBox && startsFileLinkRun(),
        endsBox = edges.endsBox && endsFileLinkRun(),
    )
  }

  private fun startsFileLinkRun(): Boolean {
    // A fragment starting at or before the run start counts as its first fragment.
    return startOffset <= fileLinkRunStartOffset()
  }

  private fun endsFileLinkRun(): Boolean = endOffset >= fileLinkRunEndOffset()

  private fun fileLinkRunStartOffset(): Int {
    // The run bounds come from the element itself if it is a MarkdownFileLinkElement, else from
    // fileLinkRun, else from this element alone.
    return (element as? MarkdownFileLinkElement)?.startOffset ?: fileLinkRun(element)?.first()?.startOffset ?: element.startOffset
  }

  private fun fileLinkRunEndOffset(): Int {
    return (element as? MarkdownFileLinkElement)?.endOffset ?: fileLinkRun(element)?.last()?.endOffset ?: element.endOffset
  }

  private fun trailingWidth(): Int =
      if (fileLinkInlineBoxEdges().endsBox) lineEndTrailingWidth() else 0

  private fun lineEndTrailingWidth(): Int = padding.right + margin.right

  private fun fileLinkInlineBoxEdges(): MarkdownInlineBoxEdges {
    val parent = parent ?: return WHOLE_INLINE_BOX
    // The cached index is reused only if the parent is the same and still holds this view at that
    // index. Otherwise the parent is searched in order. A view that is not found is treated as a
    // whole box.
    val index = edgesIndex.takeIf { edgesParent === parent && it < parent.viewCount && parent.getView(it) === this }
        ?: (0..<parent.viewCount).firstOrNull { parent.getView(it) === this }
        ?: return WHOLE_INLINE_BOX
    val previous = fileLinkSibling(parent, this, index, -1)
    val next = fileLinkSibling(parent, this, index, 1)
    // Neighbours are compared by identity, so replacing a sibling fragment recomputes the edges
    // even when the index is the same.
    if (edgesParent === parent && edgesIndex == index && edgesPrevious === previous && edgesNext === next) return edges
    edges = MarkdownInlineBoxEdges(
        startsBox = !sharesInlineBoxStyleWith(previous),
        endsBox = !sharesInlineBoxStyleWith(next),
    )
    edgesParent = parent
    edgesIndex = index
    edgesPrevious = previous
    edgesNext = next
    return edges
  }

  private fun sharesInlineBoxStyleWith(sibling: View?): Boolean {
    if (sibling == null) return false
    return if (sibling is MarkdownFileLinkView) {
      sibling.padding == padding && sibling.margin == margin
    }
    else {
      // Siblings that are not file-link views have their CSS read again on every comparison.
      getCssPadding(sibling) == padding && getCssMargin(sibling) == margin
    }
  }

  override fun setPropertiesFromAttributes() {
    super.setPropertiesFromAttributes()
    readCssBox()
  }

  override fun changedUpdate(e: DocumentEvent, a: Shape?, f: ViewFactory?) {
    super.changedUpdate(e, a, f)
    readCssBox()
  }

  private fun readCssBox() {
    padding = getCssPadding(this)
    margin = getCssMargin(this)
    borderRadius = getCssBorderRadius(this)
    // Clearing edgesParent forces the edges to be recomputed, since they depend on this view's
    // padding and margin.
    edgesParent = null
  }

  private fun textMetrics(): MarkdownFileTextMetrics {
    // Text width, height and baseline, with the vertical alignment used for superscripts and subscripts.
    checkPainter()
    val painter = glyphPainter
    val height = painter.getHeight(this)
    val ascent = painter.getAscent(this)
    val descent = painter.getDescent(this)
    val contentAlignment = if (isSuperscript) 1f
    else if (isSubscript) {
      // For example, height 20, ascent 14 and descent 6 give 0.35 for a subscript (baseline 7) and
      // 0.7 otherwise (baseline 14). A zero height gives 0 rather than dividing by zero.
      if (height > 0f) (height - (descent + ascent / 2)) / height else 0f
    }
    else {
      if (height > 0f) (height - descent) / height else 0f
    }
    return MarkdownFileTextMetrics(
        super.getPreferredSpan(X_AXIS),
        height,
        contentAlignment * height,
    )
  }

  private fun paintText(g: Graphics, allocation: Shape) {
    // The background is painted as a rounded plate by paintBackground; clear it so only the text is painted here.
    val textBackground = background
    try {
      background = null
      paintingInTextBounds = true
      super.paint(g, allocation)
    }
    finally {
      // The flag and background are restored in finally, so an exception in super.paint cannot
      // leave the plate colour cleared.
      paintingInTextBounds = false
      background = textBackground
    }
  }

  override fun modelToView(pos: Int, allocation: Shape, bias: Position.Bias): Shape {
    // Outside of paintText, positions are mapped within the text area that excludes the decorations.
    if (pos > endOffset || startOffset > pos) {
      // endOffset itself is accepted, so the caret can sit after the last character.
      throw BadLocationException("$pos not in range $startOffset,$endOffset", pos)
    }
    return super.modelToView(pos, if (paintingInTextBounds) allocation else textAllocation(allocation), bias)
  }

  override fun viewToModel(x: Float, y: Float, allocation: Shape, bias: Array<Position.Bias>): Int {
    // Same text-area mapping as modelToView.
    return super.viewToModel(x, y, if (paintingInTextBounds) allocation else textAllocation(allocation), bias)
  }

  private fun textAllocation(allocation: Shape): Rectangle {
    val bounds = allocation.bounds
    val text = textMetrics()
    return Rectangle(
        bounds.x + leadingWidth(),
        bounds.y + margin.top + padding.top,
        bounds.width - leadingWidth() - trailingWidth(),
        text.height.toInt(),
    )
  }
}
