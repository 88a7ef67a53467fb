/*
 * Holds a badge's display text and color, which defaults to NEUTRAL.
 */
package com.intellij.aiagentextensions.skills.extension

import org.jetbrains.annotations.Nls

data class AgentSkillBadge(
  val text: @Nls String,
  val color: AgentSkillBadgeColor = AgentSkillBadgeColor.NEUTRAL,
)
