/*
 * Names a selected view tab by session and optional sub-agent, compared by value.
 */
package com.intellij.air.frontend.session.toolwindow.tree

import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.frontend.session.state.SessionSubAgentId

internal data class SelectedSessionViewTab(
  val sessionId: SessionId,
  val subAgentId: SessionSubAgentId?,
)
