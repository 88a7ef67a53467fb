/*
 * Immutable value tying a workspace and surface key to the thread identity shown there and the
 * millisecond time a new-thread rebind was requested.
 */
package com.intellij.air.thread.view.shared

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey

import kotlin.jvm.JvmField

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentThreadViewConcreteSurfaceSnapshot(
  @JvmField val workspaceId: SessionWorkspaceId,
  @JvmField val surfaceKey: AgentThreadViewSurfaceKey,
  @JvmField val currentThreadIdentity: String,
  @JvmField val newThreadRebindRequestedAtMs: Long,
)
