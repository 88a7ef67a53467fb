/*
 * Declares what a facade exposes beside the protocol connection: start configuration, whether the
 * process is active, session ownership, authentication state, agent refusal and quarantine, and
 * LLM proxy access. The interface supplies no behaviour; implementations define it all.
 */
package com.intellij.air.acp.facade

import com.intellij.air.acp.AcpAuthStatus
import com.intellij.air.acp.api.AcpAgentStartConfig
import com.intellij.air.backend.session.runtime.statistics.AgentConnectionKind
import com.intellij.air.shared.llm.AirLlmApiType
import com.intellij.air.shared.llm.AirLlmProxyAccessState
import com.intellij.air.shared.llm.AirLlmProxySourceKind
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface AcpFacadeSideChannel {
    val connectionKind: AgentConnectionKind

    val startConfig: AcpAgentStartConfig

    val terminalLanguage: String?

    val supportedLlmApiTypes: Set<AirLlmApiType>

    val llmProxyConfigurationId: String

    fun isProcessActive(): Boolean

    /**
     * Suspends, so an implementation may wait before it answers whether it serves the given ACP
     * session id.
     */
    suspend fun servedAcpSession(acpSessionId: String): Boolean

    fun getEffectiveAiSourceKind(): AirLlmProxySourceKind?

    val authStatus: StateFlow<AcpAuthStatus>

    fun handleAgentRefusal(reason: String?)

    suspend fun authenticationCompletedExternally()

    suspend fun quarantine(reason: String, peerAuthenticationDisconnectReason: String?)

    suspend fun retryLlmProxyAccess()

    fun llmProxyAccessStates(): Flow<AirLlmProxyAccessState>
}
