package com.intellij.air.frontend.session.toolwindow.ui

import org.jetbrains.annotations.ApiStatus

/** Result of clearing selection in agent session trees. */
@ApiStatus.Internal
data class AgentSessionsTreeSelectionClear(
  val trees: Int,
  val cleared: List<String>,
)
