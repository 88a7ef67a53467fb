/*
 * Pairs a created-session key with the session copy to protect, its generation, its phase and an
 * optional source-title baseline.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentThread

internal data class CreatedSessionPublicationSnapshotEntry(
  val key: CreatedSessionPublicationKey,
  val protectedSession: AgentThread,
  val generation: Long,
  val phase: CreatedSessionPublicationPhase,
  val sourceTitleBaseline: String? = null,
)
