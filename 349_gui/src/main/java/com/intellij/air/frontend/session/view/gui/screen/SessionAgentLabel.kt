package com.intellij.air.frontend.session.view.gui.screen

import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiColors
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBUI
import java.awt.Dimension
import javax.swing.Icon

private const val LANE_CHIP_INSET = 6

/**
 * Shows the resolved agent's icon and name. Built once; [update] changes the same instance in place and
 * toggles its visibility.
 */
internal class SessionAgentLabel : JBLabel() {
  init {
    isFocusable = false
    iconTextGap = JBUI.scale(4)
    foreground = ThreadGuiColors.secondaryForeground
    border = JBUI.Borders.empty(9, 14, 11, 8)
    isVisible = false
  }

  fun update(name: String?, icon: Icon?, shown: Boolean) {
    val text = name ?: ""
    if (getText() != text) setText(text)
    if (getIcon() !== icon) setIcon(icon)
    isVisible = shown
    // The accessible name stays null rather than empty when no name is given.
    getAccessibleContext().accessibleName = name
  }

  override fun getPreferredSize(): Dimension {
    val base = super.getPreferredSize()
    // Height never drops below one font line or 16 scaled pixels plus insets, even with empty text
    // and no icon.
    val rowHeight = maxOf(getFontMetrics(getFont()).getHeight(), JBUI.scale(16))
    return Dimension(base.width, maxOf(base.height, insets.top + insets.bottom + rowHeight))
  }

  // A minimum equal to the preferred height keeps the label from being shrunk vertically.
  override fun getMinimumSize(): Dimension {
    val preferred = getPreferredSize()
    // A width of 0 lets the layout narrow the label freely.
    return Dimension(0, preferred.height)
  }
}
