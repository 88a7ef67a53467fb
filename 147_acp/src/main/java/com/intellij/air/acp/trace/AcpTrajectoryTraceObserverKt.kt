/*
 * Turns an elicitation request that cannot be served into a JSON payload for the trajectory trace,
 * and maps session event types onto trajectory step kinds. The payload builder encodes the request
 * with the ACP JSON settings and takes title and description from its requested schema. It then
 * copies the other top-level keys into a nested object. The mapping returns null for event types
 * that stay out of the trajectory. Some pairs of event types collapse onto one step kind.
 */
@file:JvmName("AcpTrajectoryTraceObserverKt")

package com.intellij.air.acp.trace

import com.agentclientprotocol.model.CreateElicitationRequest
import com.agentclientprotocol.rpc.ACPJson
import com.intellij.air.backend.session.log.models.SessionEventType
import com.intellij.air.backend.session.runtime.statistics.AgentTrajectoryStepKind
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

private const val REQUEST_ID_KEY = "requestId"
private const val SUBAGENT_SESSION_ID_KEY = "subagentSessionId"
private const val SESSION_ID_KEY = "sessionId"
private const val MESSAGE_KEY = "message"
private const val REQUESTED_SCHEMA_KEY = "requestedSchema"
private const val TITLE_KEY = "title"
private const val DESCRIPTION_KEY = "description"
private const val FIELDS_KEY = "fields"
private const val REASON_KEY = "reason"
private const val META_KEY = "_meta"

/**
 * Builds the TRACE payload of an unsupported elicitation request: the request id, message and reason,
 * the schema title and description, and the remaining encoded request under `fields`.
 */
internal fun unsupportedTracePayload(
  request: CreateElicitationRequest,
  requestId: String,
  subagentSessionId: String?,
  reason: String,
): JsonObject {
  // `jsonObject` throws if the encoded request is not a JSON object, so the builder depends on the
  // request encoding as an object.
  val raw = ACPJson.encodeToJsonElement(CreateElicitationRequest.serializer(), request).jsonObject
  // A missing or non-object schema yields null, and then title and description are simply left out
  // of the payload.
  val schema = raw[REQUESTED_SCHEMA_KEY] as? JsonObject
  return buildJsonObject {
    put(REQUEST_ID_KEY, requestId)
    put(MESSAGE_KEY, request.message)
    put(REASON_KEY, reason)
    // The key is omitted rather than written as JSON null when there is no subagent session.
    if (subagentSessionId != null) put(SUBAGENT_SESSION_ID_KEY, subagentSessionId)
    // The schema value is copied as a raw JSON element, so its JSON type is kept as is.
    schema?.get(TITLE_KEY)?.let { put(TITLE_KEY, it) }
    schema?.get(DESCRIPTION_KEY)?.let { put(DESCRIPTION_KEY, it) }
    // Example: if the request encodes as {sessionId, message, requestedSchema, _meta}, then
    // `fields` holds only {requestedSchema}. The schema title therefore appears both at the top
    // level and inside `fields`.
    put(FIELDS_KEY, buildJsonObject {
      for ((name, value) in raw) {
        // `_meta`, `sessionId` and the message (already written above) stay out of `fields`.
        if (name != META_KEY && name != SESSION_ID_KEY && name != MESSAGE_KEY) {
          put(name, value)
        }
      }
    })
  }
}

/**
 * Mapping to trajectory kinds. `null` - the event does not go into the trajectory.
 */
internal fun SessionEventType.toTrajectoryStepKind(): AgentTrajectoryStepKind? = when (this) {
  SessionEventType.MessageDelta -> AgentTrajectoryStepKind.MessageDelta
  SessionEventType.MessageCompleted -> AgentTrajectoryStepKind.MessageCompleted
  SessionEventType.ToolCallStarted -> AgentTrajectoryStepKind.ToolCallStarted
  SessionEventType.ToolCallOutput -> AgentTrajectoryStepKind.ToolCallOutput
  SessionEventType.ToolCallFinished -> AgentTrajectoryStepKind.ToolCallFinished
  SessionEventType.CommandStarted -> AgentTrajectoryStepKind.CommandStarted
  SessionEventType.CommandOutput -> AgentTrajectoryStepKind.CommandOutput
  SessionEventType.CommandFinished -> AgentTrajectoryStepKind.CommandFinished
  SessionEventType.DiffReady -> AgentTrajectoryStepKind.DiffReady
  SessionEventType.FileChangeApplied -> AgentTrajectoryStepKind.FileChangeApplied
  // Both plan events become the same kind, so the trajectory cannot tell a created plan from an
  // updated one.
  SessionEventType.PlanCreated, SessionEventType.PlanUpdated -> AgentTrajectoryStepKind.PlanUpdated
  SessionEventType.ApprovalRequested -> AgentTrajectoryStepKind.ApprovalRequested
  SessionEventType.ApprovalResolved -> AgentTrajectoryStepKind.ApprovalResolved
  SessionEventType.ElicitationRequested -> AgentTrajectoryStepKind.ElicitationRequested
  SessionEventType.ElicitationResolved -> AgentTrajectoryStepKind.ElicitationResolved
  // Updated and observed MCP calls are likewise merged into one step kind.
  SessionEventType.McpCallUpdated, SessionEventType.McpCallObserved -> AgentTrajectoryStepKind.McpCall
  SessionEventType.ContextCompacted -> AgentTrajectoryStepKind.ContextCompacted
  SessionEventType.FilesViewed -> AgentTrajectoryStepKind.FilesViewed
  // A thread start and a subagent start both open a turn. The two finish events below both close
  // one.
  SessionEventType.ThreadStarted, SessionEventType.SubagentStarted -> AgentTrajectoryStepKind.TurnStarted
  SessionEventType.PromptTurnFinished, SessionEventType.SubagentFinished -> AgentTrajectoryStepKind.TurnFinished
  else -> null
}
