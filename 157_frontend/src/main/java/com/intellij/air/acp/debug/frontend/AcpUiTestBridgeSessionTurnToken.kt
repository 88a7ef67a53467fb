package com.intellij.air.acp.debug.frontend

import kotlinx.coroutines.runBlocking

/**
 * The turn token of the session bound to [threadId], read from the backend's
 * [AcpDebugBackend.sessionsSnapshot].
 *
 * Returns null when no session, or more than one session, matches [threadId].
 */
internal fun AcpUiTestBridge.sessionTurnToken(threadId: String): Long? =
    runBlocking {
        // Zero or duplicate matches give null, never an arbitrary session's token.
        AcpDebugBackend
            .sessionsSnapshot()
            .singleOrNull { it.threadId == threadId }
            ?.turnToken
    }
