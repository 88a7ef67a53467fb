/*
 * Converts prompt context items to and from the thread GUI model, and builds a key that identifies
 * an item by its contents. Going out, the enums become their names and the payload becomes JSON
 * without the originalFilePath field. Items that are not image attachments also carry their
 * rendered envelope text. Coming back, the names are parsed again and the JSON payload is turned
 * back into a payload value.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.models

import com.intellij.air.frontend.prompt.api.AgentPromptContextContributorPhase
import com.intellij.air.frontend.prompt.api.AgentPromptContextEnvelopeFormatter
import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.frontend.prompt.api.isImageAttachment
import com.intellij.air.frontend.session.view.gui.model.toAgentPromptPayloadValue
import com.intellij.air.shared.prompt.AgentPromptContextTruncation
import com.intellij.air.shared.prompt.AgentPromptContextTruncationReason
import com.intellij.air.shared.prompt.AgentPromptPayloadValue
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptContextItem
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

/**
 * The key joins source, renderer id, item id, parent id and body with colons, and a missing id
 * gives an empty segment, so items that match in all five share a key.
 */
internal fun AgentPromptContextItem.threadGuiContextKey(): String {
  return buildString {
    append(source)
    append(':')
    append(rendererId)
    append(':')
    append(itemId.orEmpty())
    append(':')
    append(parentItemId.orEmpty())
    append(':')
    append(body)
  }
}

/**
 * The last positional argument is null for image attachments, and rendered text that is blank also
 * becomes null.
 */
fun AgentPromptContextItem.toThreadGuiPromptContextItem(projectPath: String? = null): ThreadGuiPromptContextItem {
  return ThreadGuiPromptContextItem(
    rendererId = rendererId,
    title = title,
    body = body,
    payload = payload.toJsonElement(),
    itemId = itemId,
    parentItemId = parentItemId,
    source = source,
    phase = phase?.name,
    truncationOriginalChars = truncation.originalChars,
    truncationIncludedChars = truncation.includedChars,
    truncationReason = truncation.reason.name,
    if (isImageAttachment()) null else AgentPromptContextEnvelopeFormatter.renderContextItem(this, projectPath).takeIf { it.isNotBlank() },
  )
}

/**
 * A phase name that matches no enum constant becomes null and an unknown truncation reason falls
 * back to NONE, so those names never make the conversion throw.
 */
fun ThreadGuiPromptContextItem.toAgentPromptContextItem(): AgentPromptContextItem {
  return AgentPromptContextItem(
    rendererId = rendererId,
    title = title,
    body = body,
    payload = payload.toAgentPromptPayloadValue(),
    itemId = itemId,
    parentItemId = parentItemId,
    source = source,
    phase = phase?.let { runCatching { AgentPromptContextContributorPhase.valueOf(it) }.getOrNull() },
    truncation = AgentPromptContextTruncation(
      originalChars = truncationOriginalChars,
      includedChars = truncationIncludedChars,
      reason = runCatching { AgentPromptContextTruncationReason.valueOf(truncationReason) }
        .getOrDefault(AgentPromptContextTruncationReason.NONE),
    ),
  )
}

/**
 * A number is emitted as a BigDecimal when its text parses, otherwise as a JSON string primitive
 * holding the raw text.
 */
private fun AgentPromptPayloadValue.toJsonElement(): JsonElement {
  return when (this) {
    is AgentPromptPayloadValue.Obj -> buildJsonObject {
      fields.forEach { (key, value) ->
        // The original file path is left out of the thread GUI payload.
        if (key != "originalFilePath") {
          put(key, value.toJsonElement())
        }
      }
    }
    is AgentPromptPayloadValue.Arr -> JsonArray(items.map { item -> item.toJsonElement() })
    is AgentPromptPayloadValue.Str -> JsonPrimitive(value)
    is AgentPromptPayloadValue.Num -> value.toBigDecimalOrNull()?.let(::JsonPrimitive) ?: JsonPrimitive(value)
    is AgentPromptPayloadValue.Bool -> JsonPrimitive(value)
    AgentPromptPayloadValue.Null -> JsonNull
  }
}
