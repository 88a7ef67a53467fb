/*
 * Wraps an upstream flow so that collecting it yields ForceDisconnectAction instances. The guard
 * is checked once before collection starts and again for each value.
 */
package com.jetbrains.thinclient.connection.termination

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ForceDisconnectActionFlow(private val upstream: Flow<Any?>) : Flow<ForceDisconnectAction> {
    override suspend fun collect(collector: FlowCollector<ForceDisconnectAction>) {
        if (!ForceDisconnectAction.isGuardActive()) {
            upstream.collect(ForceDisconnectActionCollector(collector))
        }
    }
}
