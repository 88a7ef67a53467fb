/*
 * Presents an untyped upstream flow as a flow of agent id and cwd pairs.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AgentCwdFlow(
    private val upstream: Flow<Any?>,
) : Flow<Pair<String, String>> {
    override suspend fun collect(collector: FlowCollector<Pair<String, String>>) {
        // Each collect restarts upstream; nothing is cached.
        upstream.collect(AgentCwdCollector(collector))
    }
}
