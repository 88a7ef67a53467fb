package com.intellij.air.acp.pool

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpAgentStartConfig
import com.intellij.air.backend.session.api.AgentSessionProcessStats
import com.intellij.air.shared.llm.AirLlmProxyConfigurationId
import com.intellij.air.shared.llm.AirLlmProxySource
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.eel.EelDescriptor
import java.nio.file.Path
import java.util.concurrent.ConcurrentHashMap
import org.jetbrains.annotations.ApiStatus

/**
 * App-level service, so the whole application shares one pool, backoff map and set of counters.
 */
@Service(Service.Level.APP)
@ApiStatus.Internal
class AcpAgentClientPool : AcpProcessTracker {

  private var llmProviderConfigurator: AcpLlmProviderConfigurator = AcpLlmProviderConfigurator()

  private val operationBackoff = ConcurrentHashMap<AcpOperationBackoffKey, AcpOperationBackoff>()

  private val operationStats = AcpOperationStats()

  /**
   * Acquires an ACP client for an operation, refusing to start while the same key is backing off
   * after a recent failure. The returned lease releases the operation's budget slot, if any.
   */
  suspend fun acquireOperation(
    sourceAgentId: String,
    agentId: AcpAgentId,
    startConfig: AcpAgentStartConfig,
    requestCwd: Path,
    eelDescriptor: EelDescriptor,
    lifecycleListeners: List<AcpClientLifecycleListener> = emptyList(),
    protocolOffer: AcpProtocolOffer? = null,
    term: AcpOperationTerm = AcpOperationTerm.CALL,
  ): AcpClientOperationLease? {
    // The offer is captured once and used in both the backoff key and the client request, so the
    // backoff applies to the same offer the client is started with.
    val offer = protocolOffer ?: AcpProtocolOffer.capture()
    val backoffKey = AcpOperationBackoffKey(
      agentId = agentId,
      startConfigFingerprint = StartConfigFingerprint.of(startConfig),
      eelDescriptor = eelDescriptor,
      protocolOffer = offer,
    )

    // Failures back off per exact pool key; while the backoff lasts, no new client is acquired.
    operationBackoff[backoffKey]?.takeIf { it.retryAt.hasNotPassedNow() }?.let { blocked ->
      operationStats.skipped.incrementAndGet()
      throw AcpClientBackoffException(agentId, eelDescriptor, blocked.failures)
    }

    // Only a CALL takes an operation budget slot; a HOLD runs without one.
    val budgetSlot = when (term) {
      AcpOperationTerm.CALL -> OperationBudgetSlot()
      AcpOperationTerm.HOLD -> null
    }
    try {
      val acquired = acquireClient(
        AcpClientRequest(
          sourceAgentId = sourceAgentId,
          agentId = agentId,
          startConfig = startConfig,
          requestCwd = requestCwd,
          eelDescriptor = eelDescriptor,
          listener = newOperationListener(),
          lifecycleListeners = lifecycleListeners,
          protocolOffer = offer,
        ),
        budgetSlot = budgetSlot,
      )
      // A success drops the key's backoff entirely, so a later failure starts again from the first
      // backoff step.
      operationBackoff.remove(backoffKey)
      when (acquired.connectionKind) {
        AcpConnectionKind.REUSED ->
          operationStats.reused.incrementAndGet().also {
            // A reused connection answers a pending capabilities request again for the new lease.
            answerCapabilitiesAgainIfRequested(
              AcpAirCapabilitiesKey(agentId, StartConfigFingerprint.of(startConfig), offer),
            )
          }
        // A reconnect counts as a start because it is not a plain reuse.
        AcpConnectionKind.NEW, AcpConnectionKind.RECONNECTED ->
          operationStats.started.incrementAndGet()
      }
      // The lease frees the budget slot only when it is released; a HOLD has no slot, so its
      // release frees nothing.
      return AcpClientOperationLease(acquired.lease) { budgetSlot?.release() }
    }
    // Only the failure kinds picked by failureSite count as failures and extend the backoff.
    catch (t: Throwable) {
      // The slot is freed before the rethrow, so a failed acquire never keeps its budget.
      budgetSlot?.release()
      when (failureSite(t, 0)) {
        0, 1, 2 -> {
          operationStats.failed.incrementAndGet()
          recordOperationFailure(backoffKey)
        }
        else -> {}
      }
      throw t
    }
  }

  private fun recordOperationFailure(key: AcpOperationBackoffKey) {
    // compute updates the entry atomically, so concurrent failures on one key each build on the
    // latest entry; with no previous entry, next(null) starts the sequence.
    operationBackoff.compute(key) { _, previous -> AcpOperationBackoff.next(previous) }
  }

  /** Takes the operation counters collected so far. */
  fun takeOperationStats(): AgentSessionProcessStats = operationStats.take()


  /**
   * Leases the connection that owns [sessionId] for an operation when that owner serves [agentId].
   * Null when there is no such owner.
   */
  suspend fun acquireOperationForOwnedSession(agentId: AcpAgentId, sessionId: String): AcpClientOperationLease? {
    // Only agentId is checked here, unlike acquireOwnedSessionConnection.
    val lease = leaseOwnerOf(sessionId, newOperationListener()) { agentId == it.agentId } ?: return null
    return AcpClientOperationLease(lease)
  }


  /**
   * Connects [listener] to the connection that already owns [sessionId]. Null when no matching owner exists.
   * Without [proxyConfigurationIdOverride], the proxy configuration is resolved by the LLM provider configurator.
   */
  suspend fun acquireOwnedSessionConnection(
    sourceAgentId: String,
    agentId: AcpAgentId,
    sessionId: String,
    eelDescriptor: EelDescriptor,
    listener: AcpPoolSessionListener,
    lifecycleListeners: List<AcpClientLifecycleListener>,
    proxyConfigurationIdOverride: AirLlmProxyConfigurationId? = null,
    proxySource: AirLlmProxySource? = null,
    protocolOffer: AcpProtocolOffer? = null,
  ): AcpClientAcquisition? {
    val offer = protocolOffer ?: AcpProtocolOffer.capture()
    val proxyConfigurationId =
      proxyConfigurationIdOverride ?: llmProviderConfigurator.configurationId(sourceAgentId, agentId, "owned session connect")
    // All five fields must match, so an owner with another proxy configuration, proxy source or
    // offer gives null.
    val lease = leaseOwnerOf(sessionId, listener) { key ->
      key.agentId == agentId &&
      key.eelDescriptor == eelDescriptor &&
      key.proxyConfigurationId == proxyConfigurationId &&
      key.proxySource == proxySource &&
      key.protocolOffer == offer
    } ?: return null
    // The measurement is reported only after an owner is found; the null path records nothing.
    startConnectionAcquireMeasurement(agentId, AcpConnectionKind.REUSED, lifecycleListeners)
      .finish(AcpClientLifecycleOutcome(AcpClientLifecycleResult.SUCCESS))
    LOG.debug("pool: connecting ${sessionId} through its owner key=${lease.client.key}, threadId=${listener.threadId}")
    return AcpClientAcquisition(lease, AcpConnectionKind.REUSED)
  }

  companion object {
    private val LOG: Logger = Logger.getInstance(AcpAgentClientPool::class.java)
  }

}
