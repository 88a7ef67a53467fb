package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentThread

/**
 * Result of applying a created-session publication.
 */
private data class AppliedCreatedSessionPublication(
  val snapshot: CreatedSessionPublicationSnapshot,
  val projectedSessions: List<AgentThread>,
  val canConfirmUnboundSession: Boolean,
  val canRetirePublication: Boolean,
)
