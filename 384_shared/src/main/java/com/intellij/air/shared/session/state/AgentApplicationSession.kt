package com.intellij.air.shared.session.state

import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.thread.AgentId

import kotlinx.serialization.Serializable

import org.jetbrains.annotations.ApiStatus

/**
 * Application session of an agent together with its local session identity.
 */
@Serializable
@ApiStatus.Internal
data class AgentApplicationSession(
  val agentId: AgentId,
  val identity: LocalSessionIdentity,
)
