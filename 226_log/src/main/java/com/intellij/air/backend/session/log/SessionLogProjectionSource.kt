/*
 * Abstracts loading one thread's list projection for a path key. The result of load may be null.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.air.backend.session.log.models.SessionListProjection

interface SessionLogProjectionSource {
  fun load(pathKey: SessionLogPathKey, threadId: SessionId): SessionListProjection?
}
