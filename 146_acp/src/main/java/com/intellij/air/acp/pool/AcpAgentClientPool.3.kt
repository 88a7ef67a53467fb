package com.intellij.air.acp.pool

import com.intellij.air.acp.AcpQuarantineReason
import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpAgentStartConfig
import com.intellij.air.acp.api.AcpServerProcessHandler
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.platform.eel.EelDescriptor
import java.util.concurrent.ConcurrentHashMap
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.jetbrains.annotations.ApiStatus

@Service(Service.Level.APP)
@ApiStatus.Internal
public class AcpAgentClientPool private constructor(
  private val poolScope: CoroutineScope,
) : AcpProcessTracker {

  /**
   * Values may still be building, failed or cancelled; readers go through builtClientOrNull before
   * using a client.
   */
  private val entries = ConcurrentHashMap<AcpClientKey, Deferred<AcpAgentClient>>()

  private val launches = ConcurrentHashMap<Job, AcpProcessTarget>()

  private val processes = ConcurrentHashMap<AcpServerProcessHandler, AcpProcessTarget>()

  private val liveProcesses: MutableSet<AcpAgentClient> = ConcurrentHashMap.newKeySet()

  /**
   * Returns a lease on the built client whose key satisfies [serves] and which owns [sessionId],
   * or `null` if no such client exists. An owner that is no longer active is awaited until it
   * terminates, after which the scan goes on.
   */
  private suspend fun leaseOwnerOf(
    sessionId: String,
    listener: AcpPoolSessionListener,
    serves: (AcpClientKey) -> Boolean,
  ): AcpClientLease? {
    // ConcurrentHashMap iteration is weakly consistent, so entries added or removed while this
    // suspends may or may not be seen by the scan.
    for (deferred in entries.values) {
      val client = deferred.builtClientOrNull() ?: continue
      if (!serves(client.key)) continue
      if (!client.ownsSession(sessionId)) continue
      if (!client.isActive) {
        awaitProviderOwnerTermination(client, sessionId)
        continue
      }
      try {
        return client.acquireLease(listener)
      }
      catch (_: AcpClientNotActiveException) {
        // The client stopped being active before the lease was taken; wait for the owner to
        // terminate, then keep scanning.
        awaitProviderOwnerTermination(client, sessionId)
      }
    }
    return null
  }

  /** A successfully built [AcpAgentClient], or `null` for a still-building / failed / cancelled entry. */
  private fun Deferred<AcpAgentClient>.builtClientOrNull(): AcpAgentClient? =
    if (!isCompleted || isCancelled) null
    else try {
      getCompleted()
    }
    catch (t: Throwable) {
      // Control-flow exceptions such as cancellation propagate; only a genuine build failure turns
      // into null.
      t.rethrowControlFlowException()
      null
    }

  private suspend fun AcpAgentClient.ownsSession(sessionId: String): Boolean =
    try {
      ownsAcpSession(sessionId)
    }
    catch (t: Throwable) {
      // Cancellation still propagates; any other failure counts as not owning the session, so the
      // scan moves on to the next client.
      t.rethrowControlFlowException()
      LOG.debug("Failed to check whether the client owns $sessionId", t)
      false
    }

  /** Adds [client] to the live processes and watches it in the pool scope. */
  private fun trackProcess(client: AcpAgentClient) {
    // Added before the watcher is launched, so the client is visible as live even before its
    // coroutine runs.
    liveProcesses.add(client)
    poolScope.launch { trackProcessCoroutine(client) }
  }

  /** Registers [launch] under its target once admitted, then watches it in the pool scope. */
  override suspend fun launchStarted(agentId: AcpAgentId, config: AcpAgentStartConfig, environment: EelDescriptor, launch: Job) {
    val target = AcpProcessTarget(agentId, config, environment)
    withArtifactAdmission(target) {
      launches[launch] = target
    }
    // The watcher starts only after registration, so it always finds the launch already in
    // launches.
    poolScope.launch { launchStartedCoroutine(launch) }
  }

  override fun processStarted(agentId: AcpAgentId, config: AcpAgentStartConfig, environment: EelDescriptor, process: AcpServerProcessHandler) {
    processes[process] = AcpProcessTarget(agentId, config, environment)
    // The process is registered before its watcher starts, with no admission step here.
    poolScope.launch { processStartedCoroutine(process) }
  }

  /** Stops the processes started for [agentId] because the agent was uninstalled. */
  internal suspend fun stopAgentProcesses(agentId: AcpAgentId, timeout: Duration = STOPPING_PROCESS_TIMEOUT): Boolean =
    stopProcesses(AcpQuarantineReason.AGENT_UNINSTALLED, timeout) { target -> target.agentId == agentId }

  private companion object {
    private val LOG: Logger = logger<AcpAgentClientPool>()
  }
}
