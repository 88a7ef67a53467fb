package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.state.SessionPredecessorRef
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeActionError
import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentThreadCost

/**
 * Fields consumed by the session-tree thread row.
 */
internal data class ThreadTreeThreadRowPresentationInput(
  val threadId: String,
  val title: String,
  val displayOrderAt: Long,
  val activity: AgentSessionActivity,
  val cost: AgentThreadCost?,
  val agentId: AgentId,
  val originBranch: String?,
  val parentWorktreeBranch: String?,
  val changedFilesSummary: ThreadTreeChangedFilesPresentationSummary?,
  val actionError: SessionTreeActionError?,
  /**
   * True when this row waits for a chained session.
   */
  val waitingChainedSession: Boolean = false,
  /** Predecessors this session is waiting on. */
  val waitingOnPredecessors: List<SessionPredecessorRef> = emptyList(),
  val chainPredecessors: List<SessionPredecessorRef> = emptyList(),
)
