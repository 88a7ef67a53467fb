/*
 * Runs the connection lifecycle for one ACP session: admitting new connection attempts, tying the
 * agent's session identity to the local session, recording the bound runtime session and settling
 * finished attempts. Which attempt is current lives in liveState, while this owner keeps the last
 * failure text, the lost-connection flag, the last binding notice and an abandoned generation.
 * Identity association and binding answer Stale once the surface is closed or liveState no longer
 * treats their attempt as current. Completion turns a Ready result whose session has disconnected
 * into a failure before liveState sees it, then completes the command's reply.
 */
package com.intellij.air.acp

import com.intellij.air.acp.events.AcpSessionEventWriter
import com.intellij.air.backend.session.api.AgentSessionNamespaceResolver
import com.intellij.air.backend.session.api.SessionIdentityLookup
import com.intellij.air.backend.session.api.SessionIdentityRegistryService
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.api.resolveIdentity
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.session.channel.ChannelStore
import com.intellij.air.shared.session.events.SessionId
import com.intellij.diagnostic.rethrowControlFlowException

internal class AcpSessionRuntimeOwner(
  private val ref: SessionRef,
  private val runtimeStore: AcpSessionRuntimeStore,
  private val connections: ChannelStore,
  private val sessionIdentityRegistry: SessionIdentityRegistryService,
  private val namespaceResolver: AgentSessionNamespaceResolver,
  private val threadId: SessionId,
  private val liveState: AcpSessionLiveState,
) {
  /**
   * Diagnostic text of the last accepted failure, cleared whenever an attempt starts; stays null
   * for rejected sign-ins and for failures being reconnected.
   */
  private var connectionFailure: String? = null
  /**
   * Set false by an accepted Ready result and true by an accepted Failed one; other results leave
   * it unchanged.
   */
  private var lastConnectionLost: Boolean = false
  /**
   * Last notice from bindConnection; a fresh attempt resets it to None, while resumed
   * authentication keeps it.
   */
  private var lastBindingNotice: AcpBindingNotice = AcpBindingNotice.None

  /** Generation of a failed or cancelled attempt whose wire this owner does not watch. */
  private var abandonedAttemptGeneration: ConnectionGeneration? = null

  private val eventWriter = AcpSessionEventWriter(connections, ref)

  /**
   * Records open-response metadata, which bindConnection passes only for cloud targets.
   */
  private val runResults = AcpRunResultsRecorder(connections, ref)

  /**
   * Registers a new connection attempt only while no runtime release is in progress, the surface is open and the
   * expected runtime is still the stored one.
   */
  private suspend fun beginConnection(command: AcpSessionLifecycleCommand.BeginConnection): AcpConnectionPermit {
    // This runs before the admission check, so pending prompt input is cancelled and released even
    // when the new attempt is then rejected.
    if (liveState.readyConnection != null && checksProxyConfiguration(command.request.purpose)) {
      cancelPendingPromptInput("ACP connection replaced", AcpPromptInputEnd.Connection)
      liveState.releasePromptInput()
    }
    // Any one condition rejects, e.g. when the stored runtime for ref is no longer
    // command.expectedRuntime.
    val permit = if (
      liveState.runtimeReleaseInProgress || isSurfaceClosed(connections, ref) ||
      runtimeStore.get(ref) != command.expectedRuntime
    ) {
      AcpConnectionPermit.Rejected
    } else {
      // A successful registration also takes any interrupted-reconnect timer out of liveState and
      // cancels it.
      liveState.registerConnection(
        runtime = command.expectedRuntime,
        request = command.request,
        operationId = command.operationId,
        generation = nextConnectionGeneration(),
      ).also { liveState.takeInterruptedReconnectTimer()?.cancel() }
    }
    // Only Start permits reset state; ResumeAuthentication keeps the binding notice and checks the
    // resumed generation instead of starting a new connect.
    if (permit is AcpConnectionPermit.Start) {
      connectionFailure = null
      abandonedAttemptGeneration = null
      when (permit) {
        is AcpConnectionPermit.Start.ResumeAuthentication -> checkResumedAttempt(permit.attempt.generation)
        else -> {
          lastBindingNotice = AcpBindingNotice.None
          startConnectAttempt(permit.attempt.generation)
        }
      }
    }
    // Whatever registerConnection returned is handed back unchanged, including non-Start permits.
    return permit
  }

  /** Associates the agent session identity with this local session unless it already belongs to another one. */
  private suspend fun associateConnectionIdentity(
    command: AcpSessionLifecycleCommand.AssociateConnectionIdentity,
  ): AcpConnectionIdentityAssociationResult {
    // A closed surface or superseded attempt yields Stale without touching the identity registry.
    return if (
      isSurfaceClosed(connections, ref) || !liveState.isCurrentConnectionAttempt(command.attempt)
    ) {
      AcpConnectionIdentityAssociationResult.Stale
    } else {
      try {
        val route = command.attempt.runtime.launchDescriptor.route
        // The agent identity is derived from the route's agent id, the agent's current session id
        // and the local session's project directory.
        val agentIdentity = resolveIdentity(
          namespaceResolver = namespaceResolver,
          agentId = route.agentId,
          agentSessionId = command.currentSessionId,
          projectDirectory = ref.localIdentity.projectDirectory,
        )
        // The replaced id is only logged here; nothing about it is passed to the registry by this
        // method.
        command.replacedSessionId?.let { replaced ->
          LOG.info(
            "[$threadId] agent session ${command.currentSessionId.value} replaces " +
                "${replaced.value}; the replaced address stops resolving to this session",
          )
        }
        // A Conflict becomes Failed; the warning lists the other local identities holding the
        // agent session, leaving out this one.
        when (val association = sessionIdentityRegistry.associate(ref.localIdentity, agentIdentity)) {
          SessionIdentityLookup.Associated -> AcpConnectionIdentityAssociationResult.Associated
          is SessionIdentityLookup.Conflict -> {
            LOG.warn(
              "[$threadId] ACP binding refused: agent session " +
                  command.currentSessionId.value + " belongs to " +
                  association.localIdentities
                    .filter { it != ref.localIdentity }
                    .joinToString { identity ->
                      when (identity) {
                        is LocalSessionIdentity.MessageChannel -> "to_agent ${identity.to.value} on wire ${identity.wireSessionId.value}"
                        is LocalSessionIdentity.Surface -> identity.surfaceId.value
                      }
                    },
            )
            AcpConnectionIdentityAssociationResult.Failed(
              IllegalStateException("The ACP agent session identity belongs to another local session"),
            )
          }
        }
      } catch (error: Throwable) {
        // Control-flow exceptions propagate; any other error is returned as Failed.
        rethrowControlFlowException(error)
        AcpConnectionIdentityAssociationResult.Failed(error)
      }
    }
  }

  /** Records the bound runtime session and its notice for the current connection attempt. */
  private suspend fun bindConnection(command: AcpSessionLifecycleCommand.BindConnection): AcpConnectionBindingResult {
    if (isSurfaceClosed(connections, ref) || !liveState.isCurrentConnectionAttempt(command.attempt)) {
      return AcpConnectionBindingResult.Stale
    }
    return try {
      // The binding context carries the attempt's runtime and connection generations and operation
      // id, with no wire generation.
      val bindingContext = AcpOperationContext(
        runtimeGeneration = command.attempt.runtime.runtimeGeneration,
        connectionGeneration = command.attempt.generation,
        wireGeneration = null,
        operationId = command.attempt.operationId,
      )
      val launchRoute = command.attempt.runtime.launchDescriptor.route
      eventWriter.runtimeSessionBound(
        context = bindingContext,
        bound = acpRuntimeSessionBound(
          launchDescriptor = launchRoute,
          agentSessionId = command.agentSessionId,
          projectDir = command.projectDir,
          sessionTargetFacts = command.targetFacts,
        ),
        availableModeKeys = recordingModeKeys(command.mode),
      )
      // The notice is stored before the events are written, so it stays updated even if a later
      // step throws and Failed is returned.
      lastBindingNotice = command.notice
      when (command.notice) {
        AcpBindingNotice.None -> Unit
        AcpBindingNotice.LostAgentContext -> recordLostAgentContext(ref)
        AcpBindingNotice.EmptyAgentHistory -> recordEmptyAgentHistory(ref, command.agentSessionId)
      }
      val openResponseMeta = command.openResponseMeta
      // Only cloud targets watch list roots and record run results, and run results only when
      // open-response metadata is present.
      if (command.attempt.request.target.isCloud()) {
        watchCloudListRoots(command.agentSessionId, command.attempt.generation)
        if (openResponseMeta != null) {
          runResults.record(bindingContext, openResponseMeta)
        }
      }
      AcpConnectionBindingResult.Bound
    } catch (error: Throwable) {
      rethrowControlFlowException(error)
      AcpConnectionBindingResult.Failed(error)
    }
  }

  /**
   * Applies the result of a finished connection attempt and answers its reply; returns whether the attempt was
   * accepted.
   */
  private suspend fun completeConnectionAttempt(
    command: AcpSessionLifecycleCommand.ConnectionCompleted,
    context: AcpOperationContext,
  ): Boolean {
    val rawResult = command.result
    // A Ready result whose session has disconnected is replaced by the open-session failure from
    // processDeathOf.
    val result = processDeathOf(command.attempt, rawResult)?.let { failure ->
      AcpConnectionResult.Failed(failure)
    } ?: rawResult
    // With a closed surface, short-circuiting skips liveState.completeConnection entirely.
    val accepted = !isSurfaceClosed(connections, ref) && liveState.completeConnection(command.attempt, result)
    // beginFirstConnectReconnect is invoked only after the other four conditions hold, so it never
    // runs for rejected, non-reconnectable, successful or already-reconnecting completions.
    val offlineRestore = accepted && command.mayReconnect &&
      result is AcpConnectionResult.Failed &&
      liveState.activeWork !is AcpWorkOperationState.Reconnect &&
      beginFirstConnectReconnect(command.attempt, result.failure.cause)
    when (accepted) {
      true -> {
        // Rejected sign-ins and failures that are being reconnected leave no diagnostic text.
        connectionFailure = (result as? AcpConnectionResult.Failed)
          ?.takeIf { !it.rejectsSignIn(command.attempt) }
          ?.let { completedFailure ->
            completedFailure.failure
              ?.let { failure -> diagnosticText(failure, command.attempt.request) }
              ?.takeIf { !offlineRestore && liveState.activeWork !is AcpWorkOperationState.Reconnect }
          }
        when (result) {
          is AcpConnectionResult.Ready -> {
            lastConnectionLost = false
          }

          is AcpConnectionResult.Failed -> lastConnectionLost = true
          else -> Unit
        }
        // Only failed or cancelled attempts whose wire the owner does not watch are remembered as abandoned.
        abandonedAttemptGeneration = if (
          !command.attempt.request.target.ownerWatchesWire &&
          (result is AcpConnectionResult.Failed || result is AcpConnectionResult.Cancelled)
        ) {
          command.attempt.generation
        } else {
          null
        }
        // Every accepted result is passed to the wire watcher, whatever its kind.
        watchAcceptedWire(command.attempt, result)
        // Proxy configuration is watched only for pending-client results that wait for it.
        if (result is AcpConnectionResult.PendingClient && result.awaitsProxyConfiguration) {
          watchProxyConfiguration(command.attempt, result)
        }
      }
      false -> Unit
    }
    // Runs after the owner's fields are updated; a Ready result here means processDeathOf did not
    // replace it.
    if (accepted && result is AcpConnectionResult.Ready) acceptReadyConnection(result, context)
    // Precedence is Rejected, then ProcessDied, then AcceptedForReconnect, then Accepted; e.g. an
    // accepted raw Ready whose session disconnected, without owner-watched wire, answers
    // ProcessDied.
    command.reply.complete(when {
      !accepted -> AcpConnectionTransfer.Rejected
      rawResult is AcpConnectionResult.Ready && result is AcpConnectionResult.Failed ->
        AcpConnectionTransfer.ProcessDied(result.failure)
      offlineRestore -> AcpConnectionTransfer.AcceptedForReconnect
      else -> AcpConnectionTransfer.Accepted
    })
    // Reports acceptance only, not whether the attempt succeeded.
    return accepted
  }

  /** True when an authentication attempt failed at the authenticate stage. */
  private fun AcpConnectionResult.Failed.rejectsSignIn(attempt: AcpConnectionAttempt): Boolean {
    // Needs both conditions: an AUTHENTICATE-stage failure under another purpose does not count.
    return attempt.request.purpose is AcpConnectionPurpose.Authenticate &&
      failure.stage == AcpConnectionFailureStage.AUTHENTICATE
  }

  /**
   * Returns an open-session failure when a ready result's session is no longer connected and the owner does not
   * watch the wire itself.
   */
  private fun processDeathOf(
    attempt: AcpConnectionAttempt,
    result: AcpConnectionResult,
  ): AcpConnectionFailure? {
    // Returns null for non-Ready results, for targets whose wire the owner watches, and for
    // sessions still connected.
    if (result !is AcpConnectionResult.Ready ||
      attempt.request.target.ownerWatchesWire ||
      result.session.isConnected
    ) {
      return null
    }
    LOG.warn("[$threadId] the agent process died before connection generation ${attempt.generation.number} completed")
    // The failure is tagged OPEN_SESSION and keeps the protocol version from the ready snapshot.
    return AcpConnectionFailure(
      stage = AcpConnectionFailureStage.OPEN_SESSION,
      cause = IllegalStateException(AcpBundle.message("acp.connection.failure.process.exited")),
      protocolVersion = result.snapshot.protocolVersion,
    )
  }
}
