/*
 * Offers a single bundled skill from a WebStorm-only provider, which the registry can switch on or
 * off; any other skill id is left to the base class check.
 */
package com.intellij.aiagentextensions.contrib.ide.webstorm

import com.intellij.aiagentextensions.contrib.BundledSkillsProvider
import com.intellij.aiagentextensions.contrib.ContribRegisteredSkill
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import com.intellij.util.PlatformUtils

/**
 * Skills provider for JetBrains WebStorm IDE.
 */
internal class WebStormBundledSkillsProvider : BundledSkillsProvider() {

  companion object {
    private const val CLI_SKILL_ID = "chrome-devtools-cli"
    private const val CLI_SKILL_ENABLED_REGISTRY_KEY =
      "llm.agents.contrib.webstorm.chromeDevtoolsCli.skill.enabled"
  }

  override suspend fun isAvailable(project: Project): Boolean {
    // Outside WebStorm the whole provider reports unavailable.
    if (!PlatformUtils.isWebStorm()) return false
    return true
  }

  override fun registeredSkills(project: Project): List<ContribRegisteredSkill> = listOf(
    ContribRegisteredSkill(CLI_SKILL_ID),
  )

  override suspend fun isSkillAvailable(project: Project, skill: ContribRegisteredSkill): Boolean {
    if (skill.skillId == CLI_SKILL_ID) {
      // The skill is offered only while this registry key reads true.
      return Registry.`is`(CLI_SKILL_ENABLED_REGISTRY_KEY)
    }
    // Ids other than the one this provider registers fall back to the inherited availability rule.
    return super.isSkillAvailable(project, skill)
  }
}
