/*
 * Forwards each LLM proxy access state from a flow to the attempt's runtime as a lifecycle
 * command.
 */
package com.intellij.air.acp

import com.intellij.air.shared.llm.AirLlmProxyAccessState

import kotlinx.coroutines.flow.FlowCollector

internal class AcpLocalLlmProxyAccessCollector(
  private val operation: AcpConnectionOperation,
  private val attempt: AcpConnectionAttempt,
) : FlowCollector<AirLlmProxyAccessState> {
  override suspend fun emit(value: AirLlmProxyAccessState) {
    // Each state change carries the attempt's generation alongside the new state.
    operation.owners.deliverToRuntime(
      attempt.runtime,
      AcpSessionLifecycleCommand.LlmProxyAccessChanged(attempt.generation, state = value),
    )
  }
}
