package com.intellij.air.acp.cloud

import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service

/**
 * Application-scoped Air Cloud draft janitor. It delegates to [AirCloudStoreDraftJanitor] and, on first successful
 * attach, retries any pending draft cleanup via [retryOnFirstConnect].
 */
@Service(Service.Level.APP)
class AirCloudDraftJanitorService : AirCloudStoreDraftJanitor(::draftSessionKey) {
    /**
     * Runs on the first successful attach. Both services are fetched with getServiceAsync, so this
     * suspends while a service initializes instead of blocking.
     */
    override suspend fun retryOnFirstConnect(credentials: AirCloudCredentials, attachedSessionIds: Set<AgentSessionId>) {
        // Fast path: with nothing pending, the session-list scope service is never loaded.
        val store = (ApplicationManager.getApplication() as ComponentManagerEx).getServiceAsync(AirCloudDraftCleanupStore::class.java)
        if (store.pending().isEmpty()) return
        // The shared session-list scope that the retry runs under.
        val presenterScope = (ApplicationManager.getApplication() as ComponentManagerEx)
            .getServiceAsync(AirCloudSessionListScopeService::class.java)
            .scope
        // Attached ids are passed as raw string values in a hash set, and draft keys come from
        // draftSessionValue, so matching is by plain value.
        startCloudDraftRetryOnce(
            store = store,
            presenterScope = presenterScope,
            credentials = credentials,
            sessionKey = ::draftSessionValue,
            attachedSessionIds = attachedSessionIds.map { it.value }.toHashSet(),
        )
    }

    companion object {
        fun getInstance(): AirCloudDraftJanitorService = service()
    }
}
