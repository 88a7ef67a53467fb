package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.shared.session.events.SessionEventType
import com.intellij.air.shared.session.events.SessionId

import org.jetbrains.annotations.ApiStatus

// A list-level change of one session row.
@ApiStatus.Internal
sealed interface SessionListChange {
  /**
   * Both variants carry these keys, so the row can be located without matching on the variant.
   */
  val pathKey: SessionLogPathKey
  /**
   * The interface is sealed and its constructors are internal, so a `when` over Changed and
   * Deleted is exhaustive.
   */
  val sessionId: SessionId

  // The session's source changed. `appendChangesRow` is set when the change moves the row.
  data class Changed internal constructor(
    override val pathKey: SessionLogPathKey,
    override val sessionId: SessionId,
    val eventType: SessionEventType?,
    val appendChangesRow: Boolean,
  ) : SessionListChange

  // The persisted source is gone.
  data class Deleted internal constructor(
    override val pathKey: SessionLogPathKey,
    override val sessionId: SessionId,
  ) : SessionListChange
}
