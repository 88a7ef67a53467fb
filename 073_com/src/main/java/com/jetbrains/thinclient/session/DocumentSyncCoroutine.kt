/*
 * Connects the given session to the shared sync hub and passes any IllegalStateException through a
 * helper before rethrowing it.
 */
package com.jetbrains.thinclient.session

class DocumentSyncCoroutine(
    private val session: ConnectionEnvironment,
) {
    suspend fun execute() {
        try {
            SyncHubHolder.hub.connectSession(session)
        } catch (e: IllegalStateException) {
            throw rethrowIllegalState(e)
        }
    }

    /**
     * Returns the same exception object unchanged, so its original stack trace is kept.
     */
    private fun rethrowIllegalState(e: IllegalStateException): IllegalStateException {
        return e
    }
}
