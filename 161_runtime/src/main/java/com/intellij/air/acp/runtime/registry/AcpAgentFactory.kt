/*
 * Turns an external agent into a launchable config by first finding the project's EEL platform. It
 * then resolves the agent's distribution for that platform and maps the result to a config type.
 * Callers use only the public overload, which performs the steps in that order.
 */
package com.intellij.air.acp.runtime.registry

import com.intellij.air.acp.runtime.config.LocalAcpAgentConfig
import com.intellij.air.acp.runtime.config.LocalCommandBasedAcpAgentConfig
import com.intellij.air.acp.runtime.registry.AcpDistributionResolver.ResolvedDistribution
import com.intellij.openapi.project.Project
import com.intellij.platform.eel.provider.getEelDescriptor
import com.intellij.platform.eel.provider.toEelApiBlocking

/**
 * Builds an [LocalAcpAgentConfig] for a single agent, based on
 * its resolved distribution for the project's EEL platform:
 *  - `Binary` → [LazyBinaryAcpAgentConfig]
 *  - `Package` → [LazyPackageAcpAgentConfig]
 *  - `Local` → [LocalCommandBasedAcpAgentConfig]
 *  - `Unavailable` → null
 */
object AcpAgentFactory {
  /**
   * Only the Local case builds its start config here, through the resolver's extension. Binary and
   * Package configs get just the agent's name and id. The `when` covers every distribution case
   * listed in the KDoc, so none can fall through.
   */
  private fun createAgentConfig(
    agent: ExternalAgent,
    dist: ResolvedDistribution,
  ): LocalAcpAgentConfig? = when (dist) {
    is ResolvedDistribution.Binary -> LazyBinaryAcpAgentConfig(name = agent.name, id = agent.id)
    is ResolvedDistribution.Package -> LazyPackageAcpAgentConfig(name = agent.name, agentId = agent.id)
    is ResolvedDistribution.Local -> LocalCommandBasedAcpAgentConfig(name = agent.name,
                                                                     config = with(AcpDistributionResolver) { dist.toAgentStartConfig() })
    is ResolvedDistribution.Unavailable -> null
  }


  fun createAgentConfig(agent: ExternalAgent, project: Project): LocalAcpAgentConfig? {
    // The platform is taken from the project's EEL descriptor, so resolution targets where the
    // project's environment runs.
    val eelPlatform = project.getEelDescriptor().toEelApiBlocking().platform
    val dist = AcpDistributionResolver.resolve(agent, eelPlatform)
    // A null result means the distribution was Unavailable for this platform.
    return createAgentConfig(agent, dist)
  }
}
