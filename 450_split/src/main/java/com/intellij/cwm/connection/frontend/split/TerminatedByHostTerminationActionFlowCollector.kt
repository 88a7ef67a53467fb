/*
 * Wraps each guest termination reason in a TerminationAction and passes it on to the downstream
 * collector, one for one and in order.
 */
package com.intellij.cwm.connection.frontend.split

import com.intellij.cwm.plugin.common.connection.GuestTerminationReasonsData
import kotlinx.coroutines.flow.FlowCollector

class TerminatedByHostTerminationActionFlowCollector(private val downstream: FlowCollector<TerminationAction>)
    : FlowCollector<GuestTerminationReasonsData> {
    override suspend fun emit(value: GuestTerminationReasonsData) {
        downstream.emit(TerminationAction(value))
    }
}
