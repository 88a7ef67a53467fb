/*
 * Turns tool-entry event payloads into typed bodies and back. decode picks a path by event type.
 * Diff types go through decodeDiff and decodeContent into a SessionReportedDiff, which is wrapped
 * in the matching body. The two compaction types go through decodeCompaction. encode matches the
 * body class and writes its fields back with putDiff or putCompaction. Decoding reads legacy keys
 * as fallbacks, but encoding writes only the current keys, so a decoded legacy payload re-encodes
 * in the current shape.
 */
package com.intellij.air.shared.session.events

import com.intellij.air.shared.session.diff.DiffStatistics
import com.intellij.air.shared.session.diff.SessionFilePatch
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.jetbrains.annotations.ApiStatus

/**
 * Decode/encode of the diff payloads ([DIFF_TYPES]) and the compaction payloads
 * ([SessionContextCompacted]/[SessionCheckpointCreated]). Patch, stats and operation content goes
 * through [SessionDiffContent]; legacy flat `oldText`/`newText` text is still read.
 */
@ApiStatus.Internal
internal object SessionToolEntryEventCodec {
  /**
   * Payload keys shared with other code; the LEGACY_ ones are only read here and are never written
   * by encode.
   */
  internal const val DIFF_ID_KEY = "diffId"
  internal const val LEGACY_CHANGE_SET_ID_KEY = "changeSetId"
  internal const val LEGACY_OLD_TEXT_KEY = "oldText"
  internal const val LEGACY_NEW_TEXT_KEY = "newText"
  internal const val COMPACTION_ID_KEY = "compactionId"
  internal const val LEGACY_CHECKPOINT_ID_KEY = "checkpointId"
  internal const val SUMMARY_KEY = "summary"
  internal const val TRIGGER_KEY = "trigger"
  internal const val PRE_TOKENS_KEY = "preTokens"
  internal const val POST_TOKENS_KEY = "postTokens"
  internal const val DURATION_MS_KEY = "durationMs"
  internal const val ERROR_KEY = "error"

  /**
   * These keys live inside the nested patch object rather than at the top level of the payload,
   * which is why KEYS does not list them.
   */
  private const val PATCH_FORMAT_KEY = "format"
  private const val PATCH_TEXT_KEY = "text"

  /** The four diff-entry types the codec decodes/encodes: [SessionDiffReady] and the file-change trio. */
  val DIFF_TYPES: Set<SessionEventType> = setOf(
    SessionEventType.DiffReady,
    SessionEventType.FileChangeDetected,
    SessionEventType.FileChangeProposed,
    SessionEventType.FileChangeApplied,
  )

  /**
   * Every type decode accepts; decode throws for any type outside this set.
   */
  val TYPES: Set<SessionEventType> = DIFF_TYPES + setOf(
    SessionEventType.ContextCompacted,
    SessionEventType.CheckpointCreated,
  )

  /** The keys consumed onto typed fields. */
  val KEYS: Set<String> = setOf(
    DIFF_ID_KEY,
    LEGACY_CHANGE_SET_ID_KEY,
    "toolCallId",
    "parentToolCallId",
    "path",
    "title",
    "status",
    "patch",
    "diffStats",
    "operation",
    LEGACY_OLD_TEXT_KEY,
    LEGACY_NEW_TEXT_KEY,
    COMPACTION_ID_KEY,
    LEGACY_CHECKPOINT_ID_KEY,
    SUMMARY_KEY,
    TRIGGER_KEY,
    PRE_TOKENS_KEY,
    POST_TOKENS_KEY,
    DURATION_MS_KEY,
    ERROR_KEY,
  )

  /**
   * Diff types yield null when decodeDiff finds no id, so callers must handle a null entry.
   * Compaction types always yield an entry, with all-null fields if the payload is empty. Any
   * other type fails through error with an IllegalStateException.
   */
  fun decode(type: SessionEventType, payload: SessionEventPayload): SessionEventBody.Tool.Entry? {
    return when (type) {
      SessionEventType.DiffReady -> decodeDiff(payload)?.let(::SessionDiffReady)
      SessionEventType.FileChangeDetected -> decodeDiff(payload)?.let(::SessionFileChangeDetected)
      SessionEventType.FileChangeProposed -> decodeDiff(payload)?.let(::SessionFileChangeProposed)
      SessionEventType.FileChangeApplied -> decodeDiff(payload)?.let(::SessionFileChangeApplied)
      SessionEventType.ContextCompacted -> SessionContextCompacted(decodeCompaction(payload))
      SessionEventType.CheckpointCreated -> SessionCheckpointCreated(decodeCompaction(payload))
      else -> error("Unsupported SessionToolEntryEventCodec event: $type")
    }
  }

  /**
   * Inverse of decode for each body class. The resulting object holds only the keys the put
   * helpers write for non-null values, plus diffId for diffs.
   */
  fun encode(body: SessionEventBody.Tool.Entry): JsonObject = buildJsonObject {
    when (body) {
      is SessionDiffReady -> putDiff(body.diff)
      is SessionFileChangeDetected -> putDiff(body.diff)
      is SessionFileChangeProposed -> putDiff(body.diff)
      is SessionFileChangeApplied -> putDiff(body.diff)
      is SessionContextCompacted -> putCompaction(body.compaction)
      is SessionCheckpointCreated -> putCompaction(body.compaction)
    }
  }

  /**
   * Does [payload] carry legacy content? Flat `oldText`/`newText` texts, or a `patch` object
   * without `diffStats`.
   */
  internal fun holdsLegacyContent(payload: SessionEventPayload): Boolean =
    payload.contains(LEGACY_OLD_TEXT_KEY) || payload.contains(LEGACY_NEW_TEXT_KEY) ||
    payload.objectValue("patch") != null && !payload.contains("diffStats")

  /**
   * The id falls back from diffId to changeSetId to path. A payload with only path "a.kt" gets
   * diffId "a.kt", and a payload with none of the three returns null.
   */
  private fun decodeDiff(payload: SessionEventPayload): SessionReportedDiff? {
    val path = payload.string("path")
    val diffId =
      payload.string(DIFF_ID_KEY)
      ?: payload.string(LEGACY_CHANGE_SET_ID_KEY)
      ?: path
      ?: return null
    return SessionReportedDiff(
      diffId = diffId,
      status = payload.string("status"),
      toolCallId = payload.string("toolCallId"),
      parentToolCallId = payload.string("parentToolCallId"),
      path = path,
      title = payload.string("title"),
      content = decodeContent(payload, path),
    )
  }

  /**
   * Legacy payloads (see [holdsLegacyContent]) are rebuilt through [SessionDiffContent.change],
   * keeping only valid stats; otherwise content is read only when the `patch` key is present.
   */
  private fun decodeContent(payload: SessionEventPayload, path: String?): DiffChangeContent? {
    // A patch is built only when the nested object has both a string format and a string text. A
    // patch object missing either gives null here, though holdsLegacyContent may still treat the
    // payload as legacy.
    val patch = payload.objectValue("patch")?.let { value ->
      value.string(PATCH_FORMAT_KEY)?.let { format ->
        value.string(PATCH_TEXT_KEY)?.let { text -> SessionFilePatch(format = format, text = text) }
      }
    }
    // Legacy payloads may carry oldText/newText instead of a patch, so content is rebuilt from
    // whatever path, texts and decoded patch are present.
    if (holdsLegacyContent(payload)) {
      val change = SessionDiffContent.change(
        path = path,
        oldText = payload.string(LEGACY_OLD_TEXT_KEY),
        newText = payload.string(LEGACY_NEW_TEXT_KEY),
        decodedPatch = patch,
      )
      // Stats failing isValid are dropped. A null change leaves patch and stats null, while
      // operation is still read from the payload.
      return DiffChangeContent(
        patch = change?.patch,
        stats = change?.stats?.takeIf(DiffStatistics::isValid),
        operation = SessionDiffContent.operation(payload.jsonObject()),
      )
    }
    // In a current-format payload without a patch key there is no content at all, even if
    // diffStats or operation keys are present.
    if (!payload.contains("patch")) return null
    return DiffChangeContent(
      patch = patch,
      stats = SessionDiffContent.decodeStats(payload.jsonElement("diffStats")),
      operation = SessionDiffContent.operation(payload.jsonObject()),
    )
  }

  /**
   * compactionId falls back to the legacy checkpointId; every field is nullable, so missing keys
   * simply become null.
   */
  private fun decodeCompaction(payload: SessionEventPayload): SessionReportedCompaction =
    SessionReportedCompaction(
      compactionId = payload.string(COMPACTION_ID_KEY) ?: payload.string(LEGACY_CHECKPOINT_ID_KEY),
      title = payload.string("title"),
      summary = payload.string(SUMMARY_KEY),
      status = payload.string("status"),
      trigger = payload.string(TRIGGER_KEY),
      preTokens = payload.long(PRE_TOKENS_KEY),
      postTokens = payload.long(POST_TOKENS_KEY),
      durationMs = payload.long(DURATION_MS_KEY),
      error = payload.string(ERROR_KEY),
    )

  private fun kotlinx.serialization.json.JsonObjectBuilder.putDiff(diff: SessionReportedDiff) {
    // diffId is always written, even when decode derived it from path or changeSetId, so
    // re-decoding finds it directly.
    put(DIFF_ID_KEY, diff.diffId)
    diff.toolCallId?.let { put("toolCallId", it) }
    diff.parentToolCallId?.let { put("parentToolCallId", it) }
    diff.path?.let { put("path", it) }
    diff.title?.let { put("title", it) }
    diff.status?.let { put("status", it) }
    // Null content writes neither patch nor diffStats, and decodeContent reads that back as null
    // content.
    diff.content?.let { content ->
      // Explicit null when the content has no patch or stats.
      put("patch", content.patch?.let(SessionDiffContent::patchJson) ?: JsonNull)
      put("diffStats", content.stats?.let(SessionDiffContent::statsJson) ?: JsonNull)
      // SessionDiffContent writes operation into the same builder, alongside the patch and stats
      // keys.
      SessionDiffContent.putOperation(this, content.operation)
    }
  }

  private fun kotlinx.serialization.json.JsonObjectBuilder.putCompaction(compaction: SessionReportedCompaction) {
    // Only non-null fields are written, and never under checkpointId, so an all-null compaction
    // encodes to an empty object.
    compaction.compactionId?.let { put(COMPACTION_ID_KEY, it) }
    compaction.title?.let { put("title", it) }
    compaction.summary?.let { put(SUMMARY_KEY, it) }
    compaction.status?.let { put("status", it) }
    compaction.trigger?.let { put(TRIGGER_KEY, it) }
    compaction.preTokens?.let { put(PRE_TOKENS_KEY, it) }
    compaction.postTokens?.let { put(POST_TOKENS_KEY, it) }
    compaction.durationMs?.let { put(DURATION_MS_KEY, it) }
    compaction.error?.let { put(ERROR_KEY, it) }
  }
}
