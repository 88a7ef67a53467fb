/*
 * Runs one ACP prompt turn and classifies how it ended. The prompt send is started first,
 * transport admission is checked while the send is still in flight, and the result is wrapped as
 * Completed or Failed. On failure, the code picks which delivery receipt to complete and whether
 * the session counts as disconnected, waiting for appended projection events before reading
 * projection state. Other helpers collect the files a transcript touched, pick a telemetry
 * cancellation source and map telemetry results to turn outcomes.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.api.SessionPromptDeliveryReceipt
import com.intellij.air.backend.session.api.SessionTurnOutcome
import com.intellij.air.backend.session.log.getSessionProjection
import com.intellij.air.backend.session.runtime.statistics.AgentTurnCancellationSource
import com.intellij.air.shared.core.resolveAgentFilePath
import com.intellij.air.shared.core.statistics.AgentTelemetryResult
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.session.core.models.SessionFileDiff
import com.intellij.air.shared.session.core.models.SessionProjection
import com.intellij.air.shared.session.core.models.SessionStatus
import com.intellij.air.shared.session.core.models.SessionTranscriptEntry
import com.intellij.air.shared.session.core.models.SessionTurnFileChanges
import com.intellij.diagnostic.rethrowControlFlowException

import java.nio.file.Path
import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

internal fun turnStartFiles(
  transcript: List<SessionTranscriptEntry>,
  projectDir: Path,
): List<Path> {
  // The set keeps first-seen order over resolved paths. Because entries are walked newest first,
  // recent paths lead and older duplicates are dropped: a diff of a followed by changes (b, a)
  // yields [b, a].
  val files = LinkedHashSet<Path>()
  transcript.asReversed().forEach { entry ->
    when (entry) {
      is SessionFileDiff -> listOfNotNull(entry.path)
      is SessionTurnFileChanges -> entry.paths
      else -> return@forEach
    }.forEach { path ->
      // Paths that cannot be resolved are skipped; control-flow exceptions still propagate.
      runCatching { resolveAgentFilePath(projectDir, path) }
        .onFailure { rethrowControlFlowException(it) }
        .getOrNull()?.let(files::add)
    }
  }
  return files.toList()
}

internal suspend fun executeDispatchedPromptTransport(
  foreground: AcpPreparedForeground,
  admitTransport: suspend () -> AcpPromptTransportAdmission,
  send: suspend () -> AcpPromptResult,
): AcpPromptTransportExecution {
  try {
    val result = coroutineScope {
      // UNDISPATCHED runs send() on this thread up to its first suspension, so admission is
      // checked only when the send has not already finished.
      val prompt = async(start = CoroutineStart.UNDISPATCHED) {
        send()
      }
      if (!prompt.isCompleted) {
        if (admitTransport() != AcpPromptTransportAdmission.Ready) {
          // The cancelled prompt makes await throw, which reaches the catch below as a dispatched
          // failure.
          prompt.cancel(CancellationException("ACP prompt transport admission became stale"))
        }
      }
      // Listeners are notified before the await, whether or not the prompt was cancelled.
      notifyAcpProjectionChanged(foreground.runtime.ref)
      prompt.await()
    }
    foreground.deliveryReceipt?.complete(result.receipt)
    return AcpPromptTransportExecution.Completed(result)
  } catch (error: Throwable) {
    completePromptFailureReceipt(foreground, error, transportDispatched = true)
    return AcpPromptTransportExecution.Failed(
      error = error,
      disconnected = promptWasDisconnected(foreground, error),
    )
  }
}

private suspend fun completePromptFailureReceipt(
  foreground: AcpPreparedForeground,
  error: Throwable,
  transportDispatched: Boolean,
) {
  val deliveryReceipt = foreground.deliveryReceipt
  // Branch order matters. A user message already in the projection makes the receipt Inserted even
  // for a cancellation. An authentication-required error leaves the receipt uncompleted.
  val receipt = when {
    transportDispatched && foreground.userMessageWasInserted() -> {
      SessionPromptDeliveryReceipt.Inserted("prompt_failed_after_insertion")
    }
    error is CancellationException -> if (transportDispatched) {
      SessionPromptDeliveryReceipt.Unknown("prompt_cancelled_after_dispatch")
    } else {
      SessionPromptDeliveryReceipt.NotDispatched("prompt_cancelled_before_dispatch")
    }
    isAcpAuthenticationRequired(error) -> return
    error is AcpPromptContentRefusedException -> {
      SessionPromptDeliveryReceipt.NotDispatched("prompt_content_refused")
    }
    transportDispatched -> SessionPromptDeliveryReceipt.Unknown("prompt_failed_after_dispatch")
    else -> SessionPromptDeliveryReceipt.NotDispatched("prompt_failed_before_dispatch")
  }
  deliveryReceipt?.complete(receipt)
}

/**
 * NonCancellable lets the projection wait finish even when this runs from the failure path of a
 * cancelled caller.
 */
private suspend fun AcpPreparedForeground.userMessageWasInserted(): Boolean = withContext(NonCancellable) {
  val ref = runtime.ref
  ref.getSessionProjection().awaitAppended(runtime.threadId)
  ref.getSessionProjection().projection(runtime.threadId).hasInsertedUserMessage(userMessageId)
}

private suspend fun promptWasDisconnected(foreground: AcpPreparedForeground, error: Throwable): Boolean {
  val session = foreground.session
  // For ordinary errors, only the live session connection decides.
  if (error !is CancellationException) {
    return !session.isConnected
  }
  val runtime = foreground.runtime
  withContext(NonCancellable) {
    runtime.ref.getSessionProjection().awaitAppended(runtime.threadId)
  }
  val state = runtime.ref.getSessionProjection().runtimeState(runtime.threadId)
  // A cancellation counts as a disconnect when the projection already shows the thread
  // Disconnected.
  if (state.thread.status == SessionStatus.Disconnected) {
    return true
  }
  // Otherwise a still-active coroutine with a dropped session counts as disconnected. A cancelled
  // caller gets false.
  return currentCoroutineContext().isActive && !session.isConnected
}

/**
 * A missing or unrecognized persisted launch mode falls back to DEFAULT.
 */
internal fun SessionProjection.launchModeForTelemetry(): AgentThreadLaunchMode =
  AgentThreadLaunchMode.fromPersistentName(runtimeBinding?.launchMode)
    ?: AgentThreadLaunchMode.DEFAULT

fun promptCancellationSource(
  execution: AcpPromptTransportExecution,
  ledger: AcpTurnCancellationLedger,
): AgentTurnCancellationSource? {
  val initiatedSource = ledger.cancellationSource
  // A source recorded in the ledger wins, except CONNECTION_LOSS on a Completed execution. That
  // case falls through and yields null.
  if (initiatedSource != null &&
    (initiatedSource != AgentTurnCancellationSource.CONNECTION_LOSS || execution !is AcpPromptTransportExecution.Completed)
  ) {
    return initiatedSource
  }
  return when (execution) {
    is AcpPromptTransportExecution.Completed -> null
    is AcpPromptTransportExecution.Failed -> {
      // A cancellation with nothing recorded in the ledger is attributed to RUNTIME.
      if (execution.error is CancellationException) AgentTurnCancellationSource.RUNTIME else null
    }
  }
}

/**
 * Each telemetry result maps to exactly one turn outcome.
 */
internal fun AgentTelemetryResult.toTurnOutcome(): SessionTurnOutcome = when (this) {
  AgentTelemetryResult.SUCCESS -> SessionTurnOutcome.COMPLETED
  AgentTelemetryResult.CANCELLED -> SessionTurnOutcome.CANCELLED
  AgentTelemetryResult.FAILURE -> SessionTurnOutcome.FAILED
  AgentTelemetryResult.TIMEOUT -> SessionTurnOutcome.TIMED_OUT
}
