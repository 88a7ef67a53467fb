/*
 * Builds lazily started coroutine jobs that authenticate an ACP session runtime, either on a
 * user's request, on a peer's report that it finished authenticating, or to resume a prompt that
 * was waiting on authentication. The two authentication builders first look up the cached runtime,
 * and the user path also checks the session log projection; when a request should be dropped they
 * return null instead of a job. Every job is created with lazy start, so nothing runs until the
 * caller starts it. Both authentication jobs run executeAuthentication, which settles a
 * disconnected peer completion or authenticates through the connection, then notifies that the
 * projection changed.
 */
package com.intellij.air.acp

import com.intellij.air.acp.events.AcpSessionEventWriter
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.getSessionId
import com.intellij.air.backend.session.log.getSessionLog
import com.intellij.openapi.diagnostic.logger
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class AcpSessionAuthenticationExecutor(
    private val scope: CoroutineScope,
    private val runtimeStore: AcpSessionRuntimeStore,
    private val owners: AcpSessionRuntimeOwnerRegistry,
    private val closedSurfaces: AcpClosedSurfaceTombstoneStore,
    private val connectionExecutor: AcpSessionConnectionExecutor,
    private val promptPreferences: AcpSessionPromptPreferenceApplier,
    private val promptEventRecorder: AcpSessionPromptEventRecorder,
) {

    /**
     * Returns null without launching in three cases: no runtime is cached, in which case a
     * thread-disconnected event tells the user why; the given method id is stale; or no method id
     * is given and there is no active access failure.
     */
    fun buildAuthenticationJob(
        ref: SessionRef,
        authMethodId: String?,
        context: AcpOperationContext,
        writer: AcpSessionEventWriter,
        token: Long,
    ): Job? {
        val key = ref.getSessionId()
        val runtime = runtimeStore.get(ref) ?: run {
            LOG.warn("[$key] cannot authenticate ACP thread: no ACP owner cached")
            writer.threadDisconnected(
                context = context,
                data = buildJsonObject {
                    put("message", "This ACP chat is not connected. Start a new ACP chat or continuation to authenticate.")
                },
            )
            return null
        }
        val projection = ref.getSessionLog().projection(key)
        // An explicit method id must still match an authentication action in the current
        // projection. A typed request with a null id is accepted only while an access failure is
        // active.
        if (authMethodId != null) {
            if (!hasAcpAuthenticationAction(projection, authMethodId)) {
                LOG.info("[$key] ignoring stale ACP authentication action: authMethodId=$authMethodId")
                return null
            }
        } else if (!projection.hasActiveAccessFailure) {
            LOG.warn("[$key] refusing typed ACP authentication without an active access failure")
            return null
        }
        // Lazy start leaves the launch to the caller, and a job that is never started never
        // authenticates.
        return scope.launch(start = CoroutineStart.LAZY) {
            executeAuthentication(
                runtime = runtime,
                authMethodId = authMethodId,
                context = context,
                writer = writer,
                token = token,
                peerCompleted = false,
            )
        }
    }

    /**
     * Unlike the user path, this skips the projection checks and writes no event when the runtime
     * is missing. It passes no method id and marks the completion as coming from the peer.
     */
    fun buildPeerAuthenticationJob(
        ref: SessionRef,
        context: AcpOperationContext,
        writer: AcpSessionEventWriter,
        token: Long,
    ): Job? {
        val key = ref.getSessionId()
        val runtime = runtimeStore.get(ref) ?: run {
            LOG.info("[$key] onAuthCompletedByPeer: no ACP owner cached, ignoring")
            return null
        }
        LOG.info("[$key] onAuthCompletedByPeer: propagating peer auth completion")
        return scope.launch(start = CoroutineStart.LAZY) {
            executeAuthentication(
                runtime = runtime,
                authMethodId = null,
                context = context,
                writer = writer,
                token = token,
                peerCompleted = true,
            )
        }
    }

    /**
     * Never returns null. The ready connection is unpacked into its session, operation id and
     * snapshot, and "runtime restart" is passed as the resume reason.
     */
    fun buildPromptResumeJob(
        runtime: AcpSessionRuntime,
        connection: AcpReadyConnection,
        prompt: PendingAuthPrompt,
        writer: AcpSessionEventWriter,
        token: Long,
    ): Job = scope.launch(start = CoroutineStart.LAZY) {
        resumeAuthenticatedPrompt(
            runtime = runtime,
            connection = connection.session,
            connectionOperationId = connection.connectionOperationId,
            snapshot = connection.snapshot,
            pendingPrompt = prompt,
            token = token,
            writer = writer,
            reason = "runtime restart",
        )
    }

    private suspend fun executeAuthentication(
        runtime: AcpSessionRuntime,
        authMethodId: String?,
        context: AcpOperationContext,
        writer: AcpSessionEventWriter,
        token: Long,
        peerCompleted: Boolean,
    ) {
        val ref = runtime.ref
        // A peer-completed authentication may be finished without going through a live connection.
        val disconnectedPeerCompletion = peerCompleted &&
            completeDisconnectedPeerAuthentication(ref, context, token)
        if (!disconnectedPeerCompletion) {
            authenticateThroughConnection(runtime, authMethodId, context, writer, token, peerCompleted)
        }
        // Runs after either path, so observers see the updated projection whether or not the
        // connection was used.
        notifyAcpProjectionChanged(ref)
    }

    private companion object {
        private val LOG = logger<AcpSessionAuthenticationExecutor>()

        private const val PREFERENCE_RECONCILIATION_ATTEMPTS: Int = 4

        private val PREFERENCE_RECONCILIATION_RETRY_DELAY: Duration = 250.milliseconds
    }
}
