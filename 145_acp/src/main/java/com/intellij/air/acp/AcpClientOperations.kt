/*
 * Turns ACP permission and elicitation traffic into session interaction events. For permissions, a
 * tool-call update and its options become an AcpApprovalRequest. The request event is built from
 * that stored request, and the resolved event is later built from it plus the agent's response or
 * a decision. For elicitations, form fields become session field descriptors for the request
 * event. On acceptance, the answered values become a text summary and per-field entries. All
 * functions are stateless, so any matching between request and resolution rests on the stored
 * interaction data passed back in.
 */
package com.intellij.air.acp

import com.agentclientprotocol.model.CreateElicitationRequest
import com.agentclientprotocol.model.ElicitationScope
import com.agentclientprotocol.model.PermissionOption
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
import com.intellij.air.shared.session.core.models.SessionApproval
import com.intellij.air.shared.session.events.SessionApprovalDecision
import com.intellij.air.shared.session.events.SessionApprovalOption
import com.intellij.air.shared.session.events.SessionApprovalRequested
import com.intellij.air.shared.session.events.SessionApprovalResolved
import com.intellij.air.shared.session.events.SessionApprovalSubject
import com.intellij.air.shared.session.events.SessionElicitationAnswer
import com.intellij.air.shared.session.events.SessionElicitationField
import com.intellij.air.shared.session.events.SessionElicitationFieldOption
import com.intellij.air.shared.session.events.SessionElicitationFieldType
import com.intellij.air.shared.session.events.SessionElicitationRequested
import com.intellij.air.shared.session.events.SessionElicitationResolved
import com.intellij.air.shared.session.events.SessionEventBody
import com.intellij.air.shared.session.events.SessionInteractionEventCodec
import com.intellij.air.shared.session.events.SessionInteractionLifetime
import com.intellij.air.shared.session.events.routedToSubagent
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import java.util.UUID

/**
 * Wraps approvalRequest; presentation and subagent routing default to absent.
 */
internal fun pendingPermissionRequest(
  approvalId: String,
  toolCall: SessionUpdate.ToolCallUpdate,
  permissions: List<PermissionOption>,
  presentation: AcpPermissionRequestPresentation? = null,
  subagentSessionId: String? = null,
): PendingPermissionRequest =
  PendingPermissionRequest(approvalRequest(approvalId, toolCall, permissions, presentation, subagentSessionId))

/**
 * The presentation supplies title and description, while the tool call's own title becomes the
 * intention. The raw input is reduced to bounded text.
 */
internal fun approvalRequest(
  approvalId: String,
  toolCall: SessionUpdate.ToolCallUpdate,
  permissions: List<PermissionOption>,
  presentation: AcpPermissionRequestPresentation?,
  subagentSessionId: String?,
): AcpApprovalRequest =
  AcpApprovalRequest(
    approvalId = approvalId,
    toolCallId = toolCall.toolCallId,
    subagentSessionId = subagentSessionId,
    title = presentation?.title,
    description = presentation?.description,
    permissions = permissions.map(PermissionOption::toAcpPermissionOption),
    toolInput = acpToolInputText(toolCall.rawInput),
    intention = toolCall.title,
  )

/**
 * Serializes the JSON input. A JSON null prints as "null", so it is dropped along with blank text
 * instead of being shown as the word null; anything else is passed through
 * SessionApproval.boundedToolInput.
 */
internal fun acpToolInputText(rawInput: JsonElement?): String? =
  rawInput?.toString()
    ?.takeUnless { it.isBlank() || it == "null" }
    ?.let { text -> SessionApproval.boundedToolInput(text) }

internal fun interactionPayload(body: SessionEventBody.Tool.Interaction, route: String?): JsonObject {
  val payload = SessionInteractionEventCodec.encode(body)
  // Without a route the encoded payload is returned as is; with one it is tagged for the subagent
  // session.
  return if (route == null) payload else payload.routedToSubagent(route)
}

/**
 * The route is the approval's subagentSessionId, so subagent approvals are tagged and top-level
 * ones are not.
 */
internal fun approvalRequestedPayload(request: AcpPermissionInteractionData, planSnapshot: String? = null): JsonObject =
  interactionPayload(approvalRequested(request, planSnapshot), request.approval.subagentSessionId)

/**
 * Each recorded permission option becomes one selectable option. Its description and command kind
 * are decoded from the option's meta, and its kind is carried both as the enum name and as its
 * presentation.
 */
internal fun approvalRequested(request: AcpPermissionInteractionData, planSnapshot: String? = null): SessionApprovalRequested {
  val subject = request.approvalSubject()
  return SessionApprovalRequested(
    subject = subject,
    options = request.approval.permissions.map { option ->
      SessionApprovalOption(
        id = option.optionId,
        label = option.name,
        kind = option.kind.name,
        description = AcpPermissionPresentationDecoder.optionDescription(option.meta),
        command = AcpPermissionPresentationDecoder.optionCommandAction(option.meta)?.rawKind,
        presentation = option.kind.presentation,
      )
    },
    planSnapshot = planSnapshot,
  )
}

internal fun approvalResolved(
  request: AcpPermissionInteractionData,
  response: RequestPermissionResponse,
  planSnapshot: String? = null,
): SessionApprovalResolved = approvalResolved(request, response.toPermissionDecision(), planSnapshot)

/**
 * Maps the protocol outcome onto the internal decision, one case per outcome.
 */
internal fun RequestPermissionResponse.toPermissionDecision(): AcpPermissionDecision =
  when (val acpOutcome = outcome) {
    is RequestPermissionOutcome.Selected -> AcpPermissionDecision.Selected(acpOutcome.optionId)
    RequestPermissionOutcome.Cancelled -> AcpPermissionDecision.Cancelled
  }

internal fun approvalResolved(
  request: AcpPermissionInteractionData,
  decision: AcpPermissionDecision,
  planSnapshot: String? = null,
): SessionApprovalResolved {
  // The selected id is looked up among the recorded options. An id that matches none, e.g.
  // "allow-2" when only "allow" and "reject" were offered, leaves option null and is treated
  // exactly like a cancellation.
  val option = (decision as? AcpPermissionDecision.Selected)?.optionId
    ?.let { optionId -> request.approval.permissions.firstOrNull { it.optionId == optionId } }
  val subject = request.approvalSubject()
  // The decision comes from the matched option's kind; with no match it is Cancelled with a fixed
  // reason. The plan snapshot is kept only when an option was actually selected.
  return SessionApprovalResolved(
    subject = subject,
    decision = option?.kind?.decision ?: SessionApprovalDecision.Cancelled,
    selectedOptionId = option?.optionId,
    reason = if (option == null) "Recorded permission request was cancelled" else null,
    planSnapshot = if (option != null) planSnapshot else null,
  )
}

/**
 * Records an outcome that matched no option, using the caller's decision and reason; no option id
 * or plan snapshot is set.
 */
internal fun approvalUnselected(
  request: AcpPermissionInteractionData,
  decision: SessionApprovalDecision,
  reason: String,
): SessionApprovalResolved = SessionApprovalResolved(subject = request.approvalSubject(), decision = decision, reason = reason)

/**
 * Used by both the requested and the resolved events, so the two carry identical subject fields
 * for the same approval.
 */
private fun AcpPermissionInteractionData.approvalSubject(): SessionApprovalSubject {
  val approvalRequest = approval
  return SessionApprovalSubject(
    toolCallId = approvalRequest.toolCallId,
    approvalId = approvalRequest.approvalId,
    title = approvalRequest.title,
    description = approvalRequest.description,
    toolInput = approvalRequest.toolInput,
    intention = approvalRequest.intention,
    context = approvalRequest.context,
  )
}

/**
 * Only an accepted result carries answers; declined and cancelled results carry just the status
 * name.
 */
internal fun elicitationResolved(pendingRequest: AcpElicitationInteractionData, result: AcpElicitationResult): SessionElicitationResolved =
  when (result) {
    is AcpElicitationResult.Accepted -> {
      // The summary and the entries both walk the request's fields, so both cover every field in
      // request order, answered or not.
      val answerSummary = pendingRequest.request.answerSummary(result.values)
      val structuredAnswers = pendingRequest.request.answerEntries(result.values)
        .map { entry ->
          SessionElicitationAnswer(
            fieldId = entry.fieldId,
            question = entry.question,
            rawValues = entry.values,
            displayAnswer = entry.displayAnswer,
          )
        }
      SessionElicitationResolved(requestId = pendingRequest.requestId, status = result.statusName(), answerSummary = answerSummary, answers = structuredAnswers)
    }

    AcpElicitationResult.Declined,
    AcpElicitationResult.Cancelled,
      -> SessionElicitationResolved(requestId = pendingRequest.requestId, status = result.statusName())
  }

/**
 * Status and reason are taken from the caller verbatim, for requests that end without a user
 * result.
 */
internal fun elicitationEnded(requestId: String, status: String, reason: String): SessionElicitationResolved =
  SessionElicitationResolved(requestId = requestId, status = status, reason = reason)

/**
 * A request-scoped elicitation reuses its protocol request id. Any other scope gets a fresh random
 * UUID on every call, so the caller must compute the id once and keep it.
 */
internal fun CreateElicitationRequest.elicitationRequestId(): String =
  when (val requestScope = scope) {
    is ElicitationScope.Request -> requestScope.requestId.value.toString()
    else -> UUID.randomUUID().toString()
  }

/**
 * These strings are the status values written into resolved events.
 */
internal fun AcpElicitationResult.statusName(): String =
  when (this) {
    is AcpElicitationResult.Accepted -> "accepted"
    AcpElicitationResult.Declined -> "declined"
    AcpElicitationResult.Cancelled -> "cancelled"
  }

/**
 * Produces one "question: answer" line per field, joined with newlines; e.g. two fields give
 * "Name: Ann\nAge: 30". A field with no value passes null to the formatter.
 */
internal fun AcpElicitationRequest.answerSummary(values: Map<String, AcpElicitationValue>): String =
  fields.joinToString("\n") { field ->
    "${displayQuestion(field)}: ${AcpElicitationAnswerFormatter.format(field, values[field.id])}"
  }

/**
 * Keys in values that match no field id are ignored, because iteration is driven by the fields.
 */
internal fun AcpElicitationRequest.answerEntries(values: Map<String, AcpElicitationValue>): List<AcpElicitationAnswerEntry> =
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
 * A missing value yields an empty list. Numbers go through AcpElicitationNumberFormat, and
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

/**
 * The gate id reuses the request id. The lifetime is omitted when it is Work and sent only for
 * other lifetimes.
 */
internal fun AcpElicitationInteractionData.elicitationRequested(): SessionElicitationRequested {
  val sessionFields = request.fields.map { it.toSessionField() }
  return SessionElicitationRequested(
    requestId = requestId,
    gateId = requestId,
    title = request.title,
    instructions = request.message.markdown,
    description = request.description?.markdown,
    fields = sessionFields,
    lifetime = lifetime.takeUnless { it == SessionInteractionLifetime.Work },
  )
}

private fun AcpElicitationField.toSessionField(): SessionElicitationField {
  // Common attributes first; type-specific constraints are added per field kind below.
  val field = SessionElicitationField(
    id = id,
    type = sessionFieldType(),
    label = label,
    description = description?.markdown,
    required = required,
    requireCustomAnswer = isCustomAnswer,
  )
  // The when is exhaustive without an else, so a new field kind must get a branch here and in
  // sessionFieldType. Integer bounds use toString, while number bounds and defaults use
  // AcpElicitationNumberFormat.
  return when (this) {
    is AcpElicitationStringField -> field.copy(
      format = format?.name,
      default = default,
      minLength = minLength,
      maxLength = maxLength,
      pattern = pattern,
    )
    is AcpElicitationSingleSelectField -> field.copy(
      default = default,
      options = options.map { it.toSessionOption() },
    )
    is AcpElicitationMultiSelectField -> field.copy(
      defaults = defaults,
      options = options.map { it.toSessionOption() },
      minItems = minItems,
      maxItems = maxItems,
    )
    is AcpElicitationIntegerField -> field.copy(
      default = default?.toString(),
      minimum = minimum?.toString(),
      maximum = maximum?.toString(),
    )
    is AcpElicitationNumberField -> field.copy(
      default = default?.let(AcpElicitationNumberFormat::format),
      minimum = minimum?.let(AcpElicitationNumberFormat::format),
      maximum = maximum?.let(AcpElicitationNumberFormat::format),
    )
    is AcpElicitationBooleanField -> field.copy(
      default = default?.toString(),
    )
  }
}

/**
 * The option's title and description are sent as their markdown text.
 */
private fun AcpElicitationOption.toSessionOption(): SessionElicitationFieldOption =
  SessionElicitationFieldOption(value = value, label = title.markdown, description = description?.markdown)

/**
 * Must stay in step with the branches of toSessionField, which relies on this for the field's
 * type.
 */
private fun AcpElicitationField.sessionFieldType(): SessionElicitationFieldType =
  when (this) {
    is AcpElicitationStringField -> SessionElicitationFieldType.String
    is AcpElicitationSingleSelectField -> SessionElicitationFieldType.SingleSelect
    is AcpElicitationMultiSelectField -> SessionElicitationFieldType.MultiSelect
    is AcpElicitationIntegerField -> SessionElicitationFieldType.Integer
    is AcpElicitationNumberField -> SessionElicitationFieldType.Number
    is AcpElicitationBooleanField -> SessionElicitationFieldType.Boolean
  }
