/*
 * Client-side handle on one v2 agent session that sends prompt, config, cancel and close messages
 * over a Protocol and exposes incoming session updates from the inbox channel as a flow. It also
 * decides each permission request by racing the client's answer against a cancellation signal. The
 * admission state is either Open, which carries that signal, or Closed, and it is read and
 * replaced only inside SessionStateLoop.state blocks. cancel() fires the current signal and
 * installs a fresh Open, so only pending requests end as Cancelled. close() and release() switch
 * to Closed for good and close the inbox.
 */
package com.intellij.air.acp.pool

import com.agentclientprotocol.client.v2.ClientSessionOperations
import com.agentclientprotocol.model.AcpMethod.AgentMethods
import com.agentclientprotocol.model.SessionConfigId
import com.agentclientprotocol.model.SessionId
import com.agentclientprotocol.model.v2.AvailableCommand
import com.agentclientprotocol.model.v2.CancelSessionNotification
import com.agentclientprotocol.model.v2.CloseSessionRequest
import com.agentclientprotocol.model.v2.ContentBlock
import com.agentclientprotocol.model.v2.PromptRequest
import com.agentclientprotocol.model.v2.RequestPermissionOutcome
import com.agentclientprotocol.model.v2.RequestPermissionRequest
import com.agentclientprotocol.model.v2.RequestPermissionResponse
import com.agentclientprotocol.model.v2.SessionConfigOption
import com.agentclientprotocol.model.v2.SessionConfigOptionValue
import com.agentclientprotocol.model.v2.SessionUpdate
import com.agentclientprotocol.model.v2.SetSessionConfigOptionRequest
import com.agentclientprotocol.protocol.Protocol
import com.agentclientprotocol.protocol.invoke
import com.agentclientprotocol.rpc.ACPJson
import com.intellij.air.shared.core.concurrency.SessionStateLoop
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import org.jetbrains.annotations.ApiStatus

/**
 * A v2 session bound to one SDK protocol connection.
 */
@ApiStatus.Internal
class AcpV2ClientSession internal constructor(
    val sessionId: SessionId,
    val configOptions: List<SessionConfigOption>,
    val availableCommands: List<AvailableCommand>,
    private val protocol: Protocol,
    private val inbox: Channel<UpdateWithMeta>,
    internal val operations: ClientSessionOperations,
    scope: CoroutineScope,
) {
    /**
     * Pairs a session update with the optional _meta JSON that arrived with it.
     */
    class UpdateWithMeta(
        val update: SessionUpdate,
        val _meta: JsonElement? = null,
    )

    /** A prompt has been accepted for processing. */
    data class PromptAccepted(
        val sessionId: SessionId,
        val messageId: String,
    )

    /**
     * receiveAsFlow delivers each update to only one collector, and the flow completes once
     * release() closes the inbox.
     */
    val updates: Flow<UpdateWithMeta> = inbox.receiveAsFlow()
    private val state = SessionStateLoop(scope, "ACP v2 permissions") { IllegalStateException("The ACP session closed") }
    private var admission: Admission = Admission.Open()

    /**
     * Returns once the agent acknowledges the prompt, not when the turn finishes.
     */
    suspend fun prompt(content: List<ContentBlock>, meta: JsonElement?): PromptAccepted {
        // Throws if the session is closed; the state lock is not held during the request, so a
        // close can still race it.
        state.state { requireOpen() }
        val method = AgentMethods.V2.SessionPrompt
        val params = ACPJson.encodeToJsonElement(method.requestSerializer, PromptRequest(sessionId, content, meta))
        // Sent raw so the reply can be read field by field rather than through a fixed serializer.
        val response = protocol.sendRequestRaw(method.methodName, params, sessionId)
        val result = response as? JsonObject
            ?: error("The v2 prompt response is not an object")
        val responseSession = result.stringValue("sessionId")
        // A reply without sessionId is accepted, but a differing one is rejected.
        check(responseSession == null || responseSession == sessionId.value) {
            "The v2 prompt response names another session"
        }
        val messageId = result.stringValue("messageId")
            ?: error("The v2 prompt response has no messageId")
        return PromptAccepted(sessionId, messageId)
    }

    /**
     * Does not check admission, and returns the full option list from the reply.
     */
    suspend fun setConfigOption(configId: SessionConfigId, value: SessionConfigOptionValue): List<SessionConfigOption> =
        AgentMethods.V2.SessionSetConfigOption.invoke(
            protocol,
            SetSessionConfigOptionRequest(sessionId, configId, value),
        ).configOptions

    suspend fun cancel() {
        state.state {
            // Throws on a closed session before anything is sent, and completing the signal
            // resolves every waiting permission request as Cancelled.
            requireOpen().cancellation.complete(Unit)
            // A fresh Open gives later permission requests a new, uncompleted signal.
            admission = Admission.Open()
        }
        AgentMethods.V2.SessionCancel.invoke(protocol, CancelSessionNotification(sessionId))
    }

    internal suspend fun requestPermission(
        request: RequestPermissionRequest,
    ): RequestPermissionResponse {
        // Capture the current cancellation signal once; cancel() and closing the session complete it.
        val cancelled = when (val current = state.state { admission }) {
            is Admission.Open -> current.cancellation
            // After close, the client is never asked.
            Admission.Closed -> return RequestPermissionResponse(RequestPermissionOutcome.Cancelled)
        }
        return coroutineScope {
            // LAZY, so the client call starts only when select waits on it.
            val answer = async(start = CoroutineStart.LAZY) {
                operations.requestPermission(request)
            }
            try {
                // If both are ready, select prefers the first clause, so cancellation wins.
                select {
                    cancelled.onAwait { RequestPermissionResponse(RequestPermissionOutcome.Cancelled) }
                    answer.onAwait { it }
                }
            } finally {
                // Stops an unanswered client prompt; otherwise coroutineScope would wait for it to
                // finish.
                answer.cancel()
            }
        }
    }

    suspend fun close() {
        try {
            // Admission closes before the close request, so new prompts fail and pending
            // permissions cancel at once.
            closeAdmission()
            AgentMethods.V2.SessionClose.invoke(protocol, CloseSessionRequest(sessionId))
        } catch (e: Throwable) {
            // NonCancellable so the inbox still closes when the caller was cancelled; the original
            // error is rethrown.
            withContext(NonCancellable) { release() }
            throw e
        }
        withContext(NonCancellable) { release() }
    }

    /** Closes admission and the local update stream. */
    internal suspend fun release() {
        try {
            closeAdmission()
        } finally {
            // Runs even if closing admission throws, ending the updates flow.
            inbox.close()
        }
    }

    /**
     * Must run inside a state block, since it reads admission.
     */
    private fun requireOpen(): Admission.Open = when (val current = admission) {
        is Admission.Open -> current
        Admission.Closed -> error("The ACP session closed")
    }

    /**
     * Idempotent: a second call finds Closed and does nothing.
     */
    private suspend fun closeAdmission() {
        state.state {
            when (val current = admission) {
                is Admission.Open -> {
                    admission = Admission.Closed
                    current.cancellation.complete(Unit)
                }
                Admission.Closed -> Unit
            }
        }
    }

    private sealed interface Admission {
        /**
         * Each Open owns its own deferred, which fires at most once.
         */
        class Open(val cancellation: CompletableDeferred<Unit> = CompletableDeferred()) : Admission
        data object Closed : Admission
    }
}
