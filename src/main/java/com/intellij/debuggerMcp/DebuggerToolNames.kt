/*
 * Gathers the debugger tool names as string constants in one place. Every name is the prefix
 * xdebug_ followed by a snake_case action.
 */
package com.intellij.debuggerMcp

/**
 * The values are const, so they can be used where compile-time constants are needed. Editing a
 * value changes the tool name that clients must use.
 */
internal object DebuggerToolNames {
  const val START_DEBUGGER_SESSION: String = "xdebug_start_debugger_session"
  const val ATTACH_TO_PROCESS: String = "xdebug_attach_to_process"
  const val CONTROL_SESSION: String = "xdebug_control_session"
  const val GET_THREADS: String = "xdebug_get_threads"
  const val GET_STACK: String = "xdebug_get_stack"
  const val GET_FRAME_VALUES: String = "xdebug_get_frame_values"
  const val GET_VALUE_BY_PATH: String = "xdebug_get_value_by_path"
  const val EVALUATE_EXPRESSION: String = "xdebug_evaluate_expression"
  const val GET_DEBUGGER_STATUS: String = "xdebug_get_debugger_status"
  const val GET_PROCESS_OUTPUT: String = "xdebug_get_process_output"
  const val SET_BREAKPOINTS: String = "xdebug_set_breakpoints"
  const val SET_BREAKPOINTS_MUTED: String = "xdebug_set_breakpoints_muted"
  const val REMOVE_BREAKPOINTS: String = "xdebug_remove_breakpoints"
  const val LIST_BREAKPOINTS: String = "xdebug_list_breakpoints"
  const val RUN_TO_LINE: String = "xdebug_run_to_line"
  const val SET_VARIABLE: String = "xdebug_set_variable"
}
