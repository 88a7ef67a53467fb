/*
 * Renames the thread behind a session summary by sending its thread target and the requested name
 * to the tool window model API.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.state.SessionSummary
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowModelApi

internal suspend fun renameThread(
  api: AgentThreadsToolWindowModelApi,
  session: SessionSummary,
  requestedName: String,
) {
  api.renameThread(session.toThreadTargetDto(), requestedName)
}
