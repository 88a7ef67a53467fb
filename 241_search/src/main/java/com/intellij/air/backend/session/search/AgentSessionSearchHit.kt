/*
 * Carries one session search match as an immutable value, pairing the session's address, project
 * and status fields with the excerpt and preview text, the matched span's start and length, and a
 * role.
 */
package com.intellij.air.backend.session.search

import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.air.shared.threads.model.AgentSessionSearchRole
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentSessionSearchHit(
  @JvmField val address: AgentSessionAddress,
  @JvmField val projectDirectory: String,
  @JvmField val title: String,
  @JvmField val updatedAt: Long,
  @JvmField val archived: Boolean,
  @JvmField val projectName: String,
  @JvmField val excerpt: String,
  @JvmField val preview: String,
  @JvmField val matchStart: Int,
  @JvmField val matchLength: Int,
  @JvmField val role: AgentSessionSearchRole,
)
