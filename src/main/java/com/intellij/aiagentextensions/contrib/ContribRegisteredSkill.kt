package com.intellij.aiagentextensions.contrib

import com.intellij.aiagentextensions.skills.extension.AgentSkillTarget

/**
 * Declarative registration for one bundled contrib skill that depends on a set of contrib tools.
 *
 * @property skillId Skill identifier; must not be blank.
 * @property resourcePath ClassLoader-relative path to the skill subtree
 *   (defaults to `bundledSkills/{skillId}`). Must end with `/{skillId}`.
 */
data class ContribRegisteredSkill(
  val skillId: String,
  val tools: Set<String> = emptySet(),
  val targets: Set<AgentSkillTarget> = AgentSkillTarget.ALL,
  val resourcePath: String = "bundledSkills/$skillId",
) {
  init {
    require(skillId.isNotBlank()) { "skillId must not be blank" }
    // substringAfterLast returns the whole string when there is no '/', so a bare "git" passes for
    // skillId "git", while "bundledSkills/git-extra" fails.
    require(resourcePath.substringAfterLast('/') == skillId) {
      "resourcePath '$resourcePath' must end with the skill id '$skillId'"
    }
  }
}
