package com.intellij.aiagentextensions.skills.settings

import com.intellij.aiagentextensions.skills.extension.AgentSkillTarget
import com.intellij.openapi.application.PathManager
import java.nio.file.Path
import org.jetbrains.annotations.TestOnly

/**
 * Resolves the IDE-owned storage roots for managed skills.
 *
 * Managed skills are stored under [managedSkillsRoot]; agent-specific views are generated under the `views`
 * directory of [agentsRoot].
 */
class IdeManagedSkillsLayout private constructor(val agentsRoot: Path) {
  val managedSkillsRoot: Path = agentsRoot.resolve(".agents").resolve("skills")
  /**
   * resolveSibling places this beside managedSkillsRoot, for example
   * agentsRoot/.agents/skills.disabled.
   */
  val disabledSkillsRoot: Path = managedSkillsRoot.resolveSibling("skills.disabled")

  /** Root directory of the generated view for [target]. */
  fun viewRoot(target: AgentSkillTarget): Path =
    agentsRoot.resolve("views").resolve(target.directoryName)

  /** Skills subdirectory inside the generated view for [target]. */
  fun viewSkillsRoot(target: AgentSkillTarget): Path =
    when (target) {
      // Claude views keep skills under .claude/skills; every other target uses .agents/skills, for
      // example views/<directoryName>/.agents/skills.
      AgentSkillTarget.CLAUDE -> viewRoot(target).resolve(".claude").resolve("skills")
      else -> viewRoot(target).resolve(".agents").resolve("skills")
    }

  companion object {
    fun system(): IdeManagedSkillsLayout =
      IdeManagedSkillsLayout(PathManager.getSystemDir().resolve("ai-agent-extensions").resolve("agents"))

    /**
     * Same layout, rooted at <systemDir>/aia/agents instead of
     * <systemDir>/ai-agent-extensions/agents.
     */
    internal fun legacySystem(): IdeManagedSkillsLayout =
      IdeManagedSkillsLayout(PathManager.getSystemDir().resolve("aia").resolve("agents"))

    @TestOnly
    fun test(agentsRoot: Path): IdeManagedSkillsLayout = IdeManagedSkillsLayout(agentsRoot)
  }
}
