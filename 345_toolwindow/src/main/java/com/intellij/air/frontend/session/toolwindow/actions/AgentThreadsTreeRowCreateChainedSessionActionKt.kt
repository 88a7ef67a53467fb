/*
 * Provides the chained-session action's pluralized labels and the conversion of selected sessions
 * into a new-session chain.
 */
@file:JvmName("AgentThreadsTreeRowCreateChainedSessionActionKt")

package com.intellij.air.frontend.session.toolwindow.actions

import com.intellij.air.frontend.launch.AgentNewSessionChain
import com.intellij.air.frontend.session.state.SessionDiscoveryState
import com.intellij.air.frontend.session.state.SessionSummary
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.openapi.util.NlsActions

@NlsActions.ActionText
internal fun createChainedSessionActionText(predecessorCount: Int = 1): String =
  if (predecessorCount <= 1) {
    AgentThreadsBundle.message("toolwindow.action.create.chained.session")
  }
  else {
    AgentThreadsBundle.message("toolwindow.action.create.chained.session.multiple", predecessorCount)
  }

@NlsActions.ActionDescription
internal fun createChainedSessionActionDescription(predecessorCount: Int = 1): String =
  if (predecessorCount <= 1) {
    AgentThreadsBundle.message("toolwindow.action.create.chained.session.description")
  }
  else {
    AgentThreadsBundle.message("toolwindow.action.create.chained.session.description.multiple", predecessorCount)
  }

// Yields null as soon as any session cannot be turned into a chain predecessor.
internal fun List<SessionSummary>.toNewSessionChain(): AgentNewSessionChain? {
  // One discovery snapshot is read up front, so every session is converted against the same state.
  val snapshot = SessionDiscoveryState.getInstance().sessions.value
  // The return inside the inline map exits the whole function. An empty receiver still reaches the
  // constructor, with an empty list.
  return map { session -> session.toNewSessionChainPredecessor(snapshot) ?: return null }
    .let(::AgentNewSessionChain)
}
