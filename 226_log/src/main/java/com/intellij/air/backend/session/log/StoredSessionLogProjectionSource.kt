/*
 * Loads a thread's list projection from the stored event log chosen by the path key, under a fixed
 * projection name.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.log.models.SessionListProjection

object StoredSessionLogProjectionSource : SessionLogProjectionSource {
    override fun load(
        pathKey: String,
        threadId: String,
    ): SessionListProjection? = SessionEventLog.forKey(pathKey).eventStore.listProjection(threadId, "change-snapshot-list-projection")
}
