/*
 * Represents in the agent catalog an agent that is visible but cannot be launched from it. Its CLI
 * check always answers false, and it advertises no launch modes or artifacts. Its presentation
 * comes from fallback keys with the messages tool window icon. Resume and new-thread requests
 * still return structured session launch specs and ignore the requested launch mode.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.api.AgentCatalogVisibilityOnlyDescriptor
import com.intellij.air.backend.session.api.createAgentPresentation
import com.intellij.air.backend.session.log.StructuredSessionLaunchSpecs
import com.intellij.air.backend.session.log.StructuredSessionSource
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.air.shared.session.AgentPresentation
import com.intellij.air.shared.session.AgentThreadLaunchCapabilities
import com.intellij.icons.AllIcons

class AcpCatalogFallbackAgentDescriptor private constructor(
  override val agentId: AgentId,
  presentationKeys: AcpFallbackPresentationKeys,
  override val threadSource: StructuredSessionSource,
) : AgentCatalogVisibilityOnlyDescriptor {
  /**
   * A constant ordering weight: every instance reports 5.
   */
  override val displayPriority: Int = 5
  /**
   * Text comes from the keys in presentationKeys, and displayNameFallback is passed for the
   * display name.
   */
  override val presentation: AgentPresentation = createAgentPresentation(
    agentId,
    presentationKeys.displayNameKey,
    presentationKeys.newThreadLabelKey,
    presentationKeys.cliMissingMessageKey,
    AllIcons.Toolwindows.ToolWindowMessages,
    displayNameFallback = presentationKeys.displayNameFallback,
  )
  /**
   * The empty launch-mode and artifact sets advertise nothing launchable, while the interaction
   * surface stays NATIVE.
   */
  override val launchCapabilities: AgentThreadLaunchCapabilities = AgentThreadLaunchCapabilities(
    supportedLaunchModes = emptySet(),
    interactionSurface = AgentThreadInteractionSurfaces.NATIVE,
    supportedArtifactIds = emptySet(),
  )

  /**
   * Always false, whatever the environment, so nothing is probed.
   */
  override suspend fun isCliAvailable(): Boolean = false

  override suspend fun buildResumeLaunchSpec(
    threadId: String,
    launchMode: AgentThreadLaunchMode,
  ): AgentThreadLaunchSpec {
    // launchMode is ignored, so the spec depends only on threadId.
    return StructuredSessionLaunchSpecs.structuredResumeSessionLaunchSpec(threadId)
  }

  override suspend fun buildNewThreadLaunchSpec(launchMode: AgentThreadLaunchMode): AgentThreadLaunchSpec? {
    // Declared nullable, but it always returns a spec and ignores launchMode.
    return StructuredSessionLaunchSpecs.structuredNewSessionLaunchSpec()
  }
}
