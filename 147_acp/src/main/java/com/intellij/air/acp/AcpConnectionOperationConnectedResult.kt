/*
 * Collects the protocol session's LLM proxy access states and routes each one to the attempt's
 * runtime through a dedicated collector.
 */
package com.intellij.air.acp

internal class AcpConnectionOperationConnectedResult(
    private val session: AcpProtocolSession,
    private val operation: AcpConnectionOperation,
    private val attempt: AcpConnectionAttempt,
) {
    suspend fun run() {
        session.llmProxyAccessStates().collect(AcpConnectionOperationConnectedResultCollector(operation, attempt))
    }
}
