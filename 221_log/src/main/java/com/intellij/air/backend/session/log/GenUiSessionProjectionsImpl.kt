/*
 * Fetches a session's projection for a preview. The local identity is turned into a session
 * reference, and its path key chooses the projection access to use. The method returns null unless
 * that access already holds at least one event for the session.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.api.toSessionRef
import com.intellij.air.backend.session.ui.GenUiSessionProjections
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.session.core.models.SessionProjection
import com.intellij.air.shared.session.events.SessionId

internal class GenUiSessionProjectionsImpl : GenUiSessionProjections {
  override fun projectionOf(identity: LocalSessionIdentity): SessionProjection? {
    val sessionRef = identity.toSessionRef()
    val access = SessionProjectionAccess.forKey(sessionRef.pathKey)
    val sessionId = SessionId(sessionRef.localSessionId.value)
    if (!access.holdsAnyEvent(sessionId)) return null
    return access.projection(sessionId, purpose = "genui-session-preview")
  }
}
