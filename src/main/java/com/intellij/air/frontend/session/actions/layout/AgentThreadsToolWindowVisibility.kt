package com.intellij.air.frontend.session.actions.layout

/**
 * Target visibility for a project-scope tool window in the agent threads layout.
 */
internal enum class AgentThreadsToolWindowVisibility {
  KEEP,
  HIDE,
  SHOW,
}
