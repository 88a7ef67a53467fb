/*
 * Holds an application-wide one-shot readiness signal: callers await deferred, and the first
 * signal call releases every waiter.
 */
package com.jetbrains.thinclient.connection

import com.intellij.openapi.components.Service
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

@Service(Service.Level.APP)
class ReadinessService {
    val deferred: Deferred<Unit>
        get() = completion

    private val completion = CompletableDeferred<Unit>()

    fun signalReady() {
        completion.complete(Unit)
    }

    /**
     * Completing an already completed CompletableDeferred returns false and changes nothing, so
     * this only matters if called first.
     */
    fun signalReadyAgain() {
        completion.complete(Unit)
    }

    companion object {
    }
}
