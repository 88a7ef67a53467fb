package com.intellij.air.frontend.session.view.gui

import com.intellij.openapi.components.Service
import java.util.concurrent.ConcurrentHashMap
import org.jetbrains.annotations.ApiStatus

/**
 * Internal frontend registry of project path prefixes for imported sessions.
 *
 * It stores only transient in-memory context keyed by thread ID.
 */
@Service(Service.Level.PROJECT)
@ApiStatus.Internal
class ImportedSessionNavigationContextRegistry {
    private val projectPathPrefixes = ConcurrentHashMap<String, String>()

    fun remember(threadId: String, projectPathPrefix: String) {
        // Blank input is ignored, so an earlier prefix for the thread stays in place.
        if (threadId.isBlank() || projectPathPrefix.isBlank()) return
        // A later call for the same thread replaces the stored prefix.
        projectPathPrefixes[threadId] = projectPathPrefix
    }

    internal fun projectPathPrefix(threadId: String): String? = projectPathPrefixes[threadId]
}
