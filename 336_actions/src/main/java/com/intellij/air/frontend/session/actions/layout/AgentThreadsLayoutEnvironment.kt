/*
 * Lists the reads and writes that layout actions make on the IDE. Split and chat flags are global,
 * while placement and visibility are per project and tool window id.
 */
package com.intellij.air.frontend.session.actions.layout

import com.intellij.openapi.project.Project

public interface AgentThreadsLayoutEnvironment {
  val leftHorizontalSplit: Boolean
  val rightHorizontalSplit: Boolean
  fun setHorizontalSplit(enabled: Boolean)
  val openChatInToolWindow: Boolean
  fun setOpenChatInToolWindow(enabled: Boolean)
  fun toolWindowPlacement(project: Project, id: String): AgentThreadsToolWindowPlacement?
  fun setToolWindowPlacement(project: Project, id: String, placement: AgentThreadsToolWindowPlacement)
  /**
   * Null means unknown; isSelected then treats visibility as unmatched.
   */
  fun isToolWindowVisible(project: Project, id: String): Boolean?
  fun applyToolWindowVisibility(project: Project, id: String, visibility: AgentThreadsToolWindowVisibility)
}
