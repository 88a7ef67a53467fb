package com.intellij.air.thread.view

import com.intellij.air.shared.threads.model.AgentSessionChangedFileDiffRow
import com.intellij.air.shared.threads.model.AgentSessionDiffScope
import com.intellij.air.shared.threads.model.AgentSessionTurnReportId
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus

/**
 * Row, filePath, scope and scrollToLine have no defaults, though filePath and scrollToLine may be
 * null. Left out, the rest give a Session tab that takes editor focus, with no snapshot,
 * turn-report entry or review project.
 */
@ApiStatus.Internal
data class AgentSessionDiffNavigationRequest(
  /** Changed-file diff row the request is for. */
  val row: AgentSessionChangedFileDiffRow,
  /** File to focus, if any. */
  val filePath: String?,
  /** Diff scope the tab is opened in. */
  val scope: AgentSessionDiffScope,
  /** Line to scroll to after the diff is opened, if any. */
  val scrollToLine: Int?,
  /** Turn-report entry the diff is being opened for, if any. */
  val turnReportEntryId: AgentSessionTurnReportId? = null,
  /** Which kind of diff tab to open. */
  val tabKind: AgentSessionDiffTabKind = AgentSessionDiffTabKind.Session,
  /** Snapshot to render in the diff tab, if any. */
  val snapshot: AgentSessionDiffSnapshot? = null,
  /** Project used for code review, if any. */
  val codeReviewProject: Project? = null,
  /** Whether opening the diff tab should move keyboard focus into the editor. */
  val focusEditor: Boolean = true,
)
