/*
 * Wraps an identity flow so that each collect call collects the upstream directly, routing every
 * value through HeaderContributionCollector into the caller's collector, with no buffering or
 * extra coroutine.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.frontend.session.view.gui.ui.chrome.CloudSessionHeaderIdentity
import com.intellij.air.thread.view.AgentSessionHeaderContribution

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Projects cloud identity into a generic header contribution.
 */
private class HeaderContributionFlow(
  private val upstream: Flow<CloudSessionHeaderIdentity?>,
) : Flow<AgentSessionHeaderContribution?> {
  override suspend fun collect(collector: FlowCollector<AgentSessionHeaderContribution?>) {
    // The flow is cold: each collect call starts a new upstream collection.
    upstream.collect(HeaderContributionCollector(downstream = collector))
  }
}
