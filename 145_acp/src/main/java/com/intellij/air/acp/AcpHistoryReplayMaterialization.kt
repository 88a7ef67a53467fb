package com.intellij.air.acp

import com.agentclientprotocol.model.ContentBlock
import com.agentclientprotocol.model.SessionUpdate
import com.intellij.air.backend.session.log.SessionLog
import com.intellij.air.backend.session.log.SessionUnreadMarks
import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.air.shared.session.events.EventSource
import com.intellij.air.shared.session.events.SessionEventDraft
import com.intellij.air.shared.session.events.SessionEventEnvelope
import com.intellij.air.shared.session.events.SessionId
import com.intellij.air.shared.session.events.SessionLifecycleEventCodec
import com.intellij.air.shared.session.events.SessionTranscriptReplaced
import com.intellij.air.shared.session.events.WorkingGroupOutcome
import com.intellij.openapi.diagnostic.Logger
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

private val LOG = Logger.getInstance(AcpSessionHistoryReplayIntent::class.java)

/**
 * Materializes a captured `session/load` history replay for [intent]. A truncated replay is refused
 * on import, asks for a retry when transcript content is required, is committed as
 * [AcpHistoryReplayMaterializationResult.REPLACED_INCOMPLETE] when the intent accepts unconfirmed
 * replays and the replay carries transcript content, and is otherwise discarded with
 * [AcpHistoryReplayMaterializationResult.KEPT_INCOMPLETE]. A complete replay without transcript
 * content imports an empty session, asks for a retry, or keeps the existing transcript; one with
 * transcript content commits the intent and is materialized. Every path that keeps or commits the
 * replay feeds the captured updates through [ingest].
 */
suspend fun materializeReplayedHistory(
  pathKey: String,
  threadId: SessionId,
  intent: AcpSessionHistoryReplayIntent,
  replay: CapturedHistoryReplay,
  ingest: suspend (List<AcpSessionRuntimeFact>) -> Unit,
): AcpHistoryReplayMaterializationResult {
  val what = if (intent.importing) "imported" else "rebuilt"
  if (replay.completeness == AcpLoadSessionReplayCompleteness.TRUNCATED) {
    val detail = "session/load marked its replay and never declared the end of the recorded " +
      "history after ${replay.updates.size} captured update(s), so completeness is unknown"
    if (intent.importing) {
      LOG.warn("[$threadId] refused to import ACP session ${intent.agentSessionId}: $detail")
      throw AcpContinuationException(
        "Imported ACP session ${intent.agentSessionId} replayed a truncated history",
      )
    }
    if (intent.requiresTranscriptContent) {
      return AcpHistoryReplayMaterializationResult.RETRY_REQUIRED
    }
    if (!(intent.acceptsUnconfirmedReplay && replay.transcriptUpdateCount > 0)) {
      logUnconfirmedReplay(threadId, intent.agentSessionId, detail, replay, accepted = false)
      return AcpHistoryReplayMaterializationResult.KEPT_INCOMPLETE
    }
    intent.commitBeforeReplay()
    logUnconfirmedReplay(threadId, intent.agentSessionId, detail, replay, accepted = true)
    val log = SessionLog.forKey(pathKey)
    val replayedAfter = log.lastSeq(threadId)
    ingestReplayedHistory(replay.updates, ingest)
    SessionUnreadMarks.getInstance().markUnreadIfCompletesOutput(
      pathKey,
      threadId,
      log.eventsAfter(threadId, replayedAfter),
    )
    return AcpHistoryReplayMaterializationResult.REPLACED_INCOMPLETE
  }
  val hasTranscript = replay.transcriptUpdateCount > 0
  if (intent.importing && !hasTranscript) {
    val detail = if (replay.updates.isEmpty()) "no history"
    else "${replay.updates.size} history side-state update(s) but no transcript content"
    LOG.warn("[$threadId] imported ACP session ${intent.agentSessionId} as an empty session: session/load replayed $detail")
    ingestReplayedHistory(replay.updates, ingest)
    SessionUnreadMarks.getInstance().markRead(pathKey, threadId)
    return AcpHistoryReplayMaterializationResult.IMPORTED_EMPTY
  }
  if (!intent.importing && !hasTranscript) {
    if (intent.requiresTranscriptContent) {
      val detail = if (replay.updates.isEmpty()) "no history"
      else "${replay.updates.size} history side-state update(s) but no transcript content"
      LOG.warn(
        "[$threadId] ${intent.agentSessionId} replayed $detail on load; retrying the required fork history",
      )
      return AcpHistoryReplayMaterializationResult.RETRY_REQUIRED
    }
    if (replay.updates.isEmpty()) {
      LOG.warn(
        "[$threadId] ${intent.agentSessionId} replayed no history on load; keeping the existing transcript, which may still be missing turns taken on the counterpart surface",
      )
    } else {
      LOG.warn(
        "[$threadId] ${intent.agentSessionId} replayed ${replay.updates.size} history side-state update(s) but no transcript content on load; keeping the existing transcript, which may still be missing turns taken on the counterpart surface",
      )
    }
    ingestReplayedHistory(replay.updates, ingest)
    SessionUnreadMarks.getInstance().markRead(pathKey, threadId)
    return AcpHistoryReplayMaterializationResult.KEPT_COMPLETE
  }
  intent.commitBeforeReplay()
  LOG.info("[$threadId] $what ACP session ${intent.agentSessionId} replayed ${replay.updates.size} events")
  ingestReplayedHistory(replay.updates, ingest)
  SessionUnreadMarks.getInstance().markRead(pathKey, threadId)
  return AcpHistoryReplayMaterializationResult.MATERIALIZED
}

private suspend fun ingestReplayedHistory(
  replay: List<CapturedSessionUpdate>,
  ingest: suspend (List<AcpSessionRuntimeFact>) -> Unit,
) {
  val facts = replayHistoryIngressEvents(replay)
  if (facts.isNotEmpty()) ingest(facts)
}

/**
 * Logs why an unconfirmed replay was accepted or discarded, naming the kind of the last captured
 * update and its carrier `_meta` keys without its payload, and the last replay position observed.
 */
private fun logUnconfirmedReplay(
  threadId: SessionId,
  agentSessionId: AgentSessionId,
  detail: String,
  replay: CapturedHistoryReplay,
  accepted: Boolean,
) {
  val last = replay.updates.lastOrNull()
  val lastKind = last?.update?.let { it::class.simpleName } ?: "none"
  val lastMetaKeys = (last?.carrierMeta as? JsonObject)?.keys?.sorted()
    ?.joinToString(prefix = "[", postfix = "]") ?: "[]"
  val position = replay.lastObservedPosition
    ?.let { "index=${it.index}, lastIndex=${it.lastIndex}" } ?: "none observed"
  val decision = if (accepted) "accepted" else "discarded"
  val outcome = if (accepted) {
    "replacing the transcript after a successful session/load; the next attach must load again"
  } else {
    "keeping the existing transcript, which may still be missing turns taken on the counterpart surface"
  }
  LOG.warn(
    "[$threadId] $decision the replay of $agentSessionId: $detail; last captured update was $lastKind with carrier _meta keys $lastMetaKeys, last observed replay position ($position); $outcome",
  )
}

/**
 * Builds a rebuild intent whose commit step logs how many transcript entries are replaced and which
 * message ids are kept, then records a [SessionTranscriptReplaced] reset through [recordReset] in
 * history-replay mode. [transcriptSize] and [keptMessageIds] are evaluated at commit time.
 */
fun rebuildTranscriptIntent(
  threadId: SessionId,
  agentSessionId: AgentSessionId,
  reason: String,
  requiresTranscriptContent: Boolean = false,
  acceptsUnconfirmedReplay: Boolean = false,
  unmarkedUpdatesAreLive: Boolean = false,
  transcriptSize: () -> Int,
  keptMessageIds: suspend () -> List<String> = { emptyList() },
  recordReset: (SessionEventDraft) -> Unit,
): AcpSessionHistoryReplayIntent =
  AcpSessionHistoryReplayIntent(
    agentSessionId = agentSessionId,
    kind = AcpSessionHistoryReplayIntent.Kind.REBUILD,
    requiresTranscriptContent = requiresTranscriptContent,
    acceptsUnconfirmedReplay = acceptsUnconfirmedReplay,
    unmarkedUpdatesAreLive = unmarkedUpdatesAreLive,
    commitBeforeReplay = {
      val replaced = transcriptSize()
      val kept = keptMessageIds()
      LOG.info(
        "[$threadId] rebuilding the transcript of $agentSessionId from the agent's history, replacing $replaced entries, keeping $kept",
      )
      val body = SessionTranscriptReplaced(kept)
      recordReset(
        SessionEventDraft(
          EventSource.Runtime,
          body.type,
          buildJsonObject {
            put("reason", reason)
            put("agentSessionId", agentSessionId.value)
            put("replacedEntryCount", replaced)
            for ((key, value) in SessionLifecycleEventCodec.encode(body)) {
              put(key, value)
            }
            putSessionEventRecordingMode(AcpRuntimeFactMode.HISTORY_REPLAY)
          },
        ),
      )
    },
  )

/**
 * Whether this update carries transcript content: non-empty message and thought chunks, tool calls
 * and plans do; commands, modes, config options, session info and usage do not.
 */
internal fun SessionUpdate.replaysTranscriptContent(): Boolean = when (this) {
  is SessionUpdate.UserMessageChunk -> content.hasTranscriptContent()
  is SessionUpdate.AgentMessageChunk -> content.hasTranscriptContent()
  is SessionUpdate.AgentThoughtChunk -> content.hasTranscriptContent()
  is SessionUpdate.ToolCall,
  is SessionUpdate.ToolCallUpdate,
  is SessionUpdate.PlanUpdate,
  is SessionUpdate.PlanUpdateV2,
  is SessionUpdate.PlanRemoved,
  -> true
  is SessionUpdate.AvailableCommandsUpdate,
  is SessionUpdate.CurrentModeUpdate,
  is SessionUpdate.ConfigOptionUpdate,
  is SessionUpdate.SessionInfoUpdate,
  is SessionUpdate.UsageUpdate,
  -> false
  else -> false
}

/** Events of this thread with a sequence number above [afterSeq]; a negative [afterSeq] reads the whole log. */
private fun SessionLog.eventsAfter(threadId: SessionId, afterSeq: Long): List<SessionEventEnvelope> {
  val events = if (afterSeq < 0L) {
    fold(threadId, { ArrayList<SessionEventEnvelope>() }) { all, event ->
      all.add(event)
      all
    }
  } else {
    read(threadId, afterSeq)
  }
  return events.filter { it.seq > afterSeq }
}

/** A text block counts as transcript content only when its text is not empty. */
private fun ContentBlock.hasTranscriptContent(): Boolean =
  this !is ContentBlock.Text || text.isNotEmpty()

fun replayHistoryIngressEvents(replay: List<CapturedSessionUpdate>): List<AcpSessionRuntimeFact> {
  val events = ArrayList<AcpSessionRuntimeFact>(replay.size)
  var turnHasResponseContent = false
  for (captured in replay) {
    if (captured.update.startsReplayTurn() && turnHasResponseContent) {
      events.add(replayedPromptFinished())
      turnHasResponseContent = false
    }
    events.add(AcpSessionRuntimeFact.SessionUpdateReceived(captured.update, AcpRuntimeFactMode.HISTORY_REPLAY, captured.carrierMeta))
    if (captured.update.replaysResponseContent()) {
      turnHasResponseContent = true
    }
  }
  if (turnHasResponseContent) events.add(replayedPromptFinished())
  return events
}

fun replayedPromptFinished(): AcpSessionRuntimeFact.PromptFinished =
  AcpSessionRuntimeFact.PromptFinished(WorkingGroupOutcome.Completed, AcpRuntimeFactMode.HISTORY_REPLAY)

/** A user message chunk opens a new replayed turn. */
private fun SessionUpdate.startsReplayTurn(): Boolean = this is SessionUpdate.UserMessageChunk

private fun SessionUpdate.replaysResponseContent(): Boolean =
  replaysTranscriptContent() && this !is SessionUpdate.UserMessageChunk
