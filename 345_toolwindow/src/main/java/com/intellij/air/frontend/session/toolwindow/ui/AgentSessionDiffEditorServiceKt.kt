/*
 * Derives a diff tab's identity from an open request: tabId combines the row's tree path, its
 * session id (which may be null) and, only for turn-report tabs, the report entry id, and tabKey
 * pairs that id with the project.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.thread.view.AgentSessionDiffTabKind
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project

private val LOG: Logger = logger<AgentSessionDiffEditorManager>()

internal fun OpenAgentSessionDiffRequest.tabKey(project: Project): AgentSessionDiffTabKey =
  AgentSessionDiffTabKey(
    project,
    tabId(),
  )

internal fun OpenAgentSessionDiffRequest.tabId(): AgentSessionDiffTabId {
  // Session tabs ignore any turnReportEntryId and store null, while TurnReport tabs must carry
  // one; for example, a TurnReport request with a null entry id throws IllegalArgumentException.
  val reportEntryId = when (tabKind) {
    AgentSessionDiffTabKind.Session -> null
    AgentSessionDiffTabKind.TurnReport -> turnReportEntryId
      ?: throw IllegalArgumentException("A turn report diff tab must name its report entry")
  }
  return AgentSessionDiffTabId(
    agentConnectionId = row.treePath,
    agentSessionId = row.sessionIdOrNull(),
    turnReportEntryId = reportEntryId,
  )
}
