/*
 * Declares the per-workspace storage operations that chained sessions need: reading the projection
 * event store, listing the session ids still waiting on a chain, and appending an event for a
 * thread.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.log.models.SessionEventType
import com.intellij.air.backend.session.log.models.SessionId
import kotlinx.serialization.json.JsonObject
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface ChainedSessionLogStore : SessionEventStoreProvider {
  override fun eventStore(pathKey: SessionLogPathKey): SessionProjectionStore

  fun waitingChainedSessionIds(pathKey: SessionLogPathKey): List<SessionId>

  fun record(
    pathKey: SessionLogPathKey,
    threadId: String,
    type: SessionEventType,
    payload: JsonObject,
  )
}
