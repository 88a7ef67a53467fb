/*
 * Runs the prompt cancellation executor and writes its outcome into the caller's ref, since every
 * throwable is caught and the ref is always set: Cancelled on cancellation, Failed with the cause
 * otherwise.
 */
package com.intellij.air.acp

import java.util.concurrent.CancellationException

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CompletableDeferred

internal suspend fun AcpSessionRuntimeOwner.runPromptCancellation(
  outcome: Ref.ObjectRef<AcpPromptCancellationOutcome?>,
  runtime: AcpSessionRuntime,
  session: AcpProtocolSession,
  requestGeneration: Long,
  turnId: Long,
  transportPermit: CompletableDeferred<AcpCancelTransportPermit>,
) {
  val result = try {
    promptCancellationExecutor.execute(runtime, session, requestGeneration, turnId, transportPermit)
  }
  catch (_: CancellationException) {
    AcpPromptCancellationOutcome.Cancelled
  }
  catch (cause: Throwable) {
    // A failed cancellation leaves the hard deadline armed.
    LOG.warn("[$threadId] ACP prompt cancellation failed; hard deadline remains armed", cause)
    AcpPromptCancellationOutcome.Failed(cause)
  }
  outcome.element = result
}
