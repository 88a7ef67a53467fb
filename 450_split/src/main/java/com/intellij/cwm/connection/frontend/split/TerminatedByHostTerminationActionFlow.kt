/*
 * Turns a flow of guest termination reasons into a flow of TerminationAction values, wrapping each
 * reason as it is collected.
 */
package com.intellij.cwm.connection.frontend.split

import com.intellij.cwm.plugin.common.connection.GuestTerminationReasonsData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TerminatedByHostTerminationActionFlow(private val upstream: Flow<GuestTerminationReasonsData>)
    : Flow<TerminationAction> {
    override suspend fun collect(collector: FlowCollector<TerminationAction>) {
        // Each collect call starts a fresh collection of upstream.
        upstream.collect(TerminatedByHostTerminationActionFlowCollector(collector))
    }
}
