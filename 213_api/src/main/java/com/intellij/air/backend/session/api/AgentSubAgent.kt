/*
 * Serializable record of one sub-agent with its id, name and activity state, which is READY unless
 * another value is given.
 */
package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.AgentSessionActivity

import kotlinx.serialization.Serializable

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
data class AgentSubAgent(
  @JvmField val id: String,
  @JvmField val name: String,
  @JvmField val activity: AgentSessionActivity = AgentSessionActivity.READY,
)
