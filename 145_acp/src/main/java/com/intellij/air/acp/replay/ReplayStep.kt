/*
 * Models recorded transport entries as typed replay steps: a sealed set of variants for v1 and v2
 * session updates, user prompts, prompt acceptance, tool interactions, expired elicitations,
 * permission requests and prompt completion. Every variant keeps the AcpTransportEntry it came
 * from, and the shared timestamp is read from that entry.
 */
package com.intellij.air.acp.replay

import com.agentclientprotocol.model.ContentBlock
import com.agentclientprotocol.model.SessionUpdate
import com.agentclientprotocol.model.v2.ToolCallUpdate
import com.agentclientprotocol.rpc.RequestId
import com.intellij.air.acp.interactionPayload
import com.intellij.air.shared.session.events.EventSource
import com.intellij.air.shared.session.events.SessionEventBody
import com.intellij.air.shared.session.events.SessionEventType
import kotlin.time.Instant
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal sealed interface ReplayStep {
  val source: AcpTransportEntry
  /**
   * Not stored separately, so copying a step with another source also changes its timestamp.
   */
  val timestamp: Instant get() = source.timestamp

  /** v1 SessionUpdate. */
  data class Update(val update: SessionUpdate, val carrierMeta: JsonElement?, override val source: AcpTransportEntry) : ReplayStep
  data class V2Update(val agentSessionId: String, val update: com.agentclientprotocol.model.v2.SessionUpdate, val carrierMeta: JsonElement?, override val source: AcpTransportEntry) : ReplayStep
  data class UserPrompt(val content: List<ContentBlock>, override val source: AcpTransportEntry, val sentContent: List<ContentBlock>) : ReplayStep
  data class V2UserPrompt(val content: List<com.agentclientprotocol.model.v2.ContentBlock>, override val source: AcpTransportEntry, val requestId: RequestId, val clientMessageId: String?) : ReplayStep
  data class V2PromptAccepted(val agentSessionId: String, val agentMessageId: String, val requestId: RequestId, override val source: AcpTransportEntry) : ReplayStep
  data class Interaction(
    val eventSource: EventSource,
    val type: SessionEventType,
    val payload: JsonObject,
    override val source: AcpTransportEntry,
    val agentSessionId: String? = null,
  ) : ReplayStep {
    /**
     * Derives type from body.type and builds payload with body.interactionPayload(route); route
     * only shapes the payload and is not kept as a field.
     */
    constructor(
      eventSource: EventSource,
      body: SessionEventBody.Tool.Interaction,
      route: String?,
      source: AcpTransportEntry,
      agentSessionId: String? = null,
    ) : this(
      eventSource = eventSource,
      type = body.type,
      payload = body.interactionPayload(route),
      source = source,
      agentSessionId = agentSessionId,
    )
  }
  /**
   * Request ids here are plain strings, unlike the RequestId values in the v2 prompt steps.
   */
  data class ElicitationsExpired(val requestIds: List<String>, override val source: AcpTransportEntry) : ReplayStep
  data class PermissionRequest(val toolCall: SessionUpdate.ToolCallUpdate, val payload: JsonObject, override val source: AcpTransportEntry) : ReplayStep
  /**
   * Unlike the v1 PermissionRequest, the tool call may be null here, and the agent session id and
   * carrier meta are carried alongside it.
   */
  data class V2PermissionRequest(
    val agentSessionId: String,
    val toolCall: ToolCallUpdate?,
    val carrierMeta: JsonElement?,
    val payload: JsonObject,
    override val source: AcpTransportEntry,
  ) : ReplayStep
  /**
   * meta is nullable.
   */
  data class PromptFinished(val meta: JsonElement?, override val source: AcpTransportEntry) : ReplayStep
}
