/*
 * Serializable snapshot holding a millisecond window, a limit, changed file writes and related
 * sessions.
 */
package com.intellij.air.acp.debug

import kotlinx.serialization.Serializable

@Serializable
data class RelatedSessionsDocument(
  val windowMillis: Long,
  val limit: Int,
  val files: List<ChangedFileWrite>,
  val sessions: List<RelatedSession>,
)
