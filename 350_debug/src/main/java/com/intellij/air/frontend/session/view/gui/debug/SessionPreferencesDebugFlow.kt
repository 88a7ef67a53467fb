package com.intellij.air.frontend.session.view.gui.debug

import com.intellij.air.frontend.session.preferences.AirSessionPreferencesViewModel
import com.intellij.air.frontend.session.view.gui.ThreadGuiMountedScreen
import com.intellij.air.shared.core.identity.LocalSessionId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Read-only flow that resolves a debug thread id to its session's preferences view-model.
 *
 * For every map of mounted screens emitted upstream, the thread id is resolved to its mounted
 * session id through [registry]; the matching screen's preferences are emitted, or `null` when
 * either the session or its screen is missing.
 */
class SessionPreferencesDebugFlow(
    private val upstream: Flow<Map<LocalSessionId, ThreadGuiMountedScreen>>,
    private val registry: ThreadGuiDebugRegistry,
    private val threadId: String,
) : Flow<AirSessionPreferencesViewModel?> {
    override suspend fun collect(collector: FlowCollector<AirSessionPreferencesViewModel?>) {
        // The registry is queried anew for each upstream map, so a later remount is picked up, but
        // a registry change alone emits nothing.
        upstream.collect { mountedById ->
            val preferences = registry.mountedSessionId(threadId)
                ?.let(mountedById::get)
                ?.sessionPreferences
            // Emits once per upstream map, even when the value repeats or is null.
            collector.emit(preferences)
        }
    }
}
