/*
 * Base for catalog agent descriptors whose behaviour is fixed by the AcpCatalogAgentState each
 * subclass passes in. The state alone decides whether the CLI counts as available, and whether
 * launch modes, interaction surfaces and slash commands are offered. The presentation is built
 * once, with a per-agent catalog icon.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.backend.session.api.createAgentPresentation
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.session.AgentPresentation
import com.intellij.air.shared.session.AgentThreadLaunchCapabilities
import com.intellij.icons.AllIcons
import com.intellij.platform.eel.EelDescriptor

internal sealed class BaseAcpCatalogAgentDescriptor(
  override val agentId: AgentId,
  displayName: String,
  override val threadSource: AgentSessionSource,
  private val state: AcpCatalogAgentState,
  override val applicationWorkspace: String? = null,
) : StructuredSessionAgentDescriptor {
  override val displayPriority: Int = 5

  /**
   * Agents with no entry in ACP_CATALOG_ICONS fall back to the generic messages icon.
   */
  override val presentation: AgentPresentation = createAgentPresentation(
    id = agentId,
    defaultTabTitle = "toolwindow.action.new.thread.acp",
    unavailableMessageKey = "toolwindow.error.acp.cli",
    icon = ACP_CATALOG_ICONS[agentId] ?: AllIcons.Toolwindows.ToolWindowMessages,
    displayName = displayName,
    homeQuoteProvider = null,
  )

  /**
   * The environment is not consulted. Only LAUNCHABLE gives true, so PREBUNDLED and UNAVAILABLE
   * agents report false everywhere.
   */
  override suspend fun isCliAvailable(environment: EelDescriptor): Boolean =
    when (state) {
      AcpCatalogAgentState.LAUNCHABLE -> true
      AcpCatalogAgentState.PREBUNDLED,
      AcpCatalogAgentState.UNAVAILABLE,
        -> false
    }

  /**
   * When takesLaunchRequest is false, the mode and surface sets are empty and slash commands are
   * off. NATIVE still stays the default surface.
   */
  override val launchCapabilities: AgentThreadLaunchCapabilities =
    AgentThreadLaunchCapabilities(
      launchModes = if (state.takesLaunchRequest) {
        setOf(AgentThreadLaunchMode.DEFAULT, AgentThreadLaunchMode.FULL_ACCESS)
      }
      else {
        emptySet()
      },
      defaultInteractionSurface = AgentThreadInteractionSurfaces.NATIVE,
      supportedInteractionSurfaces = if (state.takesLaunchRequest) {
        setOf(AgentThreadInteractionSurfaces.NATIVE)
      }
      else {
        emptySet()
      },
      supportsSlashCommands = state.takesLaunchRequest,
    )
}
