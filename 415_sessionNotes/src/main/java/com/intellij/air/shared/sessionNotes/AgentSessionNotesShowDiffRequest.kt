package com.intellij.air.shared.sessionNotes

import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.platform.project.ProjectId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Request to open a diff for [filePath] in the project identified by [projectId] and [projectPath],
 * with an optional note ([noteId]) and session [address].
 */
@Serializable
@ApiStatus.Internal
data class AgentSessionNotesShowDiffRequest(
  val projectId: ProjectId,
  val projectPath: String,
  val threadId: String,
  val filePath: String,
  val noteId: String? = null,
  val address: AgentSessionAddress? = null,
)
