package com.intellij.air.shared.session

import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaceId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaceIdSerializer
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.core.thread.AgentThreadLaunchModeSerializer
import com.intellij.air.shared.core.thread.AgentWriterHost
import com.intellij.air.shared.core.thread.SessionMcpDelivery
import com.intellij.air.shared.core.thread.SessionMcpGuidanceDelivery
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus
import kotlin.jvm.JvmField

/**
 * [defaultInteractionSurface] is the surface this provider drives by default.
 *
 * [sessionMcpGuidanceDelivery] is how tool guidance reaches a launch.
 *
 * [writerHosts] describe where the writer runs. [agentSessionIdFlags] are the launch argv flags
 * used to persist an agent-owned session id. [externalEditorVariable] is the extra env a terminal
 * must pass to open editor panes in the IDE. All properties default to conservative values.
 */
@Serializable
@ApiStatus.Internal
data class AgentThreadLaunchCapabilities(
    @JvmField
    val supportedModes: Set<@Serializable(with = AgentThreadLaunchModeSerializer::class) AgentThreadLaunchMode> =
        setOf(AgentThreadLaunchMode.DEFAULT),
    @Serializable(with = AgentThreadInteractionSurfaceIdSerializer::class)
    val defaultInteractionSurface: AgentThreadInteractionSurfaceId = AgentThreadInteractionSurfaces.NATIVE,
    @JvmField
    val supportedInteractionSurfaces: Set<
        @Serializable(with = AgentThreadInteractionSurfaceIdSerializer::class) AgentThreadInteractionSurfaceId,
        > = setOf(AgentThreadInteractionSurfaces.TERMINAL),
    @JvmField
    val supportsSessionFolderTools: Boolean = false,
    @JvmField
    val durableWorkingDirectory: Boolean = false,
    @JvmField
    val sessionMcpDelivery: SessionMcpDelivery = SessionMcpDelivery.None,
    @JvmField
    val sessionMcpGuidanceDelivery: SessionMcpGuidanceDelivery = SessionMcpGuidanceDelivery.None,
    @JvmField
    val centralCliAgentName: String? = null,
    @JvmField
    val writerHosts: List<AgentWriterHost> = emptyList(),
    @JvmField
    val agentSessionIdFlags: List<String> = emptyList(),
    @JvmField
    val externalEditorVariable: String? = null,
) {
    /**
     * Data class equality is structural, so a plain AgentThreadLaunchCapabilities() equals
     * DEFAULT.
     */
    companion object {
        @JvmField
        val DEFAULT: AgentThreadLaunchCapabilities = AgentThreadLaunchCapabilities()
    }
}
