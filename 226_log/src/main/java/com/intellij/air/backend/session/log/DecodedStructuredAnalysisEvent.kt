/*
 * Holds one decoded session event envelope together with a record string.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.log.models.SessionEventEnvelope

internal data class DecodedStructuredAnalysisEvent(
  val envelope: SessionEventEnvelope,
  val record: String,
)
