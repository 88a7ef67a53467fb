/*
 * Builds a reference to an agent thread view surface from its state and tags it with the owning
 * project's id. The reference copies the descriptor's fields, with launchTargetId stored as
 * agentLaunchKind and projectDirectory as projectPath.
 */
@file:JvmName("AgentThreadViewPromptDeliveryFailureNotifierKt")

package com.intellij.air.thread.view

import com.intellij.air.shared.session.AgentThreadViewSurfaceRef
import com.intellij.air.shared.session.AgentThreadViewSurfaceState
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.platform.project.projectIdOrNull

private val LOG = Logger.getInstance(AgentThreadViewPromptDeliveryFailureNotifier::class.java)

internal fun AgentThreadViewSurfaceState.toSurfaceRef(
  project: Project,
): AgentThreadViewSurfaceRef? =
  descriptor.takeIf { surfaceKey.value.isNotBlank() && it.projectDirectory.isNotBlank() && it.threadIdentity.isNotBlank() }
    ?.let { surface ->
      AgentThreadViewSurfaceRef(
        airProjectId = project.projectIdOrNull(),
        surfaceKey = surfaceKey,
        sessionWorkspaceId = surface.sessionWorkspaceId,
        projectPath = surface.projectDirectory,
        threadIdentity = surface.threadIdentity,
        threadId = surface.threadId,
        agentLaunchKind = surface.launchTargetId,
        subAgentId = surface.subAgentId,
        pendingCreatedAtMs = surface.pendingCreatedAtMs,
        pendingFirstInputAtMs = surface.pendingFirstInputAtMs,
        pendingLaunchMode = surface.pendingLaunchMode,
        newThreadRebindRequestedAtMs = surface.newThreadRebindRequestedAtMs,
      )
    }
