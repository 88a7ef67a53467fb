/*
 * Offers one bundled code-search skill, grouping four search tool names, only in PyCharm or CLion,
 * and hides that skill unless a registry flag enables it.
 */
package com.intellij.aiagentextensions.contrib.shared.search

import com.intellij.aiagentextensions.contrib.BundledSkillsProvider
import com.intellij.aiagentextensions.contrib.ContribRegisteredSkill
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import com.intellij.util.PlatformUtils

internal class SearchSkillsProvider : BundledSkillsProvider() {
  override suspend fun isAvailable(project: Project): Boolean {
    // Availability depends only on the running IDE product; the project argument is not consulted.
    return PlatformUtils.isPyCharm() || PlatformUtils.isCLion()
  }

  override fun registeredSkills(project: Project): List<ContribRegisteredSkill> {
    return listOf(
      ContribRegisteredSkill(
        CODE_SEARCH_SKILL_ID,
        setOf("search_file", "search_text", "search_regex", "search_symbol"),
      ),
    )
  }

  override suspend fun isSkillAvailable(project: Project, skill: ContribRegisteredSkill): Boolean {
    return if (skill.skillId == CODE_SEARCH_SKILL_ID) {
      // The default of false keeps the code-search skill hidden unless this registry key is set.
      Registry.`is`(CODE_SEARCH_SKILL_ENABLED_REGISTRY_KEY, false)
    }
    else {
      // Any other skill id falls back to the base class rule.
      super.isSkillAvailable(project, skill)
    }
  }

  companion object {
    const val CODE_SEARCH_SKILL_ID: String = "code-search"
    const val CODE_SEARCH_SKILL_ENABLED_REGISTRY_KEY: String = "idea.bundle.skill.code.search.enabled"
  }
}
