/*
 * Supplies PhpStorm's bundled agent skills, offered only when the running IDE is PhpStorm. The
 * skill list comes from the file-level constant, and the PHP runtime tools skill is further gated
 * on a registry flag.
 */
package com.intellij.aiagentextensions.contrib.ide.phpstorm

import com.intellij.aiagentextensions.contrib.BundledSkillsProvider
import com.intellij.aiagentextensions.contrib.ContribRegisteredSkill
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import com.intellij.util.PlatformUtils

internal class PhpStormBundledSkillsProvider : BundledSkillsProvider() {

  companion object {
    internal const val PHP_RUNTIME_TOOLS_SKILL_ID: String = "php-runtime-tools"
    internal const val PHP_RUNTIME_TOOLS_SKILL_ENABLED_REGISTRY_KEY: String = "llm.agents.contrib.phpstorm.php.runtime.tools.skill.enabled"
  }

  override suspend fun isAvailable(project: Project): Boolean = PlatformUtils.isPhpStorm()

  override fun registeredSkills(project: Project): List<ContribRegisteredSkill> = PHPSTORM_REGISTERED_SKILLS

  override suspend fun isSkillAvailable(project: Project, skill: ContribRegisteredSkill): Boolean {
    return when (skill.skillId) {
      // Turning this registry key off hides the skill even inside PhpStorm; every other skill id
      // falls back to the base class rule.
      PHP_RUNTIME_TOOLS_SKILL_ID -> Registry.`is`(PHP_RUNTIME_TOOLS_SKILL_ENABLED_REGISTRY_KEY)
      else -> super.isSkillAvailable(project, skill)
    }
  }
}
