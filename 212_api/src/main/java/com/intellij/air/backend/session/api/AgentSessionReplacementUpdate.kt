/*
 * Immutable session update carrying both the previous and current project paths, plus title,
 * update time and activity; reportsLaunchAddress defaults to false.
 */
package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.AgentSessionActivity

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentSessionReplacementUpdate(
  @JvmField val previousProjectPath: String,
  @JvmField val projectPath: String,
  @JvmField val sessionId: String,
  @JvmField val title: String,
  @JvmField val updatedAt: Long,
  @JvmField val activity: AgentSessionActivity,
  @JvmField val reportsLaunchAddress: Boolean = false,
)
