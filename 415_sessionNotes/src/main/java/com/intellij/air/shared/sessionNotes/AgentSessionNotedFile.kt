/*
 * Serializable grouping of notes under one file path, without checks for empty or duplicate notes.
 */
package com.intellij.air.shared.sessionNotes

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
data class AgentSessionNotedFile(
  val filePath: String,
  val notes: List<AgentSessionNote>,
)
