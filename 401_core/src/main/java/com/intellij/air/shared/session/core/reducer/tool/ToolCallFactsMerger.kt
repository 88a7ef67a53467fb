package com.intellij.air.shared.session.core.reducer.tool

import com.intellij.air.shared.session.core.models.SessionToolCallFacts
import com.intellij.air.shared.session.events.SessionOutputChains
import com.intellij.air.shared.session.events.SessionOutputRef
import com.intellij.air.shared.session.events.SessionToolCallLifetime
import com.intellij.air.shared.session.events.SessionToolCallUpdated
import com.intellij.air.shared.session.events.SessionToolFieldOperation
import com.intellij.openapi.diagnostic.Logger
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import org.jetbrains.annotations.ApiStatus

/**
 * Merges partial tool-call updates into the facts of a tool call.
 *
 * A late update never brings a finished turn-scoped tool call back to an active status.
 */
@ApiStatus.Internal
object ToolCallFactsMerger {
  private val LOG = Logger.getInstance(ToolCallFactsMerger::class.java)

  fun merge(facts: SessionToolCallFacts, update: SessionToolCallUpdated): SessionToolCallFacts {
    var carried: Map<String, JsonElement> = update.fields
    val operations = update.fieldOperations
    // The update's lifetime takes precedence over the stored one, so an update that changes the
    // lifetime is judged by the new one.
    val lifetime = SessionToolCallLifetime.fromName(
      primitiveContent(carried["toolCallLifetime"]
                       ?: facts.fields["toolCallLifetime"])
    )
    val carriedStatus = carried["status"]
    if (!lifetime.outlivesTurn && facts.finished && carriedStatus != null
        && primitiveContent(carriedStatus) !in ToolRepresentationSelector.FINAL_PROTOCOL_STATUSES) {
      // A finished turn-scoped call keeps its final status; the rest of the update still applies.
      LOG.warn("An update tried to bring the finished tool call ${facts.toolCallId} back to status " +
               "${primitiveContent(carriedStatus)}. The call keeps its final status.")
      // Dropping status here also keeps the terminal status below, because that check looks for
      // status in the carried fields.
      carried = carried - "status"
    }
    val merged = facts.copy(
      fields = mergeFields(facts, carried, operations),
      // A carried status clears the terminal status; an update without one keeps the
      // terminal status the call already has.
      terminalStatus = if ("status" in carried) null else facts.terminalStatus,
      finalFlag = true,
    )
    // A turn-scoped call stays finished once it was; a session-scoped call is finished
    // only while it reports a final protocol status.
    val reportedFinalStatus = ToolRepresentationSelector(merged).hasFinalProtocolStatus
    // The finished flag is computed from the merged fields, after the status guard above.
    val finished = when (lifetime) {
      SessionToolCallLifetime.Turn -> facts.finished || reportedFinalStatus
      SessionToolCallLifetime.Session -> reportedFinalStatus
    }
    return merged.copy(finished = finished)
  }

  // Fields absent from the update stay as they are; a present field replaces by default
  // unless the update names an operation for it.
  private fun mergeFields(
    facts: SessionToolCallFacts,
    carried: Map<String, JsonElement>,
    operations: Map<String, SessionToolFieldOperation>,
  ): JsonObject {
    val fields = facts.fields.toMutableMap()
    for ((name, value) in carried) {
      if (name !in operations) {
        fields[name] = value
        continue
      }
      when (operations[name]) {
        null -> LOG.warn("The tool call ${facts.toolCallId} ignores an unknown field operation of the field $name")
        SessionToolFieldOperation.Clear -> fields.remove(name)
        SessionToolFieldOperation.Append -> fields[name] = append(fields[name], value)
        SessionToolFieldOperation.Merge -> fields[name] = mergeField(fields[name], value)
      }
    }
    return JsonObject(fields)
  }

  private fun append(previous: JsonElement?, value: JsonElement): JsonElement =
    // Only an array can be appended; any other value replaces the previous one.
    if (value !is JsonArray) value else JsonArray((previous as? JsonArray).orEmpty() + value)

  private fun mergeField(previous: JsonElement?, value: JsonElement): JsonElement =
    when (value) {
      is JsonArray -> JsonArray(((previous as? JsonArray).orEmpty() + value).distinct())
      is JsonObject -> JsonObject((previous as? JsonObject).orEmpty() + value)
      else -> value
    }

  /**
   * Appends to or replaces the output of one stream, records it as the last stream,
   * and tracks which streams hold only blank output. Blank output stays blank only
   * while the stream had nothing but blank output before it.
   */
  fun withOutput(
    facts: SessionToolCallFacts,
    stream: String,
    ref: SessionOutputRef,
    replace: Boolean,
    blank: Boolean = false,
  ): SessionToolCallFacts {
    // A stream seen for the first time starts with an empty chain.
    val previous = facts.outputRefs[stream].orEmpty()
    val refs = SessionOutputChains.append(previous, ref, replace)
    // For example, blank output appended after visible output leaves the stream non-blank, while
    // replacing it with blank output marks it blank.
    val nowBlank = blank && (replace || previous.isEmpty() || stream in facts.blankStreams)
    return facts.copy(
      outputRefs = facts.outputRefs + (stream to refs),
      lastStream = stream,
      blankStreams = if (nowBlank) facts.blankStreams + stream else facts.blankStreams - stream,
    )
  }
}
