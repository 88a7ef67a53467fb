/*
 * Turns one engine JSONL record into session events: thread metadata, agent file-change reports
 * with one touch edit per path, tool and command results, applied file edits, and tool-call
 * upserts. The decoder keeps the working directory from the last ThreadCreated record in
 * currentCwd and stamps it on later edits. Records should therefore go through one instance in
 * file order. Ids of tool calls, edits and reports are passed through identity.namespacedId before
 * they are stored.
 */
package com.intellij.air.session.analysis

import java.nio.charset.StandardCharsets
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

internal class EngineSessionJsonlDecoder : SessionJsonlDecoder {
  /**
   * Set only from a non-blank cwd, so a blank cwd keeps the earlier value; stays null until a
   * ThreadCreated record supplies one.
   */
  private var currentCwd: String? = null

  override fun decode(record: JsonObject, context: SessionRecordContext): List<SessionEvent> {
    // When obj yields null, an empty object stands in, so every payload lookup below finds nothing
    // instead of failing.
    val payload = record.obj("payload") ?: JsonObject(emptyMap())
    val timestamp = record.long("timestamp")
    // A record with no type yields no events.
    val type = record.string("type") ?: return emptyList()
    val source = SessionSourceRef(context.recordIndex, record.valueString("id"))
    // The origin session prefers the child session id over threadId; blank values count as absent.
    val childSessionId = payload.strictString("subagentSessionId")?.takeIf(String::isNotBlank)
    val identity = EngineEventIdentity(
      originSessionId = childSessionId ?: record.valueString("threadId")?.takeIf(String::isNotBlank),
      childSessionId = childSessionId,
      turnId = record.strictString("turnId")?.takeIf(String::isNotBlank),
    )
    if (type == "ThreadCreated") {
      val cwd = payload.string("cwd")?.takeIf(String::isNotBlank)
      if (cwd != null) currentCwd = cwd
      // Unlike currentCwd, the metadata carries the raw cwd, even when it is blank.
      return listOf(SessionEvent.MetadataUpdated(
        sessionId = record.valueString("threadId"),
        cwd = payload.string("cwd"),
        startedAtMs = timestamp,
        updatedAtMs = timestamp,
        name = payload.string("title"),
      ))
    }
    if (type == "TurnFileChangesReported") {
      // Only reports that are both agent-sourced and user-visible are accepted; a missing field
      // rejects the record.
      if (record.strictString("source") != "Agent" || record.strictString("visibility") != "User") return emptyList()
      return decodeTurnFileChangesReported(payload, timestamp, source, identity)
    }
    // A command's terminalId stands in for the tool call id when toolCallId is missing.
    val toolCallId = payload.string("toolCallId") ?: payload.string("terminalId")
    val namespacedToolCallId = toolCallId?.let(identity::namespacedId)
    when (type) {
      "ToolCallStarted", "CommandStarted" -> Unit
      "ToolCallFinished", "CommandFinished" -> {
        if (namespacedToolCallId == null) return emptyList()
        // A missing exitCode counts as 0. For example, status "ok" with exitCode 2 is still
        // FAILED.
        val failed = normalizeToken(payload.string("status")) in ENGINE_FAILED_TOOL_STATUSES ||
          (payload.int("exitCode") ?: 0) != 0
        return listOf(SessionEvent.ToolResultObserved(namespacedToolCallId, SessionToolResult(
          outcome = if (failed) SessionToolResultOutcome.FAILED else SessionToolResultOutcome.SUCCEEDED,
          summary = payload.text("summary"),
          timestampMs = timestamp,
          source = source,
        )))
      }
      else -> {
        // DiffReady counts as an edit only when its status is applied.
        val editEvent = type == "FileChangeApplied" ||
          (type == "DiffReady" && SessionFileChangeFacts.isApplied(payload.string("status")))
        if (!editEvent) return emptyList()
        val path = payload.string("path") ?: return emptyList()
        val oldText = payload.string("oldText")
        val newText = payload.string("newText")
        // The id falls back from diffId to changeSetId, then to a context-derived stable id.
        val diffId = payload.string("diffId") ?: payload.string("changeSetId") ?: context.stableId("file-edit")
        // PATH_ONLY evidence is used when both texts are missing, and a revision is computed only
        // for a text that is present.
        return listOf(SessionEvent.FileEditUpsert(SessionFileEdit(
          id = identity.namespacedId(diffId),
          path = path,
          kind = SessionFileChangeFacts.editKind(oldText, newText),
          cwd = currentCwd,
          oldText = oldText,
          newText = newText,
          evidenceKind = if (oldText == null && newText == null) SessionFileEditEvidenceKind.PATH_ONLY else SessionFileEditEvidenceKind.FULL_REPLACEMENT,
          oldRevision = oldText?.let(::sessionTextRevision),
          newRevision = newText?.let(::sessionTextRevision),
          toolCallId = payload.string("toolCallId")?.let(identity::namespacedId),
          createdAtMs = timestamp,
          source = source,
          originSessionId = identity.originSessionId,
          turnId = identity.turnId,
        )))
      }
    }
    // Only the Started types reach this point, since every other branch returns; a start with no
    // id is dropped.
    if (namespacedToolCallId == null) return emptyList()
    // A path on the start record becomes a single declared TOUCH edit, with the id
    // "<toolCallId>:<path>:0".
    val observedEdits = payload.string("path")?.let { path ->
      listOf(SessionFileEdit(
        id = "$namespacedToolCallId:$path:0",
        path = path,
        kind = SessionFileEditKind.TOUCH,
        cwd = currentCwd,
        evidenceKind = SessionFileEditEvidenceKind.PATH_ONLY,
        toolCallId = namespacedToolCallId,
        createdAtMs = timestamp,
        confidence = SessionEvidenceConfidence.DECLARED,
        source = source,
        originSessionId = identity.originSessionId,
        turnId = identity.turnId,
      ))
    }.orEmpty()
    // CommandStarted is always "command"; otherwise the payload kind is used, then the title, then
    // "tool".
    return listOf(SessionEvent.ToolCallUpsert(SessionToolCall(
      id = namespacedToolCallId,
      kind = if (type == "CommandStarted") "command" else payload.string("kind") ?: payload.string("title") ?: "tool",
      payload = payload,
      name = null,
      createdAtMs = timestamp,
      observedEdits = observedEdits,
      source = source,
    )))
  }

  /**
   * Validation is all-or-nothing: any malformed field returns an empty list, so no partial report
   * or edit is produced.
   */
  private fun decodeTurnFileChangesReported(
    payload: JsonObject,
    timestamp: Long?,
    source: SessionSourceRef,
    identity: EngineEventIdentity,
  ): List<SessionEvent> {
    // Reject oversized payloads.
    if (payload.toString().toByteArray(StandardCharsets.UTF_8).size > 256 * 1024) return emptyList()
    // The whole reportId must match the pattern, not just part of it.
    val reportId = payload.strictString("reportId")?.takeIf(TURN_FILE_CHANGES_REPORT_ID::matches)
      ?: return emptyList()
    // complete must be a real JSON boolean, not a string; if it is missing, the report is
    // rejected.
    val complete = payload.nonStringBoolean("complete") ?: return emptyList()
    val pathElements = payload.array("paths") ?: return emptyList()
    if (pathElements.size > 1024) return emptyList()
    // Duplicate paths collapse in first-seen order, so ["a","b","a"] yields a report with two
    // paths and two edits.
    val paths = LinkedHashSet<String>()
    for (element in pathElements) {
      val path = (element as? JsonPrimitive)
        ?.takeIf { primitive -> primitive.isString }
        ?.contentOrNull
        ?: return emptyList()
      // All paths in an invalid report are ignored rather than partially stored.
      if (path.isBlank() || path.length > 4096 || path.any(Char::isISOControl)) return emptyList()
      paths += path
    }
    val uncertaintyElement = payload["uncertainty"]
    // An absent or JSON-null uncertainty means none; any non-string value rejects the report.
    val uncertaintyContent = if (uncertaintyElement == null || uncertaintyElement is JsonNull) {
      null
    } else {
      uncertaintyElement
        .let { element -> (element as? JsonPrimitive)?.takeIf { primitive -> primitive.isString }?.contentOrNull }
        ?: return emptyList()
    }
    // Whitespace-only text counts as none, and the length limit applies after trimming.
    val uncertainty = uncertaintyContent?.trim()?.takeIf(String::isNotEmpty)
    if (uncertainty != null && uncertainty.length > 2000) return emptyList()
    val payloadTurnIdElement = payload["turnId"]
    // An absent or null turnId is allowed, but a blank or non-string one rejects the report.
    val payloadTurnId = if (payloadTurnIdElement == null || payloadTurnIdElement is JsonNull) {
      null
    } else {
      payloadTurnIdElement
        .let { element -> (element as? JsonPrimitive)?.takeIf { primitive -> primitive.isString }?.contentOrNull }
        ?.takeIf(String::isNotBlank)
        ?: return emptyList()
    }
    // A payload turnId that conflicts with the record's turnId rejects the report; otherwise the
    // record's turnId wins.
    if (payloadTurnId != null && identity.turnId != null && payloadTurnId != identity.turnId) return emptyList()
    val effectiveTurnId = identity.turnId ?: payloadTurnId
    val namespacedReportId = identity.namespacedId(reportId)
    val events = mutableListOf<SessionEvent>()
    events += SessionEvent.FileChangeReportUpsert(SessionFileChangeReport(
      id = namespacedReportId,
      paths = paths.toList(),
      complete = complete,
      uncertainty = uncertainty,
      updatedAtMs = timestamp,
      source = source,
      originSessionId = identity.originSessionId,
      turnId = effectiveTurnId,
    ))
    // One path-only edit per reported path, linked to the report.
    for (path in paths) {
      // The id is built from the raw reportId and path, so the same report decoded again gives the
      // same edit ids.
      events += SessionEvent.FileEditUpsert(SessionFileEdit(
        id = identity.namespacedId("turn-file-changes:$reportId:$path"),
        path = path,
        kind = SessionFileEditKind.TOUCH,
        cwd = currentCwd,
        evidenceKind = SessionFileEditEvidenceKind.PATH_ONLY,
        createdAtMs = timestamp,
        confidence = SessionEvidenceConfidence.DECLARED,
        attribution = SessionFileAttributionKind.AGENT_REPORTED,
        reportId = namespacedReportId,
        source = source,
        originSessionId = identity.originSessionId,
        turnId = effectiveTurnId,
      ))
    }
    return events
  }

}
