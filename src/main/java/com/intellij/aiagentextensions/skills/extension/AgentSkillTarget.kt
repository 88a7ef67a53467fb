/*
 * Names the agents a skill can target and maps each to its directory names.
 */
package com.intellij.aiagentextensions.skills.extension

enum class AgentSkillTarget {
  CLAUDE,
  CODEX,
  JUNIE,
  OTHER,
  ;

  /**
   * CLAUDE yields "claude".
   */
  val directoryName: String
    get() = name.lowercase()

  val workspaceDirectoryName: String
    get() = when (this) {
      CLAUDE -> ".claude"
      CODEX -> ".codex"
      JUNIE, OTHER -> ".agents"
    }

  companion object {
    val ALL: Set<AgentSkillTarget> = entries.toSet()
  }
}
