/*
 * Overlays a colored status badge on a base icon based on session activity, and returns the base
 * icon unchanged when no color applies.
 */
package com.intellij.air.frontend.core

import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.ui.IconManager
import com.intellij.ui.JBColor
import javax.swing.Icon

fun withAgentThreadActivityBadge(
  baseIcon: Icon,
  activity: AgentSessionActivity,
): Icon {
  val color = activity.statusBadgeColor() ?: return baseIcon
  return IconManager.getInstance().withIconBadge(baseIcon, color)
}

fun withAgentThreadNeutralProcessingBadge(
  baseIcon: Icon,
  activity: AgentSessionActivity,
): Icon {
  val color = when (activity) {
    // PROCESSING gets the fixed light/dark color pair below instead of its status color, and every
    // other activity falls back to statusBadgeColor.
    AgentSessionActivity.PROCESSING -> NEUTRAL_PROCESSING_BADGE_COLOR
    else -> activity.statusBadgeColor()
  } ?: return baseIcon
  return IconManager.getInstance().withIconBadge(baseIcon, color)
}

private val NEUTRAL_PROCESSING_BADGE_COLOR = JBColor(0x818594, 0x6F737A)
