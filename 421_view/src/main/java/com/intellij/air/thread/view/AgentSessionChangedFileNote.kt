/*
 * Holds one note's id and text, with a line range and holding session that may each be null.
 */
package com.intellij.air.thread.view

import com.intellij.air.shared.core.identity.LocalSessionIdentity
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentSessionChangedFileNote(
  val id: AgentSessionChangedFileNoteId,
  val text: String,
  val startLine: Int?,
  val endLine: Int?,
  val holder: LocalSessionIdentity?,
)
