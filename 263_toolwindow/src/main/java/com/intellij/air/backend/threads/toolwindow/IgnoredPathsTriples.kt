/*
 * Exposes a snapshot flow as a flow of triples: each collect call collects source again and routes
 * every snapshot through IgnoredPathsTripleMapper.
 */
package com.intellij.air.backend.threads.toolwindow

import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeSnapshot
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class IgnoredPathsTriples(
    private val source: Flow<WorkspaceWorkingTreeSnapshot?>,
) : Flow<Triple<String, Long, Long>?> {
    override suspend fun collect(collector: FlowCollector<Triple<String, Long, Long>?>) {
        source.collect(IgnoredPathsTripleMapper(collector))
    }
}
