package com.intellij.air.backend.session.terminal.agentextensions

import com.intellij.air.backend.session.api.AgentTerminalSkillsDelivery

/**
 * receivesSkills is derived from delivery and is not a constructor property, so it stays out of
 * equals, hashCode, copy and toString.
 */
data class TerminalSkillsDeclaration(
  /**
   * How the terminal agent launch receives skills.
   */
  val delivery: AgentTerminalSkillsDelivery,
  /**
   * The agent's preferred skills directory name, or `null`.
   */
  val viewDirectoryName: String?,
) {
  /**
   * A convenience property to indicate whether this agent supports skills.
   */
  val receivesSkills: Boolean
    get() = delivery != AgentTerminalSkillsDelivery.None
}
