/*
 * Passes each reachability value unchanged to the wrapped downstream collector.
 */
package com.intellij.figma.frontend.ui.viewmodel

import com.intellij.figma.shared.FigmaDesktopMcpReachability

import kotlinx.coroutines.flow.FlowCollector

internal class ReachabilityForwarder(
  private val downstream: FlowCollector<FigmaDesktopMcpReachability>,
) : FlowCollector<FigmaDesktopMcpReachability> {
  override suspend fun emit(value: FigmaDesktopMcpReachability) {
    // Suspends until downstream has handled the value, so the source waits on it.
    downstream.emit(value)
  }
}
