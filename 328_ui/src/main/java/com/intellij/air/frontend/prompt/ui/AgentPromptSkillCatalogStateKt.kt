/*
 * Turns reusable source entries into rows for the Skills menu and resolves a typed skill value
 * back to chip details. It matches the value against each entry's insert text, and the first
 * matching entry wins.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.prompt.AgentPromptReusableSourceEntry
import org.jetbrains.annotations.ApiStatus

private const val SKILL_REFERENCE_PREFIX = '$'

internal fun skillRowsOf(entries: List<AgentPromptReusableSourceEntry>): List<AgentPromptSkillRow> {
  return entries.map { entry -> AgentPromptSkillRow(entry.label, entry.description?.takeIf(String::isNotBlank), entry.insertText) }
}

@ApiStatus.Internal
fun agentPromptSkillChipInfo(entries: List<AgentPromptReusableSourceEntry>, value: String): AgentPromptSkillChipInfo? {
  if (value.isEmpty()) return null
  // Example: an insert text of " $review " trims to "$review" and then matches the value "review".
  // Blank descriptions become null.
  val entry = entries.firstOrNull { it.insertText.trim().removePrefix(SKILL_REFERENCE_PREFIX.toString()) == value }
              ?: return null
  return AgentPromptSkillChipInfo(entry.label, AgentPromptBundle.message("popup.skill.tooltip.source.user"), entry.description?.takeIf(String::isNotBlank))
}
