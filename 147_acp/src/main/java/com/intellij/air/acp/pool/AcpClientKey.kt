/*
 * Builds the pool key for a shared agent client: the companion factory computes a start-config
 * fingerprint once, and equality and hashing compare that fingerprint together with the agent,
 * working directory, eel descriptor, source agent and proxy configuration, never the start config
 * object itself.
 */
package com.intellij.air.acp.pool

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpAgentStartConfig
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.llm.AirLlmProxyConfigurationId
import com.intellij.platform.eel.EelDescriptor
import java.nio.file.Path

/**
 * Identity of a shared [AcpAgentClient].
 *
 * [startConfig] takes part in equality only through its fingerprint.
 */
class AcpClientKey private constructor(
  val agentId: AcpAgentId,
  val startConfig: AcpAgentStartConfig,
  private val startConfigFingerprint: StartConfigFingerprint,
  val cwd: Path,
  val eelDescriptor: EelDescriptor,
  val sourceAgentId: AgentId,
  val proxyConfigurationId: AirLlmProxyConfigurationId,
) {
  /**
   * Two keys whose start configs differ as objects but yield equal fingerprints are equal, so they
   * map to the same pooled client.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is AcpClientKey) return false
    return agentId == other.agentId &&
           startConfigFingerprint == other.startConfigFingerprint &&
           cwd == other.cwd &&
           eelDescriptor == other.eelDescriptor &&
           sourceAgentId == other.sourceAgentId &&
           proxyConfigurationId == other.proxyConfigurationId
  }

  /**
   * Folds the same six values that equals compares, with the usual 31 multiplier, so equal keys
   * always hash alike.
   */
  override fun hashCode(): Int {
    var result = agentId.hashCode()
    result = 31 * result + startConfigFingerprint.hashCode()
    result = 31 * result + cwd.hashCode()
    result = 31 * result + eelDescriptor.hashCode()
    result = 31 * result + sourceAgentId.hashCode()
    result = 31 * result + proxyConfigurationId.hashCode()
    return result
  }

  /**
   * Leaves out the start config and its fingerprint.
   */
  override fun toString(): String =
    "AcpClientKey(agent=${agentId.fullId}, cwd=$cwd, eel=$eelDescriptor, sourceAgent=${sourceAgentId.value}, proxy=${proxyConfigurationId.value})"

  companion object {
    /**
     * The only way to build a key; the proxy defaults to OWN_CONFIGURATION when not given.
     */
    fun create(
      sourceAgentId: AgentId,
      agentId: AcpAgentId,
      startConfig: AcpAgentStartConfig,
      cwd: Path,
      eelDescriptor: EelDescriptor,
      proxyConfigurationId: AirLlmProxyConfigurationId = AirLlmProxyConfigurationId.OWN_CONFIGURATION,
    ): AcpClientKey =
      AcpClientKey(
        agentId = agentId,
        startConfig = startConfig,
        startConfigFingerprint = StartConfigFingerprint.of(startConfig),
        cwd = cwd,
        eelDescriptor = eelDescriptor,
        sourceAgentId = sourceAgentId,
        proxyConfigurationId = proxyConfigurationId,
      )
  }
}
