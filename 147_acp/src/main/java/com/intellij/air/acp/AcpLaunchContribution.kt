/*
 * Describes how one ACP agent appears to the launch system: which interaction surfaces it knows,
 * which it supports, and which become available only after provisioning. The three constructor
 * flags decide all of these values. A launchable or provisionable agent gets structured
 * new-session and resume launch specs. Otherwise both builders return null. Prompt launches go to
 * an AcpPromptLaunchSupport bound to the same full agent id.
 */
package com.intellij.air.acp

import com.intellij.air.backend.prompt.api.AgentPromptLaunchAware
import com.intellij.air.backend.prompt.api.AgentPromptLaunchSupport
import com.intellij.air.backend.session.launch.AgentIdLaunchContribution
import com.intellij.air.backend.session.launch.AgentIdNewThreadLaunchSpecRequest
import com.intellij.air.backend.session.log.StructuredSessionLaunchSpecs
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaceId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.air.shared.core.thread.acpAgentLaunchTargetId

internal class AcpLaunchContribution(
    override val agentId: AgentId,
    private val acpAgentFullId: String,
    known: Boolean,
    launchable: Boolean,
    provisionable: Boolean = false,
) : AgentIdLaunchContribution, AgentPromptLaunchAware {
    /**
     * Provisionable agents get launch specs even when they are not yet launchable.
     */
    private val structuredLaunch = launchable || provisionable

    /**
     * For example, known=false, launchable=false and provisionable=true still gives the native
     * surface here.
     */
    override val knownInteractionSurfaces: Set<AgentThreadInteractionSurfaceId> =
        if (known || provisionable) setOf(AgentThreadInteractionSurfaces.NATIVE) else emptySet()

    /**
     * Only the launchable flag counts here, so known or provisionable alone leave this set empty.
     */
    override val supportedInteractionSurfaces: Set<AgentThreadInteractionSurfaceId> =
        if (launchable) setOf(AgentThreadInteractionSurfaces.NATIVE) else emptySet()

    /** Surfaces that become available once provisioned but are not launchable yet. */
    override val provisionableInteractionSurfaces: Set<AgentThreadInteractionSurfaceId> =
        if (provisionable && !launchable) setOf(AgentThreadInteractionSurfaces.NATIVE) else emptySet()

    override val launchTargetId: AgentLaunchTargetId = acpAgentLaunchTargetId(acpAgentFullId)

    /**
     * This is false no matter how the flags are set.
     */
    override val requiresAgentCliAvailability: Boolean = false

    override val promptLaunchSupport: AgentPromptLaunchSupport =
        AcpPromptLaunchSupport(acpAgentFullId)

    /**
     * The request is not read, so the result depends only on structuredLaunch.
     */
    override suspend fun buildNewThreadLaunchSpec(
        request: AgentIdNewThreadLaunchSpecRequest,
    ): AgentThreadLaunchSpec? =
        if (structuredLaunch) StructuredSessionLaunchSpecs.structuredNewSessionLaunchSpec() else null

    /**
     * threadId is passed through to the resume spec, and launchMode is not read.
     */
    override suspend fun buildResumeLaunchSpec(
        threadId: String,
        launchMode: AgentThreadLaunchMode,
    ): AgentThreadLaunchSpec? =
        if (structuredLaunch) StructuredSessionLaunchSpecs.structuredResumeSessionLaunchSpec(threadId) else null
}
