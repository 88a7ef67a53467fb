/*
 * Refreshes the threads of one provider project directory by asking the backend for a scoped
 * refresh of the request's thread ids. If the backend gives no result, the whole directory is
 * listed and the refresh is marked complete. Otherwise, archived threads are dropped from the
 * visible list and reported as removed. The remaining threads are turned into agent threads in
 * active discovery mode.
 */
package com.intellij.air.backend.claude.threads

import com.intellij.air.backend.session.api.AgentSessionDiscoveryMode
import com.intellij.air.backend.session.api.AgentSessionSourceRefreshRequest
import com.intellij.air.backend.session.api.AgentThreadScopedPathRefresh
import com.intellij.air.backend.session.api.toAgentThread
import com.intellij.openapi.project.Project

class RefreshSessionsLambda(
    private val source: ClaudeSessionSource,
    private val request: AgentSessionSourceRefreshRequest,
    private val openProject: Project,
) : suspend (String) -> AgentThreadScopedPathRefresh {
    override suspend fun invoke(providerProjectDirectory: String): AgentThreadScopedPathRefresh {
        val backendResult = source.backend.refreshThreads(providerProjectDirectory, request.threadIds, openProject)
        if (backendResult == null) {
            // No scoped result from the backend: fall back to a full listing of the directory.
            val list = source.listThreads(providerProjectDirectory, openProject)
            return AgentThreadScopedPathRefresh(list, isComplete = true)
        }

        val visibleThreads = backendResult.threads.filterNot { it.archived }
        source.rememberActiveNonReadyThreadRead(visibleThreads)
        val archivedThreadIds = backendResult.threads.asSequence()
            .filter { it.archived }
            .mapTo(mutableSetOf()) { it.id }
        // Example: backend threads A (visible) and B (archived), with removed ids [C], give
        // threads [A] and removed ids {C, B}; the set lists an id found in both sources only once.
        val removedThreadIds = buildSet {
            addAll(backendResult.removedThreadIds)
            addAll(archivedThreadIds)
        }
        val threads = visibleThreads.map {
            it.toSessionDescriptor(source.readTracker, source.completedUnreadTracker, true)
                .toAgentThread(source, AgentSessionDiscoveryMode.ACTIVE)
        }
        source.rememberObservedThreadUpdates(visibleThreads)
        return AgentThreadScopedPathRefresh(
            threads = threads,
            removedThreadIds = removedThreadIds,
            isComplete = backendResult.isComplete,
        )
    }
}
