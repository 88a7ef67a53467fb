/*
 * Holds the tooltip data for a session row: display labels, optional project and branch details, a
 * change summary, and branch-mismatch and action error messages.
 */
package com.intellij.air.frontend.session.toolwindow.ui

internal data class AgentSessionTooltipModel(
  @JvmField val title: String,
  @JvmField val timeLabel: String,
  @JvmField val costLabel: String?,
  @JvmField val projectName: String?,
  @JvmField val branch: String?,
  @JvmField val worktreeBranch: String? = null,
  @JvmField val changes: AgentSessionTooltipChanges?,
  @JvmField val branchMismatchMessage: String? = null,
  @JvmField val actionErrorMessages: List<String> = emptyList(),
) : AgentSessionsTreeTooltipModel
