/*
 * Holds an immutable record of a surface whose thread is still pending, with its identity, launch
 * mode and optional creation and first-input times in milliseconds. The local session identity
 * defaults to null.
 */
package com.intellij.air.backend.session.runtime.state

import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import kotlin.jvm.JvmField

internal data class AgentThreadViewPendingSurfaceSnapshot(
  @JvmField val workspaceId: SessionWorkspaceId,
  @JvmField val surfaceKey: AgentThreadViewSurfaceKey,
  @JvmField val pendingThreadIdentity: String,
  @JvmField val pendingCreatedAtMs: Long?,
  @JvmField val pendingFirstInputAtMs: Long?,
  @JvmField val pendingLaunchMode: String?,
  val localSessionIdentity: LocalSessionIdentity? = null,
)
