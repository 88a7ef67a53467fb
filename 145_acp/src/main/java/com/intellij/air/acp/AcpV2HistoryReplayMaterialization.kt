package com.intellij.air.acp

import com.agentclientprotocol.model.MessageId
import com.agentclientprotocol.model.v2.ContentBlock
import com.agentclientprotocol.model.v2.SessionUpdate
import com.intellij.air.acp.events.AcpV2SessionState
import com.intellij.air.acp.events.AcpV2SessionUpdateConverter
import com.intellij.air.acp.pool.AcpV2ClientSession
import com.intellij.air.backend.session.log.SessionUnreadMarks

/**
 * Turns replayed v2 history updates into runtime facts and ingests them. Each logical turn is
 * closed by a v2 idle state, and the trailing turn is closed after all updates are replayed.
 */
internal suspend fun materializeV2ReplayedHistory(
  pathKey: String,
  threadId: String,
  intent: AcpSessionHistoryReplayIntent,
  agentSessionId: String,
  updates: List<AcpV2ClientSession.UpdateWithMeta>,
  ingest: suspend (List<AcpSessionRuntimeFact>) -> Unit,
): AcpHistoryReplayMaterializationResult {
  val materializesTranscript = updates.any { it.update.replaysV2TranscriptContent() }
  if (!materializesTranscript && intent.requiresTranscriptContent) {
    return AcpHistoryReplayMaterializationResult.RETRY_REQUIRED
  }
  if (materializesTranscript) intent.commitBeforeReplay()

  val events = replayV2HistoryIngressEvents(agentSessionId, updates)
  if (events.isNotEmpty()) ingest(events)
  // A replayed v2 transcript is complete history, so the thread is marked read once it is ingested.
  SessionUnreadMarks.getInstance().markRead(pathKey, threadId)
  return when {
    materializesTranscript -> AcpHistoryReplayMaterializationResult.MATERIALIZED
    intent.importing -> AcpHistoryReplayMaterializationResult.IMPORTED_EMPTY
    else -> AcpHistoryReplayMaterializationResult.KEPT_COMPLETE
  }
}

private fun SessionUpdate.replaysV2TranscriptContent(): Boolean = when (this) {
  is SessionUpdate.UserMessage,
  is SessionUpdate.UserMessageChunk,
  is SessionUpdate.AgentMessage,
  is SessionUpdate.AgentMessageChunk,
  is SessionUpdate.AgentThought,
  is SessionUpdate.AgentThoughtChunk,
  is SessionUpdate.ToolCallUpdate,
  is SessionUpdate.ToolCallContentChunk,
  is SessionUpdate.PlanUpdate,
  is SessionUpdate.PlanRemoved,
  -> true

  is SessionUpdate.ConfigOptionUpdate,
  is SessionUpdate.AvailableCommandsUpdate,
  is SessionUpdate.SessionInfoUpdate,
  is SessionUpdate.UsageUpdate,
  is SessionUpdate.StateUpdate,
  is SessionUpdate.Unknown,
  -> false
}

private fun replayV2HistoryIngressEvents(
  agentSessionId: String,
  updates: List<AcpV2ClientSession.UpdateWithMeta>,
): List<AcpSessionRuntimeFact> {
  val result = ArrayList<AcpSessionRuntimeFact>(updates.size)
  var turnHasResponse = false
  val converter = AcpV2SessionUpdateConverter()
  val retryPromptMessageIds = updates.retryPromptMessageIds()

  for (entry in updates) {
    val update = entry.update
    if (update.isV2UserMessage() && turnHasResponse) {
      // A new user message closes the previous turn that already had a response.
      result += replayedPromptFinished()
      turnHasResponse = false
    }
    // Automatic retry prompts are not replayed.
    if (update.userMessageId() !in retryPromptMessageIds) {
      result += AcpSessionRuntimeFact.V2SessionUpdateReceived(
        agentSessionId = agentSessionId,
        update = update,
        mode = AcpRuntimeFactMode.HISTORY_REPLAY,
        _meta = entry._meta,
      )
      if (update.replaysV2TranscriptContent() && !update.isV2UserMessage()) turnHasResponse = true

      val idle = AcpV2SessionState.read(update) as? AcpV2SessionState.Idle
      val child = converter.subagentSessionId(update, entry._meta)
      // Only an idle state of the main session (not of a subagent) finishes the turn.
      if (idle != null && child == null && turnHasResponse) {
        result += AcpSessionRuntimeFact.PromptFinished(idle.outcome, AcpRuntimeFactMode.HISTORY_REPLAY)
        turnHasResponse = false
      }
    }
  }
  if (turnHasResponse) result += replayedPromptFinished()
  return result
}

private fun SessionUpdate.isV2UserMessage(): Boolean =
  this is SessionUpdate.UserMessage || this is SessionUpdate.UserMessageChunk

private fun List<AcpV2ClientSession.UpdateWithMeta>.retryPromptMessageIds(): Set<MessageId> =
  buildSet {
    for (entry in this@retryPromptMessageIds) {
      val chunk = (entry.update as? SessionUpdate.UserMessageChunk)?.chunk ?: continue
      val text = chunk.content as? ContentBlock.Text ?: continue
      if (text.text == "The previous turn stopped because of a service error. Continue the work from the point where it stopped. Do not repeat completed steps.") add(chunk.messageId)
    }
  }

private fun SessionUpdate.userMessageId(): MessageId? = when (this) {
  is SessionUpdate.UserMessage -> message.messageId
  is SessionUpdate.UserMessageChunk -> chunk.messageId
  else -> null
}
