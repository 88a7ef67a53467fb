package com.intellij.air.acp

import com.intellij.air.shared.session.events.EventSource
import com.intellij.air.shared.session.events.SessionEventType
import kotlinx.serialization.json.JsonObject

/**
 * Runtime fact carrying a legacy canonical session event.
 */
internal data class LegacyCanonicalEventFact(
  val source: EventSource,
  val type: SessionEventType,
  val payload: JsonObject,
) : AcpSessionRuntimeFact
