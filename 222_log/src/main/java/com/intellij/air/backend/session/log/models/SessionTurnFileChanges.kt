package com.intellij.air.backend.session.log.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Declares best-available file coverage for one turn.
 */
@Serializable
@SerialName("com.intellij.air.backend.session.log.SessionTurnFileChanges")
data class SessionTurnFileChanges(
  override val id: String,
  val paths: List<String>,
  val complete: Boolean,
  val uncertainty: String? = null,
  val rollbackCommand: String? = null,
  override val turnId: String? = null,
  override val updatedAt: Long = 0L,
) : SessionTurnAttributedEntry
