package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.shared.session.events.SessionEventType
import com.intellij.air.shared.session.events.SessionId
import kotlin.ConsistentCopyVisibility
import kotlin.jvm.JvmField
import org.jetbrains.annotations.ApiStatus

@ConsistentCopyVisibility
@ApiStatus.Internal
data class SessionLogThreadChanged internal constructor(
  val pathKey: SessionLogPathKey,
  val threadId: SessionId,
  @JvmField val unread: Boolean? = null,
  @JvmField val eventType: SessionEventType? = null,
  internal val threadSnapshot: SessionLogThreadSnapshot = SessionLogThreadSnapshot(pathKey, threadId),
  internal val appendChangesRow: Boolean = false,
) : SessionLogChange {
  internal val requiresRowUpdate: Boolean
    get() = appendChangesRow || eventType?.movesRow == true

  /**
   * Merges this newer change over an earlier pending one: a non-null unread wins, appendChangesRow
   * is kept once set, and a row-moving event type survives a later non-moving one.
   */
  internal fun coalesce(previous: SessionLogThreadChanged): SessionLogThreadChanged {
    return copy(
      unread = unread ?: previous.unread,
      eventType = when {
        requiresRowUpdate -> eventType
        previous.requiresRowUpdate -> previous.eventType
        else -> eventType ?: previous.eventType
      },
      appendChangesRow = appendChangesRow || previous.appendChangesRow,
    )
  }
}
