@file:JvmName("AgentBoxKt")

package com.intellij.air.frontend.agents

import com.intellij.openapi.util.IconLoader
import com.intellij.ui.Gray
import com.intellij.ui.JBColor
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.panels.NonOpaquePanel
import com.intellij.util.IconUtil
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import org.jetbrains.annotations.TestOnly
import java.awt.BorderLayout
import java.awt.Component
import java.awt.Container
import java.awt.Font
import java.awt.GridBagLayout
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JPanel

/** Row-divider colour of the agents page. */
internal val AGENTS_PAGE_SEPARATOR_COLOR: JBColor = JBColor.namedColor(
  "Group.separatorColor",
  JBColor(Gray.xCD, Gray.x51),
)

/** Header icon edge, in unscaled units. */
private const val BOX_ICON_SIZE: Int = 16

/** Singles laid out per cell. */
internal const val SINGLES_PER_CELL: Int = 3

/** Two rows: ACP above CLI. */
private const val BOX_ROW_COUNT: Int = 2

/** Bands in the box, one per rule. */
private const val BOX_BAND_COUNT: Int = 2

/** Caps the height of each band, in unscaled pixels. */
internal const val MAX_BAND_HEIGHT: Int = 8

/** Header, rule, ACP, rule, CLI: the box's raw children. */
private const val BOX_CHILD_COUNT: Int = 5

private const val RULE_THICKNESS: Int = 1

/**
 * The box's header: a bold title with an optional icon and, when [toggle] is given, an
 * agent-enablement switch at the trailing edge. [isDimmed] greys out the title and the icon.
 */
internal fun createAgentBoxHeader(
  title: String,
  icon: Icon?,
  toggle: AgentCardControl.Toggle?,
  isDimmed: Boolean,
): JComponent {
  // The 10 px gap separates the title from the trailing switch. The 12 px side padding insets both
  // from the card edges.
  val panel = JPanel(BorderLayout(JBUI.scale(10), 0)).apply {
    isOpaque = false
    border = JBUI.Borders.empty(0, 12)
  }
  val label = JBLabel(title).also { it.font = it.font.deriveFont(Font.BOLD) }
  if (isDimmed) label.foreground = UIUtil.getInactiveTextColor()
  // Scale the logo to a fixed edge so every header icon renders at the same size.
  val logo = icon?.takeIf { it.iconWidth > 0 }?.let {
    // The icon is scaled to a 16-unit edge. For example, a 32-wide icon at scale 1 gets 16 / 32 =
    // 0.5. takeIf above rules out a zero width, which would divide by zero here.
    val scale = JBUI.scale(BOX_ICON_SIZE).toFloat() / it.iconWidth
    IconUtil.scale(it, null, scale)
  }
  // Dimming is applied to the already scaled logo, so a dimmed icon keeps the same size.
  if (logo != null) label.icon = if (isDimmed) IconLoader.getDisabledIcon(logo) else logo
  label.iconTextGap = JBUI.scale(6)
  panel.add(label, BorderLayout.WEST)

  if (toggle != null) {
    panel.add(
      // GridBagLayout centres the switch vertically at the trailing edge.
      NonOpaquePanel(GridBagLayout()).apply { add(createAgentEnablementSwitch(toggle)) },
      BorderLayout.EAST,
    )
  }
  return panel
}

/** The components of the tree rooted at [this], this one included. */
@TestOnly
internal fun Component.headerDescendantsForTest(): List<Component> = buildList {
  // Pre-order traversal: each component comes before its descendants, so firstOrNull finds the
  // outermost match.
  add(this@headerDescendantsForTest)
  if (this@headerDescendantsForTest is Container) {
    components.forEach { addAll(it.headerDescendantsForTest()) }
  }
}

/** The box's fixed height: three filled cards plus the two bands. */
internal fun agentBoxHeight(component: Component): Int =
  3 * agentCardHeight(component, AgentCardStyle.FILLED) + BOX_BAND_COUNT * JBUI.scale(12)
