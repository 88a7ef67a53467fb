package com.intellij.air.backend.session.launch

import com.intellij.air.backend.prompt.api.AgentInitialMessagePlan
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.session.AgentLaunchRoute
import kotlin.jvm.JvmField
import org.jetbrains.annotations.ApiStatus

/**
 * Carries the session, route, and prompt context needed to deliver prompt material.
 */
@ApiStatus.Internal
data class AgentSessionPromptDeliveryContext(
  override val workspaceId: SessionWorkspaceId,
  override val projectDirectory: String,
  @JvmField val threadId: String,
  @JvmField val route: AgentLaunchRoute,
  @JvmField val payload: AgentSessionPromptPayload,
  @JvmField val plannedLaunch: AgentThreadPlannedLaunch,
  @JvmField val initialMessagePlan: AgentInitialMessagePlan?,
  @JvmField val localSessionIdentity: LocalSessionIdentity,
) : AgentLaunchTargetWorkspaceContext
