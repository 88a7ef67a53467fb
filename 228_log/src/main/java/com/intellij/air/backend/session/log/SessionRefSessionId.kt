package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.session.events.logSessionId

/** Log session id derived from the local session id. */
internal val SessionRef.sessionId: String
  get() = localSessionId.logSessionId
