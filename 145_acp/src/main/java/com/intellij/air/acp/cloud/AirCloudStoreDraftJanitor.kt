/*
 * Implements draft cleanup over the shared draft-cleanup store: remember and forget add or drop a
 * session id there, and deleteBounded passes the injected delete function, that same store and the
 * caller's timeout to deleteCloudDraftBounded.
 */
package com.intellij.air.acp.cloud

import com.intellij.air.shared.core.identity.AgentSessionId
import kotlin.time.Duration

/**
 * Subclasses supply only the function that deletes a session, given credentials and its id.
 */
internal abstract class AirCloudStoreDraftJanitor(
    private val deleteSession: suspend (AirCloudCredentials, String) -> Unit,
) : AirCloudDraftJanitor {
    override fun remember(sessionId: AgentSessionId) {
        // The store is keyed by the id's raw string value.
        AirCloudDraftCleanupStore.getInstance().record(sessionId.value)
    }

    override fun forget(sessionId: AgentSessionId) {
        AirCloudDraftCleanupStore.getInstance().forget(sessionId.value)
    }

    override suspend fun deleteBounded(
        credentials: AirCloudCredentials,
        sessionId: AgentSessionId,
        timeout: Duration,
    ): Boolean = deleteCloudDraftBounded(
        credentials = credentials,
        sessionId = sessionId.value,
        deleteSession = deleteSession,
        store = AirCloudDraftCleanupStore.getInstance(),
        timeout = timeout,
    )
}
