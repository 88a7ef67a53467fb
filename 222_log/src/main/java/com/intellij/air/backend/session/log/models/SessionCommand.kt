package com.intellij.air.backend.session.log.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed SerialName is the type tag stored in serialized data, so moving or renaming the class
 * keeps old records readable. Defaulted fields may be absent when decoding.
 */
@Serializable
@SerialName("com.intellij.air.backend.session.log.SessionCommand")
data class SessionCommand(
  override val id: String,
  val title: String? = null,
  val command: String? = null,
  val commandLanguage: String? = null,
  val status: String? = null,
  val exitCode: Int? = null,
  val outputRef: SessionOutputRef? = null,
  // Async-task plumbing.
  val asyncTaskId: String? = null,
  val hasAsyncTaskOutput: Boolean = false,
  // True when the command was sent to a background task.
  val backgrounded: Boolean = false,

  // SessionApprovalCarrier fields.
  override val approval: SessionToolApproval? = null,
  val complete: Boolean = false,
  override val updatedAt: Long = 0L,
  override val parentToolCallId: String? = null,
  // Optional URL carried with the command.
  val url: String? = null,
  ) : SessionApprovalCarrier
