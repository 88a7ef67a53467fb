/*
 * Shows a help tooltip for an unavailable action, with an optional icon beside the text.
 * setContent only stores a description and an icon. hasContent then pushes a fixed title and that
 * description into the base HelpTooltip, so it must run before the panel is built. createTipPanel
 * reads the stored icon when it wraps the standard panel.
 */
package com.intellij.air.frontend.session.view.gui.ui.actions

import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.ide.HelpTooltip
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.BorderLayout
import javax.swing.Icon
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.SwingConstants

internal class ActionUnavailableHelpTooltip : HelpTooltip() {
  private var actionDescription: String? = null
  private var icon: Icon? = null

  fun setContent(description: String?, icon: Icon?) {
    actionDescription = description
    this.icon = icon
  }

  /**
   * With no description this returns false and leaves alone any title and description applied by
   * an earlier call.
   */
  fun hasContent(): Boolean {
    val description = actionDescription ?: return false
    setTitle(HtmlChunk.text(ThreadGuiBundle.message("thread.gui.edit.action.unavailable.tooltip.title")))
    setDescription(HtmlChunk.text(description))
    return true
  }

  override fun createTipPanel(): JPanel {
    val delegateTipPanel = super.createTipPanel()
    // Without an icon the base panel is returned as it is, keeping its own border.
    val tooltipIcon = this.icon ?: return delegateTipPanel

    // The outer panel supplies the text-border insets, so the inner border is cleared to avoid
    // doubled padding.
    delegateTipPanel.border = JBUI.Borders.empty()

    return JPanel(BorderLayout(JBUI.scale(6), 0)).apply {
      background = UIUtil.getToolTipBackground()
      border = JBUI.Borders.empty(JBUI.CurrentTheme.HelpTooltip.defaultTextBorderInsets())
      add(JLabel(tooltipIcon).apply { verticalAlignment = SwingConstants.TOP }, BorderLayout.WEST)
      add(delegateTipPanel, BorderLayout.CENTER)
    }
  }

}
