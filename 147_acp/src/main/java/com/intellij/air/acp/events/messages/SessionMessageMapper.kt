/*
 * Turns ACP session updates (user chunks, assistant and thought chunks, prompts, tool boundaries)
 * into session event drafts: MessageDelta events for text, and MessageCompleted events when a
 * message closes. Message ids and open or closed state live in AgentMessageLifecycle,
 * working-group membership lives in WorkingGroupMapper, and the last assistant phase is kept here.
 * getSnapshot and restore save and restore all three together. Assistant chunks go through the
 * working-group mapper first, and its classification decides phase boundaries and is written into
 * the delta payload.
 */
package com.intellij.air.acp.events.messages

import com.agentclientprotocol.model.ContentBlock
import com.agentclientprotocol.model.SessionUpdate
import com.intellij.air.acp.AcpAgentMessagePhaseDecoder
import com.intellij.air.acp.AcpProviderMetadataSupport
import com.intellij.air.acp.models.MessageKind
import com.intellij.air.acp.models.SessionMessageSnapshot
import com.intellij.air.acp.models.WorkingMessageClassification
import com.intellij.air.backend.session.log.models.AgentMessagePhase
import com.intellij.air.backend.session.log.models.EventSource
import com.intellij.air.backend.session.log.models.SessionEventDraft
import com.intellij.air.backend.session.log.models.SessionEventType
import com.intellij.air.backend.session.log.models.WorkingGroupOutcome
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal class SessionMessageMapper(
  syntheticIdPrefix: String,
  agentMessagePhaseDecoders: List<AcpAgentMessagePhaseDecoder>,
  private val providerMetadataSupport: AcpProviderMetadataSupport,
) {
  private val messageLifecycle = AgentMessageLifecycle(syntheticIdPrefix)
  private val workingGroups = WorkingGroupMapper(syntheticIdPrefix, agentMessagePhaseDecoders)
  /**
   * Phase of the latest assistant chunk that carried one. It is null at turn start or after
   * resetPhase, so the first phased chunk of a turn never closes a message.
   */
  private var lastAssistantPhase: AgentMessagePhase? = null

  fun getSnapshot(): SessionMessageSnapshot {
    return SessionMessageSnapshot(
      messageLifecycle = messageLifecycle.getSnapshot(),
      workingGroup = workingGroups.getSnapshot(),
      lastAssistantPhase = lastAssistantPhase,
    )
  }

  fun restore(snapshot: SessionMessageSnapshot) {
    messageLifecycle.restore(snapshot.messageLifecycle)
    workingGroups.restore(snapshot.workingGroup)
    lastAssistantPhase = snapshot.lastAssistantPhase
  }

  fun userMessageChunk(update: SessionUpdate.UserMessageChunk): List<SessionEventDraft> {
    return messageDelta(
      update.content,
      EventSource.User,
      "User",
      update.messageId?.value ?: messageLifecycle.nextUserMessageId(),
    )
  }

  // A change of assistant phase closes the open assistant message before the new phase's events are emitted.
  fun assistantMessageDelta(update: SessionUpdate.AgentMessageChunk): List<SessionEventDraft> {
    val groupUpdate = workingGroups.onAgentMessage(update._meta)
    val classification = groupUpdate.classification
    // For example, a Working chunk followed by a Final chunk emits MessageCompleted for the
    // Working message before the Final delta. A chunk with no decoded phase neither closes the
    // message nor changes lastAssistantPhase.
    val phaseBoundary = if (classification.phase != null && lastAssistantPhase != null && classification.phase != lastAssistantPhase) {
      messageLifecycle.close(MessageKind.Assistant)?.let { listOf(messageCompleted(it.id)) } ?: emptyList()
    }
    else {
      emptyList()
    }
    classification.phase?.let { lastAssistantPhase = it }
    val messageEvents = agentMessageDelta(
      kind = MessageKind.Assistant,
      content = update.content,
      protocolMessageId = update.messageId?.value,
      role = "Agent",
      classification = classification,
      parentToolCallId = providerMetadataSupport.tool(update._meta).parentToolCallId,
    )
    // Collapse is checked after the delta is built, so the delta still carries the group id that
    // this collapse then finishes.
    val collapseEvents = if (WorkingGroupMapper.requestsCollapse(update._meta)) listOfNotNull(workingGroups.collapse()) else emptyList()
    // Events are ordered as the phase-boundary completion, the group finished by an earlier Final,
    // the delta events, then the collapse finish, so closures come before or right after the
    // content they bound.
    return phaseBoundary + listOfNotNull(groupUpdate.finishedGroupBeforeMessage) + messageEvents + collapseEvents
  }

  fun thoughtDelta(update: SessionUpdate.AgentThoughtChunk): List<SessionEventDraft> {
    return agentMessageDelta(
      kind = MessageKind.Thought,
      content = update.content,
      protocolMessageId = update.messageId?.value,
      role = "Runtime",
      parentToolCallId = providerMetadataSupport.tool(update._meta).parentToolCallId,
    )
  }

  fun userPrompt(content: List<ContentBlock>): List<SessionEventDraft> {
    // Agent messages still open are closed before the user's prompt is emitted.
    val boundaryEvents = closeOpenAgentMessages()
    // Every block of the prompt shares this one message id.
    val messageId = messageLifecycle.nextUserMessageId()
    val events = content.flatMap { block ->
      messageDelta(block, EventSource.User, "User", messageId)
    }
    // A prompt with no Text blocks emits only the boundary closures and no MessageCompleted for
    // the user message.
    if (events.isEmpty()) {
      return boundaryEvents
    }
    return boundaryEvents + events + SessionEventDraft(
      source = EventSource.User,
      type = SessionEventType.MessageCompleted,
      payload = buildJsonObject { put("messageId", messageId) },
    )
  }

  fun closeOpenAgentMessages(): List<SessionEventDraft> {
    return messageLifecycle.closeAll().map { messageCompleted(it.id) }
  }

  fun toolBoundaryThenEvents(firstSighting: Boolean, toolEvents: List<SessionEventDraft>): List<SessionEventDraft> {
    // Only a first sighting that produced tool events triggers the tool boundary; later updates
    // for the same call pass through unchanged.
    return if (firstSighting && toolEvents.isNotEmpty()) {
      messageLifecycle.onToolBoundary().map { messageCompleted(it.id) } + toolEvents
    }
    else {
      toolEvents
    }
  }

  fun finishWorkingGroup(outcome: WorkingGroupOutcome): SessionEventDraft? {
    return workingGroups.finish(outcome)
  }

  fun nextTurnStopId(): String {
    return messageLifecycle.nextTurnStopId()
  }

  fun resetTurn() {
    messageLifecycle.resetTurn()
    // Working-group state is kept here, whereas discardOpenTurn also drops the open group without
    // a finished event.
    resetPhase()
  }

  fun resetPhase() {
    lastAssistantPhase = null
  }

  fun discardOpenTurn() {
    messageLifecycle.discardOpenTurn()
    workingGroups.discardOpenTurn()
    resetPhase()
  }

  private fun agentMessageDelta(
    kind: MessageKind,
    content: ContentBlock,
    protocolMessageId: String?,
    role: String,
    classification: WorkingMessageClassification = WorkingMessageClassification(),
    parentToolCallId: String? = null,
  ): List<SessionEventDraft> {
    // The identity may name a message that this delta supersedes, and its completion is emitted
    // ahead of the new delta.
    val identity = messageLifecycle.idForDelta(kind, protocolMessageId)
    val events = messageDelta(content, EventSource.Agent, role, identity.messageId, classification, parentToolCallId)
    return if (identity.completedMessageId != null) {
      listOf(messageCompleted(identity.completedMessageId)) + events
    }
    else {
      events
    }
  }

  /**
   * Attributed to the Agent source; userPrompt builds its own completion with the User source.
   */
  private fun messageCompleted(messageId: String): SessionEventDraft {
    return SessionEventDraft(
      EventSource.Agent,
      SessionEventType.MessageCompleted,
      buildJsonObject { put("messageId", messageId) },
    )
  }

  private fun messageDelta(
    content: ContentBlock,
    source: EventSource,
    role: String,
    messageId: String,
    classification: WorkingMessageClassification = WorkingMessageClassification(),
    parentToolCallId: String? = null,
  ): List<SessionEventDraft> {
    // Non-text content blocks produce no event.
    val text = (content as? ContentBlock.Text)?.text ?: return emptyList()
    return listOf(
      SessionEventDraft(
        source,
        SessionEventType.MessageDelta,
        buildJsonObject {
          put("messageId", messageId)
          put("role", role)
          put("contentDelta", text)
          // Optional fields are omitted rather than written as null.
          classification.phase?.let { put("messagePhase", it.name) }
          classification.workingGroupId?.let { put("workingGroupId", it) }
          parentToolCallId?.let { put("parentToolCallId", it) }
        },
      ),
    )
  }
}
