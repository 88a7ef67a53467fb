/*
 * Serializable data record for one context item attached to a session prompt: renderer id, body
 * text, JSON payload, optional ids and truncation details.
 */
package com.intellij.air.backend.session.api

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import org.jetbrains.annotations.ApiStatus

/**
 * Defaults describe an untruncated item: both truncation counts equal body.length (a 40-char body
 * gives 40 and 40), the reason is "NONE", and the payload is an empty JSON object.
 */
@Serializable
@ApiStatus.Internal
data class SessionPromptContextItemDto(
  val rendererId: String,
  val title: String? = null,
  val body: String,
  val payload: JsonElement = JsonObject(emptyMap()),
  val itemId: String? = null,
  val parentItemId: String? = null,
  val source: String = "unknown",
  val phase: String? = null,
  val truncationOriginalChars: Int = body.length,
  val truncationIncludedChars: Int = body.length,
  val truncationReason: String = "NONE",
)
