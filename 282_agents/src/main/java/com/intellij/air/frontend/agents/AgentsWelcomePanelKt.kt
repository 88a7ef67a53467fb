@file:JvmName("AgentsWelcomePanelKt")

package com.intellij.air.frontend.agents

import com.intellij.air.shared.core.icons.AirSharedCoreIcons
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.util.IconUtil
import com.intellij.util.ui.JBUI.scale
import java.awt.Color
import javax.swing.Icon

/**
 * At most this many agent marks overlap in the catalog pill's icon.
 */
private const val STACKED_MARK_LIMIT = 3

/**
 * Each mark's plate diameter on the stack, in unscaled pixels; the mark sits inset by
 * [STACKED_PLATE_INSET].
 */
private const val STACKED_PLATE_DIAMETER = 24
private const val STACKED_PLATE_INSET = 4

/**
 * Horizontal step between consecutive marks of the stack, in scaled-on-use pixels; being
 * smaller than the plate diameter, neighbouring marks overlap.
 */
private const val STACKED_MARK_STEP = 16

/**
 * Greedy word wrap: at most [maxLines] lines of text fitting [available] px wide, the
 * overflow folded into the final line. A [paragraph] that fits on one line is returned
 * trimmed as a single line; `available <= 0` never wraps.
 */
internal fun wrapParagraph(
  paragraph: String,
  maxLines: Int,
  available: Int,
  widthOf: (String) -> Int,
): List<String> {
  // Non-positive maxLines and blank text both give no lines.
  if (maxLines <= 0) return emptyList()
  val text = paragraph.trim()
  if (text.isEmpty()) return emptyList()
  // A non-positive width cannot be measured against, so the whole trimmed text comes back as one
  // line.
  if (available <= 0 || widthOf(text) <= available) return listOf(text)

  val lines = mutableListOf<String>()
  var current = StringBuilder()
  // Runs of spaces leave empty tokens, which are dropped.
  text.split(' ').filter(String::isNotEmpty).forEach { word ->
    when {
      // A line's first word is taken even when it is wider than available on its own.
      current.isEmpty() -> current.append(word)
      widthOf("$current $word") <= available -> current.append(' ').append(word)
      else -> {
        lines.add(current.toString())
        current = StringBuilder(word)
      }
    }
  }
  if (current.isNotEmpty()) lines.add(current.toString())
  if (lines.size <= maxLines) return lines.map { fitTextToWidth(it, available, widthOf) }
  // For example, lines A, B, C, D with maxLines 2 become A and then "B C D", each passed through
  // fitTextToWidth.
  return lines.take(maxLines - 1).map { fitTextToWidth(it, available, widthOf) } +
    fitTextToWidth(lines.drop(maxLines - 1).joinToString(" "), available, widthOf)
}

/**
 * The catalog pill's icon: at most [STACKED_MARK_LIMIT] overlapping agent marks as one
 * [StackedIcon], or null when [icons] is empty.
 */
internal fun stackedAgentMarks(icons: List<Icon?>, plate: () -> Color): Icon? {
  // Null entries count toward the limit, so a list of only nulls still yields an icon.
  val marks = icons.take(STACKED_MARK_LIMIT)
  if (marks.isEmpty()) return null
  val members = marks.map { mark ->
    AgentMarkIcon(mark, STACKED_PLATE_DIAMETER, STACKED_PLATE_INSET, plate)
  }
  // Only the step is scaled here, while the plate diameter and inset are passed unscaled.
  return StackedIcon(members, scale(STACKED_MARK_STEP))
}

/**
 * The promo agent mark for [agentId] from the shared icon pack ([AirSharedCoreIcons]).
 * IDs without a dedicated mark fall back to the generic [AirSharedCoreIcons.Agent] mark.
 */
internal fun promoAgentMark(agentId: AgentId): Icon = when {
  // Copilot is matched by its AgentId constant, and the others by their raw id string.
  agentId == GITHUB_COPILOT_AGENT_ID -> AirSharedCoreIcons.Copilot
  agentId.value == "junie" -> AirSharedCoreIcons.Junie
  agentId.value == "claude" -> AirSharedCoreIcons.Claude
  agentId.value == "codex" -> AirSharedCoreIcons.Codex
  agentId.value == "opencode" -> AirSharedCoreIcons.Opencode
  else -> AirSharedCoreIcons.Agent
}

/**
 * Scales an icon so its width becomes [target] px (identity when it already has that width
 * or has no intrinsic width).
 */
internal fun sizedIcon(icon: Icon, target: Int): Icon =
  if (icon.iconWidth > 0 && icon.iconWidth != target) IconUtil.scale(icon, null, target.toFloat() / icon.iconWidth) else icon
