/*
 * Gives SessionRef shortcuts to a SessionId built from its local session id value and to the event
 * log for its path key.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.models.SessionId

internal val SessionRef.sessionId: SessionId
  get() = SessionId(localSessionId.value)

internal val SessionRef.sessionLog: SessionEventLog
  get() = SessionEventLog.forKey(pathKey)
