/*
 * Holds the values that identify one agent thread view tab; as a data class, two identities with
 * equal fields compare and hash as equal.
 */
package com.intellij.air.thread.view

import com.intellij.air.frontend.core.AgentNewSessionDraftId
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId

import kotlin.jvm.JvmField

import org.jetbrains.annotations.ApiStatus

/**
 * Only draftId has a default, which is null.
 */
@ApiStatus.Internal
data class AgentThreadViewTabIdentity(
  @JvmField val projectHash: String,
  val sessionWorkspaceId: SessionWorkspaceId,
  @JvmField val projectDirectory: String,
  @JvmField val threadIdentity: String,
  val launchTargetId: AgentLaunchTargetId,
  @JvmField val subAgentId: String?,
  val draftId: AgentNewSessionDraftId? = null,
)
