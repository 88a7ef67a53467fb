/*
 * Runs a prepared foreground turn through the owner's prompt turn executor and stores the outcome
 * in a caller-supplied reference.
 */
package com.intellij.air.acp

import kotlin.jvm.internal.Ref

private suspend fun AcpSessionRuntimeOwner.startPreparedForegroundJob(
  outcome: Ref.ObjectRef<AcpForegroundExecutionOutcome?>,
  foreground: AcpPreparedForeground,
  token: TurnToken,
  promptOperationId: Long,
  cancellationLedger: AcpTurnCancellationLedger,
) {
  // The outcome goes into the shared ref instead of being returned, and the ref keeps its prior
  // value if execute throws.
  outcome.element = promptTurnExecutor.execute(foreground, token, promptOperationId, cancellationLedger)
}
