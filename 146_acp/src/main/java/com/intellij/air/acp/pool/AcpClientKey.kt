/*
 * Identifies a pooled ACP client by agent, start configuration, execution environment, source
 * agent, proxy settings and protocol offer. Keys are built only through create, which derives a
 * fingerprint of the start config. Equality and hashing use that fingerprint rather than the raw
 * config. Two narrower checks let the pool ask whether a key would launch the same process, or
 * whether its client can serve sessions for a given agent and setup regardless of which source
 * agent asked.
 */
package com.intellij.air.acp.pool

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpAgentStartConfig
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.llm.AirLlmProxyConfigurationId
import com.intellij.air.shared.llm.AirLlmProxySource
import com.intellij.platform.eel.EelDescriptor
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class AcpClientKey private constructor(
  val agentId: AcpAgentId,
  val startConfig: AcpAgentStartConfig,
  private val startConfigFingerprint: StartConfigFingerprint,
  val eelDescriptor: EelDescriptor,
  val sourceAgentId: AgentId,
  val proxyConfigurationId: AirLlmProxyConfigurationId,
  val proxySource: AirLlmProxySource?,
  val protocolOffer: AcpProtocolOffer,
) {
  companion object {
    fun create(
      sourceAgentId: AgentId,
      agentId: AcpAgentId,
      startConfig: AcpAgentStartConfig,
      eelDescriptor: EelDescriptor,
      proxyConfigurationId: AirLlmProxyConfigurationId = AirLlmProxyConfigurationId.OWN_CONFIGURATION,
      proxySource: AirLlmProxySource? = null,
      protocolOffer: AcpProtocolOffer = AcpProtocolOffer.V1,
    ): AcpClientKey =
      AcpClientKey(
        agentId = agentId,
        startConfig = startConfig,
        startConfigFingerprint = StartConfigFingerprint.of(startConfig),
        eelDescriptor = eelDescriptor,
        sourceAgentId = sourceAgentId,
        proxyConfigurationId = proxyConfigurationId,
        proxySource = proxySource,
        protocolOffer = protocolOffer,
      )
  }

  /**
   * True only when the given config's fingerprint and the environment match this key. The agent
   * id, source agent, proxy settings and protocol offer are not compared.
   */
  internal fun startsSameProcess(startConfig: AcpAgentStartConfig, eelDescriptor: EelDescriptor): Boolean =
    this.startConfigFingerprint == StartConfigFingerprint.of(startConfig) &&
    this.eelDescriptor == eelDescriptor

  /**
   * Compares every identifying field except the start config and the source agent. A client
   * started from a different config, or for another source agent, still qualifies.
   */
  internal fun servesSessionsOf(
    agentId: AcpAgentId,
    eelDescriptor: EelDescriptor,
    proxyConfigurationId: AirLlmProxyConfigurationId,
    proxySource: AirLlmProxySource?,
    protocolOffer: AcpProtocolOffer,
  ): Boolean =
    this.agentId == agentId &&
    this.eelDescriptor == eelDescriptor &&
    this.proxyConfigurationId == proxyConfigurationId &&
    this.proxySource == proxySource &&
    this.protocolOffer == protocolOffer

  /**
   * The raw startConfig is not compared; only its fingerprint is. Two keys whose configs have
   * equal fingerprints are therefore equal.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is AcpClientKey) return false
    return agentId == other.agentId &&
           startConfigFingerprint == other.startConfigFingerprint &&
           eelDescriptor == other.eelDescriptor &&
           sourceAgentId == other.sourceAgentId &&
           proxyConfigurationId == other.proxyConfigurationId &&
           proxySource == other.proxySource &&
           protocolOffer == other.protocolOffer
  }

  /**
   * Hashes exactly the fields equals compares, so equal keys always hash alike. A null proxySource
   * contributes 0.
   */
  override fun hashCode(): Int {
    var result = agentId.hashCode()
    result = 31 * result + startConfigFingerprint.hashCode()
    result = 31 * result + eelDescriptor.hashCode()
    result = 31 * result + sourceAgentId.hashCode()
    result = 31 * result + proxyConfigurationId.hashCode()
    result = 31 * result + (proxySource?.hashCode() ?: 0)
    result = 31 * result + protocolOffer.hashCode()
    return result
  }

  /**
   * The start config, its fingerprint and proxySource are left out of the text.
   */
  override fun toString(): String =
    "AcpClientKey(agent=${agentId.fullId}, eel=${eelDescriptor}, sourceAgent=$sourceAgentId, proxy=$proxyConfigurationId, protocolOffer=$protocolOffer)"
}
