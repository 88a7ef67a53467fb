/*
 * Icon and painting helpers for agent thread rows. The status icon functions delegate to the
 * shared UI implementation. The other functions add badges to a base icon or pick an icon from the
 * agent catalog. The cascade helpers supply the scaled inset, width and color used by
 * paintCascadeConnectorSegment to draw tree connector segments.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.core.agentCatalogSnapshot
import com.intellij.air.frontend.core.withAgentThreadNeutralProcessingBadge
import com.intellij.air.frontend.launch.resolveAgentThreadPresentationIcon
import com.intellij.air.frontend.session.toolwindow.tree.SessionCascadeLine
import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.ui.agentThreadStatusIcon as agentThreadStatusIconImpl
import com.intellij.air.ui.clearAgentThreadStatusIconCacheForTests as clearAgentThreadStatusIconCacheForTestsImpl
import com.intellij.icons.AllIcons
import com.intellij.openapi.util.registry.Registry
import com.intellij.ui.BadgeDotProvider
import com.intellij.ui.BadgeIcon
import com.intellij.ui.ColorUtil
import com.intellij.ui.JBColor
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil

import java.awt.BasicStroke
import java.awt.Color
import java.awt.Graphics2D
import java.awt.geom.Line2D

import javax.swing.Icon

import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

@ApiStatus.Internal
fun agentThreadStatusIcon(targetId: String?, agentId: AgentId?, activity: AgentSessionActivity): Icon {
  return agentThreadStatusIconImpl(targetId, agentId, activity)
}

@ApiStatus.Internal
fun agentThreadStatusIcon(baseIcon: Icon?, activity: AgentSessionActivity): Icon {
  return agentThreadStatusIconImpl(baseIcon, activity)
}

/**
 * Popup icon: the agent's ready-state icon decorated with the neutral processing badge for [activity].
 */
fun agentThreadActivityPopupIcon(targetId: String?, agentId: AgentId?, activity: AgentSessionActivity): Icon {
  // The base icon is always fetched for READY, so the given activity appears only through the
  // badge.
  val normalIcon = agentThreadStatusIcon(targetId, agentId, AgentSessionActivity.READY)
  return withAgentThreadNeutralProcessingBadge(normalIcon, activity)
}

internal val AUTOMATION_ROW_ICON: Icon = AllIcons.General.Settings

@ApiStatus.Internal
fun resolveAgentThreadIcon(targetId: String?, agentId: AgentId): Icon? {
  // An agentId that is missing from the current catalog snapshot passes a null descriptor on.
  val descriptor = agentCatalogSnapshot().agents.firstOrNull { it.agentId == agentId }
  // The monochrome flag defaults to true when the registry key is not defined.
  return resolveAgentThreadPresentationIcon(targetId, descriptor, Registry.`is`("air.use.monochrome.icons", true))
}

/** Adds an error-colored dot badge marking shared edits. */
@ApiStatus.Internal
fun withSharedEditsBadge(baseIcon: Icon): Icon {
  return BadgeIcon(baseIcon, JBUI.CurrentTheme.IconBadge.ERROR, BadgeDotProvider())
}

// Blue colors of the chain-depth badge.
internal val CHAIN_DEPTH_BADGE_BACKGROUND: JBColor =
  JBColor.namedColor("Badge.blueBackground", JBColor(0x3871E1, 0x538AF9))

/**
 * JBColor takes a light-theme and a dark-theme value. The named theme key overrides both when it
 * is set.
 */
internal val CHAIN_DEPTH_BADGE_FOREGROUND: JBColor =
  JBColor.namedColor("Badge.blueForeground", JBColor(0xFFFFFF, 0x212326))

// Test-only reset of the agent thread status icon cache.
@ApiStatus.Internal
@TestOnly
public fun clearAgentThreadStatusIconCacheForTests() {
  // Lets tests start from an empty status icon cache.
  clearAgentThreadStatusIconCacheForTestsImpl()
}

// Session-cascade connectors are painted as tree decorations.
internal fun cascadeConnectorLineInset(): Int = JBUI.scale(3)
internal fun cascadeConnectorLineWidth(): Int = JBUI.scale(1)
/**
 * The connector uses the tree foreground at 35% opacity, so it follows the current theme.
 */
internal fun cascadeConnectorColor(): Color = ColorUtil.withAlpha(UIUtil.getTreeForeground(), 0.35)

/** Paints a vertical connector from [top] to [bottom] at [lineX]: SOLID as a filled rect, DOTTED as a dashed line. */
internal fun paintCascadeConnectorSegment(graphics: Graphics2D, lineX: Int, top: Int, bottom: Int, line: SessionCascadeLine) {
  // An empty or inverted range paints nothing.
  if (bottom <= top) return
  val lineWidth = cascadeConnectorLineWidth()
  graphics.color = cascadeConnectorColor()
  when (line) {
    // The solid segment fills lineWidth pixels starting at lineX, with a height of bottom minus
    // top.
    SessionCascadeLine.SOLID -> graphics.fillRect(lineX, top, lineWidth, bottom - top)
    SessionCascadeLine.DOTTED -> {
      val dash = JBUI.scale(2).toFloat()
      // Dashes and gaps are both 2 scaled pixels long, with phase 0, so the pattern starts with a
      // dash at top.
      graphics.stroke = BasicStroke(lineWidth.toFloat(), BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, floatArrayOf(dash, dash), 0f)
      // Stroking at the center of the column covers the same pixels as the solid rect. For
      // example, lineX 10 and width 1 give x 10.5, which spans 10 to 11.
      val centerX = lineX + lineWidth / 2f
      graphics.draw(Line2D.Float(centerX, top.toFloat(), centerX, bottom.toFloat()))
    }
  }
}
