/*
 * Serializable snapshot bundling agent descriptors with their launch targets into one transferable
 * value.
 */
package com.intellij.air.shared.session

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Input without launchTargets decodes to an empty list through the constructor default.
 */
@Serializable
@ApiStatus.Internal
data class AgentCatalogSnapshotDto(
  @JvmField val agents: List<AgentDescriptorDto>,
  @JvmField val launchTargets: List<AgentCatalogLaunchTargetDto> = emptyList(),
)
