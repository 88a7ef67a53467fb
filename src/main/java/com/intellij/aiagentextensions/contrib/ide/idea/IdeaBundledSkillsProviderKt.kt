/*
 * Defines the fixed skill definitions that IdeaBundledSkillsProvider returns, each pairing a skill
 * id with a set of tool-name strings. The exported list holds them in a fixed order. The JvmName
 * annotation keeps the JVM facade class name stable for Java callers.
 */
@file:JvmName("IdeaBundledSkillsProviderKt")

package com.intellij.aiagentextensions.contrib.ide.idea

import com.intellij.aiagentextensions.contrib.ContribRegisteredSkill

val IDEA_DEBUGGER_SKILL = ContribRegisteredSkill(
  "ij-debugger",
  setOf(
    "xdebug_set_breakpoints",
    "xdebug_set_breakpoints_muted",
    "xdebug_remove_breakpoints",
    "xdebug_list_breakpoints",
    "xdebug_start_debugger_session",
    "xdebug_attach_to_process",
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
    "jvm_debug_get_thread_dump",
    "jvm_debug_set_method_breakpoint",
    "jvm_debug_list_method_breakpoints",
    "jvm_debug_set_exception_breakpoint",
    "jvm_debug_list_exception_breakpoints",
    "get_run_configurations",
    "execute_run_configuration")
)

/**
 * This id must equal REFACTOR_JVM_SKILL_ID so the provider's registry flag gates this skill.
 */
val IDEA_REFACTOR_JVM_SKILL = ContribRegisteredSkill(
  "refactor-jvm-jb",
  setOf("rename_refactoring")
)

val IDEA_REGISTERED_SKILLS: List<ContribRegisteredSkill> = listOf(
  IDEA_DEBUGGER_SKILL, IDEA_REFACTOR_JVM_SKILL
)
