/*
 * Holds one search result's session address and the display data shown with it: title, update
 * time, archived flag and project information.
 */
package com.intellij.air.backend.session.search

import com.intellij.air.shared.core.AgentSessionAddress
import kotlin.jvm.JvmField
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentSessionSearchCandidate(
  @JvmField val address: AgentSessionAddress,
  @JvmField val title: String,
  @JvmField val updatedAt: Long,
  @JvmField val archived: Boolean,
  @JvmField val projectName: String,
  @JvmField val projectDirectory: String?,
)
