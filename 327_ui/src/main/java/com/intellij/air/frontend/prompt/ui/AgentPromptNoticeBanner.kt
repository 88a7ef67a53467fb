/*
 * Builds a notice banner from an icon, a wrapping title, a caller-supplied subtitle and a row of
 * actions, and assembles them into component through createAgentPromptNoticePanel. Each part stays
 * exposed so callers can fill it in later.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.panels.HorizontalLayout
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import java.awt.Dimension
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.SwingConstants

internal class AgentPromptNoticeBanner(subtitle: JComponent) {
  val icon: JBLabel = JBLabel().apply {
    verticalAlignment = SwingConstants.TOP
  }
  val title: JBLabel = JBLabel().apply {
    setAllowAutoWrapping(true)
  }
  val actions: JPanel = JPanel(HorizontalLayout(8, SwingConstants.CENTER)).apply {
    isOpaque = false
  }
  val text: JPanel = JPanel(BorderLayout(0, JBUI.scale(2))).apply {
    isOpaque = false
    add(title, BorderLayout.NORTH)
    add(subtitle, BorderLayout.CENTER)
    // A zero minimum size lets the parent layout shrink the text column below its preferred width.
    minimumSize = Dimension(0, 0)
  }
  val component: JPanel = createAgentPromptNoticePanel(icon, text, actions = actions)
}
