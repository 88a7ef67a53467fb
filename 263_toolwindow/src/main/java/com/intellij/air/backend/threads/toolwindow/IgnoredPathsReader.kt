/*
 * Turns every upstream triple, null included, into a fresh read of ignored paths for one fixed
 * project and tree, forwarded to the wrapped collector.
 */
package com.intellij.air.backend.threads.toolwindow

import com.intellij.openapi.project.Project
import kotlinx.coroutines.flow.FlowCollector

private class IgnoredPathsReader(
    private val collector: FlowCollector<Set<String>?>,
    private val rpc: AgentThreadsChangedFilesRpc,
    private val project: Project,
    private val tree: String,
) : FlowCollector<Triple<String, Long, Long>?> {
    override suspend fun emit(value: Triple<String, Long, Long>?) {
        collector.emit(rpc.readIgnoredPaths(project, tree))
    }
}
