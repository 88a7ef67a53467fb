/*
 * Supplies a session projection, or null, for a reference, plus a Unit flow that signals changes
 * for the given thread ids.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.models.SessionProjection
import kotlinx.coroutines.flow.Flow

internal interface AgentSessionAwaitProjectionSource {
  fun projection(ref: SessionRef): SessionProjection?

  fun updates(threadIds: Set<String>): Flow<Unit>
}
