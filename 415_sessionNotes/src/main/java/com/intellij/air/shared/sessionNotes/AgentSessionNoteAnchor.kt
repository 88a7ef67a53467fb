/*
 * Serializable position of a note: a start-to-end line range plus code, before and after strings.
 */
package com.intellij.air.shared.sessionNotes

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * If endLine is left out, the range covers one line.
 */
@Serializable
@ApiStatus.Internal
data class AgentSessionNoteAnchor(
  val startLine: Int,
  val code: String,
  val before: String,
  val after: String,
  val endLine: Int = startLine,
)
