/*
 * Maps each server state to whether it is PendingApproval and emits that Boolean downstream, one
 * output per input, with repeats included.
 */
package com.intellij.figma.frontend.ui.viewmodel

import com.intellij.figma.frontend.model.FigmaServerState

import kotlinx.coroutines.flow.FlowCollector

private class PendingApprovalStateMapper(
        private val downstream: FlowCollector<Boolean>,
) : FlowCollector<FigmaServerState> {
    override suspend fun emit(value: FigmaServerState) {
        downstream.emit(value is FigmaServerState.PendingApproval)
    }
}
