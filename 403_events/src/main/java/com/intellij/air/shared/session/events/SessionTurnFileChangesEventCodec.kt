/*
 * Converts the two turn file-change event bodies between a SessionEventPayload and a JsonObject,
 * with one shared set of key names for both directions. decode picks a reader by event type, and
 * encode picks a writer by body class. Readers return null when a required field is absent and
 * read optional fields as null. Writers leave out null optional fields, so a round trip keeps
 * absent fields absent.
 */
package com.intellij.air.shared.session.events

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object SessionTurnFileChangesEventCodec {
  const val REPORT_ID_KEY: String = "reportId"
  const val PATHS_KEY: String = "paths"
  const val COMPLETE_KEY: String = "complete"
  const val UNCERTAINTY_KEY: String = "uncertainty"
  const val ROLLBACK_COMMAND_KEY: String = "rollbackCommand"
  const val DELETED_PATHS_KEY: String = "deletedPaths"
  const val TURN_START_LABEL_ID_KEY: String = "turnStartLabelId"
  const val TURN_STARTED_AT_KEY: String = "turnStartedAt"
  const val LINE_STATS_PENDING_KEY: String = "lineStatsPending"
  const val TURN_ID_KEY: String = "turnId"
  const val LINE_STATS_KEY: String = "lineStats"
  const val TURN_END_LABEL_ID_KEY: String = "turnEndLabelId"
  const val TURN_ENDED_AT_KEY: String = "turnEndedAt"
  const val REBUILT_START_PATHS_KEY: String = "rebuiltStartPaths"

  /**
   * Event types that decode accepts; any other type makes decode throw.
   */
  val TYPES: Set<SessionEventType> = setOf(
    SessionEventType.TurnFileChangesReported,
    SessionEventType.TurnFileLineStatsCounted,
  )
  /**
   * Lists all fourteen key constants above, the keys this codec reads and writes.
   */
  val KEYS: Set<String> = setOf(
    REPORT_ID_KEY,
    PATHS_KEY,
    COMPLETE_KEY,
    UNCERTAINTY_KEY,
    ROLLBACK_COMMAND_KEY,
    DELETED_PATHS_KEY,
    TURN_START_LABEL_ID_KEY,
    TURN_STARTED_AT_KEY,
    LINE_STATS_PENDING_KEY,
    TURN_ID_KEY,
    LINE_STATS_KEY,
    TURN_END_LABEL_ID_KEY,
    TURN_ENDED_AT_KEY,
    REBUILT_START_PATHS_KEY,
  )

  /**
   * Any type outside TYPES throws IllegalStateException through error instead of returning null; a
   * null result comes only from a reader whose required field is missing.
   */
  fun decode(
    type: SessionEventType,
    payload: SessionEventPayload,
  ): SessionEventBody.Tool.TurnFileChanges? =
    when (type) {
      SessionEventType.TurnFileChangesReported -> decodeReport(payload)
      SessionEventType.TurnFileLineStatsCounted -> decodeLineStats(payload)
      else -> error("Unsupported SessionTurnFileChangesEventCodec event: $type")
    }

  fun encode(body: SessionEventBody.Tool.TurnFileChanges): JsonObject =
    buildJsonObject {
      when (body) {
        is SessionTurnFileChangesReported -> putReport(this, body)
        is SessionTurnFileLineStatsCounted -> putLineStats(this, body)
      }
    }

  fun decodeReport(payload: SessionEventPayload): SessionTurnFileChangesReported? {
    // reportId is required: without it the whole report decodes to null, and decode passes that
    // null on.
    val reportId = payload.string(REPORT_ID_KEY) ?: return null
    // paths is also required; an empty array gives an empty list and still decodes, and only an
    // absent value returns null.
    val changedPaths = payload.changedPaths(PATHS_KEY) ?: return null
    return SessionTurnFileChangesReported(
      reportId = reportId,
      paths = changedPaths,
      complete = payload.boolean(COMPLETE_KEY),
      uncertainty = payload.string(UNCERTAINTY_KEY),
      rollbackCommand = payload.string(ROLLBACK_COMMAND_KEY),
      deletedPaths = payload.changedPaths(DELETED_PATHS_KEY),
      turnStartLabelId = payload.string(TURN_START_LABEL_ID_KEY),
      turnStartedAt = payload.long(TURN_STARTED_AT_KEY),
      lineStatsPending = payload.boolean(LINE_STATS_PENDING_KEY),
      turnId = payload.string(TURN_ID_KEY),
    )
  }

  private fun decodeLineStats(payload: SessionEventPayload): SessionTurnFileLineStatsCounted? {
    // Only reportId is required here; every other line-stats field may be null.
    val reportId = payload.string(REPORT_ID_KEY) ?: return null
    return SessionTurnFileLineStatsCounted(
      reportId = reportId,
      lineStats = payload
        .array(LINE_STATS_KEY)
        ?.map(SessionDiffContent::decodeStats),
      turnEndLabelId = payload.string(TURN_END_LABEL_ID_KEY),
      turnEndedAt = payload.long(TURN_ENDED_AT_KEY),
      rebuiltStartPaths = payload.changedPaths(REBUILT_START_PATHS_KEY),
    )
  }

  /**
   * Takes the values under key and drops each element for which stringValue gives null, so a
   * non-string element shortens the list instead of failing it.
   */
  private fun SessionEventPayload.changedPaths(key: String): List<String>? =
    values(key)?.mapNotNull(::stringValue)

  private fun putReport(
    builder: JsonObjectBuilder,
    report: SessionTurnFileChangesReported,
  ) {
    builder.put(REPORT_ID_KEY, report.reportId)
    // paths is always written, even when empty, which meets decodeReport's requirement for it.
    builder.put(PATHS_KEY, JsonArray(report.paths.map { JsonPrimitive(it) }))
    // Each optional field is put only when it is non-null; for example, complete = null writes no
    // complete key and decodes back to null.
    report.complete?.let { builder.put(COMPLETE_KEY, it) }
    report.uncertainty?.let { builder.put(UNCERTAINTY_KEY, it) }
    report.rollbackCommand?.let { builder.put(ROLLBACK_COMMAND_KEY, it) }
    report.deletedPaths?.let { paths -> builder.put(DELETED_PATHS_KEY, JsonArray(paths.map { JsonPrimitive(it) })) }
    report.turnStartLabelId?.let { builder.put(TURN_START_LABEL_ID_KEY, it) }
    report.turnStartedAt?.let { builder.put(TURN_STARTED_AT_KEY, it) }
    report.lineStatsPending?.let { builder.put(LINE_STATS_PENDING_KEY, it) }
    report.turnId?.let { builder.put(TURN_ID_KEY, it) }
  }

  private fun putLineStats(
    builder: JsonObjectBuilder,
    counts: SessionTurnFileLineStatsCounted,
  ) {
    builder.put(REPORT_ID_KEY, counts.reportId)
    counts.lineStats?.let { stats ->
      builder.put(
        LINE_STATS_KEY,
        JsonArray(stats.map { it?.let(SessionDiffContent::statsJson) ?: JsonNull }),
      )
    }
    counts.turnEndLabelId?.let { builder.put(TURN_END_LABEL_ID_KEY, it) }
    counts.turnEndedAt?.let { builder.put(TURN_ENDED_AT_KEY, it) }
    counts.rebuiltStartPaths?.let { paths -> builder.put(REBUILT_START_PATHS_KEY, JsonArray(paths.map { JsonPrimitive(it) })) }
  }
}
