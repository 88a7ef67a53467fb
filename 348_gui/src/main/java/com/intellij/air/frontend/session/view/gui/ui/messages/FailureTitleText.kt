/*
 * Shows a failure title in a read-only, transparent HTML pane that sizes itself by laying out its
 * root view at trial widths. The natural width is the unwrapped text span plus one scaled pixel,
 * and the height is the span wrapped at a given width, never below one font line. Hover only
 * switches the foreground between the muted and hover colors.
 */
package com.intellij.air.frontend.session.view.gui.ui.messages

import com.intellij.air.frontend.session.view.gui.ui.components.ToolHeaderHoverable
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiColors
import com.intellij.ui.BrowserHyperlinkListener
import com.intellij.util.ui.HTMLEditorKitBuilder
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI

import java.awt.Dimension

import javax.swing.JEditorPane
import javax.swing.text.View

import kotlin.math.ceil
import kotlin.math.max

/**
 * Title of a failure message, rendered as linkified HTML. A long title wraps to the width
 * of its layout cell instead of stretching the container.
 */
internal class FailureTitleText : JEditorPane(), ToolHeaderHoverable {
  private var hovered = false

  var plainText: String = ""
    private set

  init {
    editorKit = HTMLEditorKitBuilder().withWordWrapViewFactory().build()
    isEditable = false
    isFocusable = false
    isOpaque = false
    border = JBUI.Borders.empty()
    margin = JBUI.emptyInsets()
    font = JBFont.label()
    // Swing uses the pane's own font and foreground for HTML text that sets neither.
    putClientProperty(HONOR_DISPLAY_PROPERTIES, true)
    addHyperlinkListener(BrowserHyperlinkListener.INSTANCE)
    updateForeground()
    // Runs after updateForeground, so the empty text and accessible name are set before the first
    // layout.
    update("")
  }

  val naturalPreferredWidth: Int
    get() =
      measure(direction = View.X_AXIS, width = UNCONSTRAINED_WIDTH) + WRAP_SLACK

  fun update(value: String) {
    plainText = value
    this.text = linkifiedHtml(value)
    accessibleContext?.accessibleName = value
  }

  fun firstLineHeight(): Int = getFontMetrics(font).height

  fun preferredHeight(width: Int): Int {
    val insets = insets
    // Removes the horizontal insets and clamps to 1, so widths that are too narrow still measure;
    // width 10 with insets 6 and 6 gives -2, which becomes 1.
    val boundedWidth = (width - insets.left - insets.right).coerceAtLeast(1)
    val wrappedHeight = measure(direction = View.Y_AXIS, width = boundedWidth)
    return max(wrappedHeight + insets.top + insets.bottom, firstLineHeight())
  }

  // Lays the root view out at the given width, reads its span, then restores the real width.
  private fun measure(direction: Int, width: Int): Int {
    // Before a UI delegate is installed there is no root view, and both axes fall back to one line
    // height.
    val rootView = ui?.getRootView(this) ?: return firstLineHeight()
    rootView.setSize(width.toFloat(), Float.MAX_VALUE)
    val span = ceil(rootView.getPreferredSpan(direction)).toInt()
    // Without this the view would stay sized for the trial width; the clamp covers a component
    // that is not yet laid out and has width 0.
    rootView.setSize(this.width.toFloat().coerceAtLeast(1f), Float.MAX_VALUE)
    return span
  }

  override fun getPreferredSize(): Dimension {
    // Height is measured at the natural width, so this reports the unwrapped size; wrapping
    // appears only when a layout calls preferredHeight with a narrower width.
    return Dimension(naturalPreferredWidth, preferredHeight(naturalPreferredWidth.coerceAtLeast(1)))
  }

  /**
   * Zero minimum width lets the layout narrow the pane so the text wraps instead of widening the
   * container.
   */
  override fun getMinimumSize(): Dimension = Dimension(0, firstLineHeight())

  override fun getMaximumSize(): Dimension = Dimension(Int.MAX_VALUE, Int.MAX_VALUE)

  override fun setHovered(value: Boolean) {
    if (hovered == value) return
    hovered = value
    updateForeground()
  }

  private fun updateForeground() {
    foreground = if (hovered) ThreadGuiColors.hoverForeground else ThreadGuiColors.mutedForeground
  }

  private companion object {
    @Deprecated("Width used to measure text without wrapping")
    const val UNCONSTRAINED_WIDTH = Int.MAX_VALUE / 2
    /**
     * Added to the natural width, so a layout at exactly that width has one extra pixel beyond the
     * measured span.
     */
    val WRAP_SLACK = JBUI.scale(1)
  }
}
