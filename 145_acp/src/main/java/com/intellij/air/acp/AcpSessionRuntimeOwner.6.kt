/*
 * Runs the lifecycle of one ACP session by applying one command envelope at a time to shared live
 * state. `handleCommand` records the envelope's context and waits for durable state when the
 * command needs it. It then takes before-snapshots of phase, connection snapshot,
 * streamed-notification fields and LLM proxy access, and routes the command through one branch per
 * command type. Most branches complete the command's reply and decide whether the runtime is
 * retained. After the branch, paused prompts are ended if access became unavailable, and
 * `settleAfterCommand` compares the snapshots. A matched rehydrate completion finally reports its
 * connect request back to the channel store.
 */
package com.intellij.air.acp

import com.intellij.air.acp.elicitation.AcpElicitationResult
import com.intellij.air.acp.events.AcpSessionEventWriter
import com.intellij.air.backend.session.api.SessionPromptDeliveryReceipt
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.sessionProjection
import com.intellij.air.shared.session.channel.ChannelStore
import com.intellij.air.shared.session.connection.SessionConnectionAction
import com.intellij.air.shared.session.events.SessionId
import com.intellij.air.shared.session.events.WorkingGroupOutcome
import java.util.HashSet
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Job

/**
 * Holds the per-session collaborators and the generation of this runtime; the generation is what a
 * rehydrate completion reports back to the channel store.
 */
internal class AcpSessionRuntimeOwner(
  private val ref: SessionRef,
  private val runtimeStore: AcpSessionRuntimeStore,
  internal val operationIds: AcpOperationIdSource,
  private val connections: ChannelStore,
  private val promptEventRecorder: AcpSessionPromptEventRecorder,
  private val runtimeMaterializer: AcpSessionRuntimeMaterializer,
  internal val threadId: SessionId,
  private val runtimeGeneration: Long,
  private val eventWriter: AcpSessionEventWriter,
  private val runtimeFactProcessor: AcpSessionRuntimeFactProcessor,
  private val turnCostLedger: AcpTurnCostLedger,
) {
  /**
   * Built from the same ref, runtime store and channel store that the owner itself uses, so
   * branches that consult `runtimeStore` or `connections` directly see the same session that
   * `liveState` tracks.
   */
  private val liveState = AcpSessionLiveState(ref, runtimeStore, connections)
  /**
   * Overwritten with each envelope's context before any branch runs, so it names the command
   * currently being handled even if that branch throws.
   */
  private var lastDiagnosticContext: AcpOperationContext? = null
  /**
   * Started by `BeginV2Foreground` and ended by `EndV2Foreground`, each with the turn id of the
   * command's context.
   */
  private val v2Foreground = AcpV2ForegroundState(threadId)

  @Volatile
  private var lifecycleAppendedInCommand = false
  /**
   * Jobs that count a turn's file lines; a `TurnFileLinesCounted` command removes its job from
   * this set. A plain `HashSet` has no synchronization of its own.
   */
  private val turnFileLineCounts = HashSet<Job>()
  /**
   * Cleared back to false when a `ReconcileHint` with cause `DURABLE_EVENT` is handled; an
   * `AtomicBoolean` supports compare-and-set from any thread.
   */
  private val durableEventHintQueued = AtomicBoolean()

  /**
   * Applies one command to the session. It returns early without settling only in the `Prepare`
   * and stale `RehydrateCompleted` paths. Every other path ends in
   * `endPausedPromptOnUnavailableAccess` and then `settleAfterCommand`.
   */
  private suspend fun handleCommand(envelope: AcpSessionCommandEnvelope) {
    val context = envelope.context
    lastDiagnosticContext = context
    val command = envelope.command
    // Cleared before the branch runs, so whatever a branch appends to the lifecycle is attributed
    // to this command alone.
    lifecycleAppendedInCommand = false
    // Waiting happens before the before-snapshots are taken, so the snapshots already reflect the
    // durable state the command decides on.
    if (command.decidesOnDurableState) {
      awaitDurableState()
    }

    // These values are taken before the branch mutates anything and are passed to
    // `settleAfterCommand`, which compares them with the state afterwards.
    val phaseBefore = phase
    val connectionSnapshotBefore = liveState.readyConnection?.snapshot
    // Notification lifecycle fields are captured only for streamed updates; every other command
    // passes null.
    val notificationFieldsBefore = if (command.isStreamedUpdate) {
      notificationLifecycleFields()
    } else {
      null
    }
    // Compared after the branch: any change in proxy access forces the runtime to be retained,
    // whatever the branch decided.
    val accessBefore = liveState.llmProxyAccessState
    // Each branch may set this to true; it stays false for branches that never assign it.
    var retainRuntime = false
    when (command) {
      is AcpSessionLifecycleCommand.ApplyPromptPreference -> {
        val runtime = runtimeStore.get(ref)
        val session = runtime?.let { liveState.protocolSession(it) }
        // Admission needs all four conditions: no runtime release in progress, an open surface, a
        // stored runtime, and a protocol session for it. Otherwise the reply is null.
        val admitted = !liveState.runtimeReleaseInProgress &&
          !connections.isSurfaceClosed(ref) &&
          runtime != null &&
          session != null
        command.reply.complete(
          if (admitted) {
            AcpPromptPreferenceAdmission(
              runtime,
              session,
              checkNotNull(liveState.readyConnection?.snapshot),
              context,
              eventWriter,
            )
          } else {
            null
          },
        )
      }
      is AcpSessionLifecycleCommand.ConsumePendingAuthentication -> {
        val consumed = consumePendingAuthentication(command)
        retainRuntime = consumed
      }
      is AcpSessionLifecycleCommand.RecordPromptStart -> {
        // Uses identity (`===`) on both runtime and session, so a prompt aimed at a replaced
        // runtime or session is rejected even if the new one is equivalent.
        val admitted = !connections.isSurfaceClosed(ref) &&
          !hasBlockingUserInput() &&
          runtimeStore.get(ref) === command.expectedRuntime &&
          liveState.protocolSession(command.expectedRuntime) === command.expectedSession
        val result = if (admitted) {
          markFirstPromptDispatched()
          // A prompt that is admitted ends any autonomous turn with outcome `Completed` before the
          // prompt start is recorded.
          if (endAutonomousTurn(context, WorkingGroupOutcome.Completed)) {
            LOG.info("[$threadId] a prompt took over the autonomous turn")
          }
          AcpPromptStartRecordResult.Recorded(
            promptEventRecorder.recordPromptStart(eventWriter, context, ref.sessionProjection, ref, command.request),
          )
        } else {
          AcpPromptStartRecordResult.Rejected
        }
        command.reply.complete(result)
      }
      is AcpSessionLifecycleCommand.AdmitWork -> routeWorkRequest(command, context)
      is AcpSessionLifecycleCommand.Prepare -> {
        // `return` leaves `handleCommand` entirely, so this path skips the post-command access
        // check and settlement.
        if (liveState.runtimeReleaseInProgress) {
          command.reply.complete(false)
          return
        }
        // If `prepareLaunch` yields null, the method returns here without completing the reply and
        // without settling.
        val preparedAdmission = command.prepareLaunch(context) ?: return
        val admission = preparedAdmission.admission
        // A null admission means there is no launch work to admit, and the prepared value is
        // replied directly. A non-null admission that is refused replies false.
        if (admission != null && !admitPreparedLaunchWork(admission, context)) {
          command.reply.complete(false)
          return
        }
        command.reply.complete(preparedAdmission.prepared)
      }
      is AcpSessionLifecycleCommand.AdmitFollowUp -> {
        admitSteering(command, context)
      }
      is AcpSessionLifecycleCommand.DispatchSteering -> {
        // Steering is dispatched only when five things hold. The foreground turn token must equal
        // the operation's. That turn's steering state must be `Active` with this very operation
        // instance. The operation's job must still be active. No release may be in progress, and
        // no user input may be blocking.
        val admitted = command.operation.let { operation ->
          val foreground = liveState.foregroundTurn
          !liveState.runtimeReleaseInProgress &&
            !connections.isSurfaceClosed(ref) &&
            foreground?.token == operation.turnToken &&
            (foreground?.steering as? AcpSteeringActivityState.Active)?.operation === operation &&
            operation.job.isActive &&
            !hasBlockingUserInput()
        }
        command.reply.complete(admitted)
      }
      is AcpSessionLifecycleCommand.PromptStarted -> {
        command.reply.complete(startPromptDispatch(command))
      }
      is AcpSessionLifecycleCommand.CloseSurface -> {
        requestClose(command.reopenGeneration, command.completion)
      }
      is AcpSessionLifecycleCommand.ReopenClosedSurface -> {
        command.reply.complete(reopenSettledClosedSurface())
      }
      is AcpSessionLifecycleCommand.BeginConnection -> {
        val permit = beginConnection(command)
        command.reply.complete(permit)
        // Only a `ReplaceReady` permit retains the runtime; every other permit leaves
        // `retainRuntime` false.
        retainRuntime = permit is AcpConnectionPermit.Start.ReplaceReady
      }
      is AcpSessionLifecycleCommand.AssociateConnectionIdentity -> {
        command.reply.complete(associateConnectionIdentity(command))
      }
      is AcpSessionLifecycleCommand.BindConnection -> {
        command.reply.complete(bindConnection(command))
      }
      is AcpSessionLifecycleCommand.StartupSlow -> {
        val messageId = command.warning.messageId
        // The warning must be the same instance that is currently live. Its message id must match
        // the current startup warning message and still be an unanswered user message in the
        // transcript. The recorded warning carries a context copy with that message id.
        val accepted = liveState.startupWarning === command.warning &&
          startupWarningMessageId() == messageId &&
          isUnansweredUserMessage(ref.sessionProjection.projection(threadId).transcript, messageId)
        if (accepted) {
          promptEventRecorder.recordStartupWarning(eventWriter, context.copy(messageId = messageId), ref)
        }
      }
      is AcpSessionLifecycleCommand.ConnectionPhaseChanged -> {
        liveState.updateConnectionPhase(command.attempt, command.phase)
        command.reply.complete(Unit)
      }
      is AcpSessionLifecycleCommand.ConnectionCompleted -> {
        retainRuntime = completeConnectionAttempt(command, context)
      }
      is AcpSessionLifecycleCommand.AssertConfigOption -> {
        val snapshot = liveState.readyConnection?.snapshot
        // The stale check comes first; once it fails, `snapshot` is known non-null for the repeat
        // check. For example, if the snapshot is at generation 3 and the command targets 3 with a
        // new option id, the assertion is applied and `FirstAssertion` is replied. The same id
        // again gives `RepeatedAssertion`.
        val result = when {
          snapshot?.generation != command.generation -> AcpConfigOptionAssertionResult.StaleGeneration
          command.optionId in snapshot.assertedConfigOptionIds -> {
            AcpConfigOptionAssertionResult.RepeatedAssertion
          }
          else -> {
            liveState.updateConnectionSnapshot { current ->
              current.applyConfigOptionAssertion(command)
            }
            AcpConfigOptionAssertionResult.FirstAssertion
          }
        }
        command.reply.complete(result)
      }
      is AcpSessionLifecycleCommand.SetReasoningCatalogRefresh -> {
        val snapshot = liveState.readyConnection?.snapshot
        // A refresh is stored only for the generation of the current ready snapshot; any mismatch,
        // including no ready connection, replies `StaleGeneration`.
        val result = if (snapshot?.generation == command.generation) {
          liveState.updateConnectionSnapshot { current ->
            current.applyReasoningCatalogApplied(command)
          }
          AcpReasoningCatalogUpdateResult.Applied
        } else {
          AcpReasoningCatalogUpdateResult.StaleGeneration
        }
        command.reply.complete(result)
      }
      is AcpSessionLifecycleCommand.TakeReasoningCatalogRefresh -> {
        val snapshot = liveState.readyConnection?.snapshot
        // The live snapshot's pending refresh is cleared, but the reply reads `snapshot`, which
        // was captured before clearing. So the caller receives the refresh that was pending, or
        // `None` if there was none.
        val result = if (snapshot?.generation != command.generation) {
          AcpReasoningCatalogTakeResult.StaleGeneration
        } else {
          liveState.updateConnectionSnapshot { current -> current.clearPendingReasoningCatalogRefresh() }
          snapshot.pendingReasoningCatalogRefresh
            ?.let { AcpReasoningCatalogTakeResult.Pending(it) }
            ?: AcpReasoningCatalogTakeResult.None
        }
        command.reply.complete(result)
      }
      is AcpSessionLifecycleCommand.ReadSessionUpdateRevision -> {
        command.reply.complete(readSessionUpdateRevision(command.generation))
      }
      is AcpSessionLifecycleCommand.AwaitSessionUpdate -> {
        awaitSessionUpdate(command)
      }
      is AcpSessionLifecycleCommand.PromptTransportReady -> {
        command.reply.complete(admitPromptTransport(command))
      }
      is AcpSessionLifecycleCommand.CheckTerminalAuthentication -> {
        retainRuntime = checkTerminalAuthentication(command.promptId, command.methodId, context)
      }
      is AcpSessionLifecycleCommand.RecordAuthenticationDispatch -> {
        command.reply.complete(recordAuthenticationDispatch(command))
      }
      is AcpSessionLifecycleCommand.MaterializeRuntime -> {
        val reply = command.reply
        // The runtime stays null unless four things hold: no release is in progress, the surface
        // is open, the active work materializes a runtime with the command's token, and the
        // session folder launch may proceed. The reply is always completed, with null on refusal
        // or failure.
        var runtime: AcpSessionRuntime? = null
        if (!liveState.runtimeReleaseInProgress && !connections.isSurfaceClosed(ref)) {
          val activeWork = liveState.activeWork
          val currentToken = activeWork?.takeIf { it.materializesRuntime }?.token
          if (currentToken == command.token && sessionFolderLaunchMayProceed()) {
            runtime = try {
              runtimeMaterializer.materialize(
                ref,
                command.resolution,
                command.context,
                eventWriter,
              )
            } catch (e: CancellationException) {
              throw e
            } catch (t: Throwable) {
              LOG.warn("[$threadId] ACP runtime materialization failed", t)
              null
            }
          }
        }
        reply.complete(runtime)
      }
      is AcpSessionLifecycleCommand.ReadPendingAuthentication -> {
        // The pending authentication prompt is returned only if the stored runtime is the expected
        // instance and the pending authentication's operation id matches the command's connection
        // operation id. Otherwise the reply is null.
        val expectedAuthentication = liveState.authenticationPrompt?.let { pending ->
          pending.takeIf {
            runtimeStore.get(ref) === command.expectedRuntime &&
              liveState.pendingAuthenticationOperationId() == command.connectionOperationId
          }
        }
        command.reply.complete(expectedAuthentication)
      }
      is AcpSessionLifecycleCommand.AdmitAuthenticationOutcome -> {
        val admission = admitAuthenticationOutcome(command, context)
        command.reply.complete(admission)
        val outcome = command.outcome
        // The runtime is retained only when admission is `Failed` and the outcome is a `Failure`
        // that closes the protocol session.
        retainRuntime = admission == AcpAuthenticationCompletionAdmission.Failed &&
          outcome is AcpAuthenticationTerminalOutcome.Failure &&
          outcome.closeProtocolSession
      }
      is AcpSessionLifecycleCommand.CancelAuthenticationAttempt -> {
        retainRuntime = cancelAuthenticationAttempt(
          command.promptId,
          command.expectedRequest,
          command.anyOrigin,
        )
      }
      is AcpSessionLifecycleCommand.AuthenticationCompleted -> {
        // Whether the matching authentication attempt was cancelled is read here, before
        // `finishWork` is called on the same token below.
        val cancelled = liveState.activeWork.let { active ->
          (active as? AcpWorkOperationState.Authentication)
            ?.takeIf { it.token == command.token }
            ?.attempt
            ?.let { it is AcpAuthenticationAttemptState.Cancelled } == true
        }
        val active = liveState.activeWork
        retainRuntime = if (active is AcpWorkOperationState.Authentication && active.token == command.token) {
          // The token was just matched against the active authentication work, so a null from
          // `finishWork` is treated as a broken invariant and throws.
          checkNotNull(liveState.finishWork(command.token))
          true
        } else {
          LOG.info("[$threadId] ignored stale ACP authentication completion: token=${command.token.value}")
          false
        }
        // Parking is released only for a matched completion whose attempt was not cancelled.
        if (retainRuntime && !cancelled) {
          releaseParkWithoutClient(context)
        }
      }
      is AcpSessionLifecycleCommand.PeerAuthenticationCompleted -> {
        val active = liveState.activeWork
        retainRuntime = if (active is AcpWorkOperationState.PeerAuthentication && active.token == command.token) {
          checkNotNull(liveState.finishWork(command.token))
          true
        } else {
          LOG.info("[$threadId] ignored stale ACP peer authentication completion: token=${command.token.value}")
          false
        }
      }
      is AcpSessionLifecycleCommand.Stop -> {
        // Only user and steering-restart requesters are handled; any other requester throws
        // `IllegalStateException` through `error`.
        val stopped = when (val requester = command.requester) {
          is AcpStopRequester.User -> stopForUser(context, command.operationId, requester)
          is AcpStopRequester.SteeringRestart -> stopTurnForSteering(context, command.operationId, requester)
          else -> error("A Stop never carries the requester of an ended session")
        }
        retainRuntime = stopped
        command.reply.complete(stopped)
      }
      is AcpSessionLifecycleCommand.StopDeadline -> {
        retainRuntime = handleStopDeadline(command, context)
      }
      is AcpSessionLifecycleCommand.AutonomousTurnStopDeadline -> {
        retainRuntime = endStoppedAutonomousTurn(command.logicalTurnId, context)
      }
      is AcpSessionLifecycleCommand.PromptCancellationCompleted -> {
        // Both cancellation steps run for the same token and expected session: the completion is
        // recorded first, then timed-out cancellation is finished.
        liveState.completePromptCancellation(command.token, command.cancellationOperationId, command.expectedSession)
        liveState.finishTimedOutPromptCancellation(command.token, command.expectedSession)
      }
      is AcpSessionLifecycleCommand.SteeringCompleted -> {
        completeSteering(command)
      }
      is AcpSessionLifecycleCommand.RetryLlmProxyAccess -> {
        retryLlmProxyAccess(command)
      }
      is AcpSessionLifecycleCommand.RestartRuntimeWhenIdle -> {
        val connection = liveState.readyConnection
        // Evaluates to true only when a ready connection reports `continuesSessions == false`;
        // with no connection the safe call yields null, so the restart is not blocked here.
        val continuationUnavailable = connection?.session?.continuesSessions == false
        // Acceptance needs `canRestartRuntime()`, then either a ready connection or non-idle work,
        // and agent support for continuing sessions. For example, with no ready connection and
        // idle work, the request is refused without a log line.
        val accepted = canRestartRuntime() &&
          (connection != null || !liveState.workIsIdle) &&
          !continuationUnavailable
        if (continuationUnavailable) {
          LOG.warn(
            "[$threadId] ACP runtime restart for ${command.reason} refused: " +
              "the agent can neither load nor resume the session",
          )
        }
        if (accepted) {
          LOG.info(
            "[$threadId] ACP runtime restart requested for ${command.reason}; " +
              "it runs when the session is idle",
          )
          liveState.restartRuntimeWhenIdle(command.reason)
        }
        command.reply.complete(accepted)
      }
      is AcpSessionLifecycleCommand.LlmProxyAccessChanged -> {
        liveState.setLlmProxyAccessState(command.generation, command.state)
      }
      AcpSessionLifecycleCommand.AgentAuthStatusChanged -> reconcileAgentAuthentication(context)
      is AcpSessionLifecycleCommand.RestartRuntimeForAiSourceChange -> {
        command.reply.complete(restartRuntimeForAiSourceChange(context))
      }
      is AcpSessionLifecycleCommand.ProxyConfigurationReady -> {
        // Acts only while the runtime waits for a client whose authentication matches the
        // command's generation, holds the same `pendingClient` instance, and still awaits proxy
        // configuration.
        val pendingProxy = (liveState.runtimeState as? AcpRuntimeState.WaitingForClient)
          ?.authentication
          ?.takeIf {
            it.generation == command.generation &&
              it.pendingClient === command.pendingClient &&
              it.awaitsProxyConfiguration
          }
        if (pendingProxy != null) {
          val admission = AcpWorkRequest.Rehydrate(AcpRehydrationProvisioning.Default)
          // Instead of rehydrating inline, a new `AdmitWork` command with a fresh operation id is
          // enqueued, so the rehydrate goes through normal work admission.
          tryEnqueue(AcpSessionLifecycleCommand.AdmitWork(admission, operationIds.next()))
        }
      }
      is AcpSessionLifecycleCommand.ProtocolNotification -> {
        // Agent activity is marked before the notification is handled, for v1 and v2 notifications
        // alike.
        liveState.markAgentActivity()
        handleProtocolNotification(command)
      }
      is AcpSessionLifecycleCommand.V2ProtocolNotification -> {
        liveState.markAgentActivity()
        handleV2ProtocolNotification(command)
      }
      is AcpSessionLifecycleCommand.InactivityTick -> {
        handleInactivityTick(context)
      }
      is AcpSessionLifecycleCommand.RuntimeFact -> {
        retainRuntime = commitRuntimeFactCommand(command, context)
      }
      is AcpSessionLifecycleCommand.BeginPermissionCallback -> {
        command.reply.complete(beginPermissionCallback(command))
      }
      is AcpSessionLifecycleCommand.BeginV2PermissionCallback -> {
        command.reply.complete(beginPermissionCallback(command))
      }
      is AcpSessionLifecycleCommand.BeginElicitationCallback -> {
        command.reply.complete(beginElicitationCallback(command))
      }
      is AcpSessionLifecycleCommand.BeginAuthenticationElicitations -> {
        // `&&` short-circuits, so the live state begins authentication elicitations only when the
        // command's context is the current connection context.
        val origin = AcpElicitationOrigin.Authentication(command.context.operationId)
        command.reply.complete(
          isCurrentConnectionContext(command.context) &&
            liveState.beginAuthenticationElicitations(origin),
        )
      }
      is AcpSessionLifecycleCommand.FinishAuthenticationElicitations -> {
        finishAuthenticationElicitations(command.origin)
      }
      is AcpSessionLifecycleCommand.CompleteV2Elicitation -> {
        // `singleOrNull` skips the completion when zero or several pending elicitations match the
        // origin and notification id. A match must also have a completed response and a current
        // interaction context.
        if (isCurrentConnectionContext(command.context)) {
          liveState.pendingElicitationInteractions()
            .singleOrNull { it.origin == command.origin && it.hasNotificationId(command.elicitationId) }
            ?.takeIf { it.response.isCompleted && isCurrentInteractionContext(it.context) }
            ?.let { pending ->
              val resumedContext = pending.context.copy(operationId = command.context.operationId)
              // The elicitation is resolved as accepted with empty content, using the pending
              // context with the command's operation id. The runtime is retained only if
              // resolution reports true.
              if (resolveElicitation(
                  pending,
                  AcpElicitationResult.Accepted(emptyMap()),
                  resumedContext,
                  true,
                )
              ) {
                retainRuntimeAfterInput(pending.context)
              }
            }
        }
      }
      is AcpSessionLifecycleCommand.BeginPromptInput -> {
        command.reply.complete(beginPromptInput(command.context))
      }
      is AcpSessionLifecycleCommand.BeginV2Foreground -> {
        command.reply.complete(
          if (isCurrentPromptContext(command.context)) {
            // The prompt context must carry a turn id; `checkNotNull` throws otherwise. A
            // non-current context replies null without touching `v2Foreground`.
            v2Foreground.begin(checkNotNull(command.context.turnId))
          } else {
            null
          },
        )
      }
      is AcpSessionLifecycleCommand.EndV2Foreground -> {
        if (isCurrentConnectionContext(command.context)) {
          v2Foreground.end(checkNotNull(command.context.turnId))
        }
      }
      is AcpSessionLifecycleCommand.BeginPromptInputCancellation -> {
        if (isCurrentPromptContext(command.context)) {
          liveState.beginPromptInputCancellation()
        }
      }
      is AcpSessionLifecycleCommand.CancelPendingPromptInput -> {
        if (isCurrentConnectionContext(command.context)) {
          cancelPendingPromptInput("Prompt turn cancelled", AcpPromptInputEnd.Work, command.context.userStopOf())
        }
      }
      is AcpSessionLifecycleCommand.DrainPromptInputCallbacks -> {
        if (isCurrentConnectionContext(command.context)) {
          // A context that is not current gets `Unit` at once, so the waiter is not left waiting
          // on callbacks of another connection.
          liveState.drainPromptInputCallbacks(command.reply)
        } else {
          command.reply.complete(Unit)
        }
      }
      is AcpSessionLifecycleCommand.FinishPromptInputCallback -> {
        finishPromptInputCallback(command.identity)
      }
      is AcpSessionLifecycleCommand.ExpirePendingElicitations -> {
        if (isCurrentConnectionContext(command.context)) {
          // Continuing interactions are detached first; then only pending elicitations that belong
          // to a turn (non-null `turnId`) are expired.
          liveState.detachContinuingInteractions(::isCurrentInteractionContext)
          liveState.pendingElicitationInteractions().forEach { pending ->
            if (pending.context.turnId != null) {
              expireElicitation(pending, command.reason)
            }
          }
        }
      }
      is AcpSessionLifecycleCommand.ExpirePendingPermissions -> {
        if (isCurrentConnectionContext(command.context)) {
          // Same order as for elicitations: detach continuing interactions, then end only
          // turn-bound pending permissions.
          liveState.detachContinuingInteractions(::isCurrentInteractionContext)
          liveState.pendingPermissionInteractions().forEach { pending ->
            if (pending.context.turnId != null) {
              endPermission(pending, command.reason)
            }
          }
        }
      }
      is AcpSessionLifecycleCommand.RespondApproval -> {
        command.reply.complete(respondApproval(command, context))
      }
      is AcpSessionLifecycleCommand.RespondElicitation -> {
        command.reply.complete(respondElicitation(command, context))
      }
      is AcpSessionLifecycleCommand.ReconnectDue -> {
        // The recovery is acted on only while the runtime is `Waiting` with a recovery whose token
        // matches the timer's token.
        val pendingRecovery = (liveState.runtimeState as? AcpRuntimeState.Waiting)
          ?.recovery
          ?.takeIf { it.token == command.token }
        if (pendingRecovery != null) {
          // Reconnect work is admitted by enqueueing a new command; `false` from `tryEnqueue` is
          // logged as owner shutdown.
          val admitted = tryEnqueue(
            AcpSessionLifecycleCommand.AdmitWork(
              AcpWorkRequest.Reconnect(pendingRecovery),
              operationIds.next(),
            ),
          )
          if (!admitted) {
            LOG.info("[$threadId] ACP reconnect admission dropped: owner shutdown")
          }
        } else {
          LOG.info("[$threadId] ignored stale ACP reconnect timer: token=${command.token.value}")
        }
      }
      is AcpSessionLifecycleCommand.ReconnectAttemptCompleted -> {
        retainRuntime = finishReconnectAttempt(command, context)
      }
      is AcpSessionLifecycleCommand.RehydrateCompleted -> {
        // A stale completion returns from `handleCommand`, skipping settlement and the
        // connect-request report at the end.
        val matchingActiveRehydrate = (liveState.activeWork as? AcpWorkOperationState.Rehydrate)
          ?.takeIf { it.token == command.token }
        if (matchingActiveRehydrate != null) {
          finishRehydrate(command, context)
          retainRuntime = true
        } else {
          LOG.info("[$threadId] ignored stale ACP rehydrate completion: token=${command.token.value}")
          return
        }
      }
      is AcpSessionLifecycleCommand.RehydratePromptResumeCompleted -> {
        val active = liveState.activeWork
        retainRuntime = if (active is AcpWorkOperationState.Rehydrate && active.token == command.token) {
          checkNotNull(liveState.finishWork(command.token))
          true
        } else {
          LOG.info("[$threadId] ignored stale ACP rehydrated prompt resume completion: token=${command.token.value}")
          false
        }
        // Agent authentication is reconciled whether or not the completion matched the active
        // rehydrate.
        reconcileAgentAuthentication(context)
      }
      is AcpSessionLifecycleCommand.InitialPromptPrepared -> {
        retainRuntime = finishInitialPromptPreparation(command, context)
      }
      is AcpSessionLifecycleCommand.UserPromptPrepared -> {
        retainRuntime = finishUserPromptPreparation(command, context)
      }
      is AcpSessionLifecycleCommand.AuthenticationPromptPrepared -> {
        // True only when the active work has the command's token and is an authentication, peer
        // authentication or rehydrate operation.
        val matchingPreparedOperation = liveState.activeWork
          ?.takeIf { it.token == command.token }
          ?.let {
            it is AcpWorkOperationState.Authentication ||
              it is AcpWorkOperationState.PeerAuthentication ||
              it is AcpWorkOperationState.Rehydrate
          } == true
        // `startPreparedForeground` runs only for a matching operation. Otherwise the delivery
        // receipt, if any, is completed as not dispatched.
        if (matchingPreparedOperation && startPreparedForeground(command.foreground)) {
          retainRuntime = true
        } else {
          LOG.info("[$threadId] ignored stale authenticated prompt preparation: token=${command.token.value}")
          command.foreground.deliveryReceipt?.complete(
            SessionPromptDeliveryReceipt.NotDispatched("stale_authentication_prompt"),
          )
        }
      }
      is AcpSessionLifecycleCommand.PromptCompleted -> {
        finishPromptTurn(command, context)
        retainRuntime = true
      }
      is AcpSessionLifecycleCommand.TurnFileLinesCounted -> {
        // The counting job is removed from the tracked set and the line statistics are appended
        // under this command's context.
        turnFileLineCounts.remove(command.count)
        eventWriter.append(context, turnFileLineStatsDraft(command))
      }
      is AcpSessionLifecycleCommand.RepairOrphanedTurn -> {
        retainRuntime = repairOrphanedPromptTurn(context, command.requester)
      }
      is AcpSessionLifecycleCommand.ReadTurnCost -> {
        // The cost is computed from the projected runtime usage, the current connection generation
        // and the command's token count.
        command.reply.complete(
          turnCostLedger.turnCost(
            ref.sessionProjection.runtimeState(threadId).usage,
            liveState.connectionGeneration,
            command.tokens,
          ),
        )
      }
      is AcpSessionLifecycleCommand.ReleaseDrained -> handleReleaseDrained(command)
      is AcpSessionLifecycleCommand.RuntimeReleaseCommitCompleted -> {
        retainRuntime = handleRuntimeReleaseCommit(command)
      }
      is AcpSessionLifecycleCommand.RuntimeResourcesClosed -> {
        finishRuntimeRelease(command.token)
      }
      is AcpSessionLifecycleCommand.RetentionReleased -> {
        // Ignored once the actor is `CLOSED`. Otherwise the retention reason is only logged:
        // either open background work or a pending follow-up. The runtime is then marked for
        // release when idle and the session reevaluated, in both cases.
        if (phase != AcpSessionActorPhase.CLOSED) {
          if (hasOpenBackgroundWork()) {
            LOG.info(
              "[$threadId] retaining ACP runtime after surface detachment until its background work ends: " +
                "openAsyncTasks=${runtimeFactProcessor.openAsyncTaskCount}, " +
                "runningSubagents=${runtimeFactProcessor.runningSubagentCount}",
            )
          } else if (awaitsBackgroundWorkFollowUp()) {
            logBackgroundWorkFollowUpRetention("surface detachment")
          }
          liveState.releaseRuntimeWhenIdle()
          reevaluate()
        }
      }
      is AcpSessionLifecycleCommand.ReconcileHint -> {
        // The three causes are checked independently, and every hint ends in a reevaluation.
        if (command.cause == AcpSessionReevaluationCause.DURABLE_EVENT) {
          durableEventHintQueued.set(false)
        }
        if (command.cause == AcpSessionReevaluationCause.RETENTION_ACQUIRED) {
          liveState.keepRuntime()
        }
        if (command.cause == AcpSessionReevaluationCause.BACKGROUND_WORK_FOLLOW_UP_ELAPSED) {
          endElapsedBackgroundWorkFollowUpWindow()
        }
        reevaluate()
      }
    }
    // Runs after every branch that did not return early.
    endPausedPromptOnUnavailableAccess(context)
    if (liveState.llmProxyAccessState != accessBefore) {
      retainRuntime = true
    }
    // The before-snapshots taken at the start are compared here with the post-command state,
    // together with the retention decision.
    settleAfterCommand(
      context,
      phaseBefore,
      connectionSnapshotBefore,
      notificationFieldsBefore,
      retainRuntime,
    )
    // Only a matched `RehydrateCompleted` that carries a request operation id reaches this
    // dispatch. The completion is reported under this owner's runtime generation, and a refusal is
    // only logged as a warning.
    val rehydrateCommand = command as? AcpSessionLifecycleCommand.RehydrateCompleted ?: return
    val completedRequest = rehydrateCommand.requestOperationId ?: return
    connections.dispatch(
      ref,
      SessionConnectionAction.ConnectRequestCompleted(runtimeGeneration, completedRequest.value),
    ).warnIfRefused("connect request completion")
  }
}
