/*
 * A kotlinx-serializable record grouping an owner id, provider id, launch spec and optional
 * workspace, project directory and thread id into one request value.
 */
package com.intellij.air.shared.session.view.tui

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Only projectDirectory and threadId have defaults, so they may be left out when decoding;
 * sessionWorkspaceId is nullable but must still be passed explicitly.
 */
@ApiStatus.Internal
@Serializable
data class AgentThreadTuiPrepareRuntimeLaunchRequest(
  val ownerId: String,
  val sessionWorkspaceId: SessionWorkspaceId?,
  val projectDirectory: String? = null,
  val providerId: String,
  val threadId: String? = null,
  val launchSpec: AgentThreadLaunchSpec,
)
