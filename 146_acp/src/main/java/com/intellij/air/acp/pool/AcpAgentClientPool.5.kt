package com.intellij.air.acp.pool

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpAgentStartConfig
import com.intellij.air.shared.llm.AirLlmProxySource
import com.intellij.air.shared.session.events.SessionId
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.eel.EelDescriptor
import java.nio.file.Path
import java.util.Collections
import java.util.IdentityHashMap
import java.util.UUID
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.withTimeoutOrNull
import org.jetbrains.annotations.ApiStatus

@Service(Service.Level.APP)
@ApiStatus.Internal
class AcpAgentClientPool : AcpProcessTracker {
  /**
   * Identity-based set: clients are tracked by reference, so two clients that compare equal still
   * count separately.
   */
  private val liveProcesses: MutableSet<AcpAgentClient> = Collections.newSetFromMap(IdentityHashMap())
  private val unresponsiveProcesses: MutableSet<AcpAgentClient> = Collections.newSetFromMap(IdentityHashMap())

  companion object {
    private val LOG: Logger = Logger.getInstance(AcpAgentClientPool::class.java)
    private val STOPPING_PROCESS_TIMEOUT: Duration = 5.seconds
  }

  /**
   * Waits up to [timeout] for the stopping (no longer active) processes of [agentId] to exit.
   *
   * Processes that are still live after the timeout are recorded in [unresponsiveProcesses]
   * and are not awaited again.
   */
  suspend fun awaitStoppingProcesses(agentId: AcpAgentId, timeout: Duration = STOPPING_PROCESS_TIMEOUT) {
    // Clients already marked unresponsive are skipped, so a stuck process does not cost the full
    // timeout on every later call.
    val stopping = liveProcesses.filter {
      it.key.agentId == agentId && !it.isActive() && it !in unresponsiveProcesses
    }
    if (stopping.isEmpty()) {
      return
    }
    // withTimeoutOrNull yields null on timeout, so only an explicit true counts as all stopped;
    // null or false falls through to marking the rest.
    if (withTimeoutOrNull(timeout) { awaitStopped(stopping) } == true) {
      return
    }
    // Some processes may exit during the wait, so only those still in liveProcesses are marked
    // unresponsive.
    val stuck = stopping.filter { it in liveProcesses }
    unresponsiveProcesses.addAll(stuck)
    LOG.warn("pool: ${stuck.size} stopping process(es) of ${agentId.fullId} did not exit within $timeout; not awaited again")
  }

  /**
   * Waits up to five seconds for [client] to terminate and logs a warning if it does not.
   */
  private suspend fun awaitProviderOwnerTermination(client: AcpAgentClient, sessionId: String) {
    // A timeout yields null, which counts as not closed.
    val closed = withTimeoutOrNull(5.seconds) { awaitTerminated(client) } == true
    if (!closed) {
      LOG.warn("The closing owner of $sessionId did not stop within its drain window")
    }
  }

  /**
   * A fresh listener per operation, with its own `acp-operation:<uuid>` thread id.
   */
  private fun newOperationListener(): AcpPoolSessionListener {
    // A random UUID gives each operation its own thread id.
    val operationThreadId = SessionId("acp-operation:${UUID.randomUUID()}")
    return object : AcpPoolSessionListener {
      override val threadId: SessionId = operationThreadId
    }
  }

  /** Acquires a client for the request; a protocol offer is captured when none is supplied. */
  suspend fun acquireWithConnectionKind(
    sourceAgentId: String,
    agentId: AcpAgentId,
    startConfig: AcpAgentStartConfig,
    requestCwd: Path,
    eelDescriptor: EelDescriptor,
    listener: AcpPoolSessionListener,
    lifecycleListeners: List<AcpClientLifecycleListener> = emptyList(),
    proxyConfigurationIdOverride: String? = null,
    proxySource: AirLlmProxySource? = null,
    protocolOffer: AcpProtocolOffer? = null,
  ): AcpClientAcquisition {
    // When no protocol offer is supplied, a new one is captured for this acquisition.
    return acquireClient(
      AcpClientRequest(
        sourceAgentId = sourceAgentId,
        agentId = agentId,
        startConfig = startConfig,
        requestCwd = requestCwd,
        eelDescriptor = eelDescriptor,
        listener = listener,
        lifecycleListeners = lifecycleListeners,
        proxyConfigurationIdOverride = proxyConfigurationIdOverride,
        proxySource = proxySource,
        protocolOffer = protocolOffer ?: AcpProtocolOffer.capture(),
      ),
      null,
    )
  }

}
