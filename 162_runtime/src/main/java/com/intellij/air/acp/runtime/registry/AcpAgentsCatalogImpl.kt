/*
 * Turns catalog channel entries into catalog entries, maps a local config's IDE MCP mode and tool
 * filter to gateway access, and builds a package start config from runtime command overrides. A
 * Local entry that declares an application workspace appears only when the checked workspace
 * carries the same id.
 */
package com.intellij.air.acp.runtime.registry

import com.intellij.air.acp.api.AcpAgentMcpSettings
import com.intellij.air.acp.api.AcpAgentStartConfig
import com.intellij.air.acp.api.AcpCatalogEntry
import com.intellij.air.acp.api.AcpIdeGatewayAccess
import com.intellij.air.acp.api.AcpRuntimeOverrides
import com.intellij.air.acp.api.getDefaultApplicationWorkspace
import com.intellij.air.acp.api.getOwnsApplicationSession
import com.intellij.air.acp.runtime.config.LocalAcpAgentConfig
import com.intellij.air.acp.runtime.settings.IdeaMcpMode
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.platform.eel.provider.toEelApi
import com.intellij.air.shared.core.airAgentEnvironment

private val logger = logger<AcpAgentsCatalogImpl>()

/**
 * Registry entries are always wrapped together with their channel. Local entries may be dropped,
 * as the branches below show.
 */
private fun AcpCatalogChannelEntry.catalogEntry(
    channel: AcpCatalogChannel,
    checked: CheckedApplicationWorkspace?,
): AcpCatalogEntry? = when (this) {
    is AcpCatalogChannelEntry.Local -> {
        val declared = declaredApplicationWorkspace()
        if (declared == null) {
            // Entries that declare no workspace get the default one for their id.
            LocalCatalogEntry(id, config, policyPending, id.getDefaultApplicationWorkspace())
        } else if (checked?.id == id) {
            // The workspace comes from the checked workspace, not from the value the config
            // declares.
            LocalCatalogEntry(id, config, policyPending, checked.workspace)
        } else {
            // A declared workspace that was not checked for this id hides the entry, so the caller
            // gets null.
            null
        }
    }
    is AcpCatalogChannelEntry.Registry -> ExternalCatalogEntry(this, channel)
}

/**
 * Only a Local entry whose id owns an application session can declare a workspace. For any other
 * entry, or a config with no workspace, this is null, which catalogEntry treats as undeclared.
 */
private fun AcpCatalogChannelEntry.declaredApplicationWorkspace(): String? =
    (this as? AcpCatalogChannelEntry.Local)
        ?.takeIf { it.id.getOwnsApplicationSession() }
        ?.config
        ?.applicationWorkspace

private fun localMcpSettings(config: LocalAcpAgentConfig): AcpAgentMcpSettings {
    val mask = config.mcpToolFilter
    val ideGateway = when (config.useIdeaMcp) {
        IdeaMcpMode.OFF -> AcpIdeGatewayAccess.Off
        // ON and ON_DEMAND map the same way. A null mcpToolFilter opens all tools; a non-null one
        // limits access to those tools.
        IdeaMcpMode.ON, IdeaMcpMode.ON_DEMAND -> if (mask == null) AcpIdeGatewayAccess.AllTools else AcpIdeGatewayAccess.Tools(mask)
    }
    return AcpAgentMcpSettings(config.useCustomMcp, ideGateway)
}

/**
 * Returns null unless overrides exist, the agent resolves to a Package distribution on this
 * machine, and an override is registered for that package's runner.
 */
suspend fun resolveOverriddenPackageStartConfig(
    agent: ExternalAgent,
    project: Project,
    runtimeOverrides: AcpRuntimeOverrides,
): AcpAgentStartConfig? {
    if (runtimeOverrides.commands.isEmpty()) return null
    // This throws when the agent machine is unknown, but only after the overrides were found to be
    // non-empty.
    val machine = project.airAgentEnvironment() ?: error("The agent machine is not known yet")
    val distribution = AcpDistributionResolver.resolve(agent, machine.toEelApi().platform) as? AcpDistributionResolver.ResolvedDistribution.Package
        ?: return null
    val commandOverride = runtimeOverrides[distribution.runner] ?: return null
    val packageRef = if (agent.version.isBlank()) distribution.packageName else "${distribution.packageName}@${agent.version}"
    // The override's argsPrefix is followed by the package ref, and the distribution's own args
    // and env are passed after them.
    return AcpAgentStartConfig.create(
        commandOverride.command,
        commandOverride.argsPrefix + packageRef,
        distribution.args,
        distribution.env,
    )
}
