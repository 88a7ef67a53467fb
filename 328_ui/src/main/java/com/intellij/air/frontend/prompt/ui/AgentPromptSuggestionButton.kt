/*
 * Makes a flat push button for a prompt suggestion that runs the given callback on each action
 * event. updateUI restyles it as transparent, borderless and small-font, and paintComponent draws
 * a rounded hover fill beneath the label.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.ui.scale.JBUIScale
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Insets
import java.awt.RenderingHints
import java.awt.geom.RoundRectangle2D
import javax.swing.JButton
import javax.swing.SwingConstants
import javax.swing.plaf.basic.BasicButtonUI
import org.jetbrains.annotations.Nls

private class AgentPromptSuggestionButton(
  @Nls label: String,
  onSelected: () -> Unit,
) : JButton(label) {
  init {
    addActionListener { onSelected() }
  }

  /**
   * Swing calls updateUI from the constructor and again on each look-and-feel change, so this
   * styling is reapplied after theme switches.
   */
  override fun updateUI() {
    ui = BasicButtonUI()
    isOpaque = false
    isContentAreaFilled = false
    isFocusPainted = false
    isRolloverEnabled = true
    horizontalAlignment = SwingConstants.CENTER
    margin = Insets(0, 0, 0, 0)
    border = AgentPromptSuggestionButtonBorder()
    font = JBUI.Fonts.smallFont()
    foreground = UIUtil.getContextHelpForeground()
  }

  override fun paintComponent(g: Graphics) {
    // The fill goes down before super paints, so the label stays on top of it.
    if (model.isRollover || model.isPressed) {
      val graphics2D = g.create() as Graphics2D
      try {
        graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
        graphics2D.color = JBUI.CurrentTheme.ActionButton.hoverBackground()
        // Scaled for HiDPI: the 6-pixel arc becomes 12 pixels at 200% scale.
        val arc = JBUIScale.scale(6)
        graphics2D.fill(RoundRectangle2D.Double(0.0, 0.0, width.toDouble(), height.toDouble(), arc.toDouble(), arc.toDouble()))
      }
      finally {
        graphics2D.dispose()
      }
    }
    super.paintComponent(g)
  }
}
