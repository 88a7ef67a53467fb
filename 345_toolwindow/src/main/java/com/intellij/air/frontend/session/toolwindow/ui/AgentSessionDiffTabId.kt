/*
 * Keys a diff tab by tree path, optional session and turn-report entry.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.state.SessionId

internal data class AgentSessionDiffTabId(
  val treePath: String,
  val sessionId: SessionId?,
  val turnReportEntryId: String?,
)
