/*
 * Defines the tool-name sets and the two skills that the RubyMine provider returns. Each skill
 * pairs an id with the set of tool names it covers, and the list puts the debugger skill before
 * the Rails skill.
 */
@file:JvmName("RubyMineBundledSkillsProviderKt")

package com.intellij.aiagentextensions.contrib.ide.rubymine

import com.intellij.aiagentextensions.contrib.ContribRegisteredSkill

/**
 * Besides the xdebug_ tools, the debugger skill also covers the two run-configuration tools.
 */
val DEBUGGER_SKILL_TOOLS = setOf(
  "xdebug_start_debugger_session", "xdebug_control_session", "xdebug_get_threads", "xdebug_get_stack",
  "xdebug_get_frame_values", "xdebug_get_value_by_path", "xdebug_evaluate_expression", "xdebug_get_debugger_status",
  "xdebug_get_process_output", "xdebug_set_breakpoints", "xdebug_set_breakpoints_muted", "xdebug_remove_breakpoints",
  "xdebug_list_breakpoints", "xdebug_run_to_line", "xdebug_set_variable", "get_run_configurations", "execute_run_configuration",
)

val RAILS_SKILL_TOOLS = setOf(
  "get_rails_routes", "get_rails_models", "get_rails_controllers", "get_rails_mailers",
)

// Skill definitions
val RUBYMINE_DEBUGGER_SKILL = ContribRegisteredSkill(
  skillId = "rubymine-debugger",
  tools = DEBUGGER_SKILL_TOOLS,
)

val RUBYMINE_RAILS_SKILL = ContribRegisteredSkill(
  skillId = "rubymine-rails-tools",
  tools = RAILS_SKILL_TOOLS,
)

val RUBYMINE_REGISTERED_SKILLS = listOf(
  RUBYMINE_DEBUGGER_SKILL,
  RUBYMINE_RAILS_SKILL,
)
