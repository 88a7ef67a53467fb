/*
 * Describes one hunk lookup by session row, diff scope and changed files, compared by value as a
 * data class.
 */
package com.intellij.air.frontend.session.toolwindow.state

import com.intellij.air.frontend.session.catalog.SessionChangedFile
import com.intellij.air.shared.core.identity.SessionRowId
import com.intellij.air.shared.threads.model.AgentSessionDiffScope

private data class SessionHunksRequest(
  val rowId: SessionRowId,
  val scope: AgentSessionDiffScope,
  val files: List<SessionChangedFile>,
)
