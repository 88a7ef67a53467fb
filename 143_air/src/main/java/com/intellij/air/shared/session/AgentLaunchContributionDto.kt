package com.intellij.air.shared.session

import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentLaunchTargetIdSerializer
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaceId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaceIdSerializer
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * knownInteractionSurfaces defaults to supportedInteractionSurfaces, so that parameter must stay
 * declared first. When decoding input that lacks a field, kotlinx.serialization applies these
 * defaults: the supported set, true for CLI availability, or an empty provisionable set.
 */
@ApiStatus.Internal
/**
 * Transport DTO for a launch contribution.
 *
 * It carries the interaction surface identifiers declared as supported, known and provisionable, together with the launch target.
 * Known surfaces default to the supported ones.
 */
@Serializable
data class AgentLaunchContributionDto(
  @JvmField
  val supportedInteractionSurfaces: Set<@Serializable(with = AgentThreadInteractionSurfaceIdSerializer::class) AgentThreadInteractionSurfaceId>,
  @JvmField
  val knownInteractionSurfaces: Set<@Serializable(with = AgentThreadInteractionSurfaceIdSerializer::class) AgentThreadInteractionSurfaceId> =
    supportedInteractionSurfaces,
  @Serializable(with = AgentLaunchTargetIdSerializer::class)
  val launchTargetId: AgentLaunchTargetId,

  @JvmField
  val requiresAgentCliAvailability: Boolean = true,
  @JvmField
  val provisionableInteractionSurfaces: Set<@Serializable(with = AgentThreadInteractionSurfaceIdSerializer::class) AgentThreadInteractionSurfaceId> =
    emptySet(),
)
