/*
 * Turns the jetbrains.air section of agent metadata into session event drafts: a validated session
 * failure update and a report of the files the agent changed. map runs both parsers on the same
 * meta and puts the failure event first. The mapper keeps the digest of the last accepted file
 * change report, which restore seeds and resetTurn clears, so the same report is emitted once
 * until that state is reset. combineSessionEvents merges two event lists and drops repeated
 * failure updates that share an id and revision. Malformed failure metadata is dropped, with a
 * warning logged only the first time per mapper instance.
 */
package com.intellij.air.acp.events.session

import com.intellij.air.acp.boundedAgentFailureReason
import com.intellij.air.backend.session.log.models.EventSource
import com.intellij.air.backend.session.log.models.SessionEventDraft
import com.intellij.air.backend.session.log.models.SessionEventType
import com.intellij.openapi.diagnostic.Logger
import java.security.MessageDigest
import java.util.HexFormat
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put

internal class SessionExtensionMapper {
    /**
     * Set on the first malformed failure so later ones are not logged; nothing resets it.
     */
    private var malformedSessionFailureLogged = false
    /**
     * Hex SHA-256 of the last emitted file change payload; only restore, resetTurn and
     * agentFileChangeReport write it.
     */
    var acceptedFileChangeReportDigest: String? = null
        private set

    /**
     * Reinstates a saved digest so a report accepted earlier is still suppressed; null lets the
     * next valid report through.
     */
    fun restore(digest: String?) {
        acceptedFileChangeReportDigest = digest
    }

    fun resetTurn() {
        acceptedFileChangeReportDigest = null
    }

    /**
     * Each parser returns at most one event, so the result holds zero to two drafts.
     */
    fun map(
        meta: JsonElement?,
        expectedRequestId: String?,
        requireCorrelation: Boolean,
        rollbackCommand: String?,
    ): List<SessionEventDraft> = sessionFailure(meta) +
        agentFileChangeReport(meta, expectedRequestId, requireCorrelation, rollbackCommand)

    fun sessionFailure(meta: JsonElement?): List<SessionEventDraft> {
        val jetbrains = (meta as? JsonObject)?.get("jetbrains") as? JsonObject ?: return emptyList()
        val air = jetbrains["air"] as? JsonObject ?: return emptyList()
        val version = air["version"] as? JsonPrimitive
        // version must be an unquoted number that parses as a Long of at least 1; "1" as a string,
        // 1.5 and 0 are all rejected without a warning.
        if (version == null || version.isString || version.contentOrNull?.toLongOrNull()?.let { it >= 1L } != true) {
            return emptyList()
        }
        val failure = air["sessionFailure"] as? JsonObject ?: return emptyList()
        // Once a sessionFailure object is present, each required field that fails goes through
        // malformedSessionFailure instead of returning silently.
        val id = failure.identifier("id", MAX_FAILURE_ID) ?: return malformedSessionFailure("id")
        // Must be positive; together with id it forms the duplicate key in combineSessionEvents.
        val revision = (failure.longValue("revision")?.takeIf { it > 0L }
            ?: return malformedSessionFailure("revision"))
        val category = failure.identifier("category", MAX_FAILURE_CATEGORY)
            ?: return malformedSessionFailure("category")
        val severity = failure.stringValue("severity")
            ?.takeIf { it == SEVERITY_WARNING || it == SEVERITY_ERROR }
            ?: return malformedSessionFailure("severity")
        // An over-long title is truncated, while an over-long id or category rejects the whole
        // failure.
        val title = failure.text("title", MAX_FAILURE_TITLE) ?: return malformedSessionFailure("title")
        // Optional: a missing, non-string or empty value is just left out, with no warning.
        val details = failure.text("details", MAX_FAILURE_DETAILS)
        val reason = boundedAgentFailureReason(failure.stringValue("reason"))
        // The array is required but may be empty; non-strings and unknown names are dropped and
        // the first occurrence order is kept, e.g. ["retry", 3, "open", "retry"] becomes
        // ["retry"].
        val actions = (failure["actions"] as? JsonArray ?: return malformedSessionFailure("actions"))
            .mapNotNull { (it as? JsonPrimitive)?.takeIf(JsonPrimitive::isString)?.contentOrNull }
            .filter(ALLOWED_FAILURE_ACTIONS::contains)
            .distinct()
        val payload = buildJsonObject {
            put("id", id)
            put("revision", revision)
            put("category", category)
            put("severity", severity)
            put("title", title)
            if (details != null) put("details", details)
            if (reason != null) put("reason", reason)
            put("actions", JsonArray(actions.map(::JsonPrimitive)))
        }
        return listOf(SessionEventDraft(EventSource.Agent, SessionEventType.SessionFailureUpdated, payload))
    }

    fun combineSessionEvents(
        carrierEvents: List<SessionEventDraft>,
        updateEvents: List<SessionEventDraft>,
    ): List<SessionEventDraft> {
        val seenFailures = mutableSetOf<Pair<String, Long>>()
        // carrierEvents come first, so their copy of a duplicate failure is kept; Set.add returns
        // false for a repeated (id, revision) pair, which filters it out, while events lacking
        // either key pass.
        return (carrierEvents + updateEvents).filter { event ->
            if (event.type != SessionEventType.SessionFailureUpdated) return@filter true
            val id = (event.payload["id"] as? JsonPrimitive)?.contentOrNull
            val revision = (event.payload["revision"] as? JsonPrimitive)?.longOrNull
            if (id == null || revision == null) return@filter true
            seenFailures.add(id to revision)
        }
    }

    /**
     * Always returns an empty list so callers can use it directly after an elvis return.
     */
    private fun malformedSessionFailure(field: String): List<SessionEventDraft> {
        if (!malformedSessionFailureLogged) {
            malformedSessionFailureLogged = true
            LOG.warn("Ignored malformed Air sessionFailure metadata: invalid or missing $field")
        }
        return emptyList()
    }

    /**
     * Blank or over-long values give null rather than being cut.
     */
    private fun JsonObject.identifier(key: String, maxLength: Int): String? =
        stringValue(key)?.takeIf { it.isNotBlank() && it.length <= maxLength }

    /**
     * Strips ISO control characters except newline and tab, then trims; null if nothing remains.
     * Truncation happens after trimming, so the result may end in whitespace.
     */
    private fun JsonObject.text(key: String, maxLength: Int): String? {
        val value = stringValue(key)
            ?.filterNot { it.isISOControl() && it != '\n' && it != '\t' }
            ?.trim()
            ?: return null
        return value.takeIf(String::isNotEmpty)?.take(maxLength)
    }

    /**
     * Only JSON strings count; the number 5 gives null, not "5".
     */
    private fun JsonObject.stringValue(key: String): String? =
        (this[key] as? JsonPrimitive)?.takeIf(JsonPrimitive::isString)?.contentOrNull

    /**
     * Quoted numbers are rejected; fractional or out-of-range numbers give null through
     * toLongOrNull.
     */
    private fun JsonObject.longValue(key: String): Long? {
        val value = this[key] as? JsonPrimitive ?: return null
        if (value.isString) return null
        return value.contentOrNull?.toLongOrNull()
    }

    private fun agentFileChangeReport(
        meta: JsonElement?,
        expectedRequestId: String?,
        requireCorrelation: Boolean,
        rollbackCommand: String?,
    ): List<SessionEventDraft> {
        val jetbrains = (meta as? JsonObject)?.get("jetbrains") as? JsonObject ?: return emptyList()
        val air = jetbrains["air"] as? JsonObject ?: return emptyList()
        // The report object must carry its own version as well, checked below to be exactly 1.
        if ((air["version"] as? JsonPrimitive)?.intOrNull?.let { it >= 1 } != true) return emptyList()
        val report = air["agentFileChangeReport"] as? JsonObject ?: return emptyList()
        // Caps the serialized report at 262,144 bytes before any field is parsed.
        if (report.toString().toByteArray().size > MAX_FILE_CHANGE_REPORT_BYTES) return emptyList()
        if (report.stringValue("status") != FILE_CHANGE_REPORT_STATUS_REPORTED) return emptyList()
        if (report.longValue("version")?.takeIf { it == 1L } == null) return emptyList()
        val requestId = report.stringValue("requestId")
            ?.takeIf(FILE_CHANGE_REPORT_REQUEST_ID::matches)
            ?: return emptyList()
        // With correlation required, the id must equal expectedRequestId exactly, so a null
        // expected id rejects every report.
        if (requireCorrelation && requestId != expectedRequestId) return emptyList()
        val declaredComplete = (report["declaredComplete"] as? JsonPrimitive)?.booleanOrNull
            ?: return emptyList()
        val truncated = (report["truncated"] as? JsonPrimitive)?.booleanOrNull ?: return emptyList()
        val rawPaths = report["paths"] as? JsonArray ?: return emptyList()
        if (rawPaths.size > MAX_FILE_CHANGE_REPORT_PATHS) return emptyList()
        var totalPathBytes = 0
        // Any invalid path discards the whole report through a non-local return from the map
        // lambda; bytes are counted before duplicates are removed.
        val paths = rawPaths.map { element ->
            val path = (element as? JsonPrimitive)
                ?.takeIf(JsonPrimitive::isString)
                ?.contentOrNull
                ?.takeIf { it.isNotBlank() && it.length <= MAX_FILE_CHANGE_REPORT_PATH_LENGTH }
                ?: return emptyList()
            totalPathBytes += path.toByteArray().size
            if (totalPathBytes > MAX_FILE_CHANGE_REPORT_BYTES) return emptyList()
            path
        }
        // An over-long uncertainty rejects the whole report, checked before trimming; a blank one
        // is omitted.
        val uncertainty = report.stringValue("uncertainty")
            ?.let { if (it.length > MAX_FILE_CHANGE_REPORT_UNCERTAINTY_LENGTH) return emptyList() else it.trim() }
            ?.takeIf(String::isNotEmpty)
        // Same content in the same key order serializes identically, which the digest relies on.
        // complete is true only when declaredComplete is true and truncated is false.
        val payload = buildJsonObject {
            put("reportId", requestId)
            put("paths", JsonArray(paths.distinct().map(::JsonPrimitive)))
            put("complete", declaredComplete && !truncated)
            if (uncertainty != null) put("uncertainty", uncertainty)
            if (rollbackCommand != null) put("rollbackCommand", rollbackCommand)
        }
        // The digest also covers rollbackCommand, so the same paths with a different rollback
        // command count as a new report.
        val digest = HexFormat.of().formatHex(
            MessageDigest.getInstance("SHA-256").digest(payload.toString().toByteArray())
        )
        // Skip a report identical to the one already accepted.
        if (digest == acceptedFileChangeReportDigest) return emptyList()
        // Kept until resetTurn or restore replaces it.
        acceptedFileChangeReportDigest = digest
        return listOf(SessionEventDraft(EventSource.Agent, SessionEventType.TurnFileChangesReported, payload))
    }

    companion object {
        private val LOG = Logger.getInstance(SessionExtensionMapper::class.java)
        private const val MAX_FAILURE_TITLE = 2_000
        private const val MAX_FAILURE_DETAILS = 16_000
        private const val MAX_FAILURE_ID = 256
        private const val MAX_FAILURE_CATEGORY = 64
        private val ALLOWED_FAILURE_ACTIONS = setOf("retry", "login", "new_session")
        private const val SEVERITY_WARNING = "warning"
        private const val SEVERITY_ERROR = "error"
        private const val FILE_CHANGE_REPORT_STATUS_REPORTED = "reported"
        private const val MAX_FILE_CHANGE_REPORT_PATHS = 1_024
        private const val MAX_FILE_CHANGE_REPORT_PATH_LENGTH = 4_096
        private const val MAX_FILE_CHANGE_REPORT_BYTES = 262_144
        private const val MAX_FILE_CHANGE_REPORT_UNCERTAINTY_LENGTH = 2_000
        /**
         * Used with matches, so the whole id must be 1 to 128 letters, digits, dots, underscores,
         * colons or hyphens.
         */
        private val FILE_CHANGE_REPORT_REQUEST_ID = Regex("[A-Za-z0-9._:-]{1,128}")
    }
}
