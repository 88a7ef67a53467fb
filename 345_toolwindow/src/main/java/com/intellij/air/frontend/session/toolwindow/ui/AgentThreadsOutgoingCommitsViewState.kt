/*
 * Pairs panel visibility with the panel state to show.
 */
package com.intellij.air.frontend.session.toolwindow.ui

data class AgentThreadsOutgoingCommitsViewState(
  val visible: Boolean,
  val panel: AgentThreadsOutgoingCommitsPanelState,
)
