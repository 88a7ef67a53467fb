/*
 * Suspends until the terminate-session service signals a request, then returns the action carried
 * by that signal.
 */
package com.jetbrains.thinclient.connection.termination

import com.jetbrains.rd.util.reactive.asFlow
import com.jetbrains.thinclient.connection.ThinClientTerminateSessionService
import kotlinx.coroutines.flow.first

class ThinClientTerminateSessionCustomizer: ConnectionTerminationCustomizer {

    override suspend fun getTerminationActionSuspending(): ThinClientConnectionTerminationAction {
        val terminateSessionService = ThinClientTerminateSessionService.getInstance()

        // The emitted value already is the action, so no mapping step is needed before first().
        return terminateSessionService.requestTerminationSignal.asFlow().first()
    }
}
