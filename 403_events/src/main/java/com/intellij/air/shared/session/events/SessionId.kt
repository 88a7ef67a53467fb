/*
 * Converts between LocalSessionId and SessionId by wrapping the same underlying value in the other
 * type.
 */
package com.intellij.air.shared.session.events

import com.intellij.air.shared.core.identity.LocalSessionId

val LocalSessionId.logSessionId: SessionId
  get() = SessionId(value)

val SessionId.localSessionId: LocalSessionId
  get() = LocalSessionId(value)
