/*
 * Wraps each LLM proxy access state in an LlmProxyAccessChanged lifecycle command and delivers it
 * to the attempt's runtime through the operation's owners.
 */
package com.intellij.air.acp

import com.intellij.air.shared.llm.AirLlmProxyAccessState
import kotlinx.coroutines.flow.FlowCollector

internal class AcpConnectionOperationConnectedResultCollector(
    private val operation: AcpConnectionOperation,
    private val attempt: AcpConnectionAttempt,
) : FlowCollector<AirLlmProxyAccessState> {
    override suspend fun emit(value: AirLlmProxyAccessState) {
        // Nothing is filtered, so every emission is delivered, even one equal to the previous
        // state.
        operation.owners.deliverToRuntime(
            attempt.runtime,
            AcpSessionLifecycleCommand.LlmProxyAccessChanged(value),
        )
    }
}
