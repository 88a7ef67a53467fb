/*
 * Keeps the runtime bookkeeping for one ACP session. It writes session events through an
 * AcpSessionEventWriter, tracks connect attempts in a channel-store record, and publishes the live
 * state's ready-connection snapshot to two state flows. Connection generations come from the
 * record's connect-attempt count: a new attempt dispatches ConnectAttemptStarted, which must not
 * be refused, and a resumed sign-in must name the current count. Agent authentication is
 * reconciled from the ready session's auth status, falling back to the pending client's reported
 * status while the runtime waits for a client. Depending on whether prompt and work are idle,
 * reconciliation records an authentication-required event, writes a completion waiting event, or
 * enqueues peer-authentication work.
 */
package com.intellij.air.acp

import com.intellij.air.acp.events.AcpSessionEventWriter
import com.intellij.air.acp.facade.AcpFacadeClientFacts
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.llm.AirLlmProxyConfigurationId
import com.intellij.air.shared.session.channel.ChannelReduction
import com.intellij.air.shared.session.channel.ChannelStore
import com.intellij.air.shared.session.connection.SessionConnectionAction
import com.intellij.air.shared.session.connection.SessionSignInAttempt
import com.intellij.air.shared.session.events.SessionId
import com.intellij.air.shared.session.events.SessionWaiting
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

private val LOG: Logger = logger<AcpSessionRuntimeOwner>()

internal class AcpSessionRuntimeOwner private constructor(
    private val ref: SessionRef,
    internal val threadId: SessionId,
    private val eventAppender: SessionEventAppender,
    private val attachmentStorage: AgentAttachmentStorage,
    private val managedFiles: AgentManagedFileStorage,
    private val liveState: AcpSessionLiveState,
    private val lastTarget: MutableStateFlow<AcpRuntimeTarget?>,
    private val runtimeGeneration: AirRuntimeGeneration,
    internal val operationIds: AcpOperationIdSource,
    private val connections: ChannelStore<Any?, SessionConnectionEvent, SessionConnectionAction, Unit, SessionConnectionError, SessionConnectionRecord, SessionConnectionProjection>,
) {
    private val eventWriter = AcpSessionEventWriter(
        SessionRuntimeEventWriter(
            ref = ref,
            runtimeGeneration = runtimeGeneration,
            operationIds = operationIds,
            eventAppender = eventAppender,
            attachmentStorage = attachmentStorage,
            managedFiles = managedFiles,
        ),
        threadId,
    )
    // publishAcceptedConnectionSnapshot stamps the accepted revision one past this value; in the
    // code shown it is only read.
    private var lifecycleSnapshotRevision: Long = 0
    // Starts from the live state's snapshot at construction and afterwards changes only through
    // publishConnectionSnapshot; it is null whenever there is no ready connection.
    private val connectionSnapshotState = MutableStateFlow<AcpConnectionSnapshot?>(liveState.connectionSnapshot)

    private fun signInAttempt(
        authentication: AcpWorkOperationState.Authentication,
    ): SessionSignInAttempt? {
        // A request without an auth method id yields no sign-in attempt.
        val methodId = authentication.request.authMethodId ?: return null
        // Only stage 0 of attemptStage produces an attempt; stages 1 and 2 yield null, and any
        // other stage throws.
        return when (attemptStage(authentication.attempt, 0)) {
            0 -> SessionSignInAttempt(
                methodId = methodId,
                source = when (authentication.request.origin) {
                    // This source string is the same one reconcileAgentAuthentication passes to
                    // hasAuthenticationPrompt.
                    AcpAuthenticationOrigin.Prompt -> "auth-required"
                    AcpAuthenticationOrigin.Explicit -> null
                },
            )
            1, 2 -> null
            else -> throw NoWhenBranchMatchedException()
        }
    }

    // Precedence runs from the pending client of a WaitingForClient authentication, to the ready
    // connection's facts handle, to the session manager's facts for this ref.
    private fun currentClientFacts(): AcpFacadeClientFacts? =
        (liveState.runtimeState as? AcpRuntimeState.WaitingForClient)
            ?.authentication?.pendingClient?.clientFacts
            ?: liveState.readyConnection?.session?.clientFactsHandle?.facts
            ?: AcpSessionManager.getInstance().clientFacts(ref)

    // A new attempt is one past the record's count; for example, a count of 3 gives generation 4.
    private fun nextConnectionGeneration(): ConnectionGeneration =
        ConnectionGeneration(connectAttempt(connections, ref) + 1L)

    // Only logs a refusal; a write that the record accepted passes silently, and `write` names the
    // action in the message.
    private fun warnIfRefused(reduction: ChannelReduction<Any?, SessionConnectionAction, Unit, SessionConnectionError>, write: String) {
        if (reduction is ChannelReduction.Refused) {
            LOG.warn(
                "[" + threadId + "] the connection record refused the " + write
                    + " of owner " + runtimeGeneration.value + ": " + reduction.reason,
            )
        }
    }

    // A resumed sign-in reuses the current attempt rather than starting one, so with a count of 3
    // only generation 3 passes, and any other value throws IllegalStateException.
    private fun checkResumedAttempt(generation: ConnectionGeneration) {
        val attempt = connectAttempt(connections, ref)
        check(generation.value == attempt.toLong()) {
            "[" + threadId + "] a resumed sign-in names the connection generation "
                + generation.value + ", the record counts " + attempt
        }
    }

    private suspend fun startConnectAttempt(generation: ConnectionGeneration) {
        val reduction = connections.dispatch(
            ref,
            SessionConnectionAction.ConnectAttemptStarted(runtimeGeneration, generation.value.toInt()),
        )
        // Unlike warnIfRefused, a refused start is fatal here and throws IllegalStateException.
        check(reduction !is ChannelReduction.Refused) {
            "[" + threadId + "] the connection record refused the connect attempt of generation "
                + generation.value + ": " + reduction
        }
    }

    // lastTarget is only overwritten when a snapshot exists, so it keeps the last known target
    // after the connection goes away, while connectionSnapshotState drops to null.
    private fun publishConnectionSnapshot() {
        val snapshot = liveState.readyConnection?.snapshot
        if (snapshot != null) {
            lastTarget.value = snapshot.target
        }
        connectionSnapshotState.value = snapshot
    }

    // Returns null when there is neither a ready session nor a pending client with a reported
    // status.
    private fun currentAgentAuthStatus(): StateFlow<AcpAuthStatus?>? =
        liveState.readyConnection?.session?.agentAuthStatus()
            ?: (liveState.runtimeState as? AcpRuntimeState.WaitingForClient)
                ?.authentication
                ?.pendingClient
                ?.reportedAuthStatus()

    // Returns null when no auth signal is known, which makes reconcileAgentAuthentication skip.
    private fun currentAgentAuthenticationRequired(): Boolean? {
        val readyConnection = liveState.readyConnection
        // A ready connection on any proxy configuration other than its own never needs agent
        // authentication, whatever its status says.
        if (readyConnection != null &&
            readyConnection.snapshot.proxyConfigurationId != AirLlmProxyConfigurationId.OWN_CONFIGURATION
        ) {
            return false
        }
        return currentAgentAuthStatus()?.value?.authenticationRequired
    }

    private fun reconcileAgentAuthentication(context: AcpOperationContext) {
        val readyStatus = liveState.readyConnection?.session?.agentAuthStatus()?.value
        val pendingStatus =
            (liveState.runtimeState as? AcpRuntimeState.WaitingForClient)
                ?.authentication
                ?.pendingClient
                ?.reportedAuthStatus()
                ?.value
        // status feeds only the debug log; the decision itself rests on
        // currentAgentAuthenticationRequired.
        val status = readyStatus ?: pendingStatus
        val agentAuthenticationRequired = currentAgentAuthenticationRequired()
        if (agentAuthenticationRequired == null) {
            if (LOG.isDebugEnabled) {
                LOG.debug(
                    "[$threadId] agent auth reconciliation skipped: no known auth signal, " +
                        "runtime=${liveState.runtimeState::class.java.simpleName}",
                )
            }
            return
        }
        val hasPrompt = hasAuthenticationPrompt("auth-required")
        if (LOG.isDebugEnabled) {
            LOG.debug(
                "[$threadId] agent auth reconciliation: kind=${status?.kind}, " +
                    "required=$agentAuthenticationRequired, source=${if (readyStatus != null) "ready" else "pending"}, " +
                    "hasPrompt=$hasPrompt, promptIdle=${liveState.promptIsIdle}, " +
                    "workIdle=${liveState.workIsIdle}, ready=${liveState.readyConnection != null}, " +
                    "parkedPrompt=${liveState.authenticationPrompt != null}",
            )
        }
        // When authentication is required, the method always returns inside this branch, either
        // after recording the request or after deferring it.
        if (agentAuthenticationRequired) {
            // An authentication request is recorded only if none is open yet and no prompt is
            // running, which keeps duplicate requests from being written.
            if (!hasPrompt && liveState.promptIsIdle) {
                val connection = liveState.readyConnection
                // Without a ready connection there are no client facts or agent identity for the
                // payload, so nothing is written.
                if (connection == null) {
                    if (LOG.isDebugEnabled) {
                        LOG.debug("[$threadId] agent auth request deferred: connection is not ready")
                    }
                    return
                }
                if (LOG.isDebugEnabled) {
                    LOG.debug("[$threadId] agent auth request recorded: generation=${connection.snapshot.generation.value}")
                }
                val clientFacts = connection.session.clientFactsHandle?.facts
                // The auth-method list falls back to empty when the session has no client facts.
                eventWriter.sessionAuthenticationRequired(
                    context,
                    authenticationRequiredPayloadFromMethods(
                        null,
                        clientFacts?.authMethods.orEmpty(),
                        agentAuth = connection.session.agentAuthStatus()?.value?.toIdentity(),
                        activeProviders = clientFacts?.configurableProviders(),
                    ),
                )
            } else if (LOG.isDebugEnabled) {
                LOG.debug(
                    "[$threadId] agent auth request deferred: hasPrompt=$hasPrompt, " +
                        "promptIdle=${liveState.promptIsIdle}",
                )
            }
            return
        }
        // Authentication is not required here, so there is only something to complete if a request
        // is open.
        if (!hasPrompt) {
            if (LOG.isDebugEnabled) {
                LOG.debug("[$threadId] agent auth completion skipped: no authentication request")
            }
            return
        }
        when {
            // On a Ready runtime with no parked prompt, the completion is written directly as a
            // waiting event.
            liveState.runtimeState is AcpRuntimeState.Ready && liveState.authenticationPrompt == null -> {
                if (LOG.isDebugEnabled) {
                    LOG.debug("[$threadId] agent auth request completed on the ready connection")
                }
                eventWriter.sessionWaiting(context, SessionWaiting("authenticationCompleted"))
            }

            // Otherwise completion runs as PeerAuthentication work, admitted only while both work
            // and prompt are idle, with a fresh operation id.
            liveState.workIsIdle && liveState.promptIsIdle -> {
                if (LOG.isDebugEnabled) {
                    LOG.debug("[$threadId] agent auth completion scheduled through peer authentication")
                }
                tryEnqueue(
                    AcpSessionLifecycleCommand.AdmitWork(
                        AcpWorkRequest.PeerAuthentication,
                        operationIds.next(),
                        null,
                    ),
                )
            }

            else -> {
                if (LOG.isDebugEnabled) {
                    LOG.debug(
                        "[$threadId] agent auth completion deferred: authentication work or prompt is active",
                    )
                }
            }
        }
    }

    // The caller must hold a ready connection: if the snapshot update fails, check throws, and
    // checkNotNull throws if the connection has disappeared. For example, with
    // lifecycleSnapshotRevision 0 the snapshot gets acceptedRevision 1.
    private fun publishAcceptedConnectionSnapshot(): AcpReadyConnection {
        val revision = lifecycleSnapshotRevision + 1
        val updated = liveState.updateConnectionSnapshot { current ->
            current.copy(acceptedRevision = revision)
        }
        check(updated)
        // Publishing after the update lets both flows observe the new accepted revision.
        publishConnectionSnapshot()
        return checkNotNull(liveState.readyConnection)
    }
}
