/*
 * Lays out and paints an HTML inline text run with an icon before its text, reserving horizontal
 * room for the icon plus a scaled gap instead of adding a character. Each X-axis size query adds
 * the leading width, and an overridable trailing width that is zero here, to the text's own span.
 * Painting and position mapping hand the inherited code a rectangle shifted and narrowed by those
 * widths. Only a fragment starting at the element's start gets the icon, so after a line break
 * later fragments measure and paint as plain text.
 */
package com.intellij.air.thread.view

import com.intellij.ui.scale.JBUIScale
import com.intellij.util.ui.GraphicsUtil
import java.awt.Component
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.Shape
import javax.swing.Icon
import javax.swing.text.Element
import javax.swing.text.Position
import javax.swing.text.TabExpander
import javax.swing.text.View
import javax.swing.text.html.InlineView
import org.jetbrains.annotations.ApiStatus

/**
 * A minimal inline view that paints a leading icon without requiring a synthetic
 * character in the document model.
 */
@ApiStatus.Internal
open class LeadingIconInlineView(
  element: Element,
  protected val icon: Icon,
) : InlineView(element) {
  override fun getPreferredSpan(axis: Int): Float {
    val span = super.getPreferredSpan(axis)
    return if (axis == View.X_AXIS) leadingWidth() + span + trailingWidth() else span
  }

  override fun getMinimumSpan(axis: Int): Float {
    val span = super.getMinimumSpan(axis)
    return if (axis == View.X_AXIS) leadingWidth() + span + trailingWidth() else span
  }

  /**
   * Tab stops are measured from x moved past the icon, so they line up with where the text really
   * starts.
   */
  override fun getTabbedSpan(x: Float, e: TabExpander?): Float {
    val leading = leadingWidth()
    return leading + super.getTabbedSpan(x + leading, e) + trailingWidth()
  }

  /**
   * The icon counts only when the range starts at this view's start, and the trailing width only
   * when it ends at this view's end; an empty range adds neither.
   */
  override fun getPartialSpan(p0: Int, p1: Int): Float {
    val leading = if (p0 == startOffset && p0 != p1) leadingWidth() else 0
    val trailing = if (p1 == endOffset && p0 != p1) trailingWidth() else 0
    return leading + trailing + super.getPartialSpan(p0, p1)
  }

  /**
   * Breaking is judged on the text alone: the position moves past the icon, and the length shrinks
   * by both extra widths but stays at least 0. With no extra width, the call passes straight
   * through.
   */
  override fun getBreakWeight(axis: Int, pos: Float, len: Float): Int {
    if (axis != View.X_AXIS) return super.getBreakWeight(axis, pos, len)
    val leading = leadingWidth()
    if (leading == 0 && trailingWidth() == 0) return super.getBreakWeight(axis, pos, len)
    return super.getBreakWeight(axis, pos + leading, textWidthWithin(len, leading))
  }

  override fun breakView(axis: Int, offset: Int, pos: Float, len: Float): View {
    if (axis != View.X_AXIS) return super.breakView(axis, offset, pos, len)
    val leading = leadingWidth()
    if (leading == 0 && trailingWidth() == 0) return super.breakView(axis, offset, pos, len)
    return super.breakView(axis, offset, pos + leading, textWidthWithin(len, leading))
  }

  /**
   * The icon is drawn on a copy of the Graphics that is disposed in finally, so the antialiasing
   * setup does not carry over to the text. The icon is centred vertically, or set at the top if it
   * is taller than the allocation.
   */
  override fun paint(graphics: Graphics, allocation: Shape) {
    if (hasLeadingIcon()) {
      val bounds = allocation.bounds
      val iconGraphics = graphics.create() as Graphics2D
      try {
        GraphicsUtil.setupAAPainting(iconGraphics)
        val component = container as Component
        icon.paintIcon(
          component,
          iconGraphics,
          iconX(bounds),
          bounds.y + ((bounds.height - icon.iconHeight).coerceAtLeast(0) / 2),
        )
      } finally {
        iconGraphics.dispose()
      }
    }
    super.paint(graphics, textAllocation(allocation))
  }

  /**
   * Caret placement and hit-testing use the same shifted text area as painting, so clicks map to
   * the text that is drawn.
   */
  override fun modelToView(pos: Int, allocation: Shape, bias: Position.Bias): Shape {
    return super.modelToView(pos, textAllocation(allocation), bias)
  }

  override fun viewToModel(x: Float, y: Float, allocation: Shape, biasReturn: Array<out Position.Bias?>): Int {
    return super.viewToModel(x, y, textAllocation(allocation), biasReturn)
  }

  /**
   * A fragment made by breakView starts after the element's start, so it has no icon.
   */
  protected open fun hasLeadingIcon(): Boolean = startOffset <= element.startOffset

  /**
   * For example, a 16 px icon at scale 1 gives 16 + 2 = 18.
   */
  protected open fun leadingWidth(): Int = if (hasLeadingIcon()) icon.iconWidth + JBUIScale.scale(ICON_GAP_UNSCALED) else 0

  protected open fun trailingWidth(): Int = 0

  protected open fun iconX(bounds: Rectangle): Int = bounds.x

  /**
   * For example, x=10, width=100, leading 18 and trailing 0 give x=28 and width 82; the width
   * never goes below 0.
   */
  protected open fun textAllocation(allocation: Shape): Rectangle {
    val bounds = allocation.bounds
    val leading = leadingWidth()
    val trailing = trailingWidth()
    return Rectangle(
      bounds.x + leading,
      bounds.y,
      (bounds.width - leading - trailing).coerceAtLeast(0),
      bounds.height,
    )
  }

  private fun textWidthWithin(width: Float, leading: Int): Float =
    (width - leading - trailingWidth()).coerceAtLeast(0f)

  private companion object {
    private const val ICON_GAP_UNSCALED = 2
  }
}
