/*
 * Lets a session source record the active session and mark sessions read or unread at a given
 * timestamp.
 */
package com.intellij.air.backend.session.api

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentSessionReadStateSource : AgentSessionSource {
  fun setActiveSessionId(sessionId: String?)

  fun markSessionAsRead(sessionId: String, updatedAt: Long)

  fun markSessionAsUnread(sessionId: String, updatedAt: Long)
}
