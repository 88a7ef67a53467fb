package com.intellij.figma.frontend.websocket

import com.intellij.figma.frontend.protocol.FigmaNotificationDescriptor
import com.intellij.figma.frontend.protocol.FigmaRequestDescriptor
import com.intellij.figma.frontend.protocol.JsonRpcMessage
import com.intellij.figma.frontend.protocol.JsonRpcNotification
import com.intellij.figma.frontend.protocol.JsonRpcRequest
import com.intellij.figma.frontend.protocol.JsonRpcResponse
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Pure JSON-RPC encoder/decoder for the Figma bridge protocol.
 *
 * Method names + typed params/results come from [FigmaRequestDescriptor] / [FigmaNotificationDescriptor]
 * via [buildRequest] / [buildNotification].
 */
class FigmaProtocolCodec {
    private val json = Json {
        // Fields the peer adds beyond the declared model are skipped instead of failing the
        // decode.
        ignoreUnknownKeys = true

        // Required for default-valued fields (e.g. `jsonrpc: String = "2.0"`) to serialise even when they
        // equal their default.
        encodeDefaults = true
    }

    /**
     * Classifies an incoming frame into a typed [JsonRpcMessage]. Every malformed frame becomes a
     * [JsonRpcMessage.Unrecognised] instead of an exception: callers can simply `when`-dispatch
     * and let that branch handle the malformed case.
     *
     * The frame's shape (`jsonrpc`, `id`, `method`) is checked before any member is decoded.
     * Once a shape matches, a member that fails to decode also leaves the frame unrecognised.
     */
    fun decode(text: String): JsonRpcMessage {
        val element: JsonElement = try { json.parseToJsonElement(text) }
        catch (e: Exception) {
            // Any parse failure lands here, which keeps decode from throwing.
            return unrecognised("not JSON", text)
        }
        val obj = element as? JsonObject
                  ?: return unrecognised("not a JSON object", text)
        // A missing, non-string or other-valued jsonrpc rejects the frame before id or method are
        // looked at.
        if (obj["jsonrpc"]?.nonEmptyString() != "2.0") return unrecognised("'jsonrpc' is not \"2.0\"", text)
        val method = obj["method"]?.nonEmptyString()
        // Key presence is tracked apart from the value. With `"method": 5` the key exists but
        // method is null, so the frame is neither a notification nor a response.
        val hasMethodKey = "method" in obj
        val hasIdKey = "id" in obj
        // Only non-empty string ids are accepted; a numeric id leaves `id` null and the frame unrecognised.
        val id = obj["id"]?.nonEmptyString()

        return try {
            when {
                // A notification needs the id key to be absent. `"id": null` counts as present and
                // ends up unrecognised.
                !hasIdKey && method != null -> JsonRpcMessage.Notification(json.decodeFromJsonElement(JsonRpcNotification.serializer(), obj))
                id != null && method != null -> JsonRpcMessage.Request(json.decodeFromJsonElement(JsonRpcRequest.serializer(), obj))
                // A response needs a string id and no method key at all, even an invalid one.
                id != null && !hasMethodKey -> JsonRpcMessage.Response(json.decodeFromJsonElement(JsonRpcResponse.serializer(), obj))
                else -> unrecognised(classificationFailure(hasIdKey, id, hasMethodKey, method), text)
            }
        }
        catch (e: Exception) {
            // Reached when the shape matched but a member such as params or result has the wrong
            // type.
            unrecognised("a member did not decode", text)
        }
    }

    private fun classificationFailure(hasIdKey: Boolean, id: String?, hasMethodKey: Boolean, method: String?): String = when {
        // An id problem is reported ahead of a method problem when both apply.
        hasIdKey && id == null -> "'id' is not a non-empty string"
        hasMethodKey && method == null -> "'method' is not a non-empty string"
        else -> "neither a request, a response nor a notification"
    }

    /**
     * The frame is truncated so that a large frame cannot flood the log.
     */
    private fun unrecognised(reason: String, text: String) = JsonRpcMessage.Unrecognised(reason, truncateFrameForLog(text))

    // Only JSON strings count: numbers, booleans and null are rejected, as is the empty string.
    private fun JsonElement.nonEmptyString(): String? =
        (this as? JsonPrimitive)?.takeIf { it.isString }?.content?.takeIf { it.isNotEmpty() }

    /** Builds a [JsonRpcRequest] for [descriptor] with [id], encoding [params] via [descriptor.paramsSerializer] if both are present. */
    fun <P, R> buildRequest(
        descriptor: FigmaRequestDescriptor<P, R>,
        params: P?,
        id: String,
    ): JsonRpcRequest = JsonRpcRequest(
        id = id,
        method = descriptor.method,
        params = params?.let { p -> descriptor.paramsSerializer?.let { encodeParams(p, it) } }
    )

    /** Builds a [JsonRpcNotification] for [descriptor], encoding [params] via [descriptor.paramsSerializer]. */
    fun <P> buildNotification(
        descriptor: FigmaNotificationDescriptor<P>,
        params: P,
    ): JsonRpcNotification = JsonRpcNotification(
        method = descriptor.method,
        params = encodeParams(params, descriptor.paramsSerializer)
    )

    fun encodeRequest(request: JsonRpcRequest): String =
        json.encodeToString(JsonRpcRequest.serializer(), request)

    fun encodeResponse(response: JsonRpcResponse): String =
        json.encodeToString(JsonRpcResponse.serializer(), response)

    fun encodeNotification(notification: JsonRpcNotification): String =
        json.encodeToString(JsonRpcNotification.serializer(), notification)

    fun <T> encodeParams(value: T, serializer: KSerializer<T>): JsonElement =
        json.encodeToJsonElement(serializer, value)

    /**
     * Absent params always throw, even if the serializer would accept null.
     */
    fun <T> decodeParams(params: JsonElement?, serializer: KSerializer<T>): T =
        json.decodeFromJsonElement(serializer, params ?: throw IllegalArgumentException("Missing 'params' in JSON-RPC message"))

    /**
     * An absent result always throws, even if the serializer would accept null.
     */
    fun <T> decodeResult(result: JsonElement?, serializer: KSerializer<T>): T =
        json.decodeFromJsonElement(serializer, result ?: throw IllegalArgumentException("Missing 'result' in JSON-RPC response"))
}
