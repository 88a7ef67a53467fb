package com.intellij.air.acp.cloud

import com.agentclientprotocol.model.AcpWithMeta
import com.agentclientprotocol.model.ContentBlock
import com.agentclientprotocol.model.SessionUpdate
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonPrimitive

/**
 * The `_meta` key carrying the completion flag of the last request.
 *
 * The key may sit either in the update's own `_meta` or in the meta of the enclosing
 * notification; both placements are probed below.
 */
private const val LAST_REQUEST_COMPLETE_META_KEY = "lastRequestComplete"

/**
 * Reads the `lastRequestComplete` flag from the update's `_meta`, falling back to the
 * notification meta.
 */
internal fun lastRequestCompletionSignal(update: SessionUpdate, notificationMeta: JsonElement?): AirCloudLastRequestSignal {
    val sdkMeta = (update as? AcpWithMeta)?._meta
    // The notification meta is read only when the update's meta lacks the key; a JSON null under
    // the key still counts as present and yields UNSPECIFIED.
    val metaFlag = lastRequestCompleteFieldOrNull(sdkMeta) ?: lastRequestCompleteFieldOrNull(notificationMeta)
    // jsonPrimitive throws if the field is an object or array; a string "true" or "false" maps
    // like a boolean, other primitives give UNSPECIFIED.
    return when (metaFlag?.jsonPrimitive?.booleanOrNull) {
        true -> AirCloudLastRequestSignal.COMPLETED
        false -> AirCloudLastRequestSignal.STILL_RUNNING
        null -> AirCloudLastRequestSignal.UNSPECIFIED
    }
}

private fun lastRequestCompleteFieldOrNull(meta: JsonElement?): JsonElement? = (meta as? JsonObject)?.get(LAST_REQUEST_COMPLETE_META_KEY)

/**
 * Whether [update] is an `AgentMessageChunk` without text that only carries a
 * `lastRequestComplete` signal.
 */
internal fun isEmptyCompletionCarrierChunk(update: SessionUpdate, signal: AirCloudLastRequestSignal): Boolean {
    // A chunk without a completion signal is never a carrier, regardless of its (empty) text.
    if (signal == AirCloudLastRequestSignal.UNSPECIFIED) return false
    val chunk = update as? SessionUpdate.AgentMessageChunk ?: return false
    val content = chunk.content as? ContentBlock.Text
    // A non-text content block counts as empty, so such a chunk carrying the flag is also a
    // carrier.
    return content?.text.isNullOrEmpty()
}

/**
 * Only non-empty text chunks yield text; other updates and content types give null.
 */
internal fun SessionUpdate.outOfBandMessageTextOrNull(): String? {
    val chunk = this as? SessionUpdate.AgentMessageChunk ?: return null
    val text = (chunk.content as? ContentBlock.Text)?.text ?: return null
    return text.takeIf { it.isNotEmpty() }
}
