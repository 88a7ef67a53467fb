/*
 * Builds rounded notice panels with the icon pinned top-left, text in the center and optional
 * actions on the right, plus round bordered badges, badge-sized icons and a read-only wrapping
 * HTML pane. fitAgentPromptNoticeHtmlPane sizes the pane by asking agentPromptNoticeHtmlHeight for
 * the wrapped height at the container's current width.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.ui.JBColor
import com.intellij.ui.RoundedLineBorder
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.panels.BackgroundRoundedPanel
import com.intellij.util.IconUtil
import com.intellij.util.ui.HTMLEditorKitBuilder
import com.intellij.util.ui.JBInsets
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.BorderLayout
import java.awt.Color
import java.awt.Component
import java.awt.Dimension
import java.awt.GridBagLayout
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JEditorPane
import javax.swing.JPanel
import javax.swing.SwingConstants
import javax.swing.text.View
import kotlin.math.ceil

/**
 * Each JBColor pairs a light-theme color with a dark-theme one.
 */
internal val AGENT_PROMPT_NOTICE_BACKGROUND: JBColor = JBColor(Color(0xF2F3F5), Color(0x212326))
internal val AGENT_PROMPT_NOTICE_BADGE_BACKGROUND: JBColor = JBColor(Color.WHITE, Color(0x191A1C))

internal fun createAgentPromptNoticePanel(
  icon: JComponent,
  text: JComponent,
  actions: JComponent?,
  insets: JBInsets = JBUI.insets(8, 12),
  gap: Int = 8,
): JPanel {
  val panel = BackgroundRoundedPanel(JBUI.scale(8), BorderLayout(JBUI.scale(gap), 0)).apply {
    background = AGENT_PROMPT_NOTICE_BACKGROUND
    border = JBUI.Borders.empty(insets)
  }
  panel.add(JPanel(BorderLayout()).apply {
    isOpaque = false
    // Placing the icon at NORTH inside a BorderLayout keeps it at its own height at the top
    // instead of stretching it down the panel.
    add(icon, BorderLayout.NORTH)
  }, BorderLayout.WEST)
  panel.add(text, BorderLayout.CENTER)
  actions?.let {
    // GridBagLayout with default constraints centers the actions vertically in the east slot.
    panel.add(JPanel(GridBagLayout()).apply {
      isOpaque = false
      add(it)
    }, BorderLayout.EAST)
  }
  return panel
}

internal fun createAgentPromptNoticeBadge(
  label: JBLabel,
  background: Color = AGENT_PROMPT_NOTICE_BADGE_BACKGROUND,
): JPanel {
  val badge = BackgroundRoundedPanel(JBUI.scale(BADGE_SIZE), BorderLayout()).apply {
    this.background = background
    border = RoundedLineBorder(
      JBColor(Color(0xDFE1E5), Color(0x26282C)),
      JBUI.scale(BADGE_SIZE),
      JBUI.scale(2),
    )
    preferredSize = JBUI.size(BADGE_SIZE)
  }
  label.horizontalAlignment = SwingConstants.CENTER
  badge.add(label, BorderLayout.CENTER)
  return badge
}

internal fun agentPromptNoticeBadgeIcon(icon: Icon, component: Component): Icon {
  val size = JBUI.scale(20)
  // At scale 1, a 16px icon is scaled by 20/16 = 1.25, while a 20px icon is returned unchanged.
  return if (icon.iconWidth == size) icon else IconUtil.scale(icon, component, size.toFloat() / icon.iconWidth)
}

internal fun createAgentPromptNoticeHtmlPane(): JEditorPane {
  return JEditorPane().apply {
    editorKit = HTMLEditorKitBuilder().withWordWrapViewFactory().build()
    isEditable = false
    isOpaque = false
    border = JBUI.Borders.empty()
    margin = JBUI.emptyInsets()
    font = UIUtil.getLabelFont()
    putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, true)
  }
}

internal fun fitAgentPromptNoticeHtmlPane(pane: JEditorPane, container: JComponent) {
  val height = agentPromptNoticeHtmlHeight(pane, container.width)
  val size = Dimension(0, height)
  // Revalidating only when the size changes avoids another layout pass when the height is already
  // right.
  if (pane.preferredSize != size) {
    pane.preferredSize = size
    container.revalidate()
  }
}

internal fun agentPromptNoticeHtmlHeight(pane: JEditorPane, width: Int): Int {
  val view = pane.ui.getRootView(pane).apply {
    // A width of zero or less, as before the first layout, falls back to a scaled 320, and the
    // height is left unbounded so the root view wraps by width alone.
    setSize((width.takeIf { it > 0 } ?: JBUI.scale(320)).toFloat(), Float.MAX_VALUE)
  }
  // The result is never smaller than one line of the pane's font, even for empty content.
  return maxOf(ceil(view.getPreferredSpan(View.Y_AXIS)).toInt(), pane.getFontMetrics(pane.font).height)
}

private const val BADGE_SIZE = 36
