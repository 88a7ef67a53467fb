/*
 * Contributes one bundled debugger skill, only when the IDE is CLion. isAvailable gates the whole
 * provider, registeredSkills declares the skill and the tool names it requires, and
 * isSkillAvailable then decides for each skill by its id.
 */
package com.intellij.aiagentextensions.contrib.ide.clion

import com.intellij.aiagentextensions.contrib.BundledSkillsProvider
import com.intellij.aiagentextensions.contrib.ContribRegisteredSkill
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import com.intellij.util.PlatformUtils

class CLionBundledSkillsProvider : BundledSkillsProvider() {

  companion object {
    /**
     * Both registeredSkills and isSkillAvailable use this id, so the registry gate matches the
     * skill registered below.
     */
    private const val DEBUGGER_SKILL_ID = "clion-debugger"
  }

  override suspend fun isAvailable(project: Project): Boolean =
    PlatformUtils.isCLion()

  /**
   * Ignores project and builds a new one-element list each call: the debugger skill with its
   * xdebug tools plus the two run-configuration tools.
   */
  override fun registeredSkills(project: Project): List<ContribRegisteredSkill> =
    listOf(
      ContribRegisteredSkill(
        skillId = DEBUGGER_SKILL_ID,
        requiredTools = setOf(
          "xdebug_set_breakpoints",
          "xdebug_set_breakpoints_muted",
          "xdebug_remove_breakpoints",
          "xdebug_list_breakpoints",
          "xdebug_start_debugger_session",
          "xdebug_get_debugger_status",
          "xdebug_get_process_output",
          "xdebug_control_session",
          "xdebug_get_threads",
          "xdebug_get_stack",
          "xdebug_get_frame_values",
          "xdebug_get_value_by_path",
          "xdebug_evaluate_expression",
          "xdebug_run_to_line",
          "xdebug_set_variable",
          "get_run_configurations",
          "execute_run_configuration",
        ),
      )
    )

  override suspend fun isSkillAvailable(project: Project, skill: ContribRegisteredSkill): Boolean? =
    when (skill.skillId) {
      // The debugger skill is enabled only while this registry key is true; any other id gets the
      // base class result.
      DEBUGGER_SKILL_ID -> Registry.`is`("llm.agents.contrib.clion.debugger.skill.enabled")
      else -> super.isSkillAvailable(project, skill)
    }
}
