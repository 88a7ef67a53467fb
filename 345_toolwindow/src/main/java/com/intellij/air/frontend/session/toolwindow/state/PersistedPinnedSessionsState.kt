/*
 * Serializable pinned-session ids plus a schema version; absent fields decode as version 1 and no
 * pins.
 */
package com.intellij.air.frontend.session.toolwindow.state

import com.intellij.air.frontend.session.state.persist.PersistedSessionId
import kotlinx.serialization.Serializable

@Serializable
internal data class PersistedPinnedSessionsState(
  val schemaVersion: Int = 1,
  val pinnedSessions: List<PersistedSessionId> = emptyList(),
)
