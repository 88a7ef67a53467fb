/*
 * Pairs a generation number with one resolved turn file-change match.
 */
package com.intellij.air.backend.threads.toolwindow

import com.intellij.air.backend.session.log.models.SessionTurnFileChangesMatch

private data class ResolvedTurnFileChangesMatch(
  val generation: Long,
  val match: SessionTurnFileChangesMatch,
)
