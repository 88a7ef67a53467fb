package com.intellij.air.shared.llm

import com.intellij.air.shared.core.thread.AgentId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Request to obtain an LLM proxy lease.
 */
@Serializable
@ApiStatus.Internal
data class AirLlmProxyLeaseRequest(
  val leaseId: AirLlmProxyLeaseId,
  val agentId: AgentId,
  val configurationId: AirLlmProxyConfigurationId,
  val retryGeneration: Long = 0,
)
