/*
 * Input for building the chooser rows: entries, selected thread, target-mode flag, status text and
 * icon.
 */
package com.intellij.air.frontend.prompt.ui

import javax.swing.Icon

internal data class AgentPromptExistingSessionsPresentation(
  val entries: List<ThreadEntry>,
  val selectedThreadId: String?,
  val isTargetModeActive: Boolean,
  val statusText: String,
  val agentIcon: Icon? = null,
)
