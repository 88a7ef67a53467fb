/*
 * Turns an attempt's snapshot into one service.connect call and passes each source state it emits
 * to SettledSourceCollector, built with the same attempt so only that attempt's pending request is
 * cleared.
 */
package com.intellij.air.frontend.llm.impl.jcp.access

import kotlinx.coroutines.flow.FlowCollector

/**
 * Runs the state transition for one snapshot and keeps the source transition tied to this attempt.
 */
internal class ConnectResultCollector(
  private val service: AirJcpConnectionServiceImpl,
  private val discardDiscovery: Boolean,
  private val attempt: AirJcpConnectionServiceImpl.ConnectAttempt,
) : FlowCollector<Triple<AirJcpConnectionState, AirJcpApiState<List<AirJcpAiAccessOption>>, AirJcpSelectedAiSourceState>> {
  override suspend fun emit(
    value: Triple<AirJcpConnectionState, AirJcpApiState<List<AirJcpAiAccessOption>>, AirJcpSelectedAiSourceState>,
  ) {
    val (connection, accessOptions, selectedSource) = value
    // The connect flow is collected to completion here, so emit returns only after that flow ends.
    service.connect(
      discardDiscovery = discardDiscovery,
      inputs = attempt.inputs,
      connection = connection,
      accessOptions = accessOptions,
      selectedSource = selectedSource,
    ).collect(
      SettledSourceCollector(service, attempt)
    )
  }
}
