/*
 * Pairs an agent id with its display title for the session tree.
 */
package com.intellij.air.frontend.session.toolwindow.tree

import com.intellij.air.shared.core.thread.AgentId

data class SessionTreeApplicationAgent(
  val agentId: AgentId,
  val title: String,
)
