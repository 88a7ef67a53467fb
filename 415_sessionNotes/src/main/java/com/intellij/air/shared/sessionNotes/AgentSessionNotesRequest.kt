/*
 * Serializable request naming a project by id and path, a thread id, and an optional session
 * address.
 */
package com.intellij.air.shared.sessionNotes

import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.platform.project.ProjectId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Kotlinx serialization generates the serializer; because address defaults to null, input may
 * leave it out.
 */
@Serializable
@ApiStatus.Internal
data class AgentSessionNotesRequest(
  val projectId: ProjectId,
  val projectPath: String,
  val threadId: String,
  val address: AgentSessionAddress? = null,
)
