/*
 * Marks transcript entries that can be tied to a turn, and withTurnId returns a copy carrying the
 * given turn id with updatedAt set to the supplied time.
 */
package com.intellij.air.shared.session.core.models

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
sealed interface SessionTurnAttributedEntry : SessionTranscriptEntry {
  /**
   * This is nullable, so an entry may have no turn yet; withTurnId always sets a non-null id.
   */
  val turnId: String?

  fun withTurnId(turnId: String, at: Long): SessionTranscriptEntry = when (this) {
    is SessionToolCall -> copy(turnId = turnId, updatedAt = at)
    is SessionFileDiff -> copy(turnId = turnId, updatedAt = at)
    is SessionTurnFileChanges -> copy(turnId = turnId, updatedAt = at)
    is SessionPermissionRequest -> copy(turnId = turnId, updatedAt = at)
  }
}
