/*
 * Runs a prepared foreground prompt turn and steering operations for an ACP session; either call
 * may return null instead of an outcome.
 */
package com.intellij.air.acp

internal interface AcpSessionForegroundExecutor {
    suspend fun execute(
        foreground: AcpPreparedForeground,
        turnToken: TurnToken,
        promptOperationId: Long,
        cancellationLedger: AcpTurnCancellationLedger,
    ): AcpForegroundExecutionOutcome?

    suspend fun executeSteering(
        operation: AcpSteeringOperation,
        authorizer: AcpSteeringDispatchAuthorizer,
    ): AcpSteeringChildOutcome?
}
