/*
 * Describes agents reached over ACP from a small base, where one launchable flag decides the
 * offered launch modes, resumable surfaces, reload support and reported CLI availability. The
 * presentation uses fixed ACP resource keys and the message tool-window icon with the given
 * display name. Launch specs come from the structured session helpers whatever the flag or mode.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.api.AgentDescriptor
import com.intellij.air.backend.session.api.createAgentPresentation
import com.intellij.air.backend.session.log.StructuredSessionLaunchSpecs
import com.intellij.air.backend.session.log.StructuredSessionSource
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.air.shared.session.AgentPresentation
import com.intellij.air.shared.session.AgentThreadLaunchCapabilities
import com.intellij.icons.AllIcons

/**
 * Builds the minimal agent descriptor shared by ACP-reached agents.
 *
 * Launch modes and resumable surfaces are offered only when the agent is [launchable].
 */
internal sealed class BaseAcpCatalogAgentDescriptor(
  override val agentId: String,
  displayName: String,
  override val threadSource: StructuredSessionSource,
  private val launchable: Boolean,
) : AgentDescriptor {
  override val presentation: AgentPresentation =
    createAgentPresentation(
      agentId,
      null,
      "toolwindow.action.new.thread.acp",
      "toolwindow.error.acp.cli",
      AllIcons.Toolwindows.ToolWindowMessages,
      displayName = displayName,
    )
  override val displayPriority: Int = 5
  /**
   * When launchable is false, the mode and resumable surface sets are empty and reload is off,
   * while the default surface stays NATIVE either way.
   */
  override val launchCapabilities =
    AgentThreadLaunchCapabilities(
      launchModes =
        if (launchable) {
          setOf(AgentThreadLaunchMode.DEFAULT, AgentThreadLaunchMode.FULL_ACCESS)
        } else {
          emptySet()
        },
      defaultSurfaceId = AgentThreadInteractionSurfaces.NATIVE,
      resumableSurfaceIds =
        if (launchable) {
          setOf(AgentThreadInteractionSurfaces.NATIVE)
        } else {
          emptySet()
        },
      supportsReload = launchable,
    )

  /**
   * Availability comes straight from launchable rather than from probing a CLI.
   */
  override suspend fun isCliAvailable(): Boolean = launchable

  /**
   * The launch mode is ignored, so every resume of threadId gets the same structured spec.
   */
  override suspend fun buildResumeLaunchSpec(
    threadId: String,
    launchMode: AgentThreadLaunchMode,
  ): AgentThreadLaunchSpec? = StructuredSessionLaunchSpecs.structuredResumeSessionLaunchSpec(threadId)

  /**
   * The launch mode is ignored here as well.
   */
  override suspend fun buildNewThreadLaunchSpec(launchMode: AgentThreadLaunchMode): AgentThreadLaunchSpec? =
    StructuredSessionLaunchSpecs.structuredNewSessionLaunchSpec()
}
