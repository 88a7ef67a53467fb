/*
 * Lays out a one-row failure header: an icon nudged one scaled pixel left, then the actions if
 * they are visible, then a title that may wrap, then a wait label if it reserves width. One spans
 * pass, given a width, yields every x position, width and height. doLayout feeds it the current
 * width, while getPreferredSize feeds it layoutWidth's value, which setBounds updates. Callers
 * invoke contentChanged after content changes so the owner can re-measure.
 */
package com.intellij.air.frontend.session.view.gui.ui.messages

import com.intellij.air.frontend.session.view.gui.image.layout.LayoutWidth
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.components.tool.ToolHeaderHoverable
import com.intellij.ui.WidthBasedLayout
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBUI
import java.awt.Dimension
import javax.swing.JComponent

internal class FailureHeader(
  private val leadingIcon: JBLabel,
  private val title: FailureTitleText,
  private val actions: JComponent,
  private val wait: FailureWaitLabel,
) : OpaquePanel(null), ToolHeaderHoverable, WidthBasedLayout {
  var onPreferredSizeChanged: (() -> Unit)? = null

  /**
   * Measures the header height for a given width through the same spans pass, so
   * getPreferredHeight matches what doLayout produces.
   */
  private val layoutWidth = LayoutWidth(this) { spans(it).height }

  init {
    add(leadingIcon)
    add(title)
    add(actions)
    add(wait)
  }

  fun contentChanged() {
    // The listener runs before repaint, so the owner can re-measure the header before it is
    // painted again.
    onPreferredSizeChanged?.invoke()
    repaint()
  }

  override fun setBounds(x: Int, y: Int, width: Int, height: Int) {
    super.setBounds(x, y, width, height)
    layoutWidth.boundsChanged(width)
  }

  override fun doLayout() {
    val spans = spans(width)
    val iconSize = leadingIcon.preferredSize
    // Icon, actions and wait are centred on the title's first line rather than the whole header. A
    // part taller than that line is clamped to start at y = 0.
    leadingIcon.setBounds(
      -JBUI.scale(1),
      ((spans.lineHeight - iconSize.height) / 2).coerceAtLeast(0),
      iconSize.width,
      iconSize.height,
    )
    title.setBounds(spans.titleX, 0, spans.titleWidth, height)
    if (actions.isVisible) {
      actions.setBounds(
        spans.actionsX,
        ((spans.lineHeight - spans.actionsSize.height) / 2).coerceAtLeast(0),
        spans.actionsSize.width,
        spans.actionsSize.height,
      )
    }
    else {
      // Hidden actions get empty bounds, so any earlier position is cleared.
      actions.setBounds(0, 0, 0, 0)
    }
    if (spans.waitWidth > 0) {
      val waitHeight = wait.preferredSize.height
      wait.setBounds(
        spans.waitX,
        ((spans.lineHeight - waitHeight) / 2).coerceAtLeast(0),
        spans.waitWidth,
        waitHeight,
      )
    }
    else {
      wait.setBounds(0, 0, 0, 0)
    }
  }

  override fun getPreferredSize(): Dimension {
    val spans = spans(layoutWidth.value)
    return Dimension(spans.preferredWidth, spans.height)
  }

  val preferredWidth: Int
    get() = preferredSize.width

  override fun getPreferredHeight(width: Int): Int = layoutWidth.measure(width)

  /**
   * Zero minimum width lets a parent squeeze the header, while the height stays fixed.
   */
  override fun getMinimumSize(): Dimension = Dimension(0, preferredSize.height)

  override fun getMaximumSize(): Dimension = preferredSize

  override fun setHovered(value: Boolean) {
    title.setHovered(value)
  }

  private fun spans(width: Int): HeaderSpans {
    val iconSize = leadingIcon.preferredSize
    val actionsSize = if (actions.isVisible) actions.preferredSize else Dimension()
    // With a 16px icon and a 4px gap, iconWidth is 15 and actionsX is 19. With 20px-wide actions,
    // titleX is 43; with hidden actions it stays 19.
    val iconWidth = (iconSize.width - JBUI.scale(1)).coerceAtLeast(0)
    val actionsX = iconWidth + HEADER_GAP
    val titleX = if (actions.isVisible) actionsX + actionsSize.width + HEADER_GAP else actionsX
    val waitWidth = wait.getReservedWidth()
    val waitRoom = if (waitWidth > 0) HEADER_GAP + waitWidth else 0
    val naturalTitleWidth = title.getNaturalPreferredWidth()
    // For width 200, titleX 43 and a 30px wait, waitRoom is 34 and titleRoom is 123, so a 150px
    // title is cut to 123 and wraps.
    val titleRoom = (width - titleX - waitRoom).coerceAtLeast(0)
    // Width 0 means no bounds are set yet, so the natural title width is used.
    val titleWidth = if (width > 0) naturalTitleWidth.coerceAtMost(titleRoom) else naturalTitleWidth
    val waitHeight = if (waitWidth > 0) wait.preferredSize.height else 0
    return HeaderSpans(
      actionsX = actionsX,
      actionsSize = actionsSize,
      titleX = titleX,
      titleWidth = titleWidth,
      waitX = titleX + titleWidth + HEADER_GAP,
      waitWidth = waitWidth,
      lineHeight = title.firstLineHeight(),
      preferredWidth = titleX + naturalTitleWidth + waitRoom,
      height = maxOf(iconSize.height, title.preferredHeight(titleWidth.coerceAtLeast(1)), actionsSize.height, waitHeight),
    )
  }

  private class HeaderSpans(
    val actionsX: Int,
    val actionsSize: Dimension,
    val titleX: Int,
    val titleWidth: Int,
    val waitX: Int,
    val waitWidth: Int,
    val lineHeight: Int,
    val preferredWidth: Int,
    val height: Int,
  )

  private companion object {
    val HEADER_GAP: Int = JBUI.scale(4)
  }
}
