/*
 * Holds a reviewed changed file's last-turn report path and an optional live path, and builds a
 * diff navigation request for a given scope.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.threads.model.AgentSessionChangedFileDiffRow
import com.intellij.air.shared.threads.model.AgentSessionChangedFilesKey
import com.intellij.air.shared.threads.model.AgentSessionDiffScope
import com.intellij.air.thread.view.AgentSessionDiffNavigationRequest

internal data class AgentSessionReviewTarget(
  val sessionKey: AgentSessionChangedFilesKey,
  val reportPath: String,
  val livePath: String?,
) {
  /**
   * LastTurn always uses reportPath. Other scopes prefer livePath and fall back to reportPath when
   * it is null.
   */
  fun navigationRequest(scope: AgentSessionDiffScope): AgentSessionDiffNavigationRequest =
    AgentSessionDiffNavigationRequest(
      row = AgentSessionChangedFileDiffRow.Session(sessionKey),
      filePath = if (scope == AgentSessionDiffScope.LastTurn) reportPath else livePath ?: reportPath,
      scope = scope,
      null,
    )
}
