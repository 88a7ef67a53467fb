package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.log.models.SessionEventType
import com.intellij.air.backend.session.log.models.SessionId

/** A thread change that also carries the path needed to load row projection data. */
data class SessionLogThreadChanged(
  val pathKey: SessionLogPathKey,
  val threadId: SessionId,
  @JvmField val unread: Boolean? = null,
  @JvmField val eventType: SessionEventType? = null,
  internal val threadSnapshot: SessionLogThreadSnapshot = SessionLogThreadSnapshot(pathKey, threadId),
) : SessionLogChange {
  /**
   * A null event type, or any type not listed, needs no row update.
   */
  val requiresRowUpdate: Boolean
    get() = eventType == SessionEventType.ThreadCreated ||
      eventType == SessionEventType.ThreadPublished ||
      eventType == SessionEventType.UsageUpdated ||
      eventType == SessionEventType.RuntimeSessionBound ||
      eventType == SessionEventType.ChainedSessionRegistered ||
      eventType == SessionEventType.ChainedSessionActivated

  /**
   * Merges this newer change over an earlier one for the same thread. Path, thread and snapshot
   * come from this change, and a null unread keeps the earlier value. For example, earlier
   * ThreadCreated followed by a type that needs no row update keeps ThreadCreated.
   */
  fun coalesce(previous: SessionLogThreadChanged): SessionLogThreadChanged {
    return copy(
      unread = unread ?: previous.unread,
      // A row-updating event type wins over one that isn't; otherwise the newer type is kept.
      eventType = if (requiresRowUpdate) {
        eventType
      } else if (previous.requiresRowUpdate) {
        previous.eventType
      } else {
        eventType ?: previous.eventType
      },
    )
  }
}
