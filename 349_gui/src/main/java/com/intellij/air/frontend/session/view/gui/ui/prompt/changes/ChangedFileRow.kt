/*
 * Shows one changed file's path as a fixed-height, hyperlink-like row with an optional leading
 * icon, and opens that path when the row is activated. The row height is always scaled 30;
 * `rowInsets` reserves room for the icon on the left and splits the leftover height into top and
 * bottom padding. `paintComponent` draws the icon back into that reserved inset. `activation`
 * tracks hover and repaints, which switches on the rounded hover fill and the hover-tinted edge
 * fade.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.changes

import com.intellij.air.frontend.session.view.gui.ui.components.SelectableColoredLabel
import com.intellij.air.frontend.session.view.gui.ui.components.TextRowActivation
import com.intellij.air.frontend.session.view.gui.ui.util.paintOverflowFadeWhenClipped
import com.intellij.air.frontend.session.view.gui.ui.util.mutedTextTooltipHtml
import com.intellij.air.frontend.session.view.gui.ui.util.tooltipMaxContentWidth
import com.intellij.air.frontend.session.view.gui.viewmodels.AirWorkspaceChangedFile
import com.intellij.ui.ScreenUtil
import com.intellij.ui.paint.RectanglePainter2D
import com.intellij.util.ui.GraphicsUtil
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.Color
import java.awt.Dimension
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Insets
import java.awt.event.MouseEvent
import javax.accessibility.AccessibleRole
import javax.swing.Icon

/** Leaf row: vertical-centering padding, hover paint, hyperlink click, and event tooltip. */
internal class ChangedFileRow(
  var file: AirWorkspaceChangedFile,
  onOpenFile: (String) -> Unit,
) : SelectableColoredLabel() {
  /**
   * The lambda reads `file` when activated, so reassigning `file` changes which path opens.
   */
  private val activation = TextRowActivation.install(this, ::repaint) {
    onOpenFile(file.filePath)
  }

  var icon: Icon? = null
    set(value) {
      if (field == value) return
      field = value
      // The icon width feeds the left inset and so the preferred width, hence revalidate and not
      // only repaint.
      revalidate()
      repaint()
    }

  init {
    isRequestFocusEnabled = false
  }

  override fun getMaximumSize(): Dimension =
    if (isMaximumSizeSet) super.getMaximumSize() else Dimension(Int.MAX_VALUE, preferredSize.height)

  override fun getPreferredSize(): Dimension =
    super.getPreferredSize().also { it.height = JBUI.scale(30) }

  override fun getInsets(): Insets =
    rowInsets(super.getInsets())

  override fun getInsets(insets: Insets?): Insets =
    rowInsets(super.getInsets(insets))

  /** Reserve icon space and center the text vertically within the row height. */
  private fun rowInsets(base: Insets): Insets {
    val iconSpace = icon?.let { it.iconWidth + JBUI.scale(ICON_TEXT_GAP) } ?: 0
    font?.let { font ->
      val verticalSpace = (JBUI.scale(30) - getFontMetrics(font).height - base.top - base.bottom).coerceAtLeast(0)
      val topPadding = verticalSpace / 2
      return Insets(base.top + topPadding, base.left + iconSpace, base.bottom + verticalSpace - topPadding, base.right)
    }
    return Insets(base.top, base.left + iconSpace, base.bottom, base.right)
  }

  override fun getToolTipText(event: MouseEvent?): String =
    mutedTextTooltipHtml(
      file.filePath,
      getFontMetrics(UIUtil.getToolTipFont()).stringWidth(file.filePath),
      tooltipMaxContentWidth(ScreenUtil.getScreenRectangle(this).width),
    )

  override fun paintComponent(g: Graphics) {
    if (activation.isHovered) {
      // Draws on a copy, so antialiasing and color changes do not leak into the label's own
      // painting.
      val g2 = g.create() as Graphics2D
      try {
        GraphicsUtil.setupAAPainting(g2)
        g2.color = hoverBackground()
        RectanglePainter2D.FILL.paint(g2, 0.0, 0.0, width.toDouble(), height.toDouble(), JBUI.scale(4).toDouble())
      }
      finally {
        g2.dispose()
      }
    }

    icon?.let { icon ->
      icon.paintIcon(this, g, insets.left - icon.iconWidth - JBUI.scale(ICON_TEXT_GAP), (height - icon.iconHeight) / 2)
    }

    super.paintComponent(g)
    // Tinting the fade with the hover color keeps it matched to the hover fill.
    paintOverflowFadeWhenClipped(g, this, if (activation.isHovered) hoverBackground() else null)
  }

  override fun rowAccessibleRole(): AccessibleRole = AccessibleRole.HYPERLINK

  private fun hoverBackground(): Color = JBUI.CurrentTheme.ActionButton.hoverBackground()

  private companion object {
    const val ICON_TEXT_GAP = 6
  }
}
