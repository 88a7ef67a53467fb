package com.intellij.air.acp.events.tools

import com.agentclientprotocol.model.ToolCallContent
import com.agentclientprotocol.model.ToolCallStatus
import com.intellij.air.acp.models.ToolCallStatusState
import com.intellij.air.acp.models.ToolDiffSnapshot
import com.intellij.air.backend.session.log.DiffStatisticsCodec
import com.intellij.air.backend.session.log.models.EventSource
import com.intellij.air.backend.session.log.models.SessionEventDraft
import com.intellij.air.backend.session.log.models.SessionEventType
import com.intellij.air.shared.session.diff.DiffStatistics
import com.intellij.air.shared.session.diff.DiffStatisticsCalculator
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.put
import java.security.MessageDigest

/**
 * Per-tool-call record of what has already been emitted.
 *
 * * Keeps the last accepted payload per event type so identical snapshot payloads are skipped.
 * * Keeps a digest and metadata of the last diff per path so unchanged diffs are skipped.
 * * Tracks whether the generic parent and the command representation were emitted, and which
 *   final status was last reported for each, so a final event is produced only once per status.
 */
class ToolEmissionState {
  private val payloads = HashMap<SessionEventType, JsonObject>()
  private val terminalRepresentations = HashSet<SessionEventType>()
  private val diffs = HashMap<String, ToolDiffSnapshot>()
  private var renderedDiffs = LinkedHashMap<String, ToolCallContent.Diff>()
  var genericParentEmitted: Boolean = false
    private set
  var commandRepresentationEmitted: Boolean = false
    private set
  private var emittedGenericFinalStatus: String? = null
  private var emittedCommandFinalStatus: String? = null

  /**
   * A detached copy: the collections are new, so anything recorded into this state afterwards does
   * not change the copy.
   */
  val snapshot: ToolEmissionState
    get() = ToolEmissionState().also {
      it.payloads.putAll(payloads)
      it.terminalRepresentations.addAll(terminalRepresentations)
      it.diffs.putAll(diffs)
      it.renderedDiffs.putAll(renderedDiffs)
      it.genericParentEmitted = genericParentEmitted
      it.commandRepresentationEmitted = commandRepresentationEmitted
      it.emittedGenericFinalStatus = emittedGenericFinalStatus
      it.emittedCommandFinalStatus = emittedCommandFinalStatus
    }

  fun recordRenderedDiffs(diffs: List<ToolCallContent.Diff>) {
    // A later diff for the same path replaces the earlier one but keeps that path's original
    // position in iteration order.
    diffs.forEach { renderedDiffs[it.path] = it }
  }

  fun renderedDiffsForTerminalUpdate(status: ToolCallStatus?): List<ToolCallContent.Diff> {
    // Rendered diffs are handed out only once the status is final; in-progress updates get an
    // empty list.
    if (!ToolCallStatusState.isFinal(status)) {
      return emptyList()
    }
    return renderedDiffs.values.toList()
  }

  /** Returns true when a one-shot final notification must be emitted for this state/status pair. */
  fun consumeCommandFinalStatus(state: ToolCallState): Boolean {
    // A non-final status or a missing presentation name clears the record, so a later return to
    // the same final status is reported again.
    val finalStatus = state.presentationStatusName?.takeIf { ToolCallStatusState.isFinal(state.status) }
    if (finalStatus != null) {
      if (emittedCommandFinalStatus == finalStatus) {
        return false
      }
      emittedCommandFinalStatus = finalStatus
      return true
    }
    emittedCommandFinalStatus = null
    return false
  }

  fun markGenericParentEmitted() {
    genericParentEmitted = true
  }

  fun markCommandRepresentationEmitted() {
    commandRepresentationEmitted = true
  }

  /** Produces this call's generic finish event, whether or not a generic parent was emitted. */
  fun emitOwnGenericFinish(state: ToolCallState): SessionEventDraft? {
    return finishGenericIfNeeded(state)
  }

  fun closeGenericParentIfOpen(state: ToolCallState): SessionEventDraft? {
    // Without an emitted parent there is nothing to close, and the generic status record is left
    // untouched.
    return if (genericParentEmitted) finishGenericIfNeeded(state) else null
  }

  private fun finishGenericIfNeeded(state: ToolCallState): SessionEventDraft? {
    val finalStatus = state.presentationStatusName?.takeIf { ToolCallStatusState.isFinal(state.status) }
    if (finalStatus == null) {
      emittedGenericFinalStatus = null
      return null
    }
    if (emittedGenericFinalStatus == finalStatus) {
      return null
    }
    emittedGenericFinalStatus = finalStatus
    return SessionEventDraft(
      source = EventSource.Agent,
      type = SessionEventType.ToolCallFinished,
      payload = buildJsonObject {
        put("toolCallId", state.id)
        state.provider.parentToolCallId?.let { put("parentToolCallId", it) }
        put("status", finalStatus)
      },
    )
  }

  fun consumeSnapshotPayload(
    type: SessionEventType,
    payload: JsonObject,
    terminal: Boolean = false,
  ): Boolean {
    // A non-terminal snapshot that follows a terminal one of the same type yields true here and
    // bypasses the duplicate check below, so it is always emitted.
    val terminalRepresentationEmission = if (terminal) {
      terminalRepresentations.add(type)
      false
    }
    else {
      terminalRepresentations.remove(type)
    }
    // For terminal snapshots the previously stored status is kept; the rest of the payload is replaced.
    val mergedPayload = payloads[type]
      ?.takeIf { terminal }
      ?.let { existing ->
        JsonObject(payload.filterKeys { it != "status" } + existing.filterKeys { it == "status" })
      }
      ?: payload
    // Terminal snapshots are compared after merging, so one that differs from the stored payload
    // only in status is skipped.
    if (!terminalRepresentationEmission && payloads[type] == mergedPayload) {
      return false
    }
    payloads[type] = mergedPayload
    return true
  }

  fun consumeDiffSnapshot(diff: ToolCallContent.Diff, metadata: JsonObject): JsonObject? {
    val contentDigest = contentDigest(diff)
    val previous = diffs[diff.path]
    // A path with no previous record counts as changed content.
    val contentChanged = previous?.contentDigest?.contentEquals(contentDigest) != true
    val statisticsCodec = DiffStatisticsCodec()
    // Supplied statistics are used only when they carry an added count; otherwise they are
    // computed from the texts when content changed.
    val suppliedDiffStats = statisticsCodec.decode(diffStatisticsMetadata(diff._meta))?.takeIf { it.added != null }
    val encodedSuppliedDiffStats = suppliedDiffStats?.let(statisticsCodec::encode)
    val effectiveDiffMetadata = encodedSuppliedDiffStats
      ?: if (!contentChanged) previous?.metadata?.get("diffStats") else null
    val candidatePayload = effectiveDiffMetadata?.let {
      JsonObject(metadata + ("diffStats" to it))
    } ?: metadata
    if (!contentChanged && previous?.metadata == candidatePayload) {
      return null
    }
    if (!contentChanged) {
      // Content is unchanged: only the metadata is recorded and returned, without the texts.
      diffs[diff.path] = ToolDiffSnapshot(contentDigest, candidatePayload, diff.oldText == null)
      return candidatePayload
    }
    val payload = candidatePayload.toMutableMap().also { values ->
      when {
        diff.oldText != null -> values["oldText"] = JsonPrimitive(diff.oldText)
        // A missing oldText on a path that was not recorded as a creation is sent as an explicit null.
        previous != null && !previous.creation -> values["oldText"] = JsonNull
      }
      values["newText"] = JsonPrimitive(diff.newText)
    }
    val diffStats = suppliedDiffStats ?: DiffStatisticsCalculator().calculate(diff.oldText, diff.newText)
    payload["diffStats"] = statisticsCodec.encode(diffStats)
    // The stored metadata holds neither the texts nor computed stats; only the returned payload
    // carries them.
    diffs[diff.path] = ToolDiffSnapshot(contentDigest, candidatePayload, diff.oldText == null)
    return JsonObject(payload)
  }

  /**
   * Reads `jetbrains.air.diffStats` from the diff's metadata. Returns null when the structure is
   * missing, the version is not a number, or the version is below 1.
   */
  private fun diffStatisticsMetadata(meta: JsonElement?): JsonElement? {
    val air = ((meta as? JsonObject)
      ?.get("jetbrains") as? JsonObject)
      ?.get("air") as? JsonObject
      ?: return null
    // A version sent as a JSON string, such as "1", is rejected; only a numeric literal counts.
    val version = (air["version"] as? JsonPrimitive)?.takeUnless(JsonPrimitive::isString)?.intOrNull
      ?: return null
    return if (version >= 1) air["diffStats"] else null
  }

  private fun contentDigest(diff: ToolCallContent.Diff): ByteArray {
    val digest = MessageDigest.getInstance("SHA-256")
    listOf(diff.path, diff.oldText, diff.newText).forEach { value ->
      // Length framing prevents delimiter-colliding field combinations from sharing a digest input.
      val bytes = value?.toByteArray(Charsets.UTF_8)
      // Null is framed as -1 and an empty string as 0, so a null text and "" give different
      // digests.
      digest.update((bytes?.size ?: -1).toString().toByteArray(Charsets.UTF_8))
      digest.update(':'.code.toByte())
      bytes?.let(digest::update)
    }
    return digest.digest()
  }
}
