/*
 * Offers RubyMine's bundled agent skills only when the IDE is RubyMine and always returns the same
 * two-skill list defined at top level. Each skill is then enabled by a registry flag chosen by its
 * skill id. Any id that matches neither constant falls back to the base class check.
 */
package com.intellij.aiagentextensions.contrib.ide.rubymine

import com.intellij.aiagentextensions.contrib.BundledSkillsProvider
import com.intellij.aiagentextensions.contrib.ContribRegisteredSkill
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import com.intellij.util.PlatformUtils

/**
 * Provider for bundled tool skills from RubyMine.
 *
 * Declares the available Skills and their enablement state.
 */
class RubyMineBundledSkillsProvider : BundledSkillsProvider() {
  companion object {
    /**
     * These ids must stay equal to the skillId strings in the top-level skill definitions.
     * Otherwise isSkillAvailable finds no registry key and falls through to the base class.
     */
    const val DEBUGGER_SKILL_ID = "rubymine-debugger"
    const val RAILS_SKILL_ID = "rubymine-rails-tools"

    // Registry keys for runtime enablement
    const val DEBUGGER_SKILL_ENABLED_REGISTRY_KEY = "llm.agents.contrib.rubymine.debugger.skill.enabled"
    const val RAILS_SKILL_ENABLED_REGISTRY_KEY = "llm.agents.contrib.rubymine.rails.skill.enabled"
  }

  override suspend fun isAvailable(project: Project): Boolean {
    return PlatformUtils.isRubyMine()
  }

  override fun registeredSkills(project: Project): List<ContribRegisteredSkill> {
    return RUBYMINE_REGISTERED_SKILLS
  }

  override suspend fun isSkillAvailable(project: Project, skill: ContribRegisteredSkill): Boolean {
    return when (skill.skillId) {
      // The flag is read on every call, not cached here.
      DEBUGGER_SKILL_ID -> Registry.Companion.`is`(DEBUGGER_SKILL_ENABLED_REGISTRY_KEY)
      RAILS_SKILL_ID -> Registry.Companion.`is`(RAILS_SKILL_ENABLED_REGISTRY_KEY)
      else -> super.isSkillAvailable(project, skill)
    }
  }
}
