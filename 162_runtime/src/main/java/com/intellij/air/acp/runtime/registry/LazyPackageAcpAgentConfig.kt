/*
 * Turns a catalog agent with a package distribution into a start config, installing that package
 * on the agent machine the first time it is needed and reusing the existing install afterwards.
 */
package com.intellij.air.acp.runtime.registry

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpAgentStartConfig
import com.intellij.air.acp.runtime.AcpRuntimeBundle
import com.intellij.air.shared.core.airAgentEnvironment
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.platform.eel.provider.toEelApi
import com.intellij.platform.ide.progress.withBackgroundProgress

private val logger = logger<LazyPackageAcpAgentConfig>()

/** Config backed by a package distribution that is installed on the agent machine on demand. */
internal class LazyPackageAcpAgentConfig(name: String, agentId: AcpAgentId) : LazyAcpAgentConfig(name, agentId) {

  override suspend fun resolveAgentStartConfig(project: Project): AcpAgentStartConfig? {
    logger.debug("Resolving lazy package for agent '$name'")
    // Each failure throws rather than returning null, so the caller gets an exception naming what
    // is missing: the agent machine, the installed agent, or a package distribution.
    val eelDescriptor = project.airAgentEnvironment()
                        ?: throw IllegalStateException("The agent machine is not known yet")
    val agent = runnableInstalledAgent(agentId, eelDescriptor)
                ?: throw IllegalStateException("Agent '$name' is not installed")
    // The agent machine's platform picks the distribution; any non-package result fails the as?
    // cast and throws.
    val dist = AcpDistributionResolver.resolve(agent, eelDescriptor.toEelApi().platform) as? AcpDistributionResolver.ResolvedDistribution.Package
               ?: throw IllegalStateException("Agent '$name' does not have a package distribution")
    val installer = ApplicationManager.getApplication().serviceAsync<AcpPackageInstaller>()
    // If a directory already exists for this exact agent version, installation is skipped;
    // otherwise the install runs under background progress and returns the directory.
    val installDir = installer.installedPackageDirOrNull(agentId, agent.version, eelDescriptor) ?: withBackgroundProgress(
      project, AcpRuntimeBundle.message("progress.title.installing.agent", name)
    ) {
      installer.install(agentId, agent, dist, eelDescriptor)
    }
    return AcpDistributionResolver.toAgentStartConfig(dist, installDir)
  }
}
