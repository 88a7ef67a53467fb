/*
 * Declares the launchable cloud agent that cloudCatalogContribution publishes when the route is
 * published and cloud Git is present. Presentation and thread source come from the same helpers as
 * the read-only variant, so both share identity and session list. Launching allows only the
 * default mode on the native surface.
 */
package com.intellij.air.acp.cloud

import com.intellij.air.acp.StructuredSessionAgentDescriptor
import com.intellij.air.backend.prompt.api.AgentPromptLaunchAware
import com.intellij.air.backend.prompt.api.AgentPromptLaunchSupport
import com.intellij.air.backend.session.api.AgentLaunchContribution
import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.air.shared.session.AgentPresentation
import com.intellij.air.shared.session.AgentThreadLaunchCapabilities
import com.intellij.platform.eel.EelDescriptor

/**
 * Some overridden members are deprecated in their interfaces; this silences those warnings.
 */
@Suppress("OVERRIDE_DEPRECATION")
internal class AirCloudAgentDescriptor : StructuredSessionAgentDescriptor, AgentPromptLaunchAware {
  override val agentId: AgentId = CLOUD_AGENT_ID
  /**
   * Matches CLOUD_DISPLAY_PRIORITY of the read-only variant, so both rank alike.
   */
  override val displayPriority: Int = Int.MAX_VALUE
  override val threadSource: AgentSessionSource = cloudThreadSource()
  override val launchContributions: List<AgentLaunchContribution> = listOf(AirCloudLaunchContribution)
  override val presentation: AgentPresentation = cloudPresentation()
  override val launchCapabilities: AgentThreadLaunchCapabilities = AgentThreadLaunchCapabilities(
    supportedLaunchModes = setOf(AgentThreadLaunchMode.DEFAULT),
    recommendedSurface = AgentThreadInteractionSurfaces.NATIVE,
    visibleSurfaces = setOf(AgentThreadInteractionSurfaces.NATIVE),
  )
  /**
   * Same as CLOUD_SUPPORTS_ARCHIVE of the read-only variant.
   */
  override val supportsArchive: Boolean
    get() = false
  override val promptLaunchSupport: AgentPromptLaunchSupport = AirCloudPromptLaunchSupport

  /**
   * True for every environment; no CLI is looked up.
   */
  override suspend fun isCliAvailable(environment: EelDescriptor): Boolean = true

  /**
   * Every environment and mode gets a spec with an empty list.
   */
  override suspend fun buildNewThreadLaunchSpec(environment: EelDescriptor, launchMode: AgentThreadLaunchMode): AgentThreadLaunchSpec =
    AgentThreadLaunchSpec(emptyList())
}
