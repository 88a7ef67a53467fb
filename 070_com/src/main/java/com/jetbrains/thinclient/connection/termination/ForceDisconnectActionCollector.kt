/*
 * Turns each upstream value, whatever its content, into a new ForceDisconnectAction sent
 * downstream. Values are dropped while the guard is set.
 */
package com.jetbrains.thinclient.connection.termination

import kotlinx.coroutines.flow.FlowCollector

class ForceDisconnectActionCollector(private val downstream: FlowCollector<ForceDisconnectAction>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if(!ForceDisconnectAction.isGuardActive()) downstream.emit(ForceDisconnectAction())
    }
}
