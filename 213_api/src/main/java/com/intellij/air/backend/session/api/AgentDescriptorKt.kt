/*
 * Copies nine descriptor properties into the shared DTO; launch-spec builders, thread sources,
 * refresh and sub-agent policies, and launch contributions are not carried over.
 */
@file:JvmName("AgentDescriptorKt")

package com.intellij.air.backend.session.api

import com.intellij.air.shared.session.AgentDescriptorDto
import org.jetbrains.annotations.ApiStatus

/**
 * Reads each value through the interface, so unoverridden defaults, such as Int.MAX_VALUE
 * priority, reach the DTO.
 */
@ApiStatus.Internal
fun AgentDescriptor.toAgentDescriptorDto(): AgentDescriptorDto =
  AgentDescriptorDto(
    agentId = agentId,
    presentation = presentation,
    displayPriority = displayPriority,
    launchCapabilities = launchCapabilities,
    cliVisibilityPolicy = cliVisibilityPolicy,
    terminalAgentKey = terminalAgentKey,
    enabledByDefault = enabledByDefault,
    fullAccessMarker = fullAccessMarker,
    launchProfileRouteReplacements = launchProfileRouteReplacements,
  )
