/*
 * Holds an immutable record of an open surface bound to a concrete thread, keyed by workspace and
 * surface key. The local session identity is optional and defaults to null.
 */
package com.intellij.air.backend.session.runtime.state

import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import kotlin.jvm.JvmField

internal data class AgentThreadViewConcreteOpenSurfaceSnapshot(
  @JvmField val workspaceId: SessionWorkspaceId,
  @JvmField val surfaceKey: AgentThreadViewSurfaceKey,
  @JvmField val currentThreadIdentity: String,
  val localSessionIdentity: LocalSessionIdentity? = null,
)
