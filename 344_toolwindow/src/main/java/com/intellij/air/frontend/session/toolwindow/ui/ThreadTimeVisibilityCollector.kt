/*
 * Adapts a Boolean collector to accept host settings, converting each settings value with
 * sessionListShowsTime and emitting the result downstream without dropping repeats.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.core.settings.AgentHostSettings
import com.intellij.air.frontend.core.settings.sessionListShowsTime

import kotlinx.coroutines.flow.FlowCollector

internal class ThreadTimeVisibilityCollector(
  private val downstream: FlowCollector<Boolean>,
) : FlowCollector<AgentHostSettings> {
  override suspend fun emit(value: AgentHostSettings) {
    downstream.emit(sessionListShowsTime(value))
  }
}
