/*
 * Turns an installed registry agent into a start configuration on demand. It looks up the
 * installed agent, resolves its package distribution for the project's platform, then either
 * reuses an installed package directory or installs one. Installation happens only when resolution
 * finds no installed directory, and it runs under background progress. Both paths end in the same
 * conversion to a start configuration, and resolution fails with an error if the agent is missing
 * or has no package distribution.
 */
package com.intellij.air.acp.runtime.registry

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpAgentStartConfig
import com.intellij.air.acp.runtime.AcpRuntimeBundle
import com.intellij.air.acp.runtime.config.LocalAcpAgentConfig
import com.intellij.air.acp.runtime.settings.IdeaMcpMode
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.platform.eel.provider.getEelDescriptor
import com.intellij.platform.eel.provider.toEelApi
import com.intellij.platform.ide.progress.withBackgroundProgress

private val logger = logger<LazyPackageAcpAgentConfig>()

internal class LazyPackageAcpAgentConfig(
    override val name: String,
    val agentId: AcpAgentId,
    override val useIdeaMcp: IdeaMcpMode = IdeaMcpMode.DEFAULT,
    override val useCustomMcp: Boolean = true,
    ideaMcpAllowedTools: List<String>? = null,
) : LocalAcpAgentConfig {
  // A filter from the system property takes precedence; the allowed-tools list is converted to a
  // mask only when that property yields null.
  override val mcpToolFilter: String? = LocalAcpAgentConfig.getMcpToolFilterProperty()
                                       ?: LocalAcpAgentConfig.convertFilterListToMask(ideaMcpAllowedTools)

  override suspend fun resolveAgentStartConfig(project: Project): AcpAgentStartConfig {
    logger.info("Resolving lazy package for agent '$name'")
    val installationState = ApplicationManager.getApplication().serviceAsync<AcpAgentInstallationState>()
    val agent = installationState.getInstalledAgent(agentId)
                ?: error("Agent '$name' is not installed")
    // The platform comes from the project's eel descriptor, so the distribution matches the
    // environment the project runs in, which need not be the local machine.
    val eelDescriptor = project.getEelDescriptor()
    val platform = eelDescriptor.toEelApi().platform

    val resolved = AcpDistributionResolver.resolve(agent, platform)
    // Only package distributions are handled here; any other resolved kind fails with an error.
    if (resolved !is AcpDistributionResolver.ResolvedDistribution.Package) {
      error("Agent '$name' does not have a package distribution")
    }

    val installer = ApplicationManager.getApplication().serviceAsync<AcpPackageInstaller>()
    // A non-null directory for this agent id, version and environment skips installation entirely.
    val installedDir = installer.installedPackageDirOrNull(agentId, agent.version, eelDescriptor)
    if (installedDir != null) {
      return AcpDistributionResolver.toAgentStartConfig(resolved, installedDir)
    }

    // Installation runs inside a background progress task titled with the agent name, and the
    // directory it returns feeds the same conversion used on the already-installed path.
    val installDir = withBackgroundProgress(
      project,
      AcpRuntimeBundle.message("progress.title.installing.agent", name),
    ) {
      installPackageDir(
        installer = installer,
        config = this@LazyPackageAcpAgentConfig,
        agent = agent,
        distribution = resolved,
        eelDescriptor = eelDescriptor,
      )
    }
    return AcpDistributionResolver.toAgentStartConfig(resolved, installDir)
  }
}
