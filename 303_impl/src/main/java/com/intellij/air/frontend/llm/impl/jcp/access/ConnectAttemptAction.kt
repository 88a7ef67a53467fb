/*
 * Runs one connect attempt: decides whether discovery must be redone, records the inputs for the
 * next attempt, then hands one snapshot of the three service states to ConnectResultCollector.
 */
package com.intellij.air.frontend.llm.impl.jcp.access

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.take

/**
 * Processes one connect attempt against a single snapshot of the current states.
 */
internal class ConnectAttemptAction(
  private val previousInputs: Ref.ObjectRef<AirJcpConnectionServiceImpl.ConnectionInputs?>,
  private val service: AirJcpConnectionServiceImpl,
) {
  suspend operator fun invoke(attempt: AirJcpConnectionServiceImpl.ConnectAttempt) {
    // True if the request demands it or the previous inputs say these need discovery; the first
    // attempt has no previous inputs.
    val discardDiscovery = attempt.request.discardDiscovery || (
      previousInputs.element?.requiresDiscovery(attempt.inputs) == true
      )
    previousInputs.element = attempt.inputs

    // take(1) ends collection after the first combined value, so each attempt acts on exactly one
    // snapshot.
    combine(
      service.connectionState,
      service.accessOptionsState,
      service.selectedAiSourceState,
      CombineStatesLambda()::invoke
    ).take(1).collect(ConnectResultCollector(service, discardDiscovery, attempt))
  }
}
