/*
 * Applies a user color to the thread behind a session summary, turning the summary into a thread
 * target before calling the tool window model API.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.state.SessionSummary
import com.intellij.air.shared.core.thread.AgentThreadUserColor
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowModelApi

internal suspend fun setThreadColor(
  api: AgentThreadsToolWindowModelApi,
  session: SessionSummary,
  color: AgentThreadUserColor,
) {
  api.setThreadColor(session.toThreadTargetDto(), color)
}
