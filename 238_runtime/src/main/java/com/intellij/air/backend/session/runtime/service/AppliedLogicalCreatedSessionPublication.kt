package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentThread
import kotlin.jvm.JvmField

/**
 * Result of applying a logical created-session publication.
 */
private data class AppliedLogicalCreatedSessionPublication(
  @JvmField val snapshot: CreatedSessionPublicationSnapshot,
  @JvmField val projectedSessions: List<AgentThread>,
  @JvmField val canRetirePublication: Boolean,
)
