package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.catalog.SessionPredecessorRef
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeActionError
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeIssues
import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentThreadCost
import com.intellij.air.shared.session.AgentSessionArchiveTransition

/**
 * Source-side input for one thread row.
 */
internal data class ThreadTreeThreadRowPresentationInput(
  val threadId: String,
  val title: String,
  val timeAt: Long,
  val activity: AgentSessionActivity,
  val cost: AgentThreadCost?,
  val costEnabled: Boolean,
  val agentId: AgentId,
  val changedFilesSummary: ThreadTreeChangedFilesPresentationSummary?,
  val actionError: SessionTreeActionError?,
  val waitingChainedSession: Boolean = false,
  val waitingOnPredecessors: List<SessionPredecessorRef> = emptyList(),
  val chainPredecessors: List<SessionPredecessorRef> = emptyList(),
  val description: String? = null,
  val archiveTransition: AgentSessionArchiveTransition? = null,
  val issues: SessionTreeIssues? = null,
)
