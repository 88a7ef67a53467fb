/*
 * Pairs an AgentSessionActivity with an optional updatedAt value and the acceptedIncoming flag,
 * which @JvmField exposes as plain Java fields.
 */
package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.AgentSessionActivity
import kotlin.jvm.JvmField
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal data class MergedAgentSessionActivity(
  @JvmField val activity: AgentSessionActivity,
  @JvmField val updatedAt: Long? = null,
  @JvmField val acceptedIncoming: Boolean,
)
