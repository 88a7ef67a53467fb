/*
 * Immutable value holding one publication snapshot row for a created session.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentThread

/**
 * sourceSession defaults to protectedSession unless given, and removesRowAtOnce defaults to false.
 */
internal data class CreatedSessionPublicationSnapshotEntry(
  val key: CreatedSessionPublicationKey,
  val protectedSession: AgentThread,
  val generation: Long,
  val phase: CreatedSessionPublicationPhase,
  val sourceSession: AgentThread = protectedSession,
  val removesRowAtOnce: Boolean = false,
)
