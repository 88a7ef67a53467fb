/*
 * Enumerates the colors a skill badge can take. NEUTRAL is the badge default.
 */
package com.intellij.aiagentextensions.skills.extension

enum class AgentSkillBadgeColor {
  NEUTRAL,
  BLUE,
  GREEN,
  PURPLE,
}
