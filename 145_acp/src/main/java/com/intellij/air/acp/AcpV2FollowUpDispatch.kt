package com.intellij.air.acp

import com.agentclientprotocol.model.v2.ContentBlock
import com.intellij.air.acp.pool.AcpV2ClientSession
import com.intellij.air.acp.runtime.AcpComposedSupplement
import com.intellij.air.acp.trace.AcpQueuedMessageTraceReporter
import com.intellij.air.backend.session.runtime.statistics.AgentTrajectoryMessage
import java.util.UUID
import kotlinx.serialization.json.JsonObject

/**
 * v2-native wrapper that dispatches queued follow-up work as a fresh v2
 * `session/prompt` request.
 *
 * The wrapper notifies the composed supplement that it was applied and emits
 * prompt-insertion start/finish facts around the request.
 */
internal class AcpV2FollowUpDispatch(
  private val session: AcpV2ClientSession,
  private val blocks: List<ContentBlock>,
  private val meta: JsonObject?,
  private val supplement: AcpComposedSupplement,
  private val factSink: AcpRuntimeFactSink,
  private val queuedMessageTrace: AcpQueuedMessageTraceReporter? = null,
  private val trace: AgentTrajectoryMessage? = null,
) : AcpSteeringDispatch {
  /**
   * One id per dispatch, so the started and finished facts it emits always pair up under the same
   * id.
   */
  private val insertionId: String = UUID.randomUUID().toString()

  override suspend fun send(): AcpFollowUpDelivery {
    // The supplement is marked applied and the start fact sent before the request, so both happen
    // even if session.prompt throws.
    supplement.notifyApplied()
    factSink.send(AcpSessionRuntimeFact.V2PromptInsertionStarted(insertionId))
    val accepted = session.prompt(blocks, meta)
    // Reached only after the prompt request returns; a failed request is never acknowledged.
    queuedMessageTrace?.acknowledged(trace)
    return AcpFollowUpDelivery.Accepted(accepted.sessionId, accepted.messageId)
  }

  override suspend fun finish() {
    factSink.send(AcpSessionRuntimeFact.V2PromptInsertionFinished(insertionId))
  }
}
