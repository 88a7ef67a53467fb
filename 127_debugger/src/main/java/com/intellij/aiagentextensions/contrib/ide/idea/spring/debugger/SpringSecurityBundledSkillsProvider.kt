package com.intellij.aiagentextensions.contrib.ide.idea.spring.debugger

import com.intellij.aiagentextensions.contrib.BundledSkillsProvider
import com.intellij.aiagentextensions.contrib.ContribRegisteredSkill
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry

private const val SPRING_SECURITY_DEBUGGER_SKILL_ID = "spring-security-debugger"

/**
 * Tools used by the bundled `spring-security-debugger` skill: Spring Security endpoint
 * listing/lock/unlock, terminal and run configurations, and debugger session handling.
 */
private val SPRING_SECURITY_DEBUGGER_TOOLS: Set<String> = setOf(
  "spring_security_list_endpoints",
  "spring_security_unlock_endpoint",
  "spring_security_lock_endpoint",
  "execute_terminal_command",
  "xdebug_get_debugger_status",
  "xdebug_start_debugger_session",
  "get_run_configurations",
)

/**
 * Registers the `spring-security-debugger` skill together with the tools that the skill relies on.
 *
 * Provider is available only when both `spring.debugger.security.enabled` and
 * `spring.debugger.ai.skills.enabled` registry keys are enabled.
 */
class SpringSecurityBundledSkillsProvider : BundledSkillsProvider() {
  override suspend fun isAvailable(project: Project): Boolean {
    // Unlike the Spring Debugger provider, there is no product check here. Both keys must be on,
    // and the second is read only when the first is.
    return Registry.`is`("spring.debugger.security.enabled") &&
           Registry.`is`("spring.debugger.ai.skills.enabled")
  }

  // Returns a single entry whose tool set mixes Spring Security tools with generic terminal, run
  // configuration and debugger tools. The project argument is unused.
  override fun registeredSkills(project: Project): List<ContribRegisteredSkill> = listOf(
    ContribRegisteredSkill(SPRING_SECURITY_DEBUGGER_SKILL_ID, SPRING_SECURITY_DEBUGGER_TOOLS),
  )
}
