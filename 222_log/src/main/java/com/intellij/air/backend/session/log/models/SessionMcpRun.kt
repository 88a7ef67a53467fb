/*
 * Holds one logged MCP tool run as a serializable record, exposing its id, approval, update time
 * and parent tool call through SessionApprovalCarrier.
 */
package com.intellij.air.backend.session.log.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed SerialName keeps the type tag apart from this class's package, and fields missing on
 * decode take their defaults: null, or 0 for updatedAt.
 */
@Serializable
@SerialName("com.intellij.air.backend.session.log.SessionMcpRun")
data class SessionMcpRun(
  override val id: String,
  val toolName: String,
  val url: String? = null,
  val arguments: String? = null,
  val status: String? = null,
  val details: String? = null,
  /**
   * ID of the request being cancelled
   */
  val cancelRequestId: String? = null,
  val dispatchedToolName: String? = null,
  override val approval: SessionToolApproval? = null,
  override val updatedAt: Long = 0,
  override val parentToolCallId: String? = null,
) : SessionApprovalCarrier
