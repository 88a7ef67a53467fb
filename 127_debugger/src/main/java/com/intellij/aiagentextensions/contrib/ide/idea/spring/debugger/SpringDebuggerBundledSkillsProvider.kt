package com.intellij.aiagentextensions.contrib.ide.idea.spring.debugger

import com.intellij.aiagentextensions.contrib.BundledSkillsProvider
import com.intellij.aiagentextensions.contrib.ContribRegisteredSkill
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import com.intellij.util.PlatformUtils

private const val SPRING_DEBUGGER_SKILL = "spring-debugger"

/**
 * Tools used by the bundled `spring-debugger` skill: runtime Spring beans and configuration.
 */
private val SPRING_DEBUGGER_TOOLS: Set<String> = setOf(
  "spring_runtime_beans",
  "spring_runtime_bean_information",
  "spring_runtime_configuration",
  "spring_runtime_configuration_info",
)

/**
 * Registers the `spring-debugger` skill together with the Spring Debugger tools that the skill relies on.
 *
 * Provider is available only in IntelliJ IDEA Ultimate with the `spring.debugger.ai.skills.enabled`
 * registry key enabled.
 */
class SpringDebuggerBundledSkillsProvider : BundledSkillsProvider() {
  override suspend fun isAvailable(project: Project): Boolean {
    // Both conditions are required. The product check runs first, so outside Ultimate the registry
    // key is never read.
    return PlatformUtils.isIdeaUltimate() &&
           Registry.`is`("spring.debugger.ai.skills.enabled")
  }

  // Returns a fixed single-entry list that binds the skill ID to its tool set. The project
  // argument is not consulted.
  override fun registeredSkills(project: Project): List<ContribRegisteredSkill> = listOf(
    ContribRegisteredSkill(SPRING_DEBUGGER_SKILL, SPRING_DEBUGGER_TOOLS),
  )
}
