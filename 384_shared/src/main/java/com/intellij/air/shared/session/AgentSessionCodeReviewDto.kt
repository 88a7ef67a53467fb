/*
 * Kotlinx-serializable record grouping a session's changed-files key, diff scope, title and code
 * review notes into one value.
 */
package com.intellij.air.shared.session

import com.intellij.air.shared.threads.model.AgentSessionChangedFilesKey
import com.intellij.air.shared.threads.model.AgentSessionDiffScope
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * The generated serializer needs the key, scope and note types to be serializable too.
 */
@Serializable
@ApiStatus.Internal
data class AgentSessionCodeReviewDto(
  val session: AgentSessionChangedFilesKey,
  val scope: AgentSessionDiffScope,
  val sessionTitle: String,
  val notes: List<AgentSessionCodeReviewNoteDto>,
)
