/*
 * Turns a server-state flow into a Boolean flow that is true exactly while the state is
 * PendingApproval.
 */
package com.intellij.figma.frontend.ui.viewmodel

import com.intellij.figma.frontend.model.FigmaServerState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class PendingApprovalFlow(
        private val source: Flow<FigmaServerState>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each collect call starts a new collection of the source.
        source.collect(PendingApprovalStateMapper(collector))
    }
}
