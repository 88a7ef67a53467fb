/*
 * Pairs a generation number with a string-keyed map of turn file-change matches.
 */
package com.intellij.air.backend.threads.toolwindow

import com.intellij.air.backend.session.log.models.SessionTurnFileChangesMatch

private data class CachedTurnFileChanges(
  val generation: Long,
  val matches: Map<String, SessionTurnFileChangesMatch>,
)
