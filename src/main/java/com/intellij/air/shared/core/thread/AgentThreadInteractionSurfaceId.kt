/*
 * Lists the interaction surface ids an agent thread may use: terminal and native.
 */
package com.intellij.air.shared.core.thread

internal val AGENT_THREAD_INTERACTION_SURFACE_IDS: Set<String> = setOf(
  TERMINAL_INTERACTION_SURFACE_ID,
  NATIVE_INTERACTION_SURFACE_ID,
)

private const val TERMINAL_INTERACTION_SURFACE_ID = "terminal"
private const val NATIVE_INTERACTION_SURFACE_ID = "native"
