/*
 * Exposes a reachability flow as its own Flow type: collecting it collects the source and forwards
 * every value unchanged through ReachabilityForwarder.
 */
package com.intellij.figma.frontend.ui.viewmodel

import com.intellij.figma.shared.FigmaDesktopMcpReachability

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ReachabilityForwardingFlow(
  private val source: Flow<FigmaDesktopMcpReachability>,
) : Flow<FigmaDesktopMcpReachability> {
  override suspend fun collect(collector: FlowCollector<FigmaDesktopMcpReachability>) {
    // Each collect call starts a new collection of source; no values are cached between
    // collectors.
    source.collect(ReachabilityForwarder(collector))
  }
}
