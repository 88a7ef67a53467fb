/*
 * Supplies agent skills for RustRover. The provider applies only when the IDE is RustRover and the
 * project has a Cargo project. It returns the same fixed skill list for every project. The
 * debugger skill is switched on or off by a registry flag, and every other skill falls back to the
 * base class's availability check.
 */
package com.intellij.aiagentextensions.contrib.ide.rustrover

import com.intellij.aiagentextensions.contrib.BundledSkillsProvider
import com.intellij.aiagentextensions.contrib.ContribRegisteredSkill
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import com.intellij.util.PlatformUtils
import org.rust.cargo.runconfig.hasCargoProject

class RustRoverBundledSkillsProvider : BundledSkillsProvider() {
  override suspend fun isAvailable(project: Project): Boolean {
    return PlatformUtils.isRustRover() && project.hasCargoProject
  }

  override fun registeredSkills(project: Project): List<ContribRegisteredSkill> {
    return RUSTROVER_REGISTERED_SKILLS
  }

  override suspend fun isSkillAvailable(project: Project, skill: ContribRegisteredSkill): Boolean {
    return when (skill.skillId) {
      // For the debugger skill, only the registry flag decides availability, so the base class
      // check is skipped.
      DEBUGGER_SKILL_ID -> Registry.`is`(DEBUGGER_SKILL_ENABLED_REGISTRY_KEY)
      else -> super.isSkillAvailable(project, skill)
    }
  }

  companion object {
    const val DEBUGGER_SKILL_ID: String = "rustrover-debugger"
    const val DEBUGGER_SKILL_ENABLED_REGISTRY_KEY: String = "llm.agents.contrib.rustrover.debugger.skill.enabled"
  }
}
