/*
 * Pairs a sequence number with the session event type it carries.
 */
package com.intellij.air.acp.trace

import com.intellij.air.backend.session.log.models.SessionEventType

data class RecordedAcpRuntimeFactEnvelope(
  val sequence: Long,
  val type: SessionEventType,
)
