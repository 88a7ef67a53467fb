/*
 * Serializable record of one session subagent: its identity, optional parent and prompt-turn
 * sequence, lifecycle state, cancel and close flags, and projection.
 */
package com.intellij.air.backend.session.log.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Absent optional fields decode as no parent, Running, and both flags false.
 */
@Serializable
@SerialName("com.intellij.air.backend.session.log.SessionSubagent")
@ApiStatus.Internal
data class SessionSubagent(
  val id: String,
  val parentId: String? = null,
  val name: String,
  val description: String,
  val promptTurnStartSeq: Long? = null,
  val state: SessionSubagentState = SessionSubagentState.Running,
  val canCancel: Boolean = false,
  val canClose: Boolean = false,
  val projection: SessionProjection,
)
