/*
 * Renders ScopeRow entries in a popup list by reusing one panel for every row.
 * getListCellRendererComponent records each row's selection and separator flags in fields and sets
 * the label text. paintComponent then reads those flags to draw the separator line and the rounded
 * highlight under the label.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.threads.model.AgentSessionDiffScope
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.BorderLayout
import java.awt.Dimension
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.RenderingHints
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JList
import javax.swing.JPanel
import javax.swing.ListCellRenderer

/**
 * Renders one scope row in the scope popup, with a rounded selection background and a separator above the
 * "all uncommitted" row when it is not the first one.
 */
internal class ScopePopupRenderer : JPanel(BorderLayout()), ListCellRenderer<ScopeRow> {
  private val titleLabel: JLabel = JLabel()
  /**
   * Written by getListCellRendererComponent and read by paintComponent, so painting always
   * reflects the row configured last.
   */
  private var selected: Boolean = false
  private var separatorAbove: Boolean = false

  init {
    isOpaque = false
    border = JBUI.Borders.empty(0, 12)
    // The 288x28 scaled preferred size fixes the row height and width, and a minimum width of 0
    // lets the row shrink.
    preferredSize = Dimension(JBUI.scale(288), JBUI.scale(28))
    minimumSize = Dimension(0, JBUI.scale(28))
    titleLabel.font = UIUtil.getLabelFont()
    add(titleLabel, BorderLayout.CENTER)
  }

  override fun getListCellRendererComponent(
    list: JList<out ScopeRow>,
    value: ScopeRow,
    index: Int,
    isSelected: Boolean,
    cellHasFocus: Boolean,
  ): JComponent {
    selected = isSelected
    // A separator appears only above an AllUncommitted row that is not first. At index 3 it gets
    // one, and at index 0 it does not.
    separatorAbove = value.scope == AgentSessionDiffScope.AllUncommitted && index > 0
    titleLabel.text = value.title
    // Font and foreground are reassigned on every call because the same label is shared by all
    // rows.
    titleLabel.font = UIUtil.getLabelFont()
    titleLabel.foreground = if (selected) UIUtil.getListSelectionForeground(true) else UIUtil.getListForeground()
    return this
  }

  override fun paintComponent(g: Graphics) {
    if (separatorAbove) {
      g.color = JBUI.CurrentTheme.CustomFrameDecorations.separatorForeground()
      g.fillRect(0, 0, width, JBUI.scale(1))
    }
    if (selected) {
      // Paints on a copy of the graphics, so the antialiasing hint and colour do not reach
      // super.paintComponent. The copy is disposed in finally.
      val g2d = g.create() as Graphics2D
      try {
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
        g2d.color = UIUtil.getListSelectionBackground(true)
        val insetX = JBUI.scale(4)
        // With a separator, the highlight starts one scaled pixel lower so the line stays visible.
        // It is inset 4 px on each side, so a width of 288 gives a 280-px fill.
        val rowInset = if (separatorAbove) JBUI.scale(1) else 0
        g2d.fillRoundRect(insetX, rowInset, width - 2 * insetX, height - rowInset, JBUI.scale(6), JBUI.scale(6))
      }
      finally {
        g2d.dispose()
      }
    }
    // Swing paints the label afterwards, over the separator and highlight drawn here.
    super.paintComponent(g)
  }
}
