/*
 * Offers one bundled agent skill, the Hibernate debugger skill, to a project only when a registry
 * flag is on, the IDE is IDEA Ultimate and isHibernateAvailable accepts the project. The skill is
 * registered together with the tool IDs defined beside it.
 */
package com.intellij.aiagentextensions.contrib.ide.idea.hibernate.debugger.skill

import com.intellij.aiagentextensions.contrib.BundledSkillsProvider
import com.intellij.aiagentextensions.contrib.ContribRegisteredSkill
import com.intellij.hibernate.debugger.ai.lib.isHibernateAvailable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import com.intellij.util.PlatformUtils

internal class HibernateBundledSkillsProvider : BundledSkillsProvider() {
  override suspend fun isAvailable(project: Project): Boolean {
    // The registry and platform checks run first, so the suspending project check is skipped when
    // either of them fails.
    if (!Registry.`is`("hibernate.debugger.ai.skill.enabled") || !PlatformUtils.isIdeaUltimate()) {
      return false
    }

    return isHibernateAvailable(project)
  }

  override fun registeredSkills(project: Project): List<ContribRegisteredSkill> =
    listOf(
      ContribRegisteredSkill(
        skillName = HIBERNATE_DEBUGGER_SKILL,
        typedExtensionsIds = HIBERNATE_DEBUGGER_TOOLS,
      )
    )
}
