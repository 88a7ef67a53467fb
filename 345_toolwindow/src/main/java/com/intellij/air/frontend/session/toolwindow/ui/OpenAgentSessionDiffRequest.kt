/*
 * Carries the parameters for opening a diff of one changed-file row: the row, an optional file to
 * prefer, a scope and an optional line to scroll to. Turn-report entry, tab kind and snapshot are
 * optional and default to null, Session and null.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.session.toolwindow.AgentSessionDiffItemIdDto
import com.intellij.air.shared.threads.model.AgentSessionChangedFileDiffRow
import com.intellij.air.shared.threads.model.AgentSessionDiffScope
import com.intellij.air.thread.view.AgentSessionDiffSnapshot
import com.intellij.air.thread.view.AgentSessionDiffTabKind

internal data class OpenAgentSessionDiffRequest(
  val row: AgentSessionChangedFileDiffRow,
  val preferredFile: AgentSessionDiffItemIdDto?,
  val scope: AgentSessionDiffScope,
  val scrollToLine: Int?,
  val turnReportEntryId: String? = null,
  val tabKind: AgentSessionDiffTabKind = AgentSessionDiffTabKind.Session,
  val snapshot: AgentSessionDiffSnapshot? = null,
)
