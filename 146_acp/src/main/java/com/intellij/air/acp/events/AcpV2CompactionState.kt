/*
 * Tracks context compactions reported through unrecognized ACP v2 session updates and turns each
 * change into a session-lifetime tool call update draft. `map` keys state by agent session and
 * compaction id, and stores the new `Compaction` before building the event. A summary chunk only
 * opens a compaction, while a `compaction_update` sets its status and error through `readUpdate`
 * and `readError`. `clear` drops all tracked compactions.
 */
package com.intellij.air.acp.events

import com.agentclientprotocol.model.v2.SessionUpdate
import com.intellij.air.shared.session.events.EventSource
import com.intellij.air.shared.session.events.SessionEventDraft
import com.intellij.air.shared.session.events.SessionEventType
import com.intellij.openapi.diagnostic.logger
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
public class AcpV2CompactionState {
  /**
   * Entries are removed only by `clear`, so each key remembers its last status and error for the
   * following updates.
   */
  private val compactions = LinkedHashMap<CompactionKey, Compaction>()

  public fun map(agentSessionId: String, update: SessionUpdate): List<SessionEventDraft> {
    if (update !is SessionUpdate.Unknown || !handles(update)) {
      return emptyList()
    }

    val raw = update.rawJson
    val compactionId = string(raw["compactionId"]) ?: run {
      LOG.warn("The ACP v2 compaction has an invalid ID")
      return emptyList()
    }
    val key = CompactionKey(agentSessionId, compactionId)
    val previous = compactions[key]
    val next = if (update.sessionUpdate == UPDATE) {
      // A missing or non-string status drops the update and leaves the stored state unchanged.
      readUpdate(raw, previous) ?: return emptyList()
    }
    else if (previous == null) {
      Compaction(status = Status.InProgress)
    }
    else {
      return emptyList()
    }

    compactions[key] = next
    return listOf(
      SessionEventDraft(
        EventSource.Agent,
        SessionEventType.ToolCallUpdated,
        buildJsonObject {
          put("toolCallId", key.entryId)
          put("toolCallLifetime", "Session")
          put("status", next.status.wireValue)
          put("contextCompaction", buildJsonObject {
            // Without an error, `contextCompaction` is still sent as an empty object.
            next.error?.let { put("error", it) }
          })
        }
      )
    )
  }

  private fun readUpdate(raw: JsonObject, previous: Compaction?): Compaction? {
    val value = string(raw["status"]) ?: run {
      LOG.warn("The ACP v2 compaction has no valid status")
      return null
    }
    // An unrecognized value such as "paused" is kept as `InProgress` after the warning, so the
    // update is still emitted.
    val status = Status.entries.firstOrNull { it.wireValue == value }
    if (status == null) {
      LOG.warn("The ACP v2 compaction has an unknown status")
    }

    return Compaction(
      status = status ?: Status.InProgress,
      error = readError(raw["error"], previous?.error),
    )
  }

  // A missing field keeps the previous error, an explicit null clears it.
  private fun readError(value: JsonElement?, previous: String?): String? = when (value) {
    null -> previous
    JsonNull -> null
    else -> string(value).also {
      if (it == null) {
        LOG.warn("The ACP v2 compaction has invalid error details")
      }
    } ?: previous
  }

  /**
   * Returns null for numbers, booleans, `JsonNull`, objects and arrays.
   */
  private fun string(value: JsonElement?): String? = (value as? JsonPrimitive)?.takeIf { it.isString }?.content

  public fun clear() {
    compactions.clear()
  }

  /**
   * For session "a:b" and compaction "c", `entryId` is "acp-compaction:3:a:b:c".
   */
  private data class CompactionKey(val sessionId: String, val compactionId: String) {
    // The session id length prefix keeps the id unambiguous when either part contains ':'.
    val entryId: String
      get() = "acp-compaction:${sessionId.length}:$sessionId:$compactionId"
  }

  private enum class Status(val wireValue: String) {
    InProgress("in_progress"),
    Completed("completed"),
    Failed("failed"),
    Cancelled("cancelled"),
  }

  private data class Compaction(val status: Status, val error: String? = null)

  public companion object {
    private val LOG = logger<AcpV2CompactionState>()
    private const val UPDATE = "compaction_update"
    private const val SUMMARY_CHUNK = "compaction_summary_chunk"

    /**
     * Decides whether `map` handles an update at all; both update kinds share a compaction id
     * space.
     */
    public fun handles(update: SessionUpdate.Unknown): Boolean = update.sessionUpdate == UPDATE || update.sessionUpdate == SUMMARY_CHUNK
  }
}
