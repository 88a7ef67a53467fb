/*
 * Maps diff requests from one form to the next, normalizing paths so that item ids and wire paths
 * compare consistently. A changed-file request becomes a navigation request, which then becomes an
 * open request carrying an item id. The row helpers read a session key or a log label from either
 * kind of row.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.catalog.PathRef
import com.intellij.air.frontend.session.catalog.legacy.toLegacyBackendPathString
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffItemIdDto
import com.intellij.air.shared.threads.model.AgentSessionChangedFileDiffRow
import com.intellij.air.shared.threads.model.AgentSessionChangedFilesKey
import com.intellij.air.shared.threads.model.AgentSessionDiffScope
import com.intellij.air.thread.view.AgentSessionDiffNavigationRequest

fun AgentChangedFileDiffRequest.toSessionDiffNavigationRequest(scope: AgentSessionDiffScope): AgentSessionDiffNavigationRequest =
  AgentSessionDiffNavigationRequest(
    row = sessionKey
      ?.let(AgentSessionChangedFileDiffRow::Session)
      ?: AgentSessionChangedFileDiffRow.OtherChanges(workspaceId.toLegacyBackendPathString()),
    filePath = filePath.toAgentSessionDiffWirePath(),
    scope = scope,
  )

fun AgentSessionDiffNavigationRequest.toOpenRequest(): OpenAgentSessionDiffRequest =
  OpenAgentSessionDiffRequest(
    row = row,
    // Without a concrete file there is no item id.
    itemId = filePath?.let { AgentSessionDiffItemIdDto(row.treePath, it.normalizeAirPath()) },
    scope = scope,
    scrollToLine = scrollToLine,
    turnReportEntryId = turnReportEntryId,
    tabKind = tabKind,
    snapshot = snapshot,
    codeReviewProject = codeReviewProject,
    focusEditor = focusEditor,
  )

fun AgentSessionChangedFileDiffRow.sessionKeyOrNull(): AgentSessionChangedFilesKey? =
  (this as? AgentSessionChangedFileDiffRow.Session)?.sessionKey

fun AgentSessionChangedFileDiffRow.logName(): String =
  sessionKeyOrNull()?.localSessionIdentity?.localSessionId?.value ?: treePath

private fun PathRef.toAgentSessionDiffWirePath(): String =
  value.normalizeAirPath()
