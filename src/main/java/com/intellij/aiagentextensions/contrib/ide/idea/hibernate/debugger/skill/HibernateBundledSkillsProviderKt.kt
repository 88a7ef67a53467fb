/*
 * Names the Hibernate debugger skill and collects the tool IDs it exposes from three groups;
 * JvmName sets the name of the JVM class that holds these top-level declarations.
 */
@file:JvmName("HibernateBundledSkillsProviderKt")

package com.intellij.aiagentextensions.contrib.ide.idea.hibernate.debugger.skill

internal const val HIBERNATE_DEBUGGER_SKILL: String = "hibernate-debugger"

/** Debugger tools included in the Hibernate debugger skill. */
private val NECESSARY_DEBUGGER_TOOLS: Set<String> = setOf(
  "xdebug_get_debugger_status",
  "xdebug_start_debugger_session",
  "xdebug_attach_to_process",
  "xdebug_get_process_output",
)

/** Run-configuration tools included in the Hibernate debugger skill. */
private val NECESSARY_EXECUTION_TOOLS: Set<String> = setOf(
  "get_run_configurations",
  "execute_run_configuration",
)

/**
 * buildSet keeps insertion order and drops repeats. The three Hibernate tools come first, followed
 * by the four debugger IDs and the two run-configuration IDs, for nine in all.
 */
internal val HIBERNATE_DEBUGGER_TOOLS: Set<String> = buildSet {
  add("hibernate_debugger_get_session_status")
  add("hibernate_debugger_set_statement_capture")
  add("hibernate_debugger_get_statements")
  addAll(NECESSARY_DEBUGGER_TOOLS)
  addAll(NECESSARY_EXECUTION_TOOLS)
}
