/*
 * Moves an ACP session runtime through a staged, token-checked release. An idle release is first
 * checked for eligibility, then committed through the retention service on a lazily started
 * coroutine, and then the runtime's resources are detached and released on a second coroutine.
 * Each coroutine reports back by enqueueing a lifecycle command that carries the operation token.
 * The handlers compare that token with the current closing stage in liveState, so stale
 * completions are ignored. Cancelled, deferred and finished releases all pass through
 * settleRuntimeRelease and then resumeRuntimeRestart.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.api.AgentSessionRuntimeRetention
import com.intellij.air.backend.session.api.RuntimeReleaseCommit
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.getSessionProjection
import com.intellij.air.shared.session.channel.ChannelStore
import com.intellij.air.shared.session.connection.SessionConnectionAction
import com.intellij.air.shared.session.events.SessionId
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AcpSessionRuntimeOwner(
  val ref: SessionRef,
  private val scope: CoroutineScope,
  private val runtimeStore: AcpSessionRuntimeStore,
  private val connections: ChannelStore,
  private val runtimeResources: AcpSessionRuntimeResources,
  private val runtimeRetention: AgentSessionRuntimeRetention,
  internal val threadId: SessionId,
  private val liveState: AcpSessionLiveState,
  private val runtimeFactProcessor: AcpSessionRuntimeFactProcessor,
) {
  /**
   * Eligibility is checked first. For example, a non-null foregroundTurn makes hasWorkInFlight
   * true, so no commit starts and the release is deferred until the runtime is idle.
   */
  private fun commitIdleRuntimeRelease(operation: AcpRuntimeReleaseOperation) {
    val snapshot = getSessionProjection(ref)
    val thread = snapshot.runtimeState(threadId).thread
    val hasWorkInFlight = !liveState.workIsIdle || liveState.foregroundTurn != null || hasAgentBackgroundWork()
    if (hasWorkInFlight || !shouldRetireAcpRuntimeOnDetach(thread)) {
      LOG.info(
        "[$threadId] ignoring ineligible ACP retirement: status=${thread.status}, archived=${thread.archived}, " +
        "hasWorkInFlight=$hasWorkInFlight, openAsyncTasks=${runtimeFactProcessor.openAsyncTaskCount}, " +
        "runningSubagents=${runtimeFactProcessor.runningSubagentCount}, awaitsBackgroundWorkFollowUp=${awaitsBackgroundWorkFollowUp()}"
      )
      waitForRuntimeToBecomeIdle(operation.token)
      return
    }
    // The job is started lazily so that liveState can record it before its body runs.
    val commitJob = scope.launch(start = kotlinx.coroutines.CoroutineStart.LAZY) {
      // cancellation propagates; any other failure is handed to the lifecycle queue
      val result: Result<RuntimeReleaseCommit> = try {
        Result.success(runtimeRetention.tryCommitRuntimeRelease(ref))
      }
      catch (e: CancellationException) {
        throw e
      }
      catch (t: Throwable) {
        Result.failure(t)
      }
      tryEnqueue(AcpSessionLifecycleCommand.RuntimeReleaseCommitCompleted(operation.token, result))
    }
    // check throws if liveState rejects the transition to the committing stage, and in that case
    // the job is never started.
    check(liveState.beginIdleReleaseCommit(operation.token, commitJob))
    commitJob.start()
  }

  /**
   * Returns true only when the runtime is kept because the commit failed or was denied. Returns
   * false for a stale token and when closing proceeds.
   */
  private suspend fun handleRuntimeReleaseCommit(command: AcpSessionLifecycleCommand.RuntimeReleaseCommitCompleted): Boolean {
    val closing = liveState.runtimeClosing?.takeIf { it.stage is AcpRuntimeClosingStage.CommittingIdleRelease }
    if (closing == null || closing.operation.token != command.token) {
      LOG.info("[$threadId] ignored stale ACP runtime release commit: token=${command.token}")
      return false
    }
    // If the request became Close while the commit was running, the commit outcome no longer
    // decides anything, and closing goes ahead even after a failure.
    if (closing.operation.request is AcpRuntimeReleaseRequest.Close) {
      command.result.exceptionOrNull()?.let { error ->
        LOG.info("[$threadId] ignoring failed idle release commit after required-close upgrade", error)
      }
      beginClosingRuntime(closing.operation)
      return false
    }
    val error = command.result.exceptionOrNull()
    if (error != null) {
      LOG.warn("[$threadId] runtime release commit failed; keeping the runtime", error)
      cancelRuntimeRelease(command.token)
      return true
    }
    // The when has no else branch, so adding a RuntimeReleaseCommit case makes this expression
    // fail to compile until the new case is handled.
    return when (command.result.getOrThrow()) {
      RuntimeReleaseCommit.DeniedPresented -> {
        cancelRuntimeRelease(command.token)
        true
      }
      RuntimeReleaseCommit.Committed -> {
        beginClosingRuntime(closing.operation)
        return false
      }
    }
  }

  private suspend fun beginClosingRuntime(operation: AcpRuntimeReleaseOperation) {
    // A Restart keeps the connection. Other requests close it only when the session is not
    // presented, and only if it has not been reopened since operation.reopenGeneration.
    if (operation.request !is AcpRuntimeReleaseRequest.Restart && !isPresented()) {
      connections.dispatch(ref, SessionConnectionAction.CloseIfNotReopened(operation.reopenGeneration))
    }
    val runtime = runtimeStore[ref]
    val closing = checkNotNull(liveState.detachClosingRuntime(operation.token))
    // When the store has no runtime for ref, detachedState stays null and that null is passed on
    // to release.
    val detachedState = runtime?.let { runtimeResources.detach(ref, it, AcpRuntimeState.Closing(closing)) }
    val snapshot = getSessionProjection(ref)
    val runtimeState = snapshot.runtimeState(threadId)
    if (operation.request == AcpRuntimeReleaseRequest.Idle) {
      val thread = runtimeState.thread
      LOG.info(
        "[$threadId] releasing non-working ACP runtime after surface detachment: " +
        "status=${thread.status}, archived=${thread.archived}, expectedReopenGeneration=${operation.reopenGeneration}, " +
        "currentReopenGeneration=${connections.reopenGeneration(ref)}, binding=${runtimeState.runtimeBinding?.toLogString()}"
      )
    }
    val closeJob = scope.launch(start = kotlinx.coroutines.CoroutineStart.LAZY) {
      try {
        runtimeResources.release(ref, detachedState, operation.budget, operation.request)
      }
      finally {
        tryEnqueue(AcpSessionLifecycleCommand.RuntimeResourcesClosed(operation.token))
      }
    }
    check(liveState.beginClosingRuntime(operation.token, closeJob))
    closeJob.start()
  }

  private fun cancelRuntimeRelease(token: ReleaseToken) {
    val operation = settleRuntimeRelease(token) ?: return
    resumeRuntimeRestart(operation)
  }

  /**
   * Unlike cancelRuntimeRelease, this also asks liveState to retry the release once work becomes
   * idle.
   */
  private fun waitForRuntimeToBecomeIdle(token: ReleaseToken) {
    val operation = settleRuntimeRelease(token) ?: return
    liveState.releaseRuntimeWhenIdle()
    resumeRuntimeRestart(operation)
  }

  private fun finishRuntimeRelease(token: ReleaseToken) {
    val release = liveState.runtimeClosing?.takeIf { it.stage is AcpRuntimeClosingStage.ClosingResources }
    // When no closing is in the ClosingResources stage, release is null and the token comparison
    // fails, so such completions are logged and dropped.
    if (release?.operation?.token != token) {
      LOG.info("[$threadId] ignored stale ACP runtime close completion: token=$token")
      return
    }
    val operation = settleRuntimeRelease(token) ?: return
    resumeRuntimeRestart(operation)
  }
}
