/*
 * Builds the JSON payloads that report ACP permission (approval) requests and elicitation
 * requests, both when they are raised and when they resolve. All three approval payloads start
 * with the same head written by putApprovalRequest. They then add either the option list or a
 * decision. Elicitation payloads write each field with its type-specific constraints and, once
 * accepted, a summary plus one answer entry per field. The remaining helpers cap tool input text,
 * read a subagent session id from nested metadata and pick a request id from the elicitation
 * scope. None of these functions share state; each reads only its arguments.
 */
package com.intellij.air.acp

import com.agentclientprotocol.model.CreateElicitationRequest
import com.agentclientprotocol.model.ElicitationScope
import com.agentclientprotocol.model.PermissionOption
import com.agentclientprotocol.model.PermissionOptionKind
import com.agentclientprotocol.model.RequestPermissionOutcome
import com.agentclientprotocol.model.RequestPermissionResponse
import com.agentclientprotocol.model.SessionUpdate
import com.intellij.air.acp.elicitation.AcpElicitationAnswerFormatter
import com.intellij.air.acp.elicitation.AcpElicitationBooleanField
import com.intellij.air.acp.elicitation.AcpElicitationField
import com.intellij.air.acp.elicitation.AcpElicitationIntegerField
import com.intellij.air.acp.elicitation.AcpElicitationMultiSelectField
import com.intellij.air.acp.elicitation.AcpElicitationNumberField
import com.intellij.air.acp.elicitation.AcpElicitationNumberFormat
import com.intellij.air.acp.elicitation.AcpElicitationOption
import com.intellij.air.acp.elicitation.AcpElicitationRequest
import com.intellij.air.acp.elicitation.AcpElicitationResult
import com.intellij.air.acp.elicitation.AcpElicitationSingleSelectField
import com.intellij.air.acp.elicitation.AcpElicitationStringField
import com.intellij.air.acp.elicitation.AcpElicitationValue
import com.intellij.air.acp.elicitation.displayQuestion
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import java.util.UUID

/**
 * The cap is counted in characters: 8 * 1024 = 8192.
 */
private const val ACP_TOOL_INPUT_MAX_CHARS = 8 * 1024
private const val TOOL_INPUT_TRUNCATION_MARK = "… [truncated]"

/**
 * Presentation title and description stay null when no presentation is given, and the tool input
 * passes through acpToolInputText.
 */
internal fun pendingPermissionRequest(
  approvalId: String,
  toolCall: SessionUpdate.ToolCallUpdate,
  permissions: List<PermissionOption>,
  presentation: AcpPermissionRequestPresentation? = null,
  subagentSessionId: String? = null,
): PendingPermissionRequest = PendingPermissionRequest(
  approvalId = approvalId,
  toolCallId = toolCall.toolCallId.value,
  subagentSessionId = subagentSessionId,
  presentationTitle = presentation?.title,
  presentationDescription = presentation?.description,
  permissions = permissions,
  toolInput = acpToolInputText(toolCall.rawInput),
  toolName = toolCall.title,
)

/**
 * Returns null for a missing element, blank text or the JSON null literal, whose text is "null".
 * Longer text keeps its first 8192 characters and gains the mark, so a 10000-character input
 * yields 8192 characters plus "… [truncated]".
 */
internal fun acpToolInputText(rawInput: JsonElement?): String? {
  if (rawInput == null) return null
  val text = rawInput.toString()
  if (text.isBlank() || text == "null") return null
  return if (text.length <= ACP_TOOL_INPUT_MAX_CHARS) text
  else text.take(ACP_TOOL_INPUT_MAX_CHARS) + TOOL_INPUT_TRUNCATION_MARK
}

internal fun approvalRequestedPayload(request: AcpPermissionInteractionData): JsonObject = buildJsonObject {
  putApprovalRequest(request)
  // Options keep the order of request.permissions, and the kind is written as its enum name.
  put("options", buildJsonArray {
    request.permissions.forEach { option ->
      add(buildJsonObject {
        put("id", option.optionId.value)
        put("label", option.name)
        put("kind", option.kind.name)
        // The description key is written only when the decoder finds one in the option's metadata.
        AcpPermissionPresentationDecoder.optionDescription(option._meta)?.let { put("description", it) }
      })
    }
  })
}

internal fun approvalResolvedPayload(
  request: AcpPermissionInteractionData,
  response: RequestPermissionResponse,
): JsonObject = buildJsonObject {
  putApprovalRequest(request)
  // Any outcome other than Selected leaves option null.
  val selected = response.outcome as? RequestPermissionOutcome.Selected
  // A selected id that matches none of the offered permissions also leaves option null.
  val option = selected?.let { outcome ->
    request.permissions.firstOrNull { it.optionId == outcome.optionId }
  }
  // A matched allow kind gives "approved", any other matched kind such as REJECT_ONCE gives
  // "rejected", and null gives "cancelled".
  val decision = when {
    option?.kind?.isAllow() == true -> "approved"
    option != null -> "rejected"
    else -> "cancelled"
  }
  put("decision", decision)
  option?.let { put("selectedOptionId", it.optionId.value) }
  // The reason is written only in the cancelled case, so approved and rejected payloads carry
  // selectedOptionId instead.
  if (option == null) put("reason", "Recorded permission request was cancelled")
}

/**
 * The decision comes from the given resolution rather than from a chosen option, and the caller
 * supplies the reason.
 */
internal fun approvalUnselectedPayload(
  request: AcpPermissionInteractionData,
  resolution: AcpPermissionResolution,
  reason: String,
): JsonObject = buildJsonObject {
  putApprovalRequest(request)
  put("decision", resolution.decision)
  put("reason", reason)
}

/**
 * toolCallId and approvalId are always written; each optional key is left out when null rather
 * than written as JSON null.
 */
internal fun JsonObjectBuilder.putApprovalRequest(request: AcpPermissionInteractionData) {
  put("toolCallId", request.toolCallId)
  put("approvalId", request.approvalId)
  request.subagentSessionId?.let { put("subagentSessionId", it) }
  request.title?.let { put("title", it) }
  request.description?.let { put("description", it) }
  request.toolInput?.let { put("toolInput", it) }
  request.intention?.let { put("intention", it) }
}

/**
 * Follows the path jetbrains, then air, then subagentSessionId. A missing level or a level that is
 * not an object returns null, and a value that is blank after trimming also becomes null.
 */
internal fun JsonElement?.nativeSubagentSessionId(): String? {
  val metadata = this as? JsonObject ?: return null
  val jetbrainsMetadata = metadata["jetbrains"] as? JsonObject ?: return null
  val airMetadata = jetbrainsMetadata["air"] as? JsonObject ?: return null
  return airMetadata["subagentSessionId"]?.jsonPrimitive?.contentOrNull?.trim()?.takeIf { it.isNotEmpty() }
}

/**
 * Only ALLOW_ONCE and ALLOW_ALWAYS count as allowing; every other kind is treated as a rejection
 * above.
 */
internal fun PermissionOptionKind.isAllow(): Boolean =
  this == PermissionOptionKind.ALLOW_ONCE || this == PermissionOptionKind.ALLOW_ALWAYS

internal fun elicitationResolvedPayload(
  pendingRequest: AcpElicitationInteractionData,
  result: AcpElicitationResult,
): JsonObject = buildJsonObject {
  put("requestId", pendingRequest.requestId)
  pendingRequest.subagentSessionId?.let { put("subagentSessionId", it) }
  put("status", result.statusName())
  // Declined and cancelled results carry only requestId, the optional subagentSessionId and
  // status, with no answers.
  if (result is AcpElicitationResult.Accepted) {
    put("answerSummary", pendingRequest.request.answerSummary(result.values))
    putJsonArray("answers") {
      pendingRequest.request.answerEntries(result.values)
        .forEach { answer ->
          add(buildJsonObject {
            put("fieldId", answer.fieldId)
            put("question", answer.question)
            putJsonArray("values") {
              answer.values.forEach { add(it) }
            }
            put("displayAnswer", answer.displayAnswer)
          })
        }
    }
  }
}

/**
 * Only a Request scope gives a stable id. Any other scope gets a fresh random UUID on every call,
 * so the id must be computed once and kept for the later payloads.
 */
internal fun CreateElicitationRequest.elicitationRequestId(): String =
  when (val requestScope = scope) {
    is ElicitationScope.Request -> requestScope.requestId.value.toString()
    else -> UUID.randomUUID().toString()
  }

internal fun AcpElicitationResult.statusName(): String = when (this) {
  is AcpElicitationResult.Accepted -> "accepted"
  AcpElicitationResult.Declined -> "declined"
  AcpElicitationResult.Cancelled -> "cancelled"
}

/**
 * Writes one line per field in request order, as "question: answer". A field with no value passes
 * null to the formatter, so it still gets a line.
 */
internal fun AcpElicitationRequest.answerSummary(values: Map<String, AcpElicitationValue>): String =
  fields.joinToString("\n") { field ->
    "${displayQuestion(field)}: ${AcpElicitationAnswerFormatter.format(field, values[field.id])}"
  }

/**
 * Every field yields an entry, answered or not; an unanswered field has empty raw values and
 * whatever the formatter makes of null.
 */
internal fun AcpElicitationRequest.answerEntries(
  values: Map<String, AcpElicitationValue>,
): List<AcpElicitationAnswerEntry> =
  fields.map { field ->
    val value = values[field.id]
    AcpElicitationAnswerEntry(
      fieldId = field.id,
      question = displayQuestion(field),
      values = value.rawValues(),
      displayAnswer = AcpElicitationAnswerFormatter.format(field, value),
    )
  }

/**
 * Arrays are passed through as given, integers and numbers use the shared number format, and
 * booleans become "true" or "false".
 */
internal fun AcpElicitationValue?.rawValues(): List<String> =
  when (this) {
    null -> emptyList()
    is AcpElicitationValue.StringValue -> listOf(value)
    is AcpElicitationValue.StringArrayValue -> value
    is AcpElicitationValue.IntegerValue -> listOf(AcpElicitationNumberFormat.format(value))
    is AcpElicitationValue.NumberValue -> listOf(AcpElicitationNumberFormat.format(value))
    is AcpElicitationValue.BooleanValue -> listOf(value.toString())
  }

internal fun AcpElicitationInteractionData.toRequestedPayload(): JsonObject = buildJsonObject {
  put("requestId", requestId)
  // The same id is written under both "requestId" and "id".
  put("id", requestId)
  subagentSessionId?.let { put("subagentSessionId", it) }
  request.title?.let { put("title", it) }
  put("message", request.message.markdown)
  request.description?.markdown?.let { put("description", it) }
  putJsonArray("fields") {
    request.fields.forEach { field ->
      add(field.toFieldJson())
    }
  }
}

/**
 * Common keys come first, then type-specific ones. isCustomAnswer appears only when true.
 */
private fun AcpElicitationField.toFieldJson(): JsonObject = buildJsonObject {
  put("id", id)
  put("type", elicitationFieldTypeName())
  label?.let { put("label", it) }
  description?.markdown?.let { put("description", it) }
  put("required", required)
  if (isCustomAnswer) put("isCustomAnswer", true)
  when (this@toFieldJson) {
    is AcpElicitationStringField -> {
      format?.let { put("format", it.name) }
      default?.let { put("default", it) }
      // String length limits are written as JSON numbers, unlike the integer and number bounds
      // below, which are written as strings.
      minLength?.let { put("minLength", it) }
      maxLength?.let { put("maxLength", it) }
      pattern?.let { put("pattern", it) }
    }
    is AcpElicitationSingleSelectField -> {
      default?.let { put("default", it) }
      putOptions(options)
    }
    is AcpElicitationMultiSelectField -> {
      // defaults is always present, even as an empty array, while minItems and maxItems are left
      // out when unset.
      putJsonArray("defaults") { defaults.forEach { add(it) } }
      putOptions(options)
      minItems?.let { put("minItems", it) }
      maxItems?.let { put("maxItems", it) }
    }
    is AcpElicitationIntegerField -> {
      // Integer default and bounds are written as their decimal strings, for example 5 becomes
      // "5".
      default?.let { put("default", it.toString()) }
      minimum?.let { put("minimum", it.toString()) }
      maximum?.let { put("maximum", it.toString()) }
    }
    is AcpElicitationNumberField -> {
      // Number values go through the same formatter as rawValues, so bounds and answers print
      // alike.
      default?.let { put("default", AcpElicitationNumberFormat.format(it)) }
      minimum?.let { put("minimum", AcpElicitationNumberFormat.format(it)) }
      maximum?.let { put("maximum", AcpElicitationNumberFormat.format(it)) }
    }
    is AcpElicitationBooleanField -> {
      // A boolean default is written as the string "true" or "false".
      default?.let { put("default", it.toString()) }
    }
  }
}

private fun JsonObjectBuilder.putOptions(options: List<AcpElicitationOption>) {
  putJsonArray("options") {
    options.forEach { option ->
      add(buildJsonObject {
        put("value", option.value)
        // The option's title markdown is written under "label".
        put("label", option.title.markdown)
        option.description?.markdown?.let { put("description", it) }
      })
    }
  }
}

/**
 * The when covers each field subtype used in toFieldJson and maps it to the type name written in
 * the "type" key.
 */
private fun AcpElicitationField.elicitationFieldTypeName(): String = when (this) {
  is AcpElicitationStringField -> "String"
  is AcpElicitationSingleSelectField -> "SingleSelect"
  is AcpElicitationMultiSelectField -> "MultiSelect"
  is AcpElicitationIntegerField -> "Integer"
  is AcpElicitationNumberField -> "Number"
  is AcpElicitationBooleanField -> "Boolean"
}
