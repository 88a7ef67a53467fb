package com.intellij.air.acp

import com.intellij.diagnostic.rethrowControlFlowException
import kotlin.jvm.internal.Ref

/** Finishes the run; when the caller was cancelled, a failure to finish is only logged. */
private suspend fun finishOneShotPrompt(
  operation: Ref.ObjectRef<AcpOneShotPromptRunImpl?>,
  primaryFailure: Ref.ObjectRef<Throwable?>,
  callerCancelled: Boolean,
) {
  // A null run means creation failed before storing one, so there is nothing to finish.
  try {
    operation.element?.finish(primaryFailure.element)
  } catch (cleanupFailure: Throwable) {
    // Control-flow exceptions always propagate, even for a cancelled caller.
    cleanupFailure.rethrowControlFlowException()
    // A caller that was not cancelled gets the cleanup failure; a cancelled caller only gets a
    // warning.
    if (!callerCancelled) throw cleanupFailure
    AcpOneShotPromptServiceImpl.LOG.warn("Cannot finish the cancelled one-shot prompt", cleanupFailure)
  }
}
