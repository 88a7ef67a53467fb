/*
 * Reduces raw session events (message chunks, turn ends, tool-call updates and tool output) into a
 * new SessionProjection. Each handler turns its event into a list of rendered events and folds
 * them through apply. Stream placement and turn ending are delegated to SessionStreamReducer and
 * SessionTurnEndReducer. Tool calls are tracked as SessionToolCallFacts in an OwnedToolCallTable
 * reached from the open turn, and that table is changed through put, close and clear while
 * projections are copied. When a call has no facts in the table, knownFacts rebuilds them from
 * closed-call records or from transcript entries via lateFacts.
 */
package com.intellij.air.shared.session.core.reducer.tool

import com.intellij.air.shared.session.core.models.SessionCommand
import com.intellij.air.shared.session.core.models.SessionContextCompaction
import com.intellij.air.shared.session.core.models.SessionFileDiff
import com.intellij.air.shared.session.core.models.SessionMcpRun
import com.intellij.air.shared.session.core.models.SessionMessage
import com.intellij.air.shared.session.core.models.SessionMessageIds
import com.intellij.air.shared.session.core.models.SessionOpenTurnState
import com.intellij.air.shared.session.core.models.SessionProjection
import com.intellij.air.shared.session.core.models.SessionToolCall
import com.intellij.air.shared.session.core.models.SessionToolCallFacts
import com.intellij.air.shared.session.core.models.SessionToolFileChangeEvidence
import com.intellij.air.shared.session.core.models.SessionTranscriptEntry
import com.intellij.air.shared.session.core.models.SessionTurnEffects
import com.intellij.air.shared.session.core.models.SessionViewedFiles
import com.intellij.air.shared.session.core.reducer.SessionSubagentReducer
import com.intellij.air.shared.session.core.reducer.SessionToolReducer
import com.intellij.air.shared.session.core.reducer.SessionTranscriptReducer
import com.intellij.air.shared.session.core.reducer.ToolEntryChange
import com.intellij.air.shared.session.core.recordingMode
import com.intellij.air.shared.session.core.withThreadUpdated
import com.intellij.air.shared.session.events.MessageRole
import com.intellij.air.shared.session.events.SessionDiffContent
import com.intellij.air.shared.session.events.SessionEvent
import com.intellij.air.shared.session.events.SessionEventBody
import com.intellij.air.shared.session.events.SessionEventPayload
import com.intellij.air.shared.session.events.SessionEventRecordingMode
import com.intellij.air.shared.session.events.SessionEventType
import com.intellij.air.shared.session.events.SessionLifecycleEventCodec
import com.intellij.air.shared.session.events.SessionMessageChunk
import com.intellij.air.shared.session.events.SessionMessageEventCodec
import com.intellij.air.shared.session.events.SessionOutputRef
import com.intellij.air.shared.session.events.SessionRawEventFields
import com.intellij.air.shared.session.events.SessionToolCallLifetime
import com.intellij.air.shared.session.events.SessionToolCallOutput
import com.intellij.air.shared.session.events.SessionToolCallUpdated
import com.intellij.air.shared.session.events.SessionTurnEnded

import java.util.Locale

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal object SessionRawEventReducer {
  /**
   * Resolves the message the chunk belongs to. A chunk aimed at an already stored user prompt
   * (Prompt) is dropped and the state is returned unchanged. Otherwise SessionStreamReducer places
   * the chunk in the open turn, using the target id or null when no target was found, and the
   * resulting rendered events are applied.
   */
  fun messageChunk(
    state: SessionProjection,
    event: SessionEvent,
    body: SessionMessageChunk,
    reduceMessage: (SessionProjection, SessionEvent, SessionEventBody.Message.Transcript) -> SessionProjection,
  ): SessionProjection {
    // The recording mode is read once and shared by target lookup and chunk placement, so both
    // treat the chunk as live or recorded in the same way.
    val recordingMode = event.payload.recordingMode()
    return when (val target = messageTarget(state, body, recordingMode)) {
      is MessageTarget.Prompt -> state
      else -> {
        val placed = SessionStreamReducer.chunk(
          state = state,
          seq = event.seq,
          chunk = body,
          recordingMode = recordingMode,
          currentMessageId = target?.id,
        )
        // The placed turn is stored before apply runs, so rendered messages are reduced against
        // the turn that already contains the chunk.
        apply(state.copy(openTurn = placed.turn), event, placed.events, reduceMessage)
      }
    }
  }

  /**
   * Returns the state unchanged when SessionTurnEndReducer judges the end a no-op. Otherwise it
   * ends the turn from openTurnOf, passing whether any subagents exist, and stores the ended turn
   * and its effects. It then applies the rendered events and lets InferredWorkingGroupReducer
   * adjust the result.
   */
  fun turnEnded(
    state: SessionProjection,
    event: SessionEvent,
    body: SessionTurnEnded,
    reduceMessage: (SessionProjection, SessionEvent, SessionEventBody.Message.Transcript) -> SessionProjection,
  ): SessionProjection {
    if (SessionTurnEndReducer.isNoOp(state.openTurn, body)) return state

    val baseTurn = OwnedToolCallTable.openTurnOf(state)
    val ended = SessionTurnEndReducer.turnEnded(baseTurn, event.seq, body, state.subagents.isNotEmpty())
    val endedState = apply(state.copy(openTurn = ended.turn, turnEffects = ended.effects), event, ended.events, reduceMessage)
    // baseTurn rather than ended.turn is passed, so the inference sees the turn as it stood before
    // it was ended.
    return InferredWorkingGroupReducer.withInferredWorkingGroup(endedState, event, body, baseTurn)
  }

  /**
   * Existing names a message the chunk streams into. Prompt names a user message already stored
   * under a non-provisional id, and messageChunk ignores chunks aimed at it.
   */
  private sealed interface MessageTarget {
    val id: String

    data class Existing(override val id: String) : MessageTarget
    data class Prompt(override val id: String) : MessageTarget
  }

  /**
   * Chunks not addressed by id go to lateMessageTarget. Addressed chunks need a session id, a
   * protocol message id and a role, and any missing one gives null.
   */
  private fun messageTarget(
    state: SessionProjection,
    chunk: SessionMessageChunk,
    recordingMode: SessionEventRecordingMode,
  ): MessageTarget? {
    if (!SessionStreamReducer.addressesMessageById(chunk)) {
      return lateMessageTarget(state, chunk, recordingMode)
    }
    val sessionId = chunk.protocolSessionId ?: return null
    val protocolMessageId = chunk.protocolMessageId ?: return null
    val role = chunk.role ?: return null
    // A known identity becomes Prompt only for the user role when its stored id differs from the
    // provisional one. For example, if the stored id equals provisionalUserMessageId(sessionId,
    // protocolMessageId), the chunk keeps streaming into that optimistic message as Existing.
    state.messageIdentity(sessionId, protocolMessageId, role)?.let { identity ->
      val optimisticId = SessionStreamReducer.provisionalUserMessageId(sessionId, protocolMessageId)
      return when {
        role == MessageRole.User && identity.messageId != optimisticId -> MessageTarget.Prompt(identity.messageId)
        else -> MessageTarget.Existing(identity.messageId)
      }
    }
    // An unknown user message streams into its provisional id, so a later identity that matches it
    // still resolves to Existing.
    if (role == MessageRole.User) {
      return MessageTarget.Existing(SessionStreamReducer.provisionalUserMessageId(sessionId, protocolMessageId))
    }
    // Other roles target segment 0 of the session-scoped id: a thought segment for Runtime and an
    // assistant segment for Agent, System and Tool.
    val scopedMessageId = SessionMessageIds.scopedProtocolId(sessionId, protocolMessageId)
    return MessageTarget.Existing(when (role) {
      // Unreachable because of the return above; this branch only keeps the when exhaustive.
      MessageRole.User -> error("User messages were handled above")
      MessageRole.Agent, MessageRole.System, MessageRole.Tool ->
        SessionMessageIds.assistantSegmentId(scopedMessageId, 0)
      MessageRole.Runtime -> SessionMessageIds.thoughtSegmentId(scopedMessageId, 0)
    })
  }

  /**
   * Used only for chunks not addressed by id, and only while isLateLiveChunk holds. It accepts
   * agent-role chunks with a non-empty protocol message id and returns the stored agent segment of
   * that message, or null when none exists.
   */
  private fun lateMessageTarget(
    state: SessionProjection,
    chunk: SessionMessageChunk,
    recordingMode: SessionEventRecordingMode,
  ): MessageTarget.Existing? {
    if (!SessionStreamReducer.isLateLiveChunk(state, recordingMode)) return null
    val role = chunk.role ?: return null
    if (role != MessageRole.Agent) return null
    val protocolMessageId = chunk.protocolMessageId?.takeIf { it.isNotEmpty() } ?: return null
    // The transcript is searched from newest to oldest, so the most recent matching segment wins.
    // The prefix test filters cheaply, and the parsed-id test confirms an exact match.
    val entry = state.transcript.asReversed().firstOrNull {
      it is SessionMessage && it.role == MessageRole.Agent &&
        it.id.startsWith("$protocolMessageId:segment:") &&
        SessionMessageIds.protocolMessageIdFromVisibleSegmentId(it.id) == protocolMessageId
    } ?: return null
    return MessageTarget.Existing(entry.id)
  }

  /**
   * When a user-role event arrives while the open turn still has open stream messages, those
   * messages are closed through closeStreamMessages and the resulting events are applied first.
   * With no open turn, no open messages or any other role, the state is returned unchanged.
   */
  fun withOpenAgentMessagesClosedBeforeUserMessage(
    state: SessionProjection,
    event: SessionEvent,
    role: MessageRole?,
    reduceMessage: (SessionProjection, SessionEvent, SessionEventBody.Message.Transcript) -> SessionProjection,
  ): SessionProjection {
    val open = state.openTurn ?: return state
    if (open.openMessages.isEmpty() || role != MessageRole.User) return state
    val placed = SessionStreamReducer.closeStreamMessages(open)
    return apply(state.copy(openTurn = placed.turn), event, placed.events, reduceMessage)
  }

  /**
   * Completed, failed, cancelled and disconnected events end the open turn only when the thread
   * status endsPromptTurn. A waiting event also ends it when its reason is
   * "staleActiveTurnRecovered". A transcript replacement always ends it.
   */
  fun withOpenTurnDiscardedIfTurnIsDead(state: SessionProjection, event: SessionEvent): SessionProjection {
    val open = state.openTurn ?: return state
    val turnIsDead = when (event.type) {
      SessionEventType.SessionCompleted,
      SessionEventType.SessionFailed,
      SessionEventType.SessionCancelled,
      SessionEventType.SessionDisconnected -> state.thread.status.endsPromptTurn()
      SessionEventType.SessionWaiting -> {
        // The waiting payload is decoded only for this event type.
        val reason = SessionLifecycleEventCodec.decodeWaiting(event.payload).reason
        state.thread.status.endsPromptTurn() || reason == "staleActiveTurnRecovered"
      }
      SessionEventType.TranscriptReplaced -> true
      else -> false
    }
    if (!turnIsDead) return state
    // The existing table is emptied in place and carried into a fresh SessionOpenTurnState, so
    // later lookups through the new turn find no facts for earlier calls.
    val tools = OwnedToolCallTable.of(open)
    tools.clear()
    return state.copy(openTurn = SessionOpenTurnState(tools))
  }

  /**
   * Loads the call's facts (from the table, closed records or the transcript), merges the update,
   * and tracks file-change evidence around the merge. It then renders view changes, stores the
   * final facts, places a boundary before a call's first entry and applies the rendered events.
   * Unknown non-start updates that carry nothing renderable are only stored.
   */
  fun toolCallUpdated(
    state: SessionProjection,
    event: SessionEvent,
    body: SessionToolCallUpdated,
    reduceMessage: (SessionProjection, SessionEvent, SessionEventBody.Message.Transcript) -> SessionProjection,
  ): SessionProjection {
    val callId = body.toolCallId
    val baseTurn = OwnedToolCallTable.openTurnOf(state)
    val facts = OwnedToolCallTable.of(baseTurn)
    // A payload without recordingMode counts as a live update, and liveUpdate decides how evidence
    // is tracked and whether execute evidence is recorded.
    val recordingMode = event.payload.string("recordingMode")
    val liveUpdate = recordingMode == null
    val base = knownFacts(state, facts, callId)
    // updateSeen is false when neither the table, closed records nor the transcript showed an
    // earlier update for this call.
    val unknownUpdate = !base.updateSeen
    val evidenceBefore = ToolRepresentationSelector(base)
    // Evidence tracking starts with the kind and final status selected from the facts before this
    // update, so finishUpdate can compare them with the state after the merge.
    val pendingEvidence = ToolFileChangeEvidenceTracker.beginUpdate(
      current = base.evidence,
      liveUpdate = liveUpdate,
      kind = evidenceBefore.kindName,
      finalStatus = evidenceBefore.isFinal,
    )
    val updateFacts = ToolCallFactsMerger.merge(
      current = base.copy(
        evidence = ToolFileChangeEvidenceTracker.recordStructuredMutationPaths(
          current = base.evidence,
          rawContent = body.fields["content"] as? JsonArray,
        ),
      ),
      update = body,
    )
    val selectedUpdate = ToolRepresentationSelector(updateFacts)
    val mergedFacts = updateFacts.copy(evidence = ToolFileChangeEvidenceTracker.finishUpdate(
      current = updateFacts.evidence,
      pending = pendingEvidence,
      kind = selectedUpdate.kindName,
      finalStatus = selectedUpdate.isFinal,
      representationChanged = selectedUpdate.isInProgress,
    ))
    // Such a call is remembered so later updates merge into it, but nothing is rendered. Only the
    // thread timestamp moves, and the open turn is attached if openTurnOf had to create it.
    if (unknownUpdate && !body.start && !selectedUpdate.hasRenderingFacts) {
      facts.put(callId, mergedFacts)
      val opened = if (state.openTurn === baseTurn) state else state.copy(openTurn = baseTurn)
      return opened.withThreadUpdated(event.timestamp)
    }
    val update = ToolViewApplier.changes(mergedFacts, facts, state.subagents.isNotEmpty())
    // consume returns the remaining evidence and an optional effect, and that effect replaces
    // turnEffects, stamped with this event's seq.
    val afterEvidence = ToolFileChangeEvidenceTracker.consume(
      current = update.facts.evidence,
      liveUpdate = liveUpdate,
      kind = selectedUpdate.kindName,
      finalStatus = selectedUpdate.isFinal,
    )
    val finalFacts = update.facts.copy(evidence = afterEvidence.first)
    facts.put(callId, finalFacts)
    // Once set, liveExecuteObserved stays true. A live update whose representation may change the
    // working tree outside structured evidence sets it.
    val hasLiveExecuteEvidence = baseTurn.liveExecuteObserved || (
      liveUpdate && selectedUpdate.mayChangeWorkingTreeOutsideStructuredEvidence
    )
    // The turn is copied only when the flag actually changes, which keeps the identity checks
    // elsewhere meaningful.
    val turnForUpdate = if (hasLiveExecuteEvidence == baseTurn.liveExecuteObserved) {
      baseTurn
    } else {
      baseTurn.copy(liveExecuteObserved = hasLiveExecuteEvidence)
    }
    // mergedFacts, not update.facts, is passed, so the boundary test sees the representations
    // rendered before this update.
    val placed = turnForUpdate.withFirstEntryBoundary(mergedFacts, update.changes)
    val turnEffects = afterEvidence.second?.let { SessionTurnEffects(event.seq, it) } ?: state.turnEffects
    val updated = apply(
      initial = state.copy(openTurn = placed.turn, turnEffects = turnEffects),
      rawEvent = event,
      events = placed.events,
      reduceMessage = reduceMessage,
    )
    // Closing is considered only when this update rendered changes.
    return if (update.changes.isEmpty()) updated else updated.withFinalCallClosed(facts, callId)
  }

  /**
   * Closes the call in the table when it is finished, has no pending live evidence, does not
   * outlive the turn and already has a rendering entry in the transcript. The projection itself is
   * returned as it is, because only the table changes.
   */
  private fun SessionProjection.withFinalCallClosed(
    tools: OwnedToolCallTable,
    toolCallId: String,
  ): SessionProjection {
    val facts = tools[toolCallId] ?: return this
    // Calls that outlive the turn are never closed here.
    if (facts.lifetime.outlivesTurn) return this
    if (!facts.finished || facts.evidence.pendingLive) return this
    if (!transcript.hasEntry(toolCallId)) return this
    tools.close(toolCallId)
    return this
  }

  /**
   * Wraps the changes as EntryChange events. When there are changes and the call had no rendered
   * representation yet, the tool-boundary events from SessionStreamReducer.toolBoundary are put
   * first. For example, the first update that renders a command gets boundary events followed by
   * its entry change, while later updates get only their changes.
   */
  private fun SessionOpenTurnState.withFirstEntryBoundary(
    before: SessionToolCallFacts,
    changes: List<ToolEntryChange>,
  ): SessionStreamReducer.Result {
    val events = changes.map { RenderedEvent.EntryChange(it) }
    if (events.isEmpty() || before.renderedRepresentations.isNotEmpty()) {
      return SessionStreamReducer.Result(this, events)
    }
    val boundary = SessionStreamReducer.toolBoundary(this)
    return SessionStreamReducer.Result(boundary.turn, boundary.events + events)
  }

  /**
   * True when any file diff is tied to the call, or when an entry carrying its id renders it;
   * approval placeholders do not count.
   */
  private fun List<SessionTranscriptEntry>.hasEntry(toolCallId: String): Boolean =
    SessionTranscriptReducer.fileDiffIndexes(this, toolCallId).isNotEmpty() ||
      SessionTranscriptReducer.indexesOfEntry(this, toolCallId).any { index ->
        rendersToolCall(this[index], toolCallId)
      }

  /**
   * Returns the state unchanged for a blank call id or the "mcp" stream. Otherwise the chunk's ref
   * is merged into the call's facts, merging by chunk when replace is true. Output then renders
   * like an update, but without evidence tracking.
   */
  fun toolCallOutput(
    state: SessionProjection,
    event: SessionEvent,
    output: SessionToolCallOutput,
    stream: String,
    reduceMessage: (SessionProjection, SessionEvent, SessionEventBody.Message.Transcript) -> SessionProjection,
  ): SessionProjection {
    val callId = output.toolCallId.takeIf(String::isNotBlank) ?: return state
    // MCP output leaves the open-turn tool facts untouched.
    if (stream == "mcp") return state
    val chunk = output.chunk
    val baseTurn = OwnedToolCallTable.openTurnOf(state)
    val facts = OwnedToolCallTable.of(baseTurn)
    val base = knownFacts(state, facts, callId)
    val updated = ToolCallFactsMerger.withOutput(
      base,
      stream = stream,
      ref = chunk.ref(),
      mergeByChunk = chunk.replace == true,
      valueBlank = chunk.blank,
    )
    val turnForOutput = if (state.openTurn === baseTurn) state else state.copy(openTurn = baseTurn)
    // Output for a call with no seen update is kept in its facts until an update arrives, and it
    // is rendered then.
    if (!updated.updateSeen) {
      facts.put(callId, updated)
      return turnForOutput
    }
    val update = ToolViewApplier.changes(updated, facts, state.subagents.isNotEmpty())
    facts.put(callId, update.facts)
    val placed = baseTurn.withFirstEntryBoundary(updated, update.changes)
    // The state is copied only when the boundary produced a new turn.
    val boundedState = if (placed.turn === baseTurn) turnForOutput else turnForOutput.copy(openTurn = placed.turn)
    val applied = apply(boundedState, event, placed.events, reduceMessage)
    return if (update.changes.isEmpty()) applied else applied.withFinalCallClosed(facts, callId)
  }

  /**
   * Facts are looked up in this order: the table first, then a transcript reconstruction with any
   * closed facts applied over it. Without a reconstruction it falls back to the closed facts
   * alone, and finally to empty facts for the id.
   */
  private fun knownFacts(
    state: SessionProjection,
    tools: OwnedToolCallTable,
    toolCallId: String,
  ): SessionToolCallFacts =
    tools[toolCallId] ?: run {
      val closed = tools.closed(toolCallId)
      val reconstructed = lateFacts(state, toolCallId)
      when {
        reconstructed != null ->
          // Facts of a closed call are applied over the reconstruction.
          closed?.applyTo(reconstructed) ?: reconstructed
        else -> closed?.toFacts(toolCallId) ?: SessionToolCallFacts(toolCallId)
      }
    }

  /**
   * Rebuilds facts from the latest transcript entry that renders the call. It takes the later of
   * the last non-diff rendering entry and the last file diff. For example, a command at index 5
   * and diffs at 3 and 7 select index 7, giving a DIFF representation.
   */
  fun lateFacts(
    state: SessionProjection,
    id: String,
  ): SessionToolCallFacts? {
    val transcript = state.transcript
    val diffIndexes = SessionTranscriptReducer.fileDiffIndexes(transcript, id)
    val entryIndex = SessionTranscriptReducer.indexesOfEntry(transcript, id).lastOrNull { index ->
      val entry = transcript[index]
      entry !is SessionFileDiff && rendersToolCall(entry, id)
    } ?: -1
    val renderedIndex = maxOf(entryIndex, diffIndexes.lastOrNull() ?: -1)
    // Returns null when no entry renders the call, and also (below) for entry types without a
    // representation.
    if (renderedIndex < 0) return null
    val entry = transcript[renderedIndex]
    val representation: ToolRepresentation
    val status: String?
    when (entry) {
      is SessionCommand -> {
        representation = ToolRepresentation.COMMAND
        status = entry.status
      }
      is SessionToolCall -> {
        representation = ToolRepresentation.GENERIC
        status = entry.status
      }
      is SessionFileDiff -> {
        representation = ToolRepresentation.DIFF
        status = entry.status
      }
      is SessionViewedFiles -> {
        representation = ToolRepresentation.VIEWED_FILES
        status = entry.status
      }
      is SessionMcpRun -> {
        representation = ToolRepresentation.MCP
        status = entry.status
      }
      is SessionContextCompaction -> {
        representation = ToolRepresentation.CONTEXT_COMPACTION
        status = entry.status
      }
      else -> return null
    }
    // For a diff, the diffs are scanned from newest for the first status whose upper-case form is
    // final. If that finds none, or the entry is not a diff, the entry's own status is
    // upper-cased, ASYNC becomes COMPLETED, and the result is kept only if it is in
    // FINAL_STATUS_NAMES.
    val finalStatus = entry.takeIf { it is SessionFileDiff }
      ?.let { diffIndexes.asReversed() }
      ?.firstNotNullOfOrNull { index ->
        (transcript[index] as SessionFileDiff).status
          ?.uppercase(Locale.ROOT)
          ?.takeIf { it in FINAL_STATUS_NAMES }
      }
    ?: status
      ?.uppercase(Locale.ROOT)
      ?.let { if (it == ASYNC_STATUS_NAME) "COMPLETED" else it }
      ?.takeIf { it in FINAL_STATUS_NAMES }
    // stableFields keeps the lower-case status only while it is not final. The kind is "execute"
    // for commands, and for tool calls it is the lower-case kind when it is one of ACP_KINDS.
    val payloadFacts = buildMap {
      if (status != null && finalStatus == null) put("status", JsonPrimitive(status.lowercase(Locale.ROOT)))
      val renderedKind = when (entry) {
        is SessionCommand -> EXECUTE_KIND
        is SessionToolCall -> entry.kind?.lowercase(Locale.ROOT)?.takeIf { it in ACP_KINDS }
        else -> null
      }
      if (renderedKind != null) put("kind", JsonPrimitive(renderedKind))
    }
    val (streamOutputRefs, rawStream) = state.streamOutputRefs(id)
    // Diffs without a path are skipped. For a repeated path, associate keeps the diff that comes
    // later in diffIndexes order.
    val renderedDiffs: Map<String, JsonObject> = if (representation != ToolRepresentation.DIFF) {
      emptyMap()
    } else {
      diffIndexes
        .map { transcript[it] as SessionFileDiff }
        .filter { it.path != null }
        .associate { it.path!! to diffContent(it) }
    }
    // Reconstructed facts are marked updateSeen, so later output renders at once, and finished is
    // set exactly when a final status was found.
    return SessionToolCallFacts(
      toolCallId = id,
      stableFields = JsonObject(payloadFacts),
      finalStatus = finalStatus,
      streamOutputRefs = streamOutputRefs,
      rawStream = rawStream,
      blankStreams = (entry as? SessionMcpRun)?.takeIf { it.resultTextBlank }?.let { setOf("raw") } ?: emptySet(),
      updateSeen = true,
      renderedRepresentations = setOf(representation.key),
      execution = representation.key.takeUnless { representation == ToolRepresentation.GENERIC },
      renderedDiffs = renderedDiffs,
      producedEntryIds = setOf(entry.id),
      evidence = if (renderedDiffs.isEmpty()) {
        SessionToolFileChangeEvidence()
      } else {
        // The mutation paths are the union of the paths from every rendered diff.
        SessionToolFileChangeEvidence(hasDiffContent = true, mutationPaths = renderedDiffs.values.flatMap(SessionDiffContent::mutationPaths).toSet())
      },
      finished = finalStatus != null,
    )
  }

  /**
   * Rebuilds the diff JSON object from a transcript diff; patch and diffStats are left out when
   * null.
   */
  private fun diffContent(diff: SessionFileDiff): JsonObject =
    buildJsonObject {
      put("type", "diff")
      put("path", diff.path)
      diff.patch?.let { put("patch", SessionDiffContent.patchJson(it)) }
      diff.diffStats?.let { put("diffStats", SessionDiffContent.statsJson(it)) }
      put("operation", SessionDiffContent.operationJson(diff.operation))
    }

  /**
   * File diffs match the call through their toolCallId field. Other rendering types match through
   * their own id, and approval placeholders are excluded.
   */
  private fun rendersToolCall(entry: SessionTranscriptEntry, toolCallId: String): Boolean =
    when (entry) {
      is SessionFileDiff -> entry.toolCallId == toolCallId
      is SessionToolCall -> entry.id == toolCallId && !entry.isApprovalPlaceholder()
      is SessionCommand,
      is SessionViewedFiles,
      is SessionMcpRun,
      is SessionContextCompaction -> entry.id == toolCallId
      else -> false
    }

  /**
   * A tool call with no title, kind, status, output or raw output refs counts as a placeholder.
   */
  private fun SessionToolCall.isApprovalPlaceholder(): Boolean =
    title == null && kind == null && status == null && output.isEmpty() && rawOutputRefs.isEmpty()

  /**
   * Copies recordingMode onto re-encoded message events, so their reducer sees the same
   * live-or-recorded marking as the raw event.
   */
  private fun SessionEvent.extraFields(): Map<String, JsonElement> {
    val mode = payload.string("recordingMode") ?: return emptyMap()
    return mapOf("recordingMode" to JsonPrimitive(mode))
  }

  /**
   * Folds the rendered events in order. Message bodies are re-encoded into a copy of the raw
   * event, with source and type taken from the rendered body, and handed to reduceMessage. In the
   * payload merge, encoded keys override the extra fields. Entry changes go through
   * applyToolChange.
   */
  private fun apply(
    initial: SessionProjection,
    rawEvent: SessionEvent,
    events: List<RenderedEvent>,
    reduceMessage: (SessionProjection, SessionEvent, SessionEventBody.Message.Transcript) -> SessionProjection,
  ): SessionProjection {
    val toolCallId = rawEvent.payload.string("toolCallId")
    // For a call that outlives the turn, remember its entries so they can be
    // reconciled after the rendered events are applied.
    val outlived = toolCallId?.let { initial.openTurn?.tools?.get(it) }
      ?.takeIf { it.lifetime.outlivesTurn }
    // The entries are captured before any event is applied, so reconciliation can compare them
    // with what the events produced.
    val priorEntries = outlived?.let { SessionTranscriptReducer.toolEntries(initial, it.toolCallId) }
    var next = initial
    val extraFields = rawEvent.extraFields()
    events.forEach { rendered ->
      next = when (rendered) {
        is RenderedEvent.Message -> {
          val encoded = SessionMessageEventCodec.encode(rendered.body)
          val rawPayload = if (extraFields.isEmpty()) encoded else JsonObject(extraFields + encoded)
          val renderedEvent = rawEvent.copy(
            source = rendered.source,
            type = rendered.body.type,
            payload = SessionEventPayload.fromJson(rawPayload),
          )
          reduceMessage(next, renderedEvent, rendered.body)
        }
        is RenderedEvent.EntryChange -> next.applyToolChange(rawEvent, rendered.change)
      }
    }
    // Reconciliation uses the producedEntryIds from the facts as read before the events ran.
    return if (priorEntries != null && outlived != null) {
      SessionTranscriptReducer.reconcileToolEntries(
        state = next,
        previouslyProducedBefore = priorEntries,
        producedEntryIds = outlived.producedEntryIds,
        timestamp = rawEvent.timestamp,
      )
    } else {
      next
    }
  }

  /**
   * Applies one entry change with the call's lifetime from the open-turn facts, then lets
   * SessionSubagentReducer infer a subagent parent from the change.
   */
  private fun SessionProjection.applyToolChange(
    event: SessionEvent,
    change: ToolEntryChange,
  ): SessionProjection {
    val toolCallId = change.toolCallId
    // Calls without open-turn facts default to a turn lifetime.
    val lifetime = toolCallId?.let { openTurn?.tools?.get(it)?.lifetime } ?: SessionToolCallLifetime.Turn
    val applied = SessionToolReducer.apply(
      state = this,
      change = change,
      timestamp = event.timestamp,
      sourceTurnId = event.turnId,
      lifetime = lifetime,
    )
    return SessionSubagentReducer.withInferredSubagentParent(applied, change)
  }

  /**
   * Scans the entries carrying the call id from newest to oldest. The first command, tool call or
   * MCP run with non-empty stream refs wins. For a command, the raw stream is the key whose refs
   * equal its outputRefs. With no such entry, the result is an empty map and null.
   */
  private fun SessionProjection.streamOutputRefs(
    toolCallId: String,
  ): Pair<Map<String, List<SessionOutputRef>>, String?> {
    val transcript = transcript
    SessionTranscriptReducer.indexesOfEntry(transcript, toolCallId).asReversed().forEach { index ->
      when (val entry = transcript[index]) {
        is SessionCommand -> if (entry.streamOutputRefs.isNotEmpty()) {
          val rawStream = entry.streamOutputRefs
            .entries
            .firstOrNull { (_, refs) -> refs == entry.outputRefs }
            ?.key
          return entry.streamOutputRefs to rawStream
        }
        is SessionToolCall -> if (entry.streamOutputRefs.isNotEmpty()) return entry.streamOutputRefs to null
        is SessionMcpRun -> if (entry.streamOutputRefs.isNotEmpty()) return entry.streamOutputRefs to null
        else -> Unit
      }
    }
    return emptyMap<String, List<SessionOutputRef>>() to null
  }

  /**
   * Returns the output's stream only when it is listed in RAW_OUTPUT_STREAMS, and null otherwise.
   */
  fun rawStream(output: SessionToolCallOutput): String? =
    output.stream?.takeIf { it in SessionRawEventFields.RAW_OUTPUT_STREAMS }

  /**
   * Shared with ToolRepresentationSelector, so reconstructed statuses and selected statuses are
   * judged final by the same set.
   */
  private val FINAL_STATUS_NAMES: Set<String> = ToolRepresentationSelector.FINAL_STATUS_NAMES

  private const val ASYNC_STATUS_NAME = "ASYNC"
  private const val EXECUTE_KIND = "execute"
  /**
   * Tool-call kinds are kept in stableFields only when their lower-case form is in this set; any
   * other kind is dropped.
   */
  private val ACP_KINDS = setOf(
    "read",
    "edit",
    "delete",
    "move",
    "search",
    "execute",
    "think",
    "fetch",
    "switch_mode",
    "other",
  )
}
