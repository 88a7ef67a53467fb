/*
 * Implements the chained-session store by delegating every call to the log that
 * SessionEventLog.forKey returns for the given path key.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.log.models.EventSource
import com.intellij.air.backend.session.log.models.SessionEventType
import com.intellij.air.backend.session.log.models.SessionId
import kotlinx.serialization.json.JsonObject

internal class ChainedSessionLogStoreImpl : ChainedSessionLogStore {
  override fun eventStore(pathKey: SessionLogPathKey): SessionProjectionStore {
    return SessionEventLog.forKey(pathKey).eventStore
  }

  override fun waitingChainedSessionIds(pathKey: SessionLogPathKey): List<SessionId> {
    return SessionEventLog.forKey(pathKey).waitingChainedSessionIds()
  }

  override fun record(
    pathKey: SessionLogPathKey,
    threadId: String,
    type: SessionEventType,
    payload: JsonObject,
  ) {
    // Events written through here are always tagged with the Runtime source. Callers cannot choose
    // a different source.
    SessionEventLog.forKey(pathKey).recordEvent(
      threadId = threadId,
      source = EventSource.Runtime,
      type = type,
      payload = payload,
    )
  }
}
