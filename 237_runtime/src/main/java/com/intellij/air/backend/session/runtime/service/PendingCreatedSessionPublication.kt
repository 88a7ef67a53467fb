/*
 * Records one pending publication of a created session as an immutable value, tying a protected
 * thread to its source thread.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentThread

/**
 * Unless given, phase starts as UNPROJECTED, launched is true and removesRowAtOnce is false.
 */
private data class PendingCreatedSessionPublication(
  val protectedSession: AgentThread,
  val sourceSession: AgentThread,
  val generation: Long,
  val phase: CreatedSessionPublicationPhase = CreatedSessionPublicationPhase.UNPROJECTED,
  val origin: CreatedSessionPublicationOrigin,
  val launched: Boolean = true,
  val removesRowAtOnce: Boolean = false,
)
