/*
 * Describes skill delivery through a command-line flag, with its target and token sets. skips
 * checks only the command's second token, so an empty or one-token command yields false.
 */
package com.intellij.air.backend.session.api

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentTerminalSkillsCommandFlag(
  val flag: String,
  val target: Target,
  val beforeTokens: Set<String> = emptySet(),
  val skippedSubcommands: Set<String> = emptySet(),
) : AgentTerminalSkillsDelivery {
  enum class Target {
    VIEW,
    SKILLS_DIRECTORY,
  }

  /** True when the command's second token is one of [skippedSubcommands]. */
  fun skips(command: List<String>): Boolean = skippedSubcommands.contains(command.getOrNull(1))
}
