/*
 * Turns an ExternalAgent into a start config in two steps. The public suspend overload finds the
 * project's agent machine and reads its platform. The private overload then maps the kind of
 * distribution resolved for that platform to a config type.
 */
package com.intellij.air.acp.runtime.registry

import com.intellij.air.acp.runtime.config.LocalAcpAgentConfig
import com.intellij.air.acp.runtime.config.LocalCommandBasedAcpAgentConfig
import com.intellij.air.shared.core.airAgentEnvironment
import com.intellij.openapi.project.Project
import com.intellij.platform.eel.provider.toEelApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Produces the [LocalAcpAgentConfig] for running an agent on the machine that hosts a project,
 * or `null` when no distribution of the agent is available there.
 */
internal object AcpAgentFactory {

    suspend fun createAgentConfig(agent: ExternalAgent, project: Project): LocalAcpAgentConfig? {
        // This must only be called once the project's agent environment is set. Otherwise error()
        // throws an IllegalStateException.
        val machine = project.airAgentEnvironment() ?: error("The agent machine is not known yet")
        // Building the Eel API and reading its platform is moved onto Dispatchers.IO rather than
        // run on the caller's dispatcher.
        val platform = withContext(Dispatchers.IO) { machine.toEelApi().platform }
        val dist = AcpDistributionResolver.resolve(agent, platform)
        return createAgentConfig(agent, dist)
    }

    /**
     * Builds the start config from an already-resolved distribution.
     */
    private fun createAgentConfig(
        agent: ExternalAgent,
        dist: AcpDistributionResolver.ResolvedDistribution,
    ): LocalAcpAgentConfig? {
        // Binary and Package yield lazy configs that carry only the name and id, so no start
        // command is built here. Only Local builds its command now, through toAgentStartConfig.
        // Unavailable yields null.
        return when (dist) {
            is AcpDistributionResolver.ResolvedDistribution.Binary ->
                LazyBinaryAcpAgentConfig(agent.name, agent.id)

            is AcpDistributionResolver.ResolvedDistribution.Package ->
                LazyPackageAcpAgentConfig(agent.name, agent.id)

            is AcpDistributionResolver.ResolvedDistribution.Local ->
                LocalCommandBasedAcpAgentConfig(
                    agent.name,
                    AcpDistributionResolver.toAgentStartConfig(dist),
                )

            is AcpDistributionResolver.ResolvedDistribution.Unavailable -> null
        }
    }

}
