/*
 * Supplies the termination action for an unattended host: it suspends until the host termination
 * service reports a reason, then wraps that reason in an action.
 */
package com.jetbrains.thinclient.unattendedHost.connection.termination

import com.jetbrains.rd.util.reactive.asFlow
import com.jetbrains.thinclient.connect.termination.TerminationAction
import com.jetbrains.thinclient.connect.termination.TerminationCustomizer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

internal class UnattendedHostTerminationCustomizer : TerminationCustomizer {
    override suspend fun getTerminationActionSuspending(): TerminationAction {
        // Only the first reason emitted becomes the action, because first() stops collecting after
        // one value.
        return UnattendedHostTerminationService.instance
            .hostTerminated.asFlow().map { reason ->
                UnattendedHostTerminationAction(reason)
            }.first()
    }
}
