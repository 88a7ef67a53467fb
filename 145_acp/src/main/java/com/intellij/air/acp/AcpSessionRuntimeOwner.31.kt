/*
 * Owns the runtime of one ACP session, receiving commands over a rendezvous channel and tearing
 * everything down in a fixed order when it must fail-stop. Fail-stop parks the owner in the
 * connection store, seals and drains external ingress, and cancels retained lifecycle children
 * with a bounded wait. It then closes and drains the command channel, detaches and releases the
 * runtime's resources, and always unpublishes the owner's registration last. The companion's
 * helpers derive snapshot copies and turn completions of background work into lifecycle commands
 * offered through tryEnqueue.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.api.SessionPromptDeliveryReceipt
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.runtime.service.AgentTurnLabel
import com.intellij.air.backend.session.runtime.service.AgentTurnLocalHistory
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.statistics.AgentLifecycleDiagnosticCounter
import com.intellij.air.shared.session.channel.ChannelStore
import com.intellij.air.shared.session.connection.SessionConnectionAction
import com.intellij.air.shared.session.core.models.SessionConfigOption
import com.intellij.air.shared.session.events.SessionCommandDescriptor
import com.intellij.air.shared.session.events.SessionId
import com.intellij.serviceContainer.AlreadyDisposedException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

internal class AcpSessionRuntimeOwner(
  val ref: SessionRef,
  private val runtimeStore: AcpSessionRuntimeStore,
  private val connections: ChannelStore,
  private val runtimeResources: AcpSessionRuntimeResources,
  private val registration: AcpSessionRuntimeOwnerRegistration,
  private val threadId: SessionId,
  private val liveState: AcpSessionLiveState,
) {
  /**
   * Parent job for observers; onObserverFailure cancels it to end all of them together.
   */
  private val observerLifetime: CompletableJob = Job()
  /**
   * Stamped onto connection snapshots by revisionedSnapshot so each snapshot carries the owner's
   * current revision.
   */
  private var lifecycleSnapshotRevision = 0L

  /**
   * With no buffer, a send suspends until the owner takes the command; once closed in failStop,
   * further sends fail.
   */
  private val operationCommands = Channel<AcpSessionCommandEnvelope>(Channel.RENDEZVOUS)

  /**
   * Runs under NonCancellable so teardown completes even when the calling coroutine is already
   * cancelled.
   */
  private suspend fun failStop(failure: Throwable) {
    withContext(NonCancellable) {
      // Marks the owner parked under the current runtime generation before any cleanup starts.
      connections.dispatch(ref, SessionConnectionAction.OwnerParked(runtimeGeneration))
      try {
        val ownerRef = this@AcpSessionRuntimeOwner
        ownerRef.recordActorDiagnostic(
          eventName = "acp.actor.fail_stop",
          counter = AgentLifecycleDiagnosticCounter.QUARANTINE,
          failureClass = failure::class.java.simpleName,
          phase = publishedLifecycleSnapshot.phase,
        )
        // Ingress is sealed before it is drained, so the drain sees a fixed set of items instead
        // of a growing one.
        sealExternalIngress()
        drainExternalIngress(this@AcpSessionRuntimeOwner::failStopIngressConsumer)
        // Returns the cancelled child jobs so their completion can be awaited below.
        val children = cancelRetainedLifecycleState()
        // Bounded wait for the cancelled lifecycle children before the command channel is closed
        val drainedBeforeClose =
          withTimeoutOrNull(acpStopPromptBudget) {
            // withTimeoutOrNull yields null on the deadline, and the == true comparison turns that
            // into false.
            children.joinAll()
            true
          } == true
        if (!drainedBeforeClose) {
          LOG.warn("[$threadId] ACP session owner fail-stop drain reached its deadline")
        }
        // Closing before draining lets the drain reach the channel's end instead of waiting for
        // senders.
        operationCommands.close()
        drain(operationCommands, this@AcpSessionRuntimeOwner::failStopCommandConsumer)
        val runtime = runtimeStore[ref]
        // Null when no runtime is stored for ref or when liveState has no state to detach; release
        // is still called in that case.
        val detached = runtime?.let { attachedRuntime ->
          liveState.detachRuntimeState(attachedRuntime)?.let { state ->
            runtimeResources.detach(ref, attachedRuntime, state)
          }
        }
        // Release gets a fresh budget of acpStopPromptBudget, separate from the one already spent
        // on the child drain.
        runtimeResources.release(
          ref,
          detached,
          AcpDeadlineBudget.start(acpStopPromptBudget),
          AcpRuntimeReleaseRequest.Close(emptyList()),
        )
      }
      finally {
        // In finally, so the owner is unpublished even when diagnostics, draining or release
        // throw.
        registration.unpublish(this@AcpSessionRuntimeOwner)
      }
    }
  }

  private companion object {
    fun turnLabelFor(owner: AcpSessionRuntimeOwner, turnId: TurnId): AgentTurnLabel =
      AgentTurnLocalHistory.instance.turnStart(owner.ref, turnId.value)

    fun onObserverFailure(owner: AcpSessionRuntimeOwner, failure: Throwable?) {
      // Cancels for every failure value, null included, since the argument is not read.
      owner.observerLifetime.cancel()
    }

    /**
     * Only AlreadyDisposedException is swallowed and logged at debug level; any other exception
     * from repair propagates to the caller.
     */
    fun runRepairOnShutdown(owner: AcpSessionRuntimeOwner, repair: () -> Unit) {
      try {
        repair()
      }
      catch (exception: AlreadyDisposedException) {
        if (LOG.isDebugEnabled) {
          LOG.debug(
            "[${owner.threadId}] the owner shutdown left a turn open: the projection is gone, and the next start repairs the turn",
          )
        }
      }
    }

    fun startupWarningCompletion(
      owner: AcpSessionRuntimeOwner,
      warning: AcpPromptStartupWarning,
      failure: Throwable?,
    ) {
      // A failed or cancelled startup-warning job enqueues nothing; only normal completion reports
      // a slow startup.
      if (failure == null) {
        owner.tryEnqueue(AcpSessionLifecycleCommand.StartupSlow(warning))
      }
    }

    fun localSessionIdText(identity: LocalSessionIdentity): CharSequence =
      identity.localSessionId.value

    fun trajectoryCommandName(command: SessionCommandDescriptor): String =
      command.name

    fun trajectoryMcpServerName(contribution: AcpMcpServerContribution): String =
      contribution.server.name

    fun trajectoryConfigOptionText(option: SessionConfigOption): String {
      // For an option with id mode and value fast this yields mode=fast.
      return "${option.id}=${option.value}"
    }

    fun trajectoryText(value: String): String = value

    fun revisionedSnapshot(
      owner: AcpSessionRuntimeOwner,
      state: AcpConnectionSnapshot,
    ): AcpConnectionSnapshot = state.copy(revision = owner.lifecycleSnapshotRevision)

    /**
     * Clears any pending reasoning-catalog refresh while keeping every other field.
     */
    fun copySnapshot(snapshot: AcpConnectionSnapshot): AcpConnectionSnapshot =
      snapshot.copy(reasoningCatalogRefresh = null)

    fun markDispatchedSnapshot(snapshot: AcpConnectionSnapshot): AcpConnectionSnapshot =
      snapshot.copy(firstPromptState = AcpFirstPromptState.Dispatched)

    fun settleCloudDraftSnapshot(snapshot: AcpConnectionSnapshot): AcpConnectionSnapshot =
      snapshot.copy(firstPromptState = AcpFirstPromptState.NotDispatched)

    fun turnSteeringOffSnapshot(snapshot: AcpConnectionSnapshot): AcpConnectionSnapshot =
      snapshot.copy(turnSteeringEnabled = false)

    /**
     * The cast throws ClassCastException if a command other than SetReasoningCatalogRefresh is
     * passed.
     */
    fun setReasoningRefreshSnapshot(
      command: AcpSessionLifecycleCommand,
      snapshot: AcpConnectionSnapshot,
    ): AcpConnectionSnapshot =
      snapshot.copy(
        reasoningCatalogRefresh =
          (command as AcpSessionLifecycleCommand.SetReasoningCatalogRefresh).refresh,
      )

    fun assertConfigOptionSnapshot(
      command: AcpSessionLifecycleCommand,
      snapshot: AcpConnectionSnapshot,
    ): AcpConnectionSnapshot {
      // Throws ClassCastException unless the command is AssertConfigOption; the id is added to the
      // snapshot's existing asserted ids.
      val assertedOptionId =
        (command as AcpSessionLifecycleCommand.AssertConfigOption).optionId
      return snapshot.copy(
        assertedConfigOptionIds = snapshot.assertedConfigOptionIds + assertedOptionId,
      )
    }

    fun rehydrateCompletion(
      owner: AcpSessionRuntimeOwner,
      command: AcpSessionLifecycleCommand.RehydrateCompleted,
      cause: Throwable?,
    ) {
      // The cause is not read: the resume-completed command is enqueued whether rehydration
      // succeeded or failed.
      owner.tryEnqueue(AcpSessionLifecycleCommand.RehydratePromptResumeCompleted(command.token))
    }

    fun admitWorkCompletion(
      currentWork: AcpWorkRequest,
      workToken: WorkToken,
      promptTurnId: String,
      owner: AcpSessionRuntimeOwner,
      rehydration: Deferred<AcpSessionLaunchResolution>?,
      operation: AcpOperationContext,
      reconnectAttempt: Deferred<Throwable>?,
      cause: Throwable?,
    ) {
      // Maps each non-prompt work kind to its completion command; the failure cause reaches only
      // rehydration and reconnect, through their resolution helpers.
      val completion: AcpSessionLifecycleCommand = when (currentWork) {
        is AcpWorkRequest.Rehydrate -> AcpSessionLifecycleCommand.RehydrateCompleted(
          workToken,
          promptTurnId,
          owner.rehydrationResolution(rehydration, cause),
          operation.operationId,
        )
        is AcpWorkRequest.Authenticate -> AcpSessionLifecycleCommand.AuthenticationCompleted(workToken)
        // PeerAuthentication is matched as a single object, so no type check is needed.
        AcpWorkRequest.PeerAuthentication -> AcpSessionLifecycleCommand.PeerAuthenticationCompleted(workToken)
        is AcpWorkRequest.Reconnect -> AcpSessionLifecycleCommand.ReconnectAttemptCompleted(
          workToken,
          owner.reconnectFailure(reconnectAttempt, cause),
        )
        is AcpWorkRequest.InitialPrompt,
        is AcpWorkRequest.UserPrompt,
          -> error("Prompt preparation has its own terminal command")
      }
      owner.tryEnqueue(completion)
    }

    fun reconnectTimerCompletion(
      owner: AcpSessionRuntimeOwner,
      token: AcpReconnectToken,
      failure: Throwable?,
    ) {
      // Only a timer that completes normally makes a reconnect due; a cancelled timer enqueues
      // nothing.
      if (failure == null) {
        owner.tryEnqueue(AcpSessionLifecycleCommand.ReconnectDue(token))
      }
    }

    fun preparedForegroundCompletion(
      terminalOutcome: AcpForegroundExecutionOutcome,
      owner: AcpSessionRuntimeOwner,
      token: TurnToken,
      promptOperationId: OperationId,
      foreground: AcpPreparedForeground,
      cause: Throwable?,
    ) {
      // A false return means the owner took no command, so the outcome will never be processed by
      // it.
      if (!owner.tryEnqueue(
          AcpSessionLifecycleCommand.PromptCompleted(
            token,
            promptOperationId,
            foreground.userMessageId,
            terminalOutcome,
          ),
        )
      ) {
        // The owner no longer accepts commands: settle the pending delivery receipt here
        val deliveryReceipt: CompletableDeferred<SessionPromptDeliveryReceipt>? = when (terminalOutcome) {
          is AcpForegroundExecutionOutcome.AuthenticationRequired -> terminalOutcome.prompt.deliveryReceipt
          is AcpForegroundExecutionOutcome.AuthenticationRequiredWithoutReplay -> terminalOutcome.deliveryReceipt
          // These outcomes hold no receipt, so there is nothing to settle.
          AcpForegroundExecutionOutcome.BecameIdle,
          AcpForegroundExecutionOutcome.SignedOut,
            -> null
        }
        // complete has no effect on a receipt that is already settled, so an earlier result is
        // kept.
        deliveryReceipt?.complete(SessionPromptDeliveryReceipt.Unknown("session_owner_unavailable"))
      }
    }

    fun promptCancellationCompletion(
      owner: AcpSessionRuntimeOwner,
      turnToken: TurnToken,
      operationId: OperationId,
      session: AcpProtocolSession,
      outcome: AcpPromptCancellationOutcome?,
      cause: Throwable?,
    ) {
      // The enqueue result is not checked; if the owner rejects the command, the cancellation
      // outcome is dropped.
      owner.tryEnqueue(
        AcpSessionLifecycleCommand.PromptCancellationCompleted(turnToken, operationId, session, outcome),
      )
    }
  }
}
