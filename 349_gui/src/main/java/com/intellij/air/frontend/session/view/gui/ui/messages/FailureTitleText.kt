package com.intellij.air.frontend.session.view.gui.ui.messages

import com.intellij.air.frontend.session.view.gui.ui.components.tool.ToolHeaderHoverable
import com.intellij.air.frontend.session.view.gui.ui.presentation.BlockHeaderFont
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiColors
import com.intellij.ui.BrowserHyperlinkListener
import com.intellij.util.ui.HTMLEditorKitBuilder
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import java.awt.Dimension
import java.awt.EventQueue
import java.awt.Graphics
import javax.swing.JEditorPane
import javax.swing.text.View
import kotlin.math.ceil

/**
 * A non-editable HTML [JEditorPane] showing a failure title with its URLs as links, which
 * [BrowserHyperlinkListener] opens. The text wraps to the available width.
 */
internal class FailureTitleText : JEditorPane(), ToolHeaderHoverable {
  /** The raw title, as set last. */
  var plainText: String = ""
    private set

  private var hovered = false

  /** Set while [layOutViewTree] runs, to ignore [revalidate] calls caused by resizing the view tree. */
  private var layingOutViewTree = false

  /**
   * The HTML word-wrap view factory lets the text wrap at the component's width instead of running
   * on one line.
   */
  init {
    editorKit = HTMLEditorKitBuilder().withWordWrapViewFactory().build()
    isEditable = false
    isFocusable = false
    isOpaque = false
    border = JBUI.Borders.empty()
    margin = JBUI.emptyInsets()
    font = JBFont.label()
    BlockHeaderFont.follow(this)
    // Makes the HTML text use the component's font and foreground, so hover colour changes and the
    // block header font apply.
    @Suppress("HardCodedStringLiteral") putClientProperty("JEditorPane.honorDisplayProperties", true)
    addHyperlinkListener(BrowserHyperlinkListener.INSTANCE)
    updateForeground()
    // Sets the initial empty document so measuring and painting work before the first real title
    // arrives.
    update("")
  }

  /** The width the text would take on a single, unwrapped line. */
  fun getNaturalPreferredWidth(): Int = measure(View.X_AXIS, UNCONSTRAINED_WIDTH) + WRAP_SLACK

  fun update(value: String) {
    plainText = value
    text = linkifiedHtml(value)
    accessibleContext?.accessibleName = value
  }

  /** The height of one line at this component's font. */
  fun firstLineHeight(): Int = getFontMetrics(font).height

  /**
   * The height this component wants if it is [width] pixels wide, never below the single-line height.
   */
  fun preferredHeight(width: Int): Int {
    val insets = insets
    // Kept at least 1 so insets wider than the component never give a zero or negative wrap width.
    val textWidth = (width - insets.left - insets.right).coerceAtLeast(1)
    return maxOf(measure(View.Y_AXIS, textWidth) + insets.top + insets.bottom, firstLineHeight())
  }

  private fun measure(axis: Int, width: Int): Int {
    // Before a UI delegate is installed there is no view tree, so one line height stands in.
    val rootView = (ui?.getRootView(this) ?: return firstLineHeight())
    return layOutViewTree {
      // The height is unbounded so only the width decides where lines wrap.
      rootView.setSize(width.toFloat(), Float.MAX_VALUE)
      // Rounded up so a fractional span is never truncated and the text never wraps or clips by a
      // pixel.
      val span = ceil(rootView.getPreferredSpan(axis).toDouble()).toFloat().toInt()
      // Restore the component's own width so the measuring width doesn't stick to the view tree.
      if (this.width > 0) rootView.setSize(this.width.toFloat(), Float.MAX_VALUE)
      span
    }
  }

  override fun paintComponent(g: Graphics): Unit = layOutViewTree { super.paintComponent(g) }

  /**
   * Runs [layout] with [revalidate] ignored on the event dispatch thread, since measuring and
   * painting resize the view tree.
   */
  private fun <T> layOutViewTree(layout: () -> T): T {
    // A nested call runs directly, so only the outermost call clears the flag.
    if (layingOutViewTree) return layout()
    layingOutViewTree = true
    return try {
      layout()
    } finally {
      layingOutViewTree = false
    }
  }

  override fun revalidate() {
    // Only suppressed on the event dispatch thread; calls from other threads still go through.
    if (layingOutViewTree && EventQueue.isDispatchThread()) return
    super.revalidate()
  }

  /**
   * The preferred width is the unwrapped width, and the height is measured at that width.
   */
  override fun getPreferredSize(): Dimension = getNaturalPreferredWidth().let { Dimension(it, preferredHeight(it.coerceAtLeast(1))) }

  /**
   * A zero minimum width lets layouts shrink the pane so the text wraps.
   */
  override fun getMinimumSize(): Dimension = Dimension(0, firstLineHeight())

  override fun getMaximumSize(): Dimension = Dimension(Int.MAX_VALUE, Int.MAX_VALUE)

  override fun setHovered(value: Boolean) {
    // Skips the foreground reset and repaint when the hover state is unchanged.
    if (hovered == value) return
    hovered = value
    updateForeground()
  }

  private fun updateForeground() {
    foreground = if (hovered) ThreadGuiColors.hoverForeground else ThreadGuiColors.mutedForeground
  }

  private companion object {
    /** A measuring width wide enough that the text never wraps. */
    const val UNCONSTRAINED_WIDTH: Int = (1 shl 30) - 1

    /** Extra width added to the natural width so the unwrapped text does not wrap. */
    val WRAP_SLACK: Int = JBUI.scale(1)
  }
}
