/*
 * Defines the tools the RustRover debugger skill may call and wraps them in the single skill that
 * the provider hands out.
 */
@file:JvmName("RustRoverBundledSkillsProviderKt")

package com.intellij.aiagentextensions.contrib.ide.rustrover

import com.intellij.aiagentextensions.contrib.ContribRegisteredSkill

/**
 * The tools are grouped as session control, stack and value inspection, status, breakpoints and
 * stepping, then run configurations.
 */
val DEBUGGER_SKILL_TOOLS: Set<String> = setOf(
  "xdebug_start_debugger_session",
  "xdebug_control_session",
  "xdebug_get_threads",

  "xdebug_get_stack",
  "xdebug_get_frame_values",
  "xdebug_get_value_by_path",
  "xdebug_evaluate_expression",

  "xdebug_get_debugger_status",

  "xdebug_set_breakpoints",
  "xdebug_set_breakpoints_muted",
  "xdebug_remove_breakpoints",
  "xdebug_list_breakpoints",
  "xdebug_run_to_line",
  "xdebug_set_variable",

  "get_run_configurations",
  "execute_run_configuration",
)

/**
 * This reuses the provider's DEBUGGER_SKILL_ID, so the registry-flag branch in isSkillAvailable
 * matches this skill.
 */
val RUSTROVER_DEBUGGER_SKILL: ContribRegisteredSkill = ContribRegisteredSkill(
  RustRoverBundledSkillsProvider.DEBUGGER_SKILL_ID,
  DEBUGGER_SKILL_TOOLS,
)

val RUSTROVER_REGISTERED_SKILLS: List<ContribRegisteredSkill> = listOf(
  RUSTROVER_DEBUGGER_SKILL,
)
