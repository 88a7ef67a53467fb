/*
 * Declares the extra view of a connected ACP agent that goes beyond AcpConnectionFacts. It covers
 * how the agent was started and launched, its LLM proxy setup and access state, and its
 * authentication status. It also has controls such as quarantine, refusal handling and proxy
 * retry. StateFlow members hold current values that callers can observe, while suspend members may
 * suspend the caller.
 */
package com.intellij.air.acp.facade

import com.intellij.air.acp.AcpAuthStatus
import com.intellij.air.acp.AcpQuarantineReason
import com.intellij.air.acp.api.AcpAgentStartConfig
import com.intellij.air.acp.api.AcpProcessDiagnosticsException
import com.intellij.air.acp.api.AcpProcessLaunchContext
import com.intellij.air.backend.session.runtime.statistics.AgentConnectionKind
import com.intellij.air.shared.llm.AirLlmApiType
import com.intellij.air.shared.llm.AirLlmProxyAccessState
import com.intellij.air.shared.llm.AirLlmProxyAppliedSource
import com.intellij.air.shared.llm.AirLlmProxyConfigurationId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AcpFacadeSideChannel : AcpConnectionFacts {
  /**
   * Returns a nullable Boolean, so callers must handle three outcomes: true, false and null.
   */
  suspend fun servedAcpSession(acpSessionId: String): Boolean?

  val clientFactsHandle: AcpFacadeClientFactsHandle

  val connectionKind: AgentConnectionKind

  val startConfig: AcpAgentStartConfig

  val launchContext: AcpProcessLaunchContext?

  fun processDiagnostics(): AcpProcessDiagnosticsException

  val terminalLanguage: String?

  val supportedLlmApiTypes: Set<AirLlmApiType>

  /**
   * This is non-null, while effectiveAiSource below may be null.
   */
  val llmProxyConfigurationId: AirLlmProxyConfigurationId

  val effectiveAiSource: AirLlmProxyAppliedSource?

  val authStatus: StateFlow<AcpAuthStatus>

  /**
   * The reason may be null, so implementations must accept a refusal without one.
   */
  fun handleAgentRefusal(reason: String?)

  suspend fun authenticationCompletedExternally()

  val incomingMessageCount: Long

  fun hasOpenWorkOutside(acpSessionId: String): Boolean

  /**
   * The peer disconnect reason is optional and separate from the quarantine reason.
   */
  suspend fun quarantine(reason: AcpQuarantineReason, peerAuthenticationDisconnectReason: String?)

  /**
   * llmProxyAccessStates returns a Flow built per call, while llmProxyConfigurationState holds a
   * single current value.
   */
  suspend fun retryLlmProxyAccess()
  fun llmProxyAccessStates(): Flow<AirLlmProxyAccessState>
  val llmProxyConfigurationState: StateFlow<AirLlmProxyAccessState>
}
