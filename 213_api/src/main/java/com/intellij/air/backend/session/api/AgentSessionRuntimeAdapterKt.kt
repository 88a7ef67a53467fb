/*
 * Converts launch requests and submitted prompt context items into session API types. sessionRef
 * builds a SessionRef from the request's project directory and thread id.
 * toSessionPromptContextItem copies the item's fields across and turns its payload tree into
 * kotlinx.serialization JSON through a recursive private converter. The JvmName annotation fixes
 * the class name Java callers see.
 */
@file:JvmName("AgentSessionRuntimeAdapterKt")

package com.intellij.air.backend.session.api

import com.intellij.air.shared.prompt.AgentPromptPayloadValue
import com.intellij.air.shared.prompt.AgentPromptSubmittedContextItem
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import org.jetbrains.annotations.ApiStatus

/**
 * Computed on each read, so every access builds a new SessionRef from projectDirectory and
 * threadId.
 */
@ApiStatus.Internal
val SessionLaunchRequest.sessionRef: SessionRef
  get() = SessionRef(SessionLogPathKey.ofProjectDirectory(projectDirectory), threadId = threadId)

/**
 * Materializes a submitted context item into the prompt structure sent to an agent. The optional
 * visual envelope is kept as a separate `displayText`; no JSON payload is parsed here.
 */
@ApiStatus.Internal
fun AgentPromptSubmittedContextItem.toSessionPromptContextItem(): SessionPromptContextItem =
  SessionPromptContextItem(
    rendererId = rendererId,
    providerName = title,
    body = body,
    payload = payload.toJsonElement(),
    id = itemId,
    parentId = parentItemId,
    source = source,
    truncationReason = truncation.reason.name,
    originalBytes = truncation.originalChars,
    includedBytes = truncation.includedChars,
    displayText = envelopeText,
  )

/**
 * Recurses once per nesting level. A Num becomes a JSON number only when its text parses as a
 * BigDecimal and otherwise stays a string: "1.5" gives the number 1.5, while "NaN" gives the
 * string "NaN".
 */
private fun AgentPromptPayloadValue.toJsonElement(): JsonElement = when (this) {
  is AgentPromptPayloadValue.Obj -> buildJsonObject {
    // Each field value is converted recursively before it is put under its key.
    for ((key, value) in fields) put(key, value.toJsonElement())
  }

  is AgentPromptPayloadValue.Arr -> JsonArray(items.map { it.toJsonElement() })
  is AgentPromptPayloadValue.Str -> JsonPrimitive(value)
  is AgentPromptPayloadValue.Num -> value.toBigDecimalOrNull()?.let(::JsonPrimitive) ?: JsonPrimitive(value)
  is AgentPromptPayloadValue.Bool -> JsonPrimitive(value)
  // Null is matched as a single object, with no type check, and maps to JsonNull.
  AgentPromptPayloadValue.Null -> JsonNull
}
