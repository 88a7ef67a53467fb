/*
 * Supplies a forced-disconnect termination action by suspending until the disconnect signal of
 * ForceDisconnectService first emits.
 */
package com.jetbrains.thinclient.connection.termination

import com.intellij.ide.U.Y
import com.jetbrains.rd.util.reactive.asFlow
import com.jetbrains.thinclient.connection.ForceDisconnectService
import kotlinx.coroutines.flow.first

class ForceDisconnectRequested : ConnectionTerminationCustomizer {
    override suspend fun getTerminationActionSuspending(): ThinClientConnectionTerminationAction? {
        val forceDisconnectFlow = ForceDisconnectService.getInstance().disconnect.asFlow()
        // Read before suspending, so a guard change made during the wait is not seen here.
        val isUiMode = !ForceDisconnectAction.isNotGuarded()
        // If the guard is already set, the flow emits nothing, so first() throws
        // NoSuchElementException once the flow completes.
        return ForceDisconnectActionFlow(forceDisconnectFlow).first().also {
            // Writes the earlier guard value back only when Y.U() is non-null.
            if (Y.U() != null) {
                ForceDisconnectAction.setGuardActive(isUiMode)
            }
        }
    }
}
