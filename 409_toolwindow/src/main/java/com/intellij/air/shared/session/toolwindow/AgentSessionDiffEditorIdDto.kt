/*
 * Serializable id made of a changed-file diff row and an optional turn report entry id (null when
 * omitted); equality compares both fields.
 */
package com.intellij.air.shared.session.toolwindow

import com.intellij.air.shared.threads.model.AgentSessionChangedFileDiffRow
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
data class AgentSessionDiffEditorIdDto(
  val row: AgentSessionChangedFileDiffRow,
  val turnReportEntryId: String? = null,
)
