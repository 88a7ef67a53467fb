/*
 * Turns a host settings flow into a show-time Boolean flow by collecting the source through
 * ThreadTimeVisibilityCollector; equal consecutive values are not collapsed.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.core.settings.AgentHostSettings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ThreadTimeVisibilityFlow(
  private val flow: Flow<AgentHostSettings>,
) : Flow<Boolean> {
  override suspend fun collect(collector: FlowCollector<Boolean>) {
    flow.collect(ThreadTimeVisibilityCollector(collector))
  }
}
