/*
 * Decodes ACP v2 session update notifications by rewriting the raw update JSON before the SDK
 * serializer sees it. Encoding goes through the SDK serializer unchanged. deserialize reads
 * sessionId, update and _meta, then passes update to decodeUpdate. decodeUpdate keeps state
 * updates as raw JSON for AcpV2SessionState.read. For tool call updates and content chunks, it
 * passes the content to sdkToolContent to reshape diff patches.
 */
package com.intellij.air.acp.events

import com.agentclientprotocol.model.SessionId
import com.agentclientprotocol.model.v2.SessionUpdate
import com.agentclientprotocol.model.v2.UpdateSessionNotification
import com.agentclientprotocol.rpc.ACPJson
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal object AcpV2SessionUpdateCodec : KSerializer<UpdateSessionNotification> {
  override val descriptor = UpdateSessionNotification.serializer().descriptor

  private val LOG: Logger = logger<AcpV2SessionUpdateCodec>()

  override fun deserialize(decoder: Decoder): UpdateSessionNotification {
    // The cast fails for any decoder that is not JSON. getValue throws when sessionId or update is
    // missing.
    val jsonDecoder = decoder as JsonDecoder
    val payload = jsonDecoder.decodeJsonElement().jsonObject
    return UpdateSessionNotification(
      sessionId = jsonDecoder.json.decodeFromJsonElement(SessionId.serializer(), payload.getValue("sessionId")),
      update = decodeUpdate(payload.getValue("update")),
      meta = payload["_meta"],
    )
  }

  override fun serialize(encoder: Encoder, value: UpdateSessionNotification) {
    UpdateSessionNotification.serializer().serialize(encoder, value)
  }

  fun decodeUpdate(payload: JsonElement): SessionUpdate {
    // A non-object update goes straight to the SDK serializer, which decides whether it is
    // accepted.
    val update = payload as? JsonObject ?: return ACPJson.decodeFromJsonElement(SessionUpdate.serializer(), payload)
    if (update["sessionUpdate"] == JsonPrimitive("state_update")) {
      return SessionUpdate.Unknown("state_update", update)
    }
    val nestedContent = when (update["sessionUpdate"]) {
      // A tool_call_update holds a list of content items, and each item is reshaped. Content that
      // is not an array is left as it is. A tool_call_content_chunk holds a single item.
      JsonPrimitive("tool_call_update") -> (update["content"] as? JsonArray)?.let { content ->
        JsonArray(content.map(::sdkToolContent))
      }
      JsonPrimitive("tool_call_content_chunk") -> update["content"]?.let(::sdkToolContent)
      else -> null
    }
    // Only the content key is replaced, and all other fields pass through.
    val adapted = if (nestedContent == null) update else JsonObject(update + ("content" to nestedContent))
    return ACPJson.decodeFromJsonElement(SessionUpdate.serializer(), adapted)
  }

  // Brings a diff patch into the SDK's shape: its text is stored under "diff"; invalid patches are dropped.
  private fun sdkToolContent(value: JsonElement): JsonElement {
    val content = value as? JsonObject ?: return value
    if (content["type"] != JsonPrimitive("diff")) return value
    val patchValue = content["patch"] ?: return value
    if (patchValue == JsonNull) return value
    // A patch that is present but is neither an object nor null, such as a plain string, is
    // treated as invalid.
    val patch = patchValue as? JsonObject ?: return withoutPatch(content)
    // "text" takes priority, and an existing "diff" key is read otherwise, so a patch that is
    // already in SDK shape passes through unchanged.
    val diff = patch[if ("text" in patch) "text" else "diff"] as? JsonPrimitive
    val format = patch["format"]
    // The diff must be a JSON string. format may be absent, but if present it must be a string, so
    // a JSON null format also invalidates the patch.
    if (diff?.isString != true || format != null && (format !is JsonPrimitive || !format.isString)) {
      return withoutPatch(content)
    }
    // For example, patch {"text":"x","format":"f"} becomes {"format":"f","diff":"x"}. Any other
    // patch keys are kept.
    return JsonObject(content + ("patch" to JsonObject((patch - "text") + ("diff" to diff))))
  }

  private fun withoutPatch(content: JsonObject): JsonObject {
    LOG.warn("Ignoring an invalid ACP v2 diff patch")
    // The content item is kept with its patch set to null, so the SDK still decodes it as a diff
    // entry.
    return JsonObject(content + ("patch" to JsonNull))
  }
}
