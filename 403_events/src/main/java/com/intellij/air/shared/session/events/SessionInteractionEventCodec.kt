/*
 * Converts the four interaction session events (approval requested, approval resolved, elicitation
 * requested, elicitation resolved) between typed event bodies and JSON objects. decode picks one
 * decoder by event type, and each decoder reads keys from a SessionEventPayload. encode goes the
 * other way: it switches on the body's class and builds a JsonObject, handing nested options,
 * fields and answers to their own toJsonObject helpers. Decoders accept legacy key names as
 * fallbacks, while encode writes only the current names and leaves out null values. The two
 * elicitation decoders return null when no request id is present.
 */
package com.intellij.air.shared.session.events

import com.intellij.air.shared.prompt.SessionOriginClient
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object SessionInteractionEventCodec {
  /**
   * Event types that decode dispatches on; passing any other type to decode throws.
   */
  val TYPES: Set<SessionEventType> = setOf(
    SessionEventType.ApprovalRequested,
    SessionEventType.ApprovalResolved,
    SessionEventType.ElicitationRequested,
    SessionEventType.ElicitationResolved,
  )

  /**
   * Every top-level key that encode writes or a decoder reads, including the legacy aliases
   * optionId and elicitationId; keys nested inside options, fields and answers are not listed.
   */
  val KEYS: Set<String> = setOf(
    "toolCallId",
    APPROVAL_ID_KEY,
    "title",
    DESCRIPTION_KEY,
    TOOL_INPUT_KEY,
    INTENTION_KEY,
    PERMISSION_CONTEXT_KEY,
    OPTIONS_KEY,
    PLAN_SNAPSHOT_KEY,
    DECISION_KEY,
    SELECTED_OPTION_ID_KEY,
    LEGACY_OPTION_ID_KEY,
    REASON_KEY,
    REQUEST_ID_KEY,
    LEGACY_ELICITATION_ID_KEY,
    ID_KEY,
    MESSAGE_KEY,
    FIELDS_KEY,
    "status",
    ANSWER_SUMMARY_KEY,
    ANSWERS_KEY,
    LIFETIME_KEY,
    ORIGIN_CLIENT_KEY,
  )

  /**
   * Returns null only when an elicitation payload lacks both request-id keys; the approval
   * decoders always build a body, and any other type throws IllegalStateException through error().
   */
  fun decode(type: SessionEventType, payload: SessionEventPayload): SessionEventBody.Tool.Interaction? =
    when (type) {
      SessionEventType.ApprovalRequested -> decodeApprovalRequested(payload)
      SessionEventType.ApprovalResolved -> decodeApprovalResolved(payload)
      SessionEventType.ElicitationRequested -> decodeElicitationRequested(payload)
      SessionEventType.ElicitationResolved -> decodeElicitationResolved(payload)
      else -> error("Unsupported SessionInteractionEventCodec event: $type")
    }

  /**
   * Null properties are omitted rather than written as JSON null, so the decoders' string lookups
   * see the key as absent.
   */
  fun encode(body: SessionEventBody.Tool.Interaction): JsonObject = buildJsonObject {
    when (body) {
      is SessionApprovalRequested -> {
        putSubject(body.subject)
        // Options are always written, as an empty array if there are none; the decoder also turns
        // a missing key into an empty list through orEmpty.
        put(OPTIONS_KEY, buildJsonArray {
          body.options.forEach { add(it.toJsonObject()) }
        })
        body.planSnapshot?.let { put(PLAN_SNAPSHOT_KEY, it) }
      }

      is SessionApprovalResolved -> {
        putSubject(body.subject)
        // The decision goes out as its wireName, and decodeApprovalResolved reads it back through
        // fromDecisionText.
        body.decision?.let { put(DECISION_KEY, it.wireName) }
        body.selectedOptionId?.let { put(SELECTED_OPTION_ID_KEY, it) }
        body.reason?.let { put(REASON_KEY, it) }
        body.planSnapshot?.let { put(PLAN_SNAPSHOT_KEY, it) }
        // The origin client goes out as its enum name, and the decoders read it back through
        // SessionOriginClient.fromName.
        body.originClient?.let { put(ORIGIN_CLIENT_KEY, it.name) }
      }

      is SessionElicitationRequested -> {
        // requestId is always written because both elicitation decoders return null without it.
        put(REQUEST_ID_KEY, body.requestId)
        body.id?.let { put(ID_KEY, it) }
        body.title?.let { put("title", it) }
        body.message?.let { put(MESSAGE_KEY, it) }
        body.description?.let { put(DESCRIPTION_KEY, it) }
        // An empty list still produces an empty array, so after decoding, a null list and an empty
        // list stay distinct.
        body.fields?.let { fields ->
          put(FIELDS_KEY, buildJsonArray {
            fields.forEach { add(it.toJsonObject()) }
          })
        }
        body.status?.let { put("status", it) }
        putAnswers(body.answerSummary, body.answers)
        // The lifetime goes out as its enum name, and decodeElicitationRequested matches it
        // against entry names.
        body.lifetime?.let { put(LIFETIME_KEY, it.name) }
      }

      is SessionElicitationResolved -> {
        put(REQUEST_ID_KEY, body.requestId)
        body.status?.let { put("status", it) }
        putAnswers(body.answerSummary, body.answers)
        body.reason?.let { put(REASON_KEY, it) }
        body.originClient?.let { put(ORIGIN_CLIENT_KEY, it.name) }
      }
    }
  }

  /**
   * Option entries that are not objects or that lack an id are skipped. The label falls back first
   * to the legacy name key and then to the id, so an option holding only an id of "allow" gets the
   * label "allow".
   */
  fun decodeApprovalRequested(payload: SessionEventPayload): SessionApprovalRequested =
    SessionApprovalRequested(
      subject = payload.subject(),
      options = payload.values(OPTIONS_KEY).orEmpty()
        .mapNotNull { value ->
          val option = (value as? SessionEventValue.Object)?.payload ?: return@mapNotNull null
          val id = option.string(OPTION_ID_KEY) ?: return@mapNotNull null
          SessionApprovalOption(
            id = id,
            label = option.string(OPTION_LABEL_KEY) ?: option.string(LEGACY_OPTION_NAME_KEY) ?: id,
            kind = option.string(OPTION_KIND_KEY),
            description = option.string(OPTION_DESCRIPTION_KEY),
            commandAction = option.string(OPTION_COMMAND_ACTION_KEY),
            presentation = option.string(OPTION_PRESENTATION_KEY).toOptionPresentation(),
          )
        },
      planSnapshot = payload.string(PLAN_SNAPSHOT_KEY),
    )

  /**
   * selectedOptionId prefers the current key and falls back to the legacy optionId key; encode
   * writes only the current key.
   */
  fun decodeApprovalResolved(payload: SessionEventPayload): SessionApprovalResolved =
    SessionApprovalResolved(
      subject = payload.subject(),
      decision = SessionApprovalDecision.fromDecisionText(payload.string(DECISION_KEY)),
      selectedOptionId = payload.string(SELECTED_OPTION_ID_KEY) ?: payload.string(LEGACY_OPTION_ID_KEY),
      reason = payload.string(REASON_KEY),
      planSnapshot = payload.string(PLAN_SNAPSHOT_KEY),
      originClient = SessionOriginClient.fromName(payload.string(ORIGIN_CLIENT_KEY)),
    )

  /**
   * An elicitation with no request id under either key is dropped as a whole and returns null.
   */
  fun decodeElicitationRequested(payload: SessionEventPayload): SessionElicitationRequested? {
    val requestId = payload.requestId() ?: return null
    return SessionElicitationRequested(
      requestId = requestId,
      id = payload.string(ID_KEY),
      title = payload.string("title"),
      message = payload.string(MESSAGE_KEY),
      description = payload.string(DESCRIPTION_KEY),
      fields = payload.fields(),
      status = payload.string("status"),
      answerSummary = payload.string(ANSWER_SUMMARY_KEY),
      answers = payload.answers(),
      lifetime = payload.string(LIFETIME_KEY)
        ?.let { value -> SessionInteractionLifetime.entries.firstOrNull { it.name == value } },
    )
  }

  /**
   * Uses the same request-id rule as decodeElicitationRequested: with no id under either key the
   * result is null.
   */
  fun decodeElicitationResolved(payload: SessionEventPayload): SessionElicitationResolved? {
    val requestId = payload.requestId() ?: return null
    return SessionElicitationResolved(
      requestId = requestId,
      status = payload.string("status"),
      answerSummary = payload.string(ANSWER_SUMMARY_KEY),
      answers = payload.answers(),
      reason = payload.string(REASON_KEY),
      originClient = SessionOriginClient.fromName(payload.string(ORIGIN_CLIENT_KEY)),
    )
  }

  /**
   * Both approval events use this subject, and every part of it is optional. The permission
   * context goes to SessionPermissionContextCodec only when the element is a JSON object; any
   * other element is passed on as null.
   */
  private fun SessionEventPayload.subject(): SessionApprovalSubject =
    SessionApprovalSubject(
      toolCallId = string("toolCallId"),
      approvalId = string(APPROVAL_ID_KEY),
      title = string("title"),
      description = string(DESCRIPTION_KEY),
      toolInput = string(TOOL_INPUT_KEY),
      intention = string(INTENTION_KEY),
      context = SessionPermissionContextCodec.decode(jsonElement(PERMISSION_CONTEXT_KEY) as? JsonObject),
    )

  /**
   * The current requestId key wins over the legacy elicitationId key when both are present.
   */
  private fun SessionEventPayload.requestId(): String? =
    string(REQUEST_ID_KEY) ?: string(LEGACY_ELICITATION_ID_KEY)

  /**
   * Returns null when the fields key is absent, which keeps that case distinct from an empty list.
   * Unlike answers, bad entries are dropped one at a time: an entry that is not an object, has no
   * id, or has a type matching no SessionElicitationFieldType is skipped.
   */
  private fun SessionEventPayload.fields(): List<SessionElicitationField>? {
    val raw = values(FIELDS_KEY) ?: return null
    return raw.mapNotNull { value ->
      val field = (value as? SessionEventValue.Object)?.payload ?: return@mapNotNull null
      val id = field.string(FIELD_ID_KEY) ?: return@mapNotNull null
      val type = field.string(FIELD_TYPE_KEY)?.toFieldType() ?: return@mapNotNull null
      SessionElicitationField(
        id = id,
        type = type,
        label = field.string(FIELD_LABEL_KEY),
        description = field.string(FIELD_DESCRIPTION_KEY),
        required = field.boolean(FIELD_REQUIRED_KEY) ?: false,
        isCustomAnswer = field.boolean(FIELD_CUSTOM_ANSWER_KEY) ?: false,
        format = field.string(FIELD_FORMAT_KEY),
        default = field.string(FIELD_DEFAULT_KEY),
        defaults = field.values(FIELD_DEFAULTS_KEY).orEmpty().mapNotNull { it.stringValue() },
        options = field.values(FIELD_OPTIONS_KEY).orEmpty()
          .mapNotNull { option ->
            val payload = (option as? SessionEventValue.Object)?.payload ?: return@mapNotNull null
            // A field option needs a value, and its label falls back to that value.
            val value = payload.string(FIELD_OPTION_VALUE_KEY) ?: return@mapNotNull null
            SessionElicitationFieldOption(
              value = value,
              label = payload.string(FIELD_OPTION_LABEL_KEY) ?: value,
              description = payload.string(FIELD_OPTION_DESCRIPTION_KEY),
            )
          },
        minLength = field.int(FIELD_MIN_LENGTH_KEY),
        maxLength = field.int(FIELD_MAX_LENGTH_KEY),
        pattern = field.string(FIELD_PATTERN_KEY),
        minimum = field.string(FIELD_MINIMUM_KEY),
        maximum = field.string(FIELD_MAXIMUM_KEY),
        minItems = field.int(FIELD_MIN_ITEMS_KEY),
        maxItems = field.int(FIELD_MAX_ITEMS_KEY),
      )
    }
  }

  /**
   * Each answer needs a fieldId and a question. When its values key is present, every entry must
   * yield a string, or that answer is rejected; a missing values key gives an empty list.
   */
  private fun SessionEventPayload.answers(): List<SessionElicitationAnswer>? {
    val raw = values(ANSWERS_KEY) ?: return null
    val answers = raw.mapNotNull { value ->
      val answer = (value as? SessionEventValue.Object)?.payload ?: return@mapNotNull null
      val fieldId = answer.string(ANSWER_FIELD_ID_KEY) ?: return@mapNotNull null
      val question = answer.string(ANSWER_QUESTION_KEY) ?: return@mapNotNull null
      val values = answer.values(ANSWER_VALUES_KEY)
      val textValues = values.orEmpty().mapNotNull { it.stringValue() }
      // Values of one string and one object give textValues of size 1 against a raw size of 2, so
      // the answer is rejected and never partly kept.
      if (values != null && textValues.size != values.size) {
        null
      } else {
        SessionElicitationAnswer(
          fieldId = fieldId,
          question = question,
          values = textValues,
          displayAnswer = answer.string(ANSWER_DISPLAY_KEY),
        )
      }
    }
    // A single malformed answer invalidates the whole list.
    return answers.takeIf { it.size == raw.size }
  }

  /**
   * Writes only the subject parts that are present. The permission context is written only when
   * SessionPermissionContextCodec.encode returns non-null.
   */
  private fun JsonObjectBuilder.putSubject(subject: SessionApprovalSubject) {
    subject.toolCallId?.let { put("toolCallId", it) }
    subject.approvalId?.let { put(APPROVAL_ID_KEY, it) }
    subject.title?.let { put("title", it) }
    subject.description?.let { put(DESCRIPTION_KEY, it) }
    subject.toolInput?.let { put(TOOL_INPUT_KEY, it) }
    subject.intention?.let { put(INTENTION_KEY, it) }
    SessionPermissionContextCodec.encode(subject.context)?.let { put(PERMISSION_CONTEXT_KEY, it) }
  }

  /**
   * Both elicitation events share this writer; the answers array is written whenever the list is
   * non-null, even when it is empty.
   */
  private fun JsonObjectBuilder.putAnswers(
    answerSummary: String?,
    answers: List<SessionElicitationAnswer>?,
  ) {
    answerSummary?.let { put(ANSWER_SUMMARY_KEY, it) }
    answers?.let { values ->
      put(ANSWERS_KEY, buildJsonArray {
        values.forEach { add(it.toJsonObject()) }
      })
    }
  }

  /**
   * The id and label are always written. The presentation is written only for Generic, which
   * matches toOptionPresentation treating a missing value as Standard.
   */
  private fun SessionApprovalOption.toJsonObject(): JsonObject = buildJsonObject {
    put(OPTION_ID_KEY, id)
    put(OPTION_LABEL_KEY, label)
    kind?.let { put(OPTION_KIND_KEY, it) }
    description?.let { put(OPTION_DESCRIPTION_KEY, it) }
    commandAction?.let { put(OPTION_COMMAND_ACTION_KEY, it) }
    when (presentation) {
      SessionApprovalOptionPresentation.Standard -> Unit
      SessionApprovalOptionPresentation.Generic -> put(OPTION_PRESENTATION_KEY, presentation.name)
    }
  }

  private fun SessionElicitationField.toJsonObject(): JsonObject = buildJsonObject {
    put(FIELD_ID_KEY, id)
    // The type goes out as its enum name, while toFieldType on the decode side compares against
    // the wire name when the type declares one.
    put(FIELD_TYPE_KEY, type.name)
    label?.let { put(FIELD_LABEL_KEY, it) }
    description?.let { put(FIELD_DESCRIPTION_KEY, it) }
    put(FIELD_REQUIRED_KEY, required)
    if (isCustomAnswer) put(FIELD_CUSTOM_ANSWER_KEY, true)
    format?.let { put(FIELD_FORMAT_KEY, it) }
    default?.let { put(FIELD_DEFAULT_KEY, it) }
    // Defaults are written only for MultiSelect; for any other type the decoder sees no defaults
    // key and produces an empty list.
    if (type == SessionElicitationFieldType.MultiSelect) {
      put(FIELD_DEFAULTS_KEY, buildJsonArray { defaults.forEach { add(it) } })
    }
    // Options are written only for the two select types, so a decoded field of any other type
    // always has an empty options list.
    if (
      type == SessionElicitationFieldType.SingleSelect ||
      type == SessionElicitationFieldType.MultiSelect
    ) {
      put(FIELD_OPTIONS_KEY, buildJsonArray {
        options.forEach { add(it.toJsonObject()) }
      })
    }
    minLength?.let { put(FIELD_MIN_LENGTH_KEY, it) }
    maxLength?.let { put(FIELD_MAX_LENGTH_KEY, it) }
    pattern?.let { put(FIELD_PATTERN_KEY, it) }
    minimum?.let { put(FIELD_MINIMUM_KEY, it) }
    maximum?.let { put(FIELD_MAXIMUM_KEY, it) }
    minItems?.let { put(FIELD_MIN_ITEMS_KEY, it) }
    maxItems?.let { put(FIELD_MAX_ITEMS_KEY, it) }
  }

  private fun SessionElicitationFieldOption.toJsonObject(): JsonObject = buildJsonObject {
    put(FIELD_OPTION_VALUE_KEY, value)
    put(FIELD_OPTION_LABEL_KEY, label)
    description?.let { put(FIELD_OPTION_DESCRIPTION_KEY, it) }
  }

  /**
   * Values are always written as an array, even an empty one, so the decoder finds a present list
   * and checks each of its entries.
   */
  private fun SessionElicitationAnswer.toJsonObject(): JsonObject = buildJsonObject {
    put(ANSWER_FIELD_ID_KEY, fieldId)
    put(ANSWER_QUESTION_KEY, question)
    put(ANSWER_VALUES_KEY, buildJsonArray { values.forEach { add(it) } })
    displayAnswer?.let { put(ANSWER_DISPLAY_KEY, it) }
  }

  private fun String?.toOptionPresentation(): SessionApprovalOptionPresentation =
    if (this == null || this == SessionApprovalOptionPresentation.Standard.name) {
      SessionApprovalOptionPresentation.Standard
    } else {
      SessionApprovalOptionPresentation.Generic
    }

  // Matches the wire name when the type declares one, otherwise the enum name.
  private fun String.toFieldType(): SessionElicitationFieldType? =
    SessionElicitationFieldType.entries.firstOrNull {
      ((it as? SessionEventWireNamed)?.wireName ?: it.name) == this
    }

  /**
   * Top-level payload keys that are also listed in KEYS; the private keys below apply only inside
   * nested option, field and answer objects, which is why names such as id, description and
   * options can repeat across them.
   */
  const val APPROVAL_ID_KEY = "approvalId"
  const val DESCRIPTION_KEY = "description"
  const val TOOL_INPUT_KEY = "toolInput"
  const val INTENTION_KEY = "intention"
  const val PERMISSION_CONTEXT_KEY = "permissionContext"
  const val OPTIONS_KEY = "options"
  const val PLAN_SNAPSHOT_KEY = "planSnapshot"
  const val DECISION_KEY = "decision"
  const val SELECTED_OPTION_ID_KEY = "selectedOptionId"
  const val LEGACY_OPTION_ID_KEY = "optionId"
  const val REASON_KEY = "reason"
  const val REQUEST_ID_KEY = "requestId"
  const val LEGACY_ELICITATION_ID_KEY = "elicitationId"
  const val ID_KEY = "id"
  const val MESSAGE_KEY = "message"
  const val FIELDS_KEY = "fields"
  const val ANSWER_SUMMARY_KEY = "answerSummary"
  const val ANSWERS_KEY = "answers"
  const val LIFETIME_KEY = "lifetime"
  const val ORIGIN_CLIENT_KEY = "originClient"

  /**
   * Keys inside each approval option object; name is the legacy spelling of label that is read but
   * never written.
   */
  private const val OPTION_ID_KEY = "id"
  private const val OPTION_LABEL_KEY = "label"
  private const val LEGACY_OPTION_NAME_KEY = "name"
  private const val OPTION_KIND_KEY = "kind"
  private const val OPTION_DESCRIPTION_KEY = "description"
  private const val OPTION_COMMAND_ACTION_KEY = "commandAction"
  private const val OPTION_PRESENTATION_KEY = "presentation"

  /**
   * Keys inside each elicitation field object and its nested option objects.
   */
  private const val FIELD_ID_KEY = "id"
  private const val FIELD_TYPE_KEY = "type"
  private const val FIELD_LABEL_KEY = "label"
  private const val FIELD_DESCRIPTION_KEY = "description"
  private const val FIELD_REQUIRED_KEY = "required"
  private const val FIELD_CUSTOM_ANSWER_KEY = "isCustomAnswer"
  private const val FIELD_FORMAT_KEY = "format"
  private const val FIELD_DEFAULT_KEY = "default"
  private const val FIELD_DEFAULTS_KEY = "defaults"
  private const val FIELD_OPTIONS_KEY = "options"
  private const val FIELD_MIN_LENGTH_KEY = "minLength"
  private const val FIELD_MAX_LENGTH_KEY = "maxLength"
  private const val FIELD_PATTERN_KEY = "pattern"
  private const val FIELD_MINIMUM_KEY = "minimum"
  private const val FIELD_MAXIMUM_KEY = "maximum"
  private const val FIELD_MIN_ITEMS_KEY = "minItems"
  private const val FIELD_MAX_ITEMS_KEY = "maxItems"
  private const val FIELD_OPTION_VALUE_KEY = "value"
  private const val FIELD_OPTION_LABEL_KEY = "label"
  private const val FIELD_OPTION_DESCRIPTION_KEY = "description"

  /**
   * Keys inside each elicitation answer object.
   */
  private const val ANSWER_FIELD_ID_KEY = "fieldId"
  private const val ANSWER_QUESTION_KEY = "question"
  private const val ANSWER_VALUES_KEY = "values"
  private const val ANSWER_DISPLAY_KEY = "displayAnswer"
}
