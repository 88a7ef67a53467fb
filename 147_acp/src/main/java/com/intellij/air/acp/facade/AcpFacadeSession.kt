/*
 * Wraps a client-side ACP session so it can be served as an agent session, passing mode, model,
 * config and close calls straight through and coordinating prompts with cancellation. Each prompt
 * call records a relay keyed by the JSON-RPC request id it serves, and returns a cold flow that
 * forwards upstream events and signals the relay when forwarding starts and ends. cancel() finds
 * this session's open prompt requests on the in-process transport and registers itself in a shared
 * per-request counter map. It waits for the relay to start before cancelling upstream, and for it
 * to end or settle before unregistering. In turn, the prompt flow does not finish while any
 * cancel() still counts its request.
 */
package com.intellij.air.acp.facade

import com.agentclientprotocol.agent.AgentSession
import com.agentclientprotocol.client.ClientSession
import com.agentclientprotocol.common.Event
import com.agentclientprotocol.model.AcpMethod
import com.agentclientprotocol.model.CloseSessionResponse
import com.agentclientprotocol.model.ContentBlock
import com.agentclientprotocol.model.ModelId
import com.agentclientprotocol.model.ModelInfo
import com.agentclientprotocol.model.SessionConfigId
import com.agentclientprotocol.model.SessionConfigOption
import com.agentclientprotocol.model.SessionConfigOptionValue
import com.agentclientprotocol.model.SessionId
import com.agentclientprotocol.model.SessionMode
import com.agentclientprotocol.model.SessionModeId
import com.agentclientprotocol.model.SetSessionConfigOptionResponse
import com.agentclientprotocol.model.SetSessionModeResponse
import com.agentclientprotocol.model.SetSessionModelResponse
import com.agentclientprotocol.protocol.JsonRpcException
import com.agentclientprotocol.protocol.getJsonRpcRequest
import com.agentclientprotocol.rpc.RequestId
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.produceIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonElement
import org.jetbrains.annotations.TestOnly

internal class AcpFacadeSession(
    val underlying: ClientSession,
    private val driverWire: AcpInProcessTransport,
    private val onClosed: (SessionId) -> Unit = {},
) : AgentSession {
    override val sessionId: SessionId get() = underlying.sessionId

    // Holds only the relay of the most recent prompt call; a newer prompt replaces it, so relayOf
    // may have to wait for a matching relay to appear.
    private val latestRelay = MutableStateFlow<AcpPromptRelay?>(null)

    /**
     * Number of [cancel] calls currently waiting on each in-flight prompt request.
     */
    private val waitingStops = MutableStateFlow<Map<RequestId, Int>>(emptyMap())

    override suspend fun prompt(
        content: List<ContentBlock>,
        _meta: JsonElement?,
    ): Flow<Event> {
        // Collect the upstream flow on the unconfined dispatcher.
        val upstream = underlying.prompt(content, _meta).flowOn(Dispatchers.Unconfined)
        // Reads the id of the JSON-RPC request this call is serving from the coroutine context;
        // cancel() matches it against the transport's open prompt requests.
        val requestId = getJsonRpcRequest(currentCoroutineContext()).id
        val relay = AcpPromptRelay(requestId)
        latestRelay.value = relay
        // The flow is cold, so nothing below runs until it is collected, and every collection
        // shares the one relay created above.
        return flow {
            var complete = false
            try {
                // Forward the upstream events through a channel produced in this scope.
                coroutineScope {
                    val events = upstream.produceIn(this)
                    // Marked once the producer collecting upstream has been launched; cancel()
                    // waits for this before calling underlying.cancel().
                    relay.promptWritten.complete(Unit)
                    for (event in events) {
                        // Only a PromptResponseEvent counts as an answer; events after it are
                        // still forwarded until the channel closes.
                        if (event is Event.PromptResponseEvent) complete = true
                        emit(event)
                    }
                }
            } catch (cause: CancellationException) {
                // A cancellation caused by a JSON-RPC failure is rethrown as is; any other one,
                // unless the caller itself was cancelled, becomes an unanswered prompt.
                currentCoroutineContext().ensureActive()
                // ensureActive above throws first if the collector itself was cancelled, so only
                // upstream-side cancellations reach these checks.
                if (cause.cause is JsonRpcException) throw cause
                throw unansweredPrompt(cause)
            } finally {
                // Completed here too, so a failure before or during produceIn does not leave
                // cancel() waiting on promptWritten.
                relay.promptWritten.complete(Unit)
                relay.ended.complete(Unit)
                // Wait, even when cancelled, until no cancel() is still waiting on this request.
                withContext(NonCancellable) {
                    // Suspends until every concurrent cancel() for this request has dropped its
                    // count; with two cancels on request R the map goes {R:2}, {R:1}, then empty,
                    // and only then does the flow finish.
                    waitingStops.first { relay.requestId !in it }
                }
            }
            // The update flow ended without a PromptResponse.
            if (!complete) throw unansweredPrompt(null)
        }
    }

    override suspend fun cancel() {
        // Resolve this session's in-flight prompt requests at call time.
        val inFlightRequests = driverWire.openRequests(
            method = AcpMethod.AgentMethods.V1.SessionPrompt.methodName,
            sessionId = sessionId,
        )
        // With no open prompt request there is nothing to wait for, so upstream is cancelled
        // directly.
        if (inFlightRequests.isEmpty()) {
            underlying.cancel()
            return
        }
        // Counts per request, so each of several overlapping cancel() calls keeps the prompt flow
        // from finishing until that call is done.
        waitingStops.update { stops ->
            stops + inFlightRequests.associateWith { (stops[it] ?: 0) + 1 }
        }
        try {
            // Null when the requests settled before a matching relay appeared; both waits are then
            // skipped.
            val relay = relayOf(inFlightRequests)
            if (relay != null) awaitUnlessSettled(relay.promptWritten, relay.requestId)
            underlying.cancel()
            // Returns once the prompt flow has reached its finally block or the request has
            // settled.
            if (relay != null) awaitUnlessSettled(relay.ended, relay.requestId)
        } finally {
            waitingStops.update { stops ->
                inFlightRequests.fold(stops) { acc, requestId ->
                    val remaining = (acc[requestId] ?: 0) - 1
                    // Removes the key at zero so the prompt flow's `!in` check can succeed.
                    if (remaining > 0) acc + (requestId to remaining) else acc - requestId
                }
            }
        }
    }

    private suspend fun relayOf(inFlightRequests: Set<RequestId>): AcpPromptRelay? {
        // Fast path: the latest relay already belongs to one of the open requests.
        latestRelay.value?.takeIf { it.requestId in inFlightRequests }?.let { return it }
        if (driverWire.isSettled(inFlightRequests)) return null
        // Races the arrival of a matching relay against settlement of the requests; if settlement
        // wins, the result is null.
        return firstOf(
            { latestRelay.filterNotNull().first { it.requestId in inFlightRequests } },
            { driverWire.awaitSettled(inFlightRequests); null },
        )
    }

    private suspend fun awaitUnlessSettled(signal: Deferred<Unit>, requestId: RequestId) {
        val requests = setOf(requestId)
        // Nothing to wait for when the signal already fired or the transport reports the request
        // settled.
        if (signal.isCompleted || driverWire.isSettled(requests)) return
        firstOf(
            { signal.await() },
            { driverWire.awaitSettled(requests) },
        )
    }

    /** Waits for the most recent observed prompt Flow's producer side to close. */
    @TestOnly
    suspend fun awaitLatestRelayEndedForTest() {
        latestRelay.value?.ended?.await()
    }

    // Runs both functions concurrently and returns whichever finishes first; a non-cancellation
    // failure in either also ends the race, rethrown from await.
    private suspend fun <T> firstOf(first: suspend () -> T, second: suspend () -> T): T =
        coroutineScope {
            val winner = CompletableDeferred<T>()
            val contenders = listOf(first, second).map { contender ->
                launch {
                    try {
                        // A later complete() from the losing contender is ignored because the
                        // deferred is already completed.
                        winner.complete(contender())
                    } catch (e: CancellationException) {
                        // Rethrown so a contender cancelled by the finally block below does not
                        // complete the winner.
                        throw e
                    } catch (error: Throwable) {
                        winner.completeExceptionally(error)
                    }
                }
            }
            try {
                winner.await()
            } finally {
                // Cancels the loser so coroutineScope does not wait for it to run to the end.
                contenders.forEach { it.cancel() }
            }
        }

    /**
     * Closes the underlying session and always notifies [onClosed], even when closing fails.
     */
    override suspend fun close(_meta: JsonElement?): CloseSessionResponse =
        try {
            underlying.close(_meta)
        } finally {
            onClosed(underlying.sessionId)
        }

    // Empty when the underlying session reports no mode support, without reading its modes.
    override val availableModes: List<SessionMode>
        get() = if (underlying.modesSupported) underlying.availableModes else emptyList()

    // Read from the underlying session's current mode on each access rather than fixed at
    // construction.
    override val defaultMode: SessionModeId
        get() = underlying.currentMode.value

    override suspend fun setMode(modeId: SessionModeId, _meta: JsonElement?): SetSessionModeResponse =
        underlying.setMode(modeId, _meta)

    override val availableModels: List<ModelInfo>
        get() = if (underlying.modelsSupported) underlying.availableModels else emptyList()

    override val defaultModel: ModelId
        get() = underlying.currentModel.value

    override suspend fun setModel(modelId: ModelId, _meta: JsonElement?): SetSessionModelResponse =
        underlying.setModel(modelId, _meta)

    // Same support check as for modes and models, returning the current value of the options flow.
    override val configOptions: List<SessionConfigOption>
        get() = if (underlying.configOptionsSupported) underlying.configOptions.value else emptyList()

    override suspend fun setConfigOption(
        configId: SessionConfigId,
        value: SessionConfigOptionValue,
        _meta: JsonElement?,
    ): SetSessionConfigOptionResponse =
        underlying.setConfigOption(configId, value, _meta)
}
