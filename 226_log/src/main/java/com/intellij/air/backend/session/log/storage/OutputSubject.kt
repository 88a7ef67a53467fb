/*
 * Identifies which terminal or tool call an output event belongs to, keyed by terminalId for
 * command output and toolCallId for tool-call output, with an optional subagent session id. The
 * two factories apply the same rules, one to a decoded event and one to a raw JSON envelope.
 */
package com.intellij.air.backend.session.log.storage

import com.intellij.air.backend.session.log.models.SessionEvent
import com.intellij.air.backend.session.log.models.SessionEventEnvelope
import com.intellij.air.backend.session.log.models.SessionEventType
import kotlinx.serialization.json.JsonPrimitive
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal data class OutputSubject(val type: SessionEventType, val subjectId: String, val subagentId: String?) {
  companion object {
    fun from(event: SessionEvent): OutputSubject? {
      val idKey = when (event.type) {
        SessionEventType.CommandOutput -> "terminalId"
        SessionEventType.ToolCallOutput -> "toolCallId"
        else -> return null
      }
      // A missing or blank id returns null, so a malformed output event gets no subject; a blank
      // subagent id becomes null instead.
      val subjectId = event.payload.string(idKey)?.takeIf { it.isNotBlank() } ?: return null
      val subagentId = event.payload.string("subagentSessionId")?.takeIf { it.isNotBlank() }
      return OutputSubject(event.type, subjectId, subagentId)
    }

    fun from(envelope: SessionEventEnvelope): OutputSubject? {
      val idKey = when (envelope.type) {
        SessionEventType.CommandOutput -> "terminalId"
        SessionEventType.ToolCallOutput -> "toolCallId"
        else -> return null
      }
      val subjectId = (envelope.payload[idKey] as? JsonPrimitive)?.content?.takeIf { it.isNotBlank() } ?: return null
      val subagentId = (envelope.payload["subagentSessionId"] as? JsonPrimitive)?.content?.takeIf { it.isNotBlank() }
      return OutputSubject(envelope.type, subjectId, subagentId)
    }
  }
}
