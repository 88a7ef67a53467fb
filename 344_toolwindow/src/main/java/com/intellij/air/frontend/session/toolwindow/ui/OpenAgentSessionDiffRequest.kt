/*
 * Carries what opening a diff for a changed-file row needs: scope, preferred file and line,
 * optional turn report entry, tab kind, snapshot, code review project and whether to focus the
 * editor.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.session.toolwindow.AgentSessionDiffItemIdDto
import com.intellij.air.shared.threads.model.AgentSessionChangedFileDiffRow
import com.intellij.air.shared.threads.model.AgentSessionDiffScope
import com.intellij.air.shared.threads.model.AgentSessionTurnReportId
import com.intellij.air.thread.view.AgentSessionDiffSnapshot
import com.intellij.air.thread.view.AgentSessionDiffTabKind
import com.intellij.openapi.project.Project

data class OpenAgentSessionDiffRequest(
  val row: AgentSessionChangedFileDiffRow,
  val preferredFile: AgentSessionDiffItemIdDto?,
  val scope: AgentSessionDiffScope,
  val scrollToLine: Int?,
  val turnReportEntryId: AgentSessionTurnReportId? = null,
  val tabKind: AgentSessionDiffTabKind = AgentSessionDiffTabKind.Session,
  val snapshot: AgentSessionDiffSnapshot? = null,
  /** Project of the code review the diff is opened for, if any. */
  val codeReviewProject: Project? = null,
  val focusEditor: Boolean = true,
) {
  /**
   * True only for a CodeReview tab whose scope is not SessionChanges; for example, CodeReview with
   * SessionChanges gives false, as does any Session tab.
   */
  val followsCodeReview get() = tabKind == AgentSessionDiffTabKind.CodeReview && scope != AgentSessionDiffScope.SessionChanges
}
