/*
 * Converts between changed-file diff rows, session ids and the diff navigation and open requests.
 * A Session row's tree context maps field for field onto a SessionId, with threadId matching
 * providerSessionId. Any other row has only a tree path. A changed-file request becomes a
 * navigation request, and toOpenRequest then turns that into an open request, with file paths
 * passed through normalizeAirPath along the way.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.state.PathRef
import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.frontend.session.state.legacy.toLegacyBackendPathString
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffItemIdDto
import com.intellij.air.shared.threads.model.AgentSessionChangedFileDiffRow
import com.intellij.air.shared.threads.model.AgentSessionChangedFileDiffTreeContext
import com.intellij.air.shared.threads.model.AgentSessionDiffScope
import com.intellij.air.thread.view.AgentSessionDiffNavigationRequest

private fun PathRef.toAgentSessionDiffWirePath(): String {
  return normalizeAirPath(value)
}

/**
 * Yields null for any row that is not Session, and also for a Session row whose treeContext is
 * null.
 */
internal fun AgentSessionChangedFileDiffRow.sessionIdOrNull(): SessionId? =
  (this as? AgentSessionChangedFileDiffRow.Session)?.treeContext?.let {
    SessionId(
      workspaceId = it.workspaceId,
      agentId = it.agentId,
      launchTargetId = it.launchTargetId,
      providerSessionId = it.threadId,
    )
  }

/**
 * Uses the provider session id when there is one and falls back to the tree path otherwise.
 */
internal fun AgentSessionChangedFileDiffRow.logName(): String =
  sessionIdOrNull()?.providerSessionId ?: treePath

/**
 * For two rows without sessions both ids are null, so the tree path alone decides.
 */
internal fun AgentSessionChangedFileDiffRow.namesSameDiff(other: AgentSessionChangedFileDiffRow): Boolean {
  return treePath == other.treePath &&
    sessionIdOrNull() == other.sessionIdOrNull()
}

internal fun AgentChangedFileDiffRequest.toSessionDiffNavigationRequest(
  scope: AgentSessionDiffScope,
): AgentSessionDiffNavigationRequest {
  // Without a session id, the row becomes OtherChanges keyed by the workspace id as a legacy
  // backend path string.
  val row = if (sessionId == null) {
    AgentSessionChangedFileDiffRow.OtherChanges(treePath = workspaceId.toLegacyBackendPathString())
  }
  else {
    AgentSessionChangedFileDiffRow.Session(
      treeContext = AgentSessionChangedFileDiffTreeContext(
        workspaceId = sessionId.workspaceId,
        agentId = sessionId.agentId,
        launchTargetId = sessionId.launchTargetId,
        threadId = sessionId.providerSessionId,
        projectDirectory = projectDirectory?.value,
      )
    )
  }
  return AgentSessionDiffNavigationRequest(
    row = row,
    filePath = filePath.toAgentSessionDiffWirePath(),
    scope = scope,
    scrollToLine = null,
  )
}

internal fun AgentSessionDiffNavigationRequest.toOpenRequest(): OpenAgentSessionDiffRequest {
  return OpenAgentSessionDiffRequest(
    row = row,
    selectedFile = filePath?.let {
      AgentSessionDiffItemIdDto(
        treePath = row.treePath,
        diffKey = normalizeAirPath(it),
      )
    },
    initialScope = scope,
    scrollToLine = scrollToLine,
    anchorTurnReportEntryId = turnReportEntryId,
    tabKind = tabKind,
    snapshot = snapshot,
  )
}
