/*
 * Holds, as a serializable value, which launch modes and interaction surfaces an agent thread
 * launch accepts, which surface it defaults to, and whether session folder tools are offered.
 */
package com.intellij.air.shared.session

import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaceId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode

import kotlinx.serialization.Serializable

import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
data class AgentThreadLaunchCapabilities(
  @JvmField val supportedModes: Set<AgentThreadLaunchMode> = setOf(AgentThreadLaunchMode.DEFAULT),
  val defaultInteractionSurface: AgentThreadInteractionSurfaceId = AgentThreadInteractionSurfaces.NATIVE,
  @JvmField val supportedInteractionSurfaces: Set<AgentThreadInteractionSurfaceId> = setOf(
    AgentThreadInteractionSurfaces.TERMINAL,
  ),
  @JvmField val supportsSessionFolderTools: Boolean = false,
) {
  companion object {
    /**
     * Shared all-defaults instance: only the DEFAULT launch mode, NATIVE as the default surface,
     * TERMINAL as the sole listed supported surface, and no session folder tools.
     */
    @JvmField
    val DEFAULT: AgentThreadLaunchCapabilities = AgentThreadLaunchCapabilities()
  }
}
