/*
 * Bundles a project id and path, a thread id, a list of file paths and an optional session address
 * into one kotlinx-serializable value.
 */
package com.intellij.air.shared.sessionNotes

import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.platform.project.ProjectId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Only address has a default, so it may be left out when constructing or decoding, while every
 * other field must be supplied.
 */
@ApiStatus.Internal
@Serializable
data class AgentSessionNotesDeleteRequest(
  val projectId: ProjectId,
  val projectPath: String,
  val threadId: String,
  val filePaths: List<String>,
  val address: AgentSessionAddress? = null,
)
