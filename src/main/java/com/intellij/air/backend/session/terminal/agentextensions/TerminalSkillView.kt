/*
 * Groups the directories through which a terminal agent sees its skills, and picks one of them for
 * a command-flag target.
 */
package com.intellij.air.backend.session.terminal.agentextensions

import com.intellij.air.backend.session.api.AgentTerminalSkillsCommandFlag
import java.nio.file.Path

internal data class TerminalSkillView(val directory: Path, val skillsDirectory: Path, val toolNames: Set<String>) {
  fun directoryFor(target: AgentTerminalSkillsCommandFlag.Target): Path = when (target) {
    AgentTerminalSkillsCommandFlag.Target.VIEW -> directory
    AgentTerminalSkillsCommandFlag.Target.SKILLS_DIRECTORY -> skillsDirectory
  }
}
