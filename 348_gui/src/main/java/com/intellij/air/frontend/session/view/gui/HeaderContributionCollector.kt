/*
 * Adapts a downstream collector of header contributions so it accepts cloud identities, converting
 * each emitted value with toHeaderContribution.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.frontend.session.view.gui.ui.chrome.CloudSessionHeaderIdentity
import com.intellij.air.thread.view.AgentSessionHeaderContribution

import kotlinx.coroutines.flow.FlowCollector

internal class HeaderContributionCollector(
  private val downstream: FlowCollector<AgentSessionHeaderContribution?>,
) : FlowCollector<CloudSessionHeaderIdentity?> {
  override suspend fun emit(value: CloudSessionHeaderIdentity?) {
    // A null identity is passed on as null, and the conversion is not called for it.
    downstream.emit(value?.toHeaderContribution())
  }
}
