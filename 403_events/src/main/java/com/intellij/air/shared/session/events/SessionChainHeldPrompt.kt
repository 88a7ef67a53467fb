/*
 * Keeps a held prompt as optional text, display text and raw request JSON, and rebuilds it into an
 * AgentPromptInitialMessageRequest. The stored JSON is decoded leniently, and plain fields or raw
 * JSON primitives fill in when decoding fails or values are blank.
 */
package com.intellij.air.shared.session.events

import com.intellij.air.shared.prompt.AgentPromptInitialMessageRequest
import com.intellij.air.shared.prompt.AgentPromptSubmittedContextItem
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.jetbrains.annotations.ApiStatus

@Serializable
@SerialName("com.intellij.air.backend.session.log.SessionChainHeldPrompt")
@ApiStatus.Internal
public data class SessionChainHeldPrompt(
  public val text: String? = null,
  public val displayText: String? = null,
  public val request: JsonObject? = null,
) {
  @ApiStatus.Internal
  public fun toHeldPromptRequest(): AgentPromptInitialMessageRequest {
    // A decoding exception becomes null instead of propagating, so a malformed stored request
    // falls back to the raw fields.
    val decodedRequest = request?.let { stored ->
      runCatching {
        decodeStoredPromptRequest(
          DURABLE_PROMPT_JSON,
          AgentPromptInitialMessageRequest.serializer(),
          AgentPromptSubmittedContextItem.serializer(),
          stored,
          "contextItems",
        )
      }.getOrNull()
    }
    // The first non-blank value wins: with text "  " and an undecodable request {"prompt":"fix"},
    // the prompt is "fix".
    val prompt = text?.takeIf { it.isNotBlank() }
      ?: decodedRequest?.prompt?.takeIf { it.isNotBlank() }
      ?: (request?.get("prompt") as? JsonPrimitive)?.content?.takeIf { it.isNotBlank() }
      ?: ""
    // Only displayText is checked for blankness; decoded or raw display values are taken even when
    // blank, with the prompt as the last fallback.
    val displayPrompt = displayText?.takeIf { it.isNotBlank() }
      ?: decodedRequest?.displayText
      ?: (request?.get("displayText") as? JsonPrimitive)?.content
      ?: prompt
    // A decoded request keeps its other fields; only prompt and display text are replaced.
    return decodedRequest
      ?.copy(prompt = prompt, displayText = displayPrompt)
      ?: AgentPromptInitialMessageRequest(prompt = prompt, displayText = displayPrompt)
  }

  companion object {
    /**
     * ignoreUnknownKeys lets stored JSON with extra keys still decode.
     */
    private val DURABLE_PROMPT_JSON: Json = Json {
      ignoreUnknownKeys = true
    }
  }
}
