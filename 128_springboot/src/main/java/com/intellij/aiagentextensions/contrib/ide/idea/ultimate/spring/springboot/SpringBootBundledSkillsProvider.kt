/*
 * Registers one bundled Spring Boot skill that groups three configuration tools, offered only when
 * a registry flag and a per-project availability check both pass.
 */
package com.intellij.aiagentextensions.contrib.ide.idea.ultimate.spring.springboot

import com.intellij.aiagentextensions.contrib.BundledSkillsProvider
import com.intellij.aiagentextensions.contrib.ContribRegisteredSkill
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import com.intellij.spring.boot.core.ai.SpringBootAiAvailability

private const val SPRING_BOOT_CONFIGURATION_SKILL_ID = "spring-boot-configuration-properties"

/**
 * Tool names attached to the skill, kept in the listed order.
 */
internal val SPRING_BOOT_CONFIGURATION_TOOLS = setOf(
  "get_configuration_properties",
  "get_configuration_values",
  "get_configuration_files",
)

class SpringBootBundledSkillsProvider : BundledSkillsProvider() {
  override suspend fun isAvailable(project: Project): Boolean {
    // The registry flag is checked first, so the project check runs only when the flag is on.
    return Registry.`is`("spring.boot.ai.skill.enabled") && SpringBootAiAvailability.isAvailable(project)
  }

  override fun registeredSkills(project: Project): List<ContribRegisteredSkill> {
    // The project argument is not read, so every project gets this same single skill.
    return listOf(
      ContribRegisteredSkill(
        skillId = SPRING_BOOT_CONFIGURATION_SKILL_ID,
        toolNames = SPRING_BOOT_CONFIGURATION_TOOLS,
      )
    )
  }
}
