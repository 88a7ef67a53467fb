/*
 * Wraps one running agent process and its protocol client as a pooled connection. The factory
 * registers a live identity writer for the key, builds the instance, hands that writer to the auth
 * status tracker, points the shared elicitation slot at the new instance, starts the LLM proxy
 * lease, and then launches a watcher in the pool scope. The watcher waits for the transport to
 * close and then reports termination through the callback the pool supplied.
 */
package com.intellij.air.acp.pool

import com.agentclientprotocol.agent.AgentInfo
import com.agentclientprotocol.client.Client
import com.agentclientprotocol.client.GlobalElicitationHandler
import com.intellij.air.acp.AcpAgentIdentityState
import com.intellij.air.acp.AcpAgentIdentityWriter
import com.intellij.air.acp.AcpAgentIdentityWriterKind
import com.intellij.air.acp.agentIdentityKey
import com.intellij.air.acp.api.AcpServerProcessHandler
import com.intellij.air.acp.asPromptAuthenticationOptions
import com.intellij.air.shared.llm.AirLlmApiType
import java.util.concurrent.atomic.AtomicReference
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.launch

class AcpAgentClient private constructor(
    val key: AcpClientKey,
    private val processHandler: AcpServerProcessHandler,
    internal val client: Client,
    private val agentInfo: AgentInfo,
    private val supportedLlmApiTypes: Set<AirLlmApiType>,
    private val procId: String,
    private val transportClosed: Deferred<Unit>,
    private val authStatusTracker: AcpAuthStatusTracker,
    private val identityWriter: AcpAgentIdentityWriter,
    private val sessionUpdateGate: AcpSessionUpdateGate,
    poolScope: CoroutineScope,
    private val idleTimeout: Duration,
    private val onTerminated: (AcpAgentClient) -> Unit,
    private val llmProviderConfigurator: AcpLlmProviderConfigurator =
        AcpLlmProviderConfigurator.getInstance(),
) {
    /**
     * Checks the process handler on every read instead of caching a value, so it tracks the
     * process itself, not the transport-closed signal that the watcher waits on.
     */
    val alive: Boolean
        get() = !processHandler.isProcessTerminated

    enum class State {
        Active,
        Quarantined,
        Closing,
        Closed,
    }

    private data class CallbackTransferAttempt(
        val callbackSlot: AcpClientSessionOperationsSlot,
        val transfer: AcpClientSessionOperationsSlot.Transfer,
        val createdSlot: Boolean,
        val previouslyAccepted: Boolean,
    )

    private data class LeaseRegistration(val listener: AcpPoolSessionListener, val lease: AcpClientLease)

    companion object {
        internal suspend fun create(
            key: AcpClientKey,
            processHandler: AcpServerProcessHandler,
            client: Client,
            agentInfo: AgentInfo,
            supportedLlmApiTypes: Set<AirLlmApiType>,
            procId: String,
            transportClosed: Deferred<Unit>,
            authStatusTracker: AcpAuthStatusTracker,
            sessionUpdateGate: AcpSessionUpdateGate,
            poolScope: CoroutineScope,
            idleTimeout: Duration,
            onTerminated: (AcpAgentClient) -> Unit,
            llmProviderConfigurator: AcpLlmProviderConfigurator =
                AcpLlmProviderConfigurator.getInstance(),
            globalElicitationSlot: AtomicReference<GlobalElicitationHandler>,
        ): AcpAgentClient {
            // The writer is registered before the instance exists because the constructor takes
            // it. It is marked LIVE and carries the agent's auth methods converted to prompt
            // options.
            val identityWriter = AcpAgentIdentityState.getInstance().registerWriter(
                key.agentIdentityKey(),
                AcpAgentIdentityWriterKind.LIVE,
                agentInfo.authMethods.asPromptAuthenticationOptions(),
            )
            val instance = AcpAgentClient(
                key = key,
                processHandler = processHandler,
                client = client,
                agentInfo = agentInfo,
                supportedLlmApiTypes = supportedLlmApiTypes,
                procId = procId,
                transportClosed = transportClosed,
                authStatusTracker = authStatusTracker,
                identityWriter = identityWriter,
                sessionUpdateGate = sessionUpdateGate,
                poolScope = poolScope,
                idleTimeout = idleTimeout,
                onTerminated = onTerminated,
                llmProviderConfigurator = llmProviderConfigurator,
            )
            // The tracker gets the same writer, so auth status changes reach the identity state
            // under this client's key.
            authStatusTracker.attachIdentityWriter(identityWriter)
            // Route global elicitation requests to the newly created client
            globalElicitationSlot.set(GlobalElicitationHandler { request -> instance.handleElicitation(request) })
            // If this throws, the exception leaves create before the watcher below is launched.
            // The writer and elicitation slot are already set by then.
            instance.startLlmProxyLease()
            // The watcher lives in the pool scope. If that scope is cancelled, the join is
            // cancelled and onTerminated is not called.
            poolScope.launch {
                instance.watchClient(instance)
            }
            return instance
        }
    }

    /**
     * join returns once the transport deferred completes, whether with a value or a failure.
     * onTerminated then runs once, with the instance that create passed in, which is this object.
     */
    private suspend fun watchClient(instance: AcpAgentClient) {
        transportClosed.join()
        onTerminated(instance)
    }

}
