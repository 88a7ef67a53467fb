/*
 * Tags each reachability value with one raw MCP status and emits the pair, the same pair shape
 * McpStatusMonitor.handle takes.
 */
package com.intellij.figma.frontend.ui.viewmodel

import com.intellij.figma.shared.FigmaDesktopMcpReachability
import com.intellij.figma.shared.FigmaMcpStatus

import kotlinx.coroutines.flow.FlowCollector

internal class StatusPairCollector(
  private val downstream: FlowCollector<Pair<FigmaMcpStatus, FigmaDesktopMcpReachability>>,
  private val status: FigmaMcpStatus,
) : FlowCollector<FigmaDesktopMcpReachability> {
  override suspend fun emit(value: FigmaDesktopMcpReachability) {
    // The status is fixed when the collector is built, so every pair this collector emits carries
    // that one status.
    downstream.emit(status to value)
  }
}
