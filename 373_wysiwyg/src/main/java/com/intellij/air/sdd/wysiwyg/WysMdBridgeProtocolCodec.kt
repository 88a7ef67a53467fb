/*
 * Checks and decodes inbound bridge messages, builds response envelopes, and wraps payloads as
 * Base64 of UTF-8 text with a byte cap. Typed payloads layer bridgeJson serialization on top of
 * the string payload helpers. Callers first validate the envelope with decodeInboundMessage, then
 * decode its payloadBase64 with decodePayload or decodePayloadAs, since envelope validation never
 * decodes payload contents.
 */
package com.intellij.air.sdd.wysiwyg

import com.intellij.air.sdd.wysiwyg.platform.jsonString
import com.intellij.air.sdd.wysiwyg.platform.parseJsonObjectOrNull
import java.nio.charset.StandardCharsets
import java.util.Base64
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Shared Host -> WebView bridge codec for specs WysMd transport.
 *
 * Canonical rules:
 * - Transport framing is JSON and validated at the bridge boundary.
 * - Payloads are UTF-8 text encoded as Base64.
 */
object WysMdBridgeProtocolCodec {
    /**
     * The checks run in a fixed order: raw length, JSON decode, version, estimated payload size,
     * then payload presence. The first check that fails returns an IllegalArgumentException
     * failure.
     */
    fun decodeInboundMessage(raw: String): Result<WysMdInboundMessage> {
        if (raw.length > MAX_BRIDGE_MESSAGE_SIZE_CHARS) {
            return failure("Bridge message exceeds the size limit")
        }

        val decoded = runCatching { bridgeJson.decodeFromString<WysMdInboundMessage>(raw) }
            .getOrElse { return failure("Failed to decode JSON: ${it.message}") }
        if (decoded.version != WYS_MD_PROTOCOL_VERSION) {
            return failure("Unsupported protocol version: ${decoded.version}")
        }

        // The size is estimated before any Base64 decoding, so an oversized payload never
        // allocates a decoded array. For example, 2,666,668 characters estimate to 2,000,001 bytes
        // and are rejected.
        decoded.payloadBase64?.let { payload ->
            if (estimateDecodedBytes(payload) > MAX_BRIDGE_PAYLOAD_BYTES) {
                return failure("Payload exceeds the size limit")
            }
        }
        // Only a null payload is rejected here, so an empty payload string passes for these types.
        if (decoded.type in PAYLOAD_REQUIRED_TYPES && decoded.payloadBase64 == null) {
            return failure("Field 'payloadBase64' is required for ${decoded.type.wireName}")
        }

        return Result.success(decoded)
    }

    fun encodeOutboundMessage(message: WysMdOutboundMessage): String =
        bridgeJson.encodeToString(message)

    fun encodeResponse(response: WysMdBridgeResponse): String =
        bridgeJson.encodeToString(response)

    /** Serializes a platform intention response payload and encodes it as a Base64 payload. */
    fun encodePlatformIntentionResponsePayload(payload: WysMdPlatformIntentionResponsePayload): String =
        encodePayload(payload)

    fun encodePlatformIntentionResponsePayload(
        action: WysMdPlatformIntentionAction,
        outcome: WysMdPlatformIntentionOutcome,
        errorCode: String? = null,
        errorMessage: String? = null,
    ): String =
        encodePlatformIntentionResponsePayload(
            WysMdPlatformIntentionResponsePayload(
                action = action,
                outcome = outcome,
                errorCode = errorCode,
                errorMessage = errorMessage,
            ),
        )

    /**
     * The envelope always carries the current protocol version and the fixed type "response".
     * errorResponse builds the same envelope with ERROR status and error fields.
     */
    fun okResponse(
        txId: String,
        baseRevision: Long,
        payloadBase64: String? = null,
    ): WysMdBridgeResponse =
        WysMdBridgeResponse(
            version = WYS_MD_PROTOCOL_VERSION,
            type = "response",
            txId = txId,
            baseRevision = baseRevision,
            status = WysMdResponseStatus.OK,
            payloadBase64 = payloadBase64,
        )

    fun errorResponse(
        txId: String,
        baseRevision: Long,
        errorCode: String,
        errorMessage: String,
        payloadBase64: String? = null,
    ): WysMdBridgeResponse =
        WysMdBridgeResponse(
            version = WYS_MD_PROTOCOL_VERSION,
            type = "response",
            txId = txId,
            baseRevision = baseRevision,
            status = WysMdResponseStatus.ERROR,
            payloadBase64 = payloadBase64,
            errorCode = errorCode,
            errorMessage = errorMessage,
        )

    /**
     * The limit counts UTF-8 bytes, not characters, so multi-byte text reaches it sooner. An
     * oversize payload makes require throw, and tryEncodePayload turns that into null.
     */
    fun encodePayload(payload: String): String {
        val bytes = payload.toByteArray(StandardCharsets.UTF_8)
        require(bytes.size <= MAX_BRIDGE_PAYLOAD_BYTES) { "Payload exceeds the size limit" }
        return Base64.getEncoder().encodeToString(bytes)
    }

    inline fun <reified T> encodePayload(value: T): String =
        encodePayload(bridgeJson.encodeToString(value))

    fun decodePayload(payloadBase64: String): Result<String> {
        if (estimateDecodedBytes(payloadBase64) > MAX_BRIDGE_PAYLOAD_BYTES) {
            return failure("Payload exceeds the size limit")
        }
        // The exact check after decoding is still needed because the estimate counts padding
        // characters. Malformed Base64 makes the decoder throw, and runCatching returns that as a
        // failure.
        return runCatching {
            val bytes = Base64.getDecoder().decode(payloadBase64)
            require(bytes.size <= MAX_BRIDGE_PAYLOAD_BYTES) { "Payload exceeds the size limit" }
            String(bytes, StandardCharsets.UTF_8)
        }
    }

    /**
     * JSON errors in the decoded text also become failures through mapCatching, so a caller only
     * has to handle a Result.
     */
    inline fun <reified T> decodePayloadAs(payloadBase64: String): Result<T> =
        decodePayload(payloadBase64).mapCatching {
            bridgeJson.decodeFromString<T>(it)
        }

    fun tryEncodePayload(payload: String): String? =
        runCatching { encodePayload(payload) }.getOrNull()

    /**
     * Serializes [value] to a quoted JavaScript string literal, for embedding host-side strings
     * in scripts evaluated inside the WysMd web view. Uses [Json.Default] rather than [bridgeJson].
     */
    fun toJavaScriptStringLiteral(value: String): String = Json.Default.encodeToString(value)

    /**
     * The raw text is parsed apart from decodeInboundMessage, so the result does not depend on the
     * version or payload checks.
     */
    fun extractTxIdOrNull(raw: String): String? =
        parseJsonObjectOrNull(raw)?.jsonString("txId")

    /**
     * Padding is counted as data, so the estimate can exceed the real size by up to two bytes. For
     * example, "QQ==" gives 3 although it decodes to 1 byte.
     */
    private fun estimateDecodedBytes(base64: String): Int =
        (base64.length * 3) / 4

    private fun failure(message: String): Result<Nothing> =
        Result.failure(IllegalArgumentException(message))
}
