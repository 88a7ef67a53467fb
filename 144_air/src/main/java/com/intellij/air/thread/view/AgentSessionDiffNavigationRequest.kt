/*
 * Carries one request to open a changed file's diff, with an optional line to scroll to; by
 * default it targets a session tab with no snapshot or turn-report entry.
 */
package com.intellij.air.thread.view

import com.intellij.air.shared.threads.model.AgentSessionChangedFileDiffRow
import com.intellij.air.shared.threads.model.AgentSessionDiffScope

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentSessionDiffNavigationRequest(
  val row: AgentSessionChangedFileDiffRow,
  val filePath: String?,
  val scope: AgentSessionDiffScope,
  val scrollToLine: Int?,
  val turnReportEntryId: String? = null,
  val tabKind: AgentSessionDiffTabKind = AgentSessionDiffTabKind.Session,
  val snapshot: AgentSessionDiffSnapshot? = null,
)
