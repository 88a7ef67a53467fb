/*
 * Draws a changed-file row with a fixed scaled height of 30, an optional icon placed in room
 * reserved by the insets, and a rounded hover background. Insets are recomputed on every query
 * from the current icon and font, so the icon setter revalidates, and paintComponent places the
 * icon just left of where the text starts. Hover and activation state come from TextRowActivation.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.changes

import com.intellij.air.frontend.session.view.gui.ui.components.SelectableColoredLabel
import com.intellij.air.frontend.session.view.gui.ui.components.TextRowActivation
import com.intellij.air.frontend.session.view.gui.ui.util.mutedTextTooltipHtml
import com.intellij.air.frontend.session.view.gui.ui.util.tooltipMaxContentWidth
import com.intellij.air.frontend.session.view.gui.viewmodels.AirWorkspaceChangedFile
import com.intellij.ui.ScreenUtil
import com.intellij.ui.paint.RectanglePainter2D
import com.intellij.util.ui.GraphicsUtil
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.Dimension
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Insets
import java.awt.event.MouseEvent
import javax.accessibility.AccessibleRole
import javax.swing.Icon

/**
 * Whole-row click target for a changed file. Activating the row opens the current file through [onOpenFile];
 * a file-type icon is painted to the left of the colored text and the row is highlighted on hover.
 */
internal class ChangedFileRow(
  var file: AirWorkspaceChangedFile,
  onOpenFile: (path: String) -> Unit,
) : SelectableColoredLabel() {
  /**
   * The callback reads this.file when it runs, so a row reused through updateRow opens the newest
   * path.
   */
  private val activation = TextRowActivation.install(
    component = this,
    ::isEnabled,
    onActivate = { onOpenFile(this.file.filePath) },
  )

  var icon: Icon? = null
    set(value) {
      // A new icon changes the left inset and so the layout, which is why this revalidates as well
      // as repaints; setting the same icon does nothing.
      if (field == value) return
      field = value
      revalidate()
      repaint()
    }

  init {
    isRequestFocusEnabled = false
  }

  /**
   * Width is unbounded so the row can stretch across its container, while height stays at the
   * fixed preferred height.
   */
  override fun getMaximumSize(): Dimension =
    if (isMaximumSizeSet) super.getMaximumSize() else Dimension(Int.MAX_VALUE, preferredSize.height)

  override fun getPreferredSize(): Dimension {
    val size = super.getPreferredSize()
    // Fixed row height.
    size.height = JBUI.scale(30)
    return size
  }

  override fun getInsets(): Insets = rowInsets(super.getInsets())

  override fun getInsets(insets: Insets?): Insets = rowInsets(super.getInsets(insets))

  /**
   * Reserves room for the icon on the left and centers the text line vertically within the fixed row height.
   */
  private fun rowInsets(base: Insets): Insets {
    // Example at scale 1: a 16px icon adds 16 + 6 = 22 to the left inset, and no icon adds
    // nothing.
    val left = base.left + (icon?.let { it.iconWidth + JBUI.scale(ICON_TEXT_GAP) } ?: 0)
    font?.let {
      val lineHeight = getFontMetrics(it).height
      // Example: 30 minus a 17px line and zero base insets gives 13, split as 6 on top and 7
      // below; a taller line clamps this to 0.
      val free = (JBUI.scale(30) - lineHeight - base.top - base.bottom).coerceAtLeast(0)
      return Insets(base.top + free / 2, left, base.bottom + free - free / 2, base.right)
    }
    return Insets(base.top, left, base.bottom, base.right)
  }

  override fun getToolTipText(event: MouseEvent?): String =
    mutedTextTooltipHtml(file.filePath, stringWidth = getFontMetrics(UIUtil.getToolTipFont()).stringWidth(file.filePath), maxContentWidth = tooltipMaxContentWidth(ScreenUtil.getScreenRectangle(this).width))

  override fun paintComponent(g: Graphics) {
    // The hover fill uses a copy of the Graphics, disposed in finally, so its antialiasing and
    // color don't carry into the icon and text painted below.
    if (activation.isHovered) {
      (g.create() as Graphics2D).run {
        try {
          GraphicsUtil.setupAAPainting(this)
          color = JBUI.CurrentTheme.ActionButton.hoverBackground()
          RectanglePainter2D.FILL.paint(this, 0.0, 0.0, width.toDouble(), height.toDouble(), JBUI.scale(4).toDouble())
        }
        finally {
          dispose()
        }
      }
    }
    icon?.let { icon ->
      icon.paintIcon(this, g, insets.left - icon.iconWidth - JBUI.scale(ICON_TEXT_GAP), (height - icon.iconHeight) / 2)
    }
    super.paintComponent(g)
  }

  override fun rowAccessibleRole(): AccessibleRole = AccessibleRole.HYPERLINK

  private companion object {
    const val ICON_TEXT_GAP = 6
  }
}
