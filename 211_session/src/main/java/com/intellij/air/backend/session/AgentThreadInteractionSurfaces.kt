/*
 * Combines the launch capabilities' supported interaction surfaces with those registered by launch
 * contributions for the agent id, as one set union.
 */
package com.intellij.air.backend.session

import com.intellij.air.backend.session.api.AgentDescriptor
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaceId

fun allSupportedInteractionSurfaces(
  descriptor: AgentDescriptor,
): Set<AgentThreadInteractionSurfaceId> =
  descriptor.launchCapabilities.supportedInteractionSurfaces + AgentLaunchContributions.supportedInteractionSurfaces(descriptor.agentId)
