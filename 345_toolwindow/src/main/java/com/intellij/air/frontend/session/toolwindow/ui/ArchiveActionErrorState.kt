/*
 * Keeps archive action errors per session in a StateFlow and lets only the newest request for each
 * session write them. begin stamps a request with a fresh generation and records it for its
 * sessions, and complete or abandon then clears only the stamps that still match. complete also
 * swaps in the response errors for those sessions, and all three calls share one lock around the
 * plain HashMap.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeActionError
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

internal class ArchiveActionErrorState {
    private val lock = Any()
    private val mutableErrors = MutableStateFlow<Map<SessionId, SessionTreeActionError>>(emptyMap())
    val errors: StateFlow<Map<SessionId, SessionTreeActionError>> = mutableErrors
    private val latestGenerationBySession = hashMapOf<SessionId, Long>()
    private var nextGeneration = 0L

    fun begin(sessionIds: Set<SessionId>): ArchiveActionErrorRequest =
        synchronized(lock) {
            // Generations start at 1 and rise on each begin, so a later request for the same
            // session overwrites the earlier stamp.
            nextGeneration++
            val request = ArchiveActionErrorRequest(nextGeneration, sessionIds)
            sessionIds.forEach { sessionId ->
                latestGenerationBySession[sessionId] = request.generation
            }
            request
        }

    fun complete(
        request: ArchiveActionErrorRequest,
        responseErrors: Map<SessionId, SessionTreeActionError>,
    ) {
        synchronized(lock) {
            // Only sessions whose latest request is this one take its response.
            val currentSessionIds =
                request.sessionIds.filterTo(hashSetOf()) { sessionId ->
                    latestGenerationBySession[sessionId] == request.generation
                }
            if (currentSessionIds.isEmpty()) return

            // For example, request 1 for {A, B} is followed by request 2 for {B}. When 1
            // completes, only A is current, so A's old error is dropped and replaced by A's entry
            // from the response, if any, while B waits for request 2.
            mutableErrors.update { errors ->
                errors - currentSessionIds + responseErrors.filterKeys { sessionId ->
                    sessionId in currentSessionIds
                }
            }
            removeCurrentGenerations(request, currentSessionIds)
        }
    }

    fun abandon(request: ArchiveActionErrorRequest) {
        synchronized(lock) {
            removeCurrentGenerations(request, request.sessionIds)
        }
    }

    private fun removeCurrentGenerations(
        request: ArchiveActionErrorRequest,
        sessionIds: Set<SessionId>,
    ) {
        sessionIds.forEach { sessionId ->
            if (latestGenerationBySession[sessionId] == request.generation) {
                latestGenerationBySession.remove(sessionId)
            }
        }
    }
}
