package com.intellij.air.shared.session

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Reports that a surface was removed; [incarnation] identifies the surface incarnation it refers to.
 */
@Serializable
@ApiStatus.Internal
data class AgentThreadViewSurfaceRemoved(
    override val backendEpoch: String,
    override val revision: Long,
    val surfaceKey: AgentThreadViewSurfaceKey,
    val incarnation: String
) : AgentThreadViewProjectSurfaceUpdate
