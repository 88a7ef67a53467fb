/*
 * Every member is a getter or a forwarding call, so each read reflects the lease's client at that
 * moment rather than a snapshot taken at construction.
 */
package com.intellij.air.acp.facade

import com.intellij.air.acp.AcpAuthStatus
import com.intellij.air.acp.api.AcpAgentStartConfig
import com.intellij.air.acp.pool.AcpClientLease
import com.intellij.air.backend.session.runtime.statistics.AgentConnectionKind
import com.intellij.air.shared.llm.AirLlmApiType
import com.intellij.air.shared.llm.AirLlmProxyAccessState
import com.intellij.air.shared.llm.AirLlmProxySourceKind
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Side channel through a pool lease: every call delegates to the lease's [AcpClientLease.client]
 * (or the lease itself), with thread-scoped calls using the route's thread id.
 */
internal class LeasedProcessSideChannel(
  private val lease: AcpClientLease,
  override val startConfig: AcpAgentStartConfig,
  private val route: AcpFacadeRoute,
  private val connectionKindOf: () -> AgentConnectionKind,
) : AcpFacadeSideChannel {
  /**
   * Calls the supplied function on every read, so the reported kind can change without rebuilding
   * the channel.
   */
  override val connectionKind: AgentConnectionKind get() = connectionKindOf()
  override val terminalLanguage: String? get() = lease.client.terminalLanguage
  override val supportedLlmApiTypes: Set<AirLlmApiType> get() = lease.client.supportedLlmApiTypes
  /**
   * Comes from the client's key, not from startConfig.
   */
  override val llmProxyConfigurationId get() = lease.client.key.proxyConfigurationId
  override fun isProcessActive(): Boolean = lease.client.isActive
  override suspend fun servedAcpSession(acpSessionId: String): Boolean = lease.client.ownsAcpSession(acpSessionId)
  override val effectiveAiSourceKind: AirLlmProxySourceKind? get() = lease.client.effectiveAiSourceKind
  override val authStatus: StateFlow<AcpAuthStatus> get() = lease.client.authStatus
  override fun handleAgentRefusal(reason: String?) = lease.client.handleAgentRefusal(reason)
  /**
   * Only this call and quarantine pass the route's thread id, which scopes their effect to this
   * route's thread.
   */
  override suspend fun authenticationCompletedExternally() = lease.client.authenticationCompletedExternally(route.threadId)
  override suspend fun quarantine(reason: String, peerAuthenticationDisconnectReason: String?) =
    lease.client.quarantine(reason, route.threadId, peerAuthenticationDisconnectReason)

  /**
   * Proxy access retry and the access-state stream go to the lease itself, not to its client.
   */
  override suspend fun retryLlmProxyAccess() = lease.retryLlmProxyAccess()
  override fun llmProxyAccessStates(): Flow<AirLlmProxyAccessState> = lease.llmProxyAccessStates()
}
