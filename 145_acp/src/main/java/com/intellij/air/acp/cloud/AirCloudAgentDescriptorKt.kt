@file:JvmName("AirCloudAgentDescriptorKt")

package com.intellij.air.acp.cloud

import com.intellij.air.acp.AcpReadOnlyAgentDescriptor
import com.intellij.air.acp.AcpSessionLaunchSpecServiceImpl
import com.intellij.air.backend.llm.api.AirJcpBackendWorkspaceProvider
import com.intellij.air.backend.session.api.AgentDescriptor
import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.backend.session.api.createAgentPresentation
import com.intellij.air.backend.session.api.isAirOptionalFeatureLoaded
import com.intellij.air.backend.session.launch.AgentCatalogContributionSnapshot
import com.intellij.air.backend.session.log.StructuredSessionSourceFactory
import com.intellij.air.shared.core.AirOptionalFeature
import com.intellij.air.shared.core.icons.AirSharedCoreIcons
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.cloudAgentLaunchTargetId
import com.intellij.air.shared.llm.AirCloudRunAvailability
import com.intellij.air.shared.llm.AirJcpWorkspaceState
import com.intellij.air.shared.session.AgentPresentation
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.components.service
import com.intellij.openapi.extensions.PluginId

/** Catalog identity of the cloud agent. */
val CLOUD_AGENT_ID: AgentId = AgentId.from("cloud")

/** Launch-target identity of the cloud agent. */
val CLOUD_LAUNCH_TARGET_ID = cloudAgentLaunchTargetId("claude")

/**
 * Builds the optional cloud agent contribution. With [cloudRunsEnabled] off nothing is published. When the route is
 * published and the cloud Git support isn't left out, the launchable cloud agent is contributed (with its session list
 * source if new runs are offered); otherwise only the unlaunchable cloud agent is contributed.
 */
fun cloudCatalogContribution(
  cloudRunsEnabled: Boolean,
  cloudRuns: AirCloudRunAvailability,
  cloudGitLeftOut: Boolean = false,
): AgentCatalogContributionSnapshot = when {
  // A disabled flag overrides any workspace state: nothing is published, not even the unlaunchable
  // agent.
  !cloudRunsEnabled -> AgentCatalogContributionSnapshot.EMPTY
  // The launchable agent needs both a published route and cloud Git support. The list source also
  // needs offersNewRuns. A published route with cloud Git left out still gives only the
  // unlaunchable agent.
  cloudRuns.publishesRoute && !cloudGitLeftOut -> AgentCatalogContributionSnapshot(
    agents = listOf(airCloudAgentDescriptor),
    listSources = if (cloudRuns.offersNewRuns) listOf(service<AirCloudSessionListSource>()) else emptyList(),
  )
  else -> AgentCatalogContributionSnapshot(unlaunchableAgents = listOf(airCloudUnlaunchableDescriptor))
}

/**
 * Whether this process was started with the cloud routed tiers left out: the [AirOptionalFeature.CLOUD_GIT] feature
 * isn't loaded while the `Git4Idea` plugin is enabled.
 */
fun cloudGitLeftOutOfThisProcess(): Boolean =
  !isAirOptionalFeatureLoaded(AirOptionalFeature.CLOUD_GIT) && PluginManagerCore.getPluginSet().isPluginEnabled(GIT_PLUGIN_ID)

/**
 * With Git4Idea disabled, cloud Git counts as not left out, even if CLOUD_GIT isn't loaded.
 */
private val GIT_PLUGIN_ID = PluginId.getId("Git4Idea")

/** The cloud run availability published by the workspace; unavailable while the workspace is pending or absent. */
fun publishedCloudRunAvailability(): AirCloudRunAvailability =
  when (val published = AirJcpBackendWorkspaceProvider.getInstance().state.value) {
    is AirJcpWorkspaceState.Available -> published.cloudRuns
    // Pending and Absent are treated alike. Nothing is cached, so a later call sees the workspace
    // once it is Available.
    AirJcpWorkspaceState.Pending, AirJcpWorkspaceState.Absent -> AirCloudRunAvailability.UNAVAILABLE
  }

/**
 * Built on first use, so every snapshot returns the same descriptor instance.
 */
private val airCloudAgentDescriptor: AgentDescriptor by lazy { AirCloudAgentDescriptor() }
private val airCloudUnlaunchableDescriptor: AgentDescriptor by lazy { cloudUnlaunchableDescriptor() }

/** Read-only cloud descriptor published when cloud runs can't be launched from this process. */
private fun cloudUnlaunchableDescriptor(): AcpReadOnlyAgentDescriptor = AcpReadOnlyAgentDescriptor(
  agentId = CLOUD_AGENT_ID,
  presentation = cloudPresentation(),
  threadSource = cloudThreadSource(),
  displayPriority = CLOUD_DISPLAY_PRIORITY,
  supportsArchive = CLOUD_SUPPORTS_ARCHIVE,
  launchSpecService = AcpSessionLaunchSpecServiceImpl(UnavailableCloudNewSessionLaunchSpecServiceImpl),
)

/**
 * Shared by both descriptors, so the launchable and unlaunchable forms look the same.
 */
internal fun cloudPresentation(): AgentPresentation = createAgentPresentation(
  CLOUD_AGENT_ID,
  null,
  "toolwindow.action.new.thread.cloud",
  "toolwindow.error.acp.cli",
  AirSharedCoreIcons.Cloud,
  toolwindowTitle = "Cloud",
)

/**
 * Both descriptors build this source from the same source id, launch target and "cloud-list:"
 * prefix.
 */
internal fun cloudThreadSource(): AgentSessionSource = StructuredSessionSourceFactory
  .getInstance()
  .newChainedSource(sourceId = CLOUD_AGENT_ID, launchTargetId = CLOUD_LAUNCH_TARGET_ID, idPrefix = "cloud-list:")

/**
 * Matches AirCloudAgentDescriptor.displayPriority, so switching between forms doesn't reorder the
 * catalog.
 */
private const val CLOUD_DISPLAY_PRIORITY = Int.MAX_VALUE

/**
 * Matches AirCloudAgentDescriptor.supportsArchive.
 */
private const val CLOUD_SUPPORTS_ARCHIVE = false
