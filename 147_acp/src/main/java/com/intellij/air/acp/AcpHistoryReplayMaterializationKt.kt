package com.intellij.air.acp

import com.agentclientprotocol.model.ContentBlock
import com.agentclientprotocol.model.SessionUpdate
import com.intellij.air.backend.session.log.SessionUnreadTracker
import com.intellij.air.backend.session.log.models.EventSource
import com.intellij.air.backend.session.log.models.SessionEventDraft
import com.intellij.air.backend.session.log.models.SessionEventType
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.air.backend.session.log.models.WorkingGroupOutcome
import com.intellij.openapi.diagnostic.Logger
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

private val LOG = Logger.getInstance(AcpSessionHistoryReplayIntent::class.java)

/**
 * Writes the captured `session/load` history replay to history and decides what it replaces.
 *
 * Replace vs keep is decided by the replay's *completeness* and *content*:
 * - A truncated replay fails an import. Otherwise it is retried when transcript content is
 *   required, accepted only when unconfirmed replays are allowed and it carries transcript
 *   content, and discarded in every other case.
 * - A replay with no transcript content fails an import, is retried when transcript content is
 *   required, and otherwise keeps the visible transcript while still ingesting the side state.
 * - Every other replay consumes the intent and is materialized.
 *
 * [AcpHistoryReplayMaterializationResult.RETRY_REQUIRED] and
 * [AcpHistoryReplayMaterializationResult.KEPT_INCOMPLETE] leave the intent unconsumed;
 * [AcpHistoryReplayMaterializationResult.REPLACED_INCOMPLETE] and
 * [AcpHistoryReplayMaterializationResult.MATERIALIZED] consume it before the replay is ingested.
 */
internal suspend fun materializeReplayedHistory(
  pathKey: TitlePathKey,
  threadId: SessionId,
  intent: AcpSessionHistoryReplayIntent,
  replay: CapturedHistoryReplay,
  ingest: suspend (List<AcpSessionRuntimeFact>) -> Unit,
): AcpHistoryReplayMaterializationResult {
  val what = if (intent.importing) "imported" else "rebuilt"
  // Completeness is checked before content, so a truncated replay never reaches the MATERIALIZED
  // path, even when it carries transcript content.
  if (replay.completeness == AcpLoadSessionReplayCompleteness.TRUNCATED) {
    val detail = "session/load marked its replay and never declared the end of the recorded " +
      "history after ${replay.updates.size} captured update(s), so completeness is unknown"
    if (intent.importing) {
      LOG.warn("[$threadId] refused to import ACP session ${intent.agentSessionId}: $detail")
      throw AcpContinuationException(
        "Imported ACP session ${intent.agentSessionId} replayed a truncated history",
      )
    }
    // A required-content intent retries a truncated replay before the unconfirmed-acceptance check
    // is reached, so acceptsUnconfirmedReplay has no effect here.
    if (intent.requiresTranscriptContent) return AcpHistoryReplayMaterializationResult.RETRY_REQUIRED
    if (intent.acceptsUnconfirmedReplay && replay.transcriptUpdateCount > 0) {
      // Committing first records the reset before the replayed facts are ingested, so the
      // replacement is written against it.
      intent.commitBeforeReplay()
      logUnconfirmedReplay(threadId, intent.agentSessionId, detail, replay, accepted = true)
      ingestReplayedHistory(replay.updates, ingest)
      return AcpHistoryReplayMaterializationResult.REPLACED_INCOMPLETE
    }
    logUnconfirmedReplay(threadId, intent.agentSessionId, detail, replay, accepted = false)
    return AcpHistoryReplayMaterializationResult.KEPT_INCOMPLETE
  }
  val hasTranscript = replay.transcriptUpdateCount > 0
  if (intent.importing && !hasTranscript) {
    val detail = if (replay.updates.isEmpty()) {
      "no history"
    } else {
      "${replay.updates.size} history side-state update(s) but no transcript content"
    }
    LOG.warn(
      "[$threadId] refused to import ACP session ${intent.agentSessionId}: " +
        "session/load replayed $detail",
    )
    throw AcpContinuationException(
      "Imported ACP session ${intent.agentSessionId} replayed no transcript content",
    )
  }
  // Without transcript content the visible transcript is left alone, but the side-state updates
  // are still ingested below.
  if (!intent.importing && !hasTranscript) {
    if (intent.requiresTranscriptContent) {
      val detail = if (replay.updates.isEmpty()) {
        "no history"
      } else {
        "${replay.updates.size} history side-state update(s) but no transcript content"
      }
      LOG.warn("[$threadId] ${intent.agentSessionId} replayed $detail on load; retrying the required fork history")
      return AcpHistoryReplayMaterializationResult.RETRY_REQUIRED
    }
    val detail = if (replay.updates.isEmpty()) {
      "replayed no history"
    } else {
      "replayed ${replay.updates.size} history side-state update(s) but no transcript content"
    }
    LOG.warn(
      "[$threadId] ${intent.agentSessionId} $detail on load; keeping the existing " +
        "transcript, which may still be missing turns taken on the counterpart surface",
    )
    ingestReplayedHistory(replay.updates, ingest)
    // Runs only after ingest returns; if ingest throws, the thread is not marked read.
    SessionUnreadTracker.getInstance().markRead(pathKey, threadId)
    return AcpHistoryReplayMaterializationResult.KEPT_COMPLETE
  }
  // The payload is acquired and classified; consume the intent before the transcript is mutated.
  intent.commitBeforeReplay()
  LOG.info("[$threadId] $what ACP session ${intent.agentSessionId} replayed ${replay.updates.size} events")
  ingestReplayedHistory(replay.updates, ingest)
  SessionUnreadTracker.getInstance().markRead(pathKey, threadId)
  return AcpHistoryReplayMaterializationResult.MATERIALIZED
}

/**
 * Coalesces a captured replay, turns it into history-replay runtime facts and hands them to
 * [ingest] when there are any.
 */
private suspend fun ingestReplayedHistory(
  replay: List<CapturedSessionUpdate>,
  ingest: suspend (List<AcpSessionRuntimeFact>) -> Unit,
) {
  // Turn boundaries are found on the coalesced updates, not on the raw captured ones.
  val facts = replayHistoryIngressEvents(AcpSessionUpdateBatch.coalesce(replay))
  // An empty replay yields no facts, so ingest is never called with an empty list.
  if (facts.isNotEmpty()) ingest(facts)
}

private fun logUnconfirmedReplay(
  threadId: SessionId,
  agentSessionId: String,
  detail: String,
  replay: CapturedHistoryReplay,
  accepted: Boolean,
) {
  val last = replay.updates.lastOrNull()
  val lastKind = last?.update?.let { it::class.simpleName } ?: "none"
  // Keys are sorted so the log line is stable; meta that is missing or not a JSON object prints as
  // [].
  val lastMetaKeys = (last?.carrierMeta as? JsonObject)?.keys?.sorted()?.joinToString(prefix = "[", postfix = "]") ?: "[]"
  val position = replay.lastObservedPosition
  val positionDescription = position?.let { "index=${it.index}, lastIndex=${it.lastIndex}" } ?: "none observed"
  val decision = if (accepted) "accepted" else "discarded"
  val outcome = if (accepted) {
    "replacing the transcript after a successful session/load; the next attach must load again"
  } else {
    "keeping the existing transcript, which may still be missing turns taken on the counterpart surface"
  }
  LOG.warn(
    "[$threadId] $decision the replay of $agentSessionId: $detail; last captured update was " +
      "$lastKind with carrier _meta keys $lastMetaKeys, last observed replay position " +
      "($positionDescription); $outcome",
  )
}

/**
 * Builds the requested rebuild intent.
 *
 * When the intent is committed, the recorded reset notes how many transcript entries are
 * being replaced, read at commit time.
 */
internal fun rebuildTranscriptIntent(
  threadId: SessionId,
  agentSessionId: String,
  /** Which rebuild route minted this, for the recorded reset reason. */
  reason: String,
  requiresTranscriptContent: Boolean = false,
  acceptsUnconfirmedReplay: Boolean = false,
  /** Current visible transcript size — read only at the commit boundary. */
  transcriptSize: () -> Int,
  /** Records the transcript reset event the replacement replay is written against. */
  recordReset: (SessionEventDraft) -> Unit,
): AcpSessionHistoryReplayIntent = AcpSessionHistoryReplayIntent(
  agentSessionId = agentSessionId,
  kind = AcpSessionHistoryReplayIntent.Kind.REBUILD,
  requiresTranscriptContent = requiresTranscriptContent,
  acceptsUnconfirmedReplay = acceptsUnconfirmedReplay,
) {
  // Read inside the commit callback, so the count reflects the transcript just before replacement
  // rather than when the intent was built.
  val replaced = transcriptSize()
  LOG.info("[$threadId] rebuilding the transcript of $agentSessionId from the agent's history, replacing $replaced entries")
  recordReset(
    SessionEventDraft(
      source = EventSource.Runtime,
      type = SessionEventType.TranscriptReplaced,
      data = buildJsonObject {
        put("reason", reason)
        put("agentSessionId", agentSessionId)
        put("replacedEntryCount", replaced)
        putSessionEventRecordingMode(this, AcpRuntimeFactMode.HISTORY_REPLAY)
      },
    ),
  )
}

/** True for updates that re-render a visible transcript entry, which a rebuild may replace. */
internal fun SessionUpdate.replaysTranscriptContent(): Boolean = when (this) {
  is SessionUpdate.UserMessageChunk -> hasTranscriptContent(content)
  is SessionUpdate.AgentMessageChunk -> hasTranscriptContent(content)
  is SessionUpdate.AgentThoughtChunk -> hasTranscriptContent(content)
  is SessionUpdate.ToolCall,
  is SessionUpdate.ToolCallUpdate,
  is SessionUpdate.PlanUpdate,
  is SessionUpdate.PlanUpdateV2,
  is SessionUpdate.PlanRemoved,
  -> true

  /** Metadata-only. */
  is SessionUpdate.AvailableCommandsUpdate,
  is SessionUpdate.CurrentModeUpdate,
  is SessionUpdate.ConfigOptionUpdate,
  is SessionUpdate.SessionInfoUpdate,
  is SessionUpdate.UsageUpdate,
  -> false

  else -> false
}

/**
 * Only a Text block can lack content, and only when its text is empty. Any non-Text block counts
 * as content, because the null from the cast compares unequal to false. An empty Text block gives
 * false, while an image block gives true.
 */
private fun hasTranscriptContent(block: ContentBlock): Boolean = (block as? ContentBlock.Text)?.text?.isNotEmpty() != false

/**
 * Turns a captured replay into ingress facts, marking recorded turn boundaries.
 *
 * Whenever a user message starts a new turn after response content, and at replay end if the
 * last turn had response content, one finished fact is emitted. Turns without response
 * content get no finished fact.
 */
internal fun replayHistoryIngressEvents(replay: List<CapturedSessionUpdate>): List<AcpSessionRuntimeFact> {
  val events = ArrayList<AcpSessionRuntimeFact>(replay.size)
  var turnHasResponseContent = false
  for (captured in replay) {
    // Consecutive user chunks emit no finished fact between them, because the flag stays false
    // until response content arrives. The finished fact is added before the new user update.
    if (captured.update.startsReplayTurn() && turnHasResponseContent) {
      events += replayedPromptFinished()
      turnHasResponseContent = false
    }
    events += AcpSessionRuntimeFact.SessionUpdateReceived(
      update = captured.update,
      ingress = AcpRuntimeFactMode.HISTORY_REPLAY,
      carrierMeta = captured.carrierMeta,
    )
    // User chunks never set the flag, because replaysResponseContent excludes them.
    if (captured.update.replaysResponseContent()) turnHasResponseContent = true
  }
  // For example, user, agent, user, agent yields U, A, Finished, U, A, Finished. A replay holding
  // only user chunks yields no finished fact.
  if (turnHasResponseContent) events += replayedPromptFinished()
  return events
}

private fun replayedPromptFinished(): AcpSessionRuntimeFact.PromptFinished = AcpSessionRuntimeFact.PromptFinished(
  outcome = WorkingGroupOutcome.Completed,
  ingress = AcpRuntimeFactMode.HISTORY_REPLAY,
)

/**
 * Only user message chunks open a turn. Tool calls and plan updates count as response content
 * within the current turn.
 */
private fun SessionUpdate.startsReplayTurn(): Boolean = this is SessionUpdate.UserMessageChunk

private fun SessionUpdate.replaysResponseContent(): Boolean = replaysTranscriptContent() &&
  this !is SessionUpdate.UserMessageChunk
