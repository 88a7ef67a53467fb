/*
 * Converts the transcript family of session events between a loosely typed payload and typed
 * message bodies, and back into JSON objects. decode picks a per-event decoder by event type. Most
 * decoders return null when a required field is missing, so the event is dropped. encode writes
 * the same shape using the same key constants, so the two directions agree. Deltas and content
 * replacements share decodeParts and putMessageText for role, phase, working group, parent tool
 * call and prompt parts. Phase and parent tool call are tri-state: a clear is sent as a null value
 * plus a "clear" entry under "fieldOperations", which tells it apart from an absent field.
 */
package com.intellij.air.shared.session.events

import com.intellij.air.shared.core.AIR_JSON
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put
import org.jetbrains.annotations.ApiStatus

/** Internal message codec covering the transcript assembly event family. */
@ApiStatus.Internal
public object SessionMessageEventCodec {
  /**
   * These keys are used by both the decode and encode paths, so renaming one changes the wire
   * format in both directions.
   */
  public const val WORKING_GROUP_ID_KEY: String = "workingGroupId"
  public const val USER_PROMPT_KIND_KEY: String = "userPromptKind"
  public const val CONTEXT_ITEMS_KEY: String = "contextItems"
  public const val PROMPT_TEXT_KEY: String = "promptText"
  public const val SKILLS_KEY: String = "skills"
  public const val STOP_ID_KEY: String = "stopId"
  public const val GOAL_KEY: String = "goal"
  public const val OBJECTIVE_KEY: String = "objective"
  public const val STATUS_KEY: String = "status"
  public const val CREATED_AT_KEY: String = "createdAt"
  public const val UPDATED_AT_KEY: String = "updatedAt"
  public const val TIME_USED_SECONDS_KEY: String = "timeUsedSeconds"
  public const val TOKENS_USED_KEY: String = "tokensUsed"
  public const val TOKEN_BUDGET_KEY: String = "tokenBudget"
  public const val CONTROL_METHOD_KEY: String = "controlMethod"

  /**
   * These keys live only inside nested attachment and skill objects, so the two "name" keys never
   * collide.
   */
  private const val ATTACHMENT_NAME_KEY = "name"
  private const val ATTACHMENT_HINT_KEY = "hint"
  private const val ATTACHMENT_URL_KEY = "url"
  private const val ATTACHMENT_CONTENT_KEY = "content"
  private const val ATTACHMENT_RENDERER_ID_KEY = "rendererId"
  private const val ATTACHMENT_BODY_KEY = "body"
  private const val ATTACHMENT_DELIVERY_PATHS_KEY = "deliveryPaths"
  private const val SKILL_REFERENCE_KEY = "reference"
  private const val SKILL_NAME_KEY = "name"
  private const val SKILL_SOURCE_KEY = "source"
  private const val SKILL_DESCRIPTION_KEY = "description"
  private const val SKILL_PATH_KEY = "path"

  /**
   * These are the seven event types that decode has a branch for; any other type passed to decode
   * hits the error branch and throws.
   */
  public val TYPES: Set<SessionEventType> = setOf(
    SessionEventType.MessageDelta,
    SessionEventType.MessageContentReplaced,
    SessionEventType.MessageCompleted,
    SessionEventType.MessageIdentityBound,
    SessionEventType.WorkingGroupFinished,
    SessionEventType.TurnStopped,
    SessionEventType.GoalUpdated,
  )

  /**
   * These are the top-level payload keys this codec reads or writes. The goal's inner keys are
   * absent because they sit inside the "goal" object, and attachment and skill keys sit inside
   * their arrays.
   */
  public val KEYS: Set<String> = setOf(
    "messageId",
    "role",
    "contentDelta",
    "content",
    "messagePhase",
    WORKING_GROUP_ID_KEY,
    "parentToolCallId",
    USER_PROMPT_KIND_KEY,
    "attachments",
    "attachmentDelta",
    CONTEXT_ITEMS_KEY,
    PROMPT_TEXT_KEY,
    SKILLS_KEY,
    "agentSessionId",
    "agentMessageId",
    "outcome",
    STOP_ID_KEY,
    GOAL_KEY,
    "cloudRunOnboardingMessageType",
    "fieldOperations",
  )

  /**
   * The prompt-related keys handed to payload.jsonObject in decodeParts; the resulting object is
   * then indexed only by these keys.
   */
  private val PROMPT_FIELD_KEYS = listOf("attachments", "attachmentDelta", CONTEXT_ITEMS_KEY, PROMPT_TEXT_KEY, SKILLS_KEY)

  /**
   * The nullable result means the event is dropped. MessageCompleted and MessageDelta never yield
   * null, because their fields are all optional.
   */
  public fun decode(type: SessionEventType, payload: SessionEventPayload): SessionEventBody.Message.Transcript? = when (type) {
    SessionEventType.MessageDelta -> decodeDelta(payload)
    SessionEventType.MessageContentReplaced -> decodeContentReplaced(payload)
    SessionEventType.MessageCompleted -> SessionMessageCompleted(messageId = payload.string("messageId"))
    SessionEventType.MessageIdentityBound -> decodeIdentityBound(payload)
    // Only the working group id is required; an absent outcome still yields an event with a null
    // outcome.
    SessionEventType.WorkingGroupFinished -> payload.string(WORKING_GROUP_ID_KEY)?.let {
      SessionWorkingGroupFinished(workingGroupId = it, outcome = payload.enum<WorkingGroupOutcome>("outcome"))
    }
    SessionEventType.TurnStopped -> payload.string(STOP_ID_KEY)?.let(::SessionTurnStopped)
    SessionEventType.GoalUpdated -> decodeGoalUpdated(payload)
    else -> error("Unsupported SessionMessageEventCodec event: $type")
  }

  /**
   * Lenient by design: a missing messageId stays null and a missing contentDelta becomes an empty
   * string, so this never returns null.
   */
  public fun decodeDelta(payload: SessionEventPayload): SessionMessageDelta =
    SessionMessageDelta(
      messageId = payload.string("messageId"),
      contentDelta = payload.string("contentDelta") ?: "",
      parts = decodeParts(payload),
    )

  /**
   * There are three outcomes. An explicit JSON null goal yields an event whose goal is null. A
   * missing or non-object goal drops the event. A goal with a blank or missing objective or status
   * also drops it. isNull is checked first so that an explicit null is kept as a cleared goal
   * instead of reaching objectValue.
   */
  public fun decodeGoalUpdated(payload: SessionEventPayload): SessionGoalUpdated? {
    if (payload.isNull(GOAL_KEY)) return SessionGoalUpdated(null)
    val goal = payload.objectValue(GOAL_KEY) ?: return null
    return SessionGoalUpdated(
      SessionGoal(
        objective = goal.nonBlank(OBJECTIVE_KEY) ?: return null,
        status = goal.nonBlank(STATUS_KEY) ?: return null,
        createdAt = goal.long(CREATED_AT_KEY),
        updatedAt = goal.long(UPDATED_AT_KEY),
        timeUsedSeconds = goal.long(TIME_USED_SECONDS_KEY),
        tokensUsed = goal.long(TOKENS_USED_KEY),
        tokenBudget = goal.long(TOKEN_BUDGET_KEY),
        controlMethod = goal.string(CONTROL_METHOD_KEY),
      )
    )
  }

  /**
   * Optional fields are written only when non-null, so decoding the output gives back the same
   * values. A null goal is written as JSON null, which decodeGoalUpdated reads back as a cleared
   * goal.
   */
  public fun encode(body: SessionEventBody.Message.Transcript): JsonObject = buildJsonObject {
    when (body) {
      is SessionMessageDelta -> putMessageText(body.messageId, "contentDelta", body.contentDelta, body.parts)
      is SessionMessageContentReplaced -> putMessageText(body.messageId, "content", body.content, body.parts)
      is SessionMessageCompleted -> body.messageId?.let { put("messageId", it) }
      is SessionMessageIdentityBound -> {
        // All four fields are written unconditionally because decodeIdentityBound rejects the
        // event if any one is missing. The role is written by enum name, matching payload.enum on
        // decode.
        put("agentSessionId", body.agentSessionId)
        put("agentMessageId", body.agentMessageId)
        put("messageId", body.messageId)
        put("role", body.role.name)
      }
      is SessionWorkingGroupFinished -> {
        put(WORKING_GROUP_ID_KEY, body.workingGroupId)
        body.outcome?.let { put("outcome", it.name) }
      }
      is SessionTurnStopped -> put(STOP_ID_KEY, body.stopId)
      is SessionGoalUpdated ->
        put(GOAL_KEY, body.goal?.let { goalObject(it) } ?: JsonNull)
    }
  }

  /**
   * Unlike decodeDelta, this needs both messageId and content. A null content written by
   * putMessageText therefore makes the event decode to null.
   */
  private fun decodeContentReplaced(payload: SessionEventPayload): SessionMessageContentReplaced? =
    SessionMessageContentReplaced(
      messageId = payload.string("messageId") ?: return null,
      content = payload.string("content") ?: return null,
      parts = decodeParts(payload),
    )

  private fun decodeIdentityBound(payload: SessionEventPayload): SessionMessageIdentityBound? =
    SessionMessageIdentityBound(
      agentSessionId = payload.string("agentSessionId") ?: return null,
      agentMessageId = payload.string("agentMessageId") ?: return null,
      messageId = payload.string("messageId") ?: return null,
      role = payload.enum<MessageRole>("role") ?: return null,
    )

  /**
   * Phase and parentToolCallId are first read as plain values and then wrapped by
   * decodeMessageField, so a clear marker can override them. attachments stays null when absent,
   * while attachmentDelta and contextItems fall back to empty lists.
   */
  public fun decodeParts(payload: SessionEventPayload): SessionMessageParts {
    val promptFields = payload.jsonObject(PROMPT_FIELD_KEYS)
    val phase = payload.enum<AgentMessagePhase>("messagePhase")
    val parentToolCallId = payload.string("parentToolCallId")
    val role = payload.enum<MessageRole>("role")
    return SessionMessageParts(
      role = role,
      phase = decodeMessageField(payload, "messagePhase", phase),
      workingGroupId = payload.string(WORKING_GROUP_ID_KEY),
      parentToolCallId = decodeMessageField(payload, "parentToolCallId", parentToolCallId),
      userPromptKind = payload.enum<SessionUserPromptKind>(USER_PROMPT_KIND_KEY),
      attachments = attachments(promptFields["attachments"]),
      attachmentDelta = attachments(promptFields["attachmentDelta"]).orEmpty(),
      contextItems = contextItems(promptFields[CONTEXT_ITEMS_KEY]),
      promptText = promptFields.text(PROMPT_TEXT_KEY),
      skills = skills(promptFields[SKILLS_KEY]),
      cloudRunOnboardingMessageType = payload.string("cloudRunOnboardingMessageType"),
    )
  }

  /**
   * The marker must equal the string primitive "clear" under the same key inside
   * "fieldOperations". For example,
   * {"messagePhase":null,"fieldOperations":{"messagePhase":"clear"}} yields Cleared regardless of
   * the decoded value.
   */
  internal fun <T : Any> decodeMessageField(payload: SessionEventPayload, key: String, value: T?): SessionMessageField<T> {
    val operations = payload.jsonObject()["fieldOperations"] as? JsonObject
    return when {
      operations?.get(key) == JsonPrimitive("clear") -> SessionMessageField.Cleared
      else -> SessionMessageField.from(value)
    }
  }

  /**
   * Returns null when the element is not an array, so an absent key stays distinct from []. Items
   * that are not objects, or whose name is missing or blank, are skipped. For example,
   * [{"name":"a"},{"name":" "},5] gives one attachment.
   */
  internal fun attachments(element: JsonElement?): List<SessionMessageAttachment>? {
    val array = element as? JsonArray ?: return null
    return array.mapNotNull { item ->
      val json = item as? JsonObject ?: return@mapNotNull null
      SessionMessageAttachment(
        name = json.text(ATTACHMENT_NAME_KEY)?.takeIf { it.isNotBlank() } ?: return@mapNotNull null,
        hint = json.text(ATTACHMENT_HINT_KEY),
        url = json.text(ATTACHMENT_URL_KEY),
        deliveryPaths = (json[ATTACHMENT_DELIVERY_PATHS_KEY] as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.contentOrNull }.orEmpty(),
        content = json.text(ATTACHMENT_CONTENT_KEY),
        rendererId = json.text(ATTACHMENT_RENDERER_ID_KEY),
        body = json.text(ATTACHMENT_BODY_KEY),
      )
    }
  }

  /**
   * Each item is decoded on its own with AIR_JSON. One malformed item is dropped instead of
   * failing the whole list.
   */
  private fun contextItems(element: JsonElement?): List<SessionPromptContextItem> {
    val array = element as? JsonArray ?: return emptyList()
    return array.mapNotNull { item ->
      runCatching { AIR_JSON.decodeFromJsonElement(SessionPromptContextItem.serializer(), item) }.getOrNull()
    }
  }

  /**
   * The reference is required but may be blank, and the name must be non-blank. source defaults to
   * an empty string, and a blank path is stored as null.
   */
  private fun skills(element: JsonElement?): List<SessionMessageSkill>? {
    val array = element as? JsonArray ?: return null
    return array.mapNotNull { item ->
      val json = item as? JsonObject ?: return@mapNotNull null
      SessionMessageSkill(
        reference = json.text(SKILL_REFERENCE_KEY) ?: return@mapNotNull null,
        name = json.text(SKILL_NAME_KEY)?.takeIf { it.isNotBlank() } ?: return@mapNotNull null,
        source = json.text(SKILL_SOURCE_KEY).orEmpty(),
        description = json.text(SKILL_DESCRIPTION_KEY),
        path = json.text(SKILL_PATH_KEY)?.takeIf { it.isNotBlank() },
      )
    }
  }

  /**
   * Returns the text of any primitive, string, number or boolean, and null for JSON null, objects
   * and arrays.
   */
  private fun JsonObject.text(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull

  private fun JsonObjectBuilder.putMessageText(
    messageId: String?,
    textKey: String,
    text: String?,
    parts: SessionMessageParts,
  ) {
    // LinkedHashMap keeps insertion order, so a cleared messagePhase is listed before
    // parentToolCallId.
    val fieldOperations = LinkedHashMap<String, JsonElement>()
    messageId?.let { put("messageId", it) }
    parts.role?.let { put("role", it.name) }
    // This is written even when text is null, producing a JSON null. decodeDelta turns that into
    // "", while decodeContentReplaced drops the event.
    put(textKey, text)
    putMessageField("messagePhase", parts.phase, fieldOperations) { JsonPrimitive(it.name) }
    parts.workingGroupId?.let { put(WORKING_GROUP_ID_KEY, it) }
    putMessageField("parentToolCallId", parts.parentToolCallId, fieldOperations) { JsonPrimitive(it) }
    // The operations object is written only after both tri-state fields are processed, and only if
    // at least one was cleared.
    if (fieldOperations.isNotEmpty()) put("fieldOperations", JsonObject(fieldOperations))
    putPromptParts(parts)
  }

  private fun JsonObjectBuilder.putPromptParts(parts: SessionMessageParts) {
    parts.userPromptKind?.let { put(USER_PROMPT_KIND_KEY, it.name) }
    parts.cloudRunOnboardingMessageType?.let { put("cloudRunOnboardingMessageType", it) }
    // attachments is written whenever it is non-null, even when empty, so null versus empty
    // survives a round trip. attachmentDelta and contextItems are omitted when empty, matching
    // their empty defaults on decode.
    parts.attachments?.let { put("attachments", attachmentArray(it)) }
    if (parts.attachmentDelta.isNotEmpty()) put("attachmentDelta", attachmentArray(parts.attachmentDelta))
    if (parts.contextItems.isNotEmpty()) {
      put(
        CONTEXT_ITEMS_KEY,
        AIR_JSON.encodeToJsonElement(ListSerializer(SessionPromptContextItem.serializer()), parts.contextItems),
      )
    }
    parts.promptText?.let { put(PROMPT_TEXT_KEY, it) }
    putSkills(parts.skills)
  }

  private fun JsonObjectBuilder.putSkills(skills: List<SessionMessageSkill>?) {
    // A null list omits the key, so skills() decodes it back to null; an empty list writes [] and
    // decodes to an empty list.
    skills ?: return
    put(SKILLS_KEY, buildJsonArray {
      for (skill in skills) {
        addJsonObject {
          put(SKILL_REFERENCE_KEY, skill.reference)
          put(SKILL_NAME_KEY, skill.name)
          put(SKILL_SOURCE_KEY, skill.source)
          skill.description?.let { put(SKILL_DESCRIPTION_KEY, it) }
          skill.path?.let { put(SKILL_PATH_KEY, it) }
        }
      }
    })
  }

  internal fun <T : Any> JsonObjectBuilder.putMessageField(
    key: String,
    field: SessionMessageField<T>,
    operations: MutableMap<String, JsonElement>,
    encode: (T) -> JsonElement,
  ) {
    // Unchanged writes nothing. Cleared writes a null value and records the clear marker that
    // decodeMessageField looks for. A Value is written through the supplied encoder.
    when (field) {
      SessionMessageField.Unchanged -> {}
      SessionMessageField.Cleared -> {
        put(key, JsonNull)
        operations[key] = JsonPrimitive("clear")
      }
      is SessionMessageField.Value -> put(key, encode(field.value))
    }
  }

  internal fun attachmentArray(attachments: List<SessionMessageAttachment>): JsonArray = buildJsonArray {
    for (attachment in attachments) {
      addJsonObject {
        put(ATTACHMENT_NAME_KEY, attachment.name)
        attachment.hint?.let { put(ATTACHMENT_HINT_KEY, it) }
        attachment.url?.let { put(ATTACHMENT_URL_KEY, it) }
        attachment.content?.let { put(ATTACHMENT_CONTENT_KEY, it) }
        attachment.rendererId?.let { put(ATTACHMENT_RENDERER_ID_KEY, it) }
        attachment.body?.let { put(ATTACHMENT_BODY_KEY, it) }
        // Delivery paths are omitted when empty, because decode restores a missing array as an
        // empty list.
        if (attachment.deliveryPaths.isNotEmpty()) put(ATTACHMENT_DELIVERY_PATHS_KEY, JsonArray(attachment.deliveryPaths.map(::JsonPrimitive)))
      }
    }
  }

  /**
   * Objective and status are always written because decodeGoalUpdated rejects a goal without them;
   * the optional numbers and controlMethod are omitted when null.
   */
  private fun goalObject(goal: SessionGoal): JsonObject = buildJsonObject {
    put(OBJECTIVE_KEY, goal.objective)
    put(STATUS_KEY, goal.status)
    goal.createdAt?.let { put(CREATED_AT_KEY, it) }
    goal.updatedAt?.let { put(UPDATED_AT_KEY, it) }
    goal.timeUsedSeconds?.let { put(TIME_USED_SECONDS_KEY, it) }
    goal.tokensUsed?.let { put(TOKENS_USED_KEY, it) }
    goal.tokenBudget?.let { put(TOKEN_BUDGET_KEY, it) }
    goal.controlMethod?.let { put(CONTROL_METHOD_KEY, it) }
  }
}
