/*
 * Maps working-tree snapshots to triples of source id, epoch and revision; a null snapshot passes
 * through as null.
 */
package com.intellij.air.backend.threads.toolwindow

import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeSnapshot
import kotlinx.coroutines.flow.FlowCollector

internal class IgnoredPathsTripleMapper(
    private val collector: FlowCollector<Triple<String, Long, Long>?>,
) : FlowCollector<WorkspaceWorkingTreeSnapshot?> {
    override suspend fun emit(value: WorkspaceWorkingTreeSnapshot?) {
        // A null ignoredPathsRevision falls back to sourceGeneration: revision null, generation 7
        // gives third element 7.
        collector.emit(value?.let { Triple(it.sourceId, it.sourceEpoch, it.ignoredPathsRevision ?: it.sourceGeneration) })
    }
}
