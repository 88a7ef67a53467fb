/*
 * Remembers the row-refresh identity last seen for each thread of each path. It is held in a
 * ConcurrentHashMap, so calls from several threads can share it.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.air.backend.session.log.models.SessionListProjection
import java.util.concurrent.ConcurrentHashMap

class SessionRowAttributionState {
  private val identities = ConcurrentHashMap<SessionLogChangeKey, SessionRowRefreshIdentity>()

  /**
   * Overwrites the stored identity and returns the previous one, or null the first time the key is
   * seen.
   */
  fun remember(pathKey: SessionLogPathKey, projection: SessionListProjection): SessionRowRefreshIdentity? {
    return identities.put(
      SessionLogChangeKey(pathKey, projection.thread.id),
      SessionRowRefreshIdentity(
        runtimeSessionId = projection.runtimeBinding?.agentSessionId,
        displayOrderAt = projection.thread.displayOrderAt,
        lastUserPromptAt = projection.thread.lastUserPromptAt,
        lastUserPromptOriginAutomationId = projection.thread.lastUserPromptOriginAutomationId,
        importedExistingSession = projection.importedExistingSession,
      ),
    )
  }

  fun forget(pathKey: SessionLogPathKey, threadId: SessionId): Boolean {
    // True only if an identity was stored for this key.
    return identities.remove(SessionLogChangeKey(pathKey, threadId)) != null
  }
}
