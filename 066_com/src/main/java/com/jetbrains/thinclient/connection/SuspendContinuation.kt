/*
 * Holds the suspended state of BackendSessionConnector.connect, and on resumption stores the
 * result and calls connect again with itself as the continuation.
 */
package com.jetbrains.thinclient.connection

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class SuspendContinuation(
    private val connector: BackendSessionConnector,
    continuation: Continuation<Any?>?,
) : ContinuationImpl(continuation) {
    var stashedFirst: Any? = null
    var stashedSecond: Any? = null
    /**
     * Set by invokeSuspend before connect is re-entered, so the resumed value is already in place
     * when connect runs.
     */
    var result: Result<Any?>? = null
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sign bit flags a resumption so connect continues from the saved state
        label = label or Int.MIN_VALUE
        return connector.connect(null, null, this)
    }
}
