/*
 * Supplies the IntelliJ skill list to the agent contrib layer only when the running platform is
 * IntelliJ. isSkillAvailable then gates the debugger and JVM-refactor skills one by one through
 * registry flags, and every other skill falls back to the base class check.
 */
package com.intellij.aiagentextensions.contrib.ide.idea

import com.intellij.aiagentextensions.contrib.BundledSkillsProvider
import com.intellij.aiagentextensions.contrib.ContribRegisteredSkill
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import com.intellij.util.PlatformUtils

class IdeaBundledSkillsProvider : BundledSkillsProvider() {
  override suspend fun isAvailable(project: Project): Boolean = PlatformUtils.isIntelliJ()
  override fun registeredSkills(project: Project): List<ContribRegisteredSkill> = IDEA_REGISTERED_SKILLS

  override suspend fun isSkillAvailable(project: Project, skill: ContribRegisteredSkill): Boolean = when (skill.skillId) {
    DEBUGGER_SKILL_ID -> Registry.`is`("llm.agents.contrib.idea.debugger.skill.enabled")
    REFACTOR_JVM_SKILL_ID -> Registry.`is`("llm.agents.contrib.idea.refactor.jvm.skill.enabled")
    else -> super.isSkillAvailable(project, skill)
  }

  companion object {
    /**
     * This must stay equal to the id literal in IDEA_DEBUGGER_SKILL, or the registry flag stops
     * applying to that skill.
     */
    const val DEBUGGER_SKILL_ID = "ij-debugger"
    const val REFACTOR_JVM_SKILL_ID = "refactor-jvm-jb"
  }
}
