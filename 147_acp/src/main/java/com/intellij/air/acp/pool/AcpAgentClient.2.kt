/*
 * Wraps one agent server process and its client connection, keeping a lifecycle state, a
 * per-session lease registry and an optional idle-shutdown job, all guarded by stateMutex.
 * stopIfIdle runs when an idle job fires: under the lock it checks the job is still current, the
 * client is Active and no sessions are registered, then moves to Closing and asks the process
 * handler to stop the server. An LLM proxy lease can be started, retried and observed as a flow,
 * and any failure reason it reports is passed to quarantine.
 */
package com.intellij.air.acp.pool

import com.agentclientprotocol.agent.AgentInfo
import com.agentclientprotocol.client.Client
import com.intellij.air.acp.api.AcpServerProcessHandler
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.air.shared.llm.AirLlmProxyAccessState
import com.intellij.openapi.diagnostic.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.time.Duration

class AcpAgentClient(
  private val key: AcpClientKey,
  private val processHandler: AcpServerProcessHandler,
  private val client: Client,
  private val agentInfo: AgentInfo,
  private val supervisorScope: CoroutineScope,
  private val idleTimeout: Duration,
  private val llmProviderConfigurator: AcpLlmProviderConfigurator,
) {
  private val stateMutex = Mutex()

  /**
   * Volatile so reads made without taking stateMutex still see the latest state.
   */
  @Volatile
  private var state: State = State.Active

  // Lease registrations by session, in insertion order.
  private val registry = LinkedHashMap<SessionId, LeaseRegistration>()

  /**
   * stopIfIdle compares against this by identity to detect whether the firing job is still the
   * current one.
   */
  private var idleShutdownJob: Job? = null
  private var llmProxyLeaseHandle: AcpLlmProxyLeaseHandle? = null

  enum class State {
    Active,
    Quarantined,
    Closing,
    Closed,
  }

  private suspend fun stopIfIdle(idleJob: Job) {
    val shouldStop = stateMutex.withLock {
      // A replaced or cleared job fails the identity check, so a late timer cannot stop a client
      // that has since gained a session.
      if (idleShutdownJob !== idleJob || state != State.Active || !registry.isEmpty()) {
        return@withLock false
      }
      idleShutdownJob = null
      state = State.Closing
      true
    }
    // The stop call runs outside the lock, so other callers are not held while the server shuts
    // down.
    if (!shouldStop) return

    LOG.info("client ${getKeyShort()}: idle timeout expired after $idleTimeout, requesting stopServer")
    runCatching { processHandler.stopServer() }.onFailure {
      LOG.warn("client ${getKeyShort()}: stopServer after idle timeout threw", it)
      // Only a throwing stopServer moves to Closed here, with the exception class name as the
      // reason.
      transitionToClosedAndNotify("stopServer error: ${it.javaClass.simpleName}")
    }
  }

  private suspend fun startLlmProxyLease() {
    llmProxyLeaseHandle = llmProviderConfigurator.startProxyLease(
      client,
      agentInfo,
      key.agentId,
      key.sourceAgentId,
      key.proxyConfigurationId,
      supervisorScope,
      "client ${getKeyShort()}",
      { appliedSource ->
        val role = when (appliedSource) {
          AcpLlmProxyAppliedSource.Applied -> "inference proxy"
          AcpLlmProxyAppliedSource.Fallback -> "inference proxy fallback"
        }
        LOG.warn("client ${getKeyShort()}: $role was applied")
      },
      { reason ->
        quarantine(reason)
      },
    )
  }

  // Retries the lease acquisition now if it has given up — see AcpLlmProxyLeaseHandle.
  // No-op if no lease has been started.
  suspend fun retryLlmProxyAccess() {
    llmProxyLeaseHandle?.retry()
  }

  // The current state of the LLM proxy lease this client is running; Ready when no lease has been started.
  fun llmProxyAccessStates(): Flow<AirLlmProxyAccessState> =
    llmProxyLeaseHandle?.accessState ?: flowOf(AirLlmProxyAccessState.Ready)

}
