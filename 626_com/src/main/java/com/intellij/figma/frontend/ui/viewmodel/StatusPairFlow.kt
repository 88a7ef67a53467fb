/*
 * Turns a reachability flow into a flow of (raw status, reachability) pairs for one fixed status,
 * wrapping each downstream collector in StatusPairCollector.
 */
package com.intellij.figma.frontend.ui.viewmodel

import com.intellij.figma.shared.FigmaDesktopMcpReachability
import com.intellij.figma.shared.FigmaMcpStatus

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class StatusPairFlow(
  private val source: Flow<FigmaDesktopMcpReachability>,
  private val status: FigmaMcpStatus,
) : Flow<Pair<FigmaMcpStatus, FigmaDesktopMcpReachability>> {
  override suspend fun collect(collector: FlowCollector<Pair<FigmaMcpStatus, FigmaDesktopMcpReachability>>) {
    // Example: with status Failed, a source value Reachable arrives downstream as (Failed,
    // Reachable), the case where handle calls reconnectSilently.
    source.collect(StatusPairCollector(collector, status))
  }
}
