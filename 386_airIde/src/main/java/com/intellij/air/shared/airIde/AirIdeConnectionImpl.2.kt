package com.intellij.air.shared.airIde

import com.intellij.openapi.diagnostic.logger
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import kotlin.time.Duration

/**
 * Logger of this file, named after the connection class.
 */
private val LOG = logger<AirIdeConnectionImpl>()

private const val PROTOCOL_VERSION = "1.0.0"

/** The name of the thread which keeps the connection of the air-ide library opened. */
const val AIR_IDE_PUMP_THREAD_NAME: String = "air-ide connection"

/** The name of the thread which keeps the application connection of the air-ide library opened. */
const val AIR_IDE_APP_PUMP_THREAD_NAME: String = "air-ide connection of the application"

/** How long the pump thread gets to deliver the outgoing messages once the connection is closed. */
private const val PUMP_END_MILLIS: Long = 5_000

// The JSON-RPC error codes, as reported in the wire protocol.
private const val METHOD_NOT_FOUND: Int = -32601
private const val INTERNAL_ERROR: Int = -32603
/**
 * The code of a closed connection; closedException repeats the number -32008, so keep both in
 * step.
 */
private const val NOT_FOUND: Int = -32008

/** The close reason which the wire protocol uses for a closed subscription of an event. */
private const val TIMEOUT: String = "timeout"

// The codes of the library exceptions, which the wire reports in the `data` of an error.
private const val AIR_IDE_TOO_LARGE: Int = 5
private const val AIR_IDE_FULL: Int = 6

/** The params of a notification. */
private val EMPTY: JsonObject = JsonObject(emptyMap())

/** The error which every outstanding call of a closed connection finishes with. */
private val CLOSED_RESPONSE: JsonObject = errorFrame(
  id = JsonNull,
  code = NOT_FOUND,
  reason = "closed",
  message = "the connection is closed",
)

/** Negotiates the AHP connection to the air-ide library behind the [transport], on the channel of its root. */
internal fun openAirIdeConnection(
  transport: AirIdeTransport,
  clientId: String,
  pumpThreadName: String = AIR_IDE_PUMP_THREAD_NAME,
  blockingWait: Duration = AIR_IDE_BLOCKING_WAIT,
): AirIdeConnectionImpl {
  // The connection is started before the handshake, because requestBlocking waits for the reply of
  // the library.
  val connection = AirIdeConnectionImpl(transport, pumpThreadName, blockingWait)
  connection.start()
  // Any failure of the handshake, cancellation and errors included, closes the half-open
  // connection before the original throwable is rethrown.
  try {
    connection.requestBlocking(
      method = "initialize",
      params = buildJsonObject {
        // The handshake always runs on the root channel, whichever channel the later calls use.
        put("channel", AIR_IDE_ROOT_CHANNEL)
        putJsonArray("protocolVersions") {
          add(JsonPrimitive(PROTOCOL_VERSION))
        }
        put("clientId", clientId)
        putJsonObject("_meta") {
          putJsonObject("x-air-ide") {
            put("version", "1.0.0")
          }
        }
      },
    )
  }
  catch (e: Throwable) {
    connection.close()
    throw e
  }
  return connection
}

/** The error of a call which cannot be answered, because the connection is closed. */
private fun closedException(method: String): AirIdeRpcException =
  AirIdeRpcException(method, -32008, "closed", "the connection is closed", null)

/** A request frame, without the keys which are sent only by a notification. */
private fun requestFrame(id: Long, method: String, params: JsonObject): JsonObject = buildJsonObject {
  // The `id` is what only a request carries. A notification has no `id` and gets no answer.
  put("jsonrpc", "2.0")
  put("id", id)
  put("method", method)
  put("params", params)
}

/** A result frame, which answers a request. */
private fun resultFrame(id: JsonElement, result: JsonElement): JsonObject = buildJsonObject {
  put("jsonrpc", "2.0")
  // The id is a JsonElement so that the id of an incoming request, a number or a string, is echoed
  // unchanged. JsonNull serves the closed response, which answers no single call.
  put("id", id)
  put("result", result)
}

/** An error frame, which answers a failed request. */
private fun errorFrame(id: JsonElement, code: Int, reason: String, message: String): JsonObject = buildJsonObject {
  // The frame nests the reason in `error.data.reason`, the same keys which rpcException reads
  // back, so a frame built here round-trips into the same code, message and reason.
  put("jsonrpc", "2.0")
  put("id", id)
  putJsonObject("error") {
    put("code", code)
    put("message", message)
    putJsonObject("data") {
      put("reason", reason)
    }
  }
}

/** The `result` of the [response], or the error, which the [response] reports. */
private fun resultOf(method: String, response: JsonObject): JsonElement = response["result"]
                                                                          ?: throw rpcException(
                                                                            method,
                                                                            response["error"] as? JsonObject)

/** The exception, which the given `error` reports. */
private fun rpcException(method: String, error: JsonObject?): AirIdeRpcException =
  AirIdeRpcException(
    method = method,
    code = error?.get("code")?.longOrNull()?.toInt() ?: INTERNAL_ERROR,
    reason = (error?.get("data") as? JsonObject)?.stringOrNull("reason"),
    rejectionMessage = error?.stringOrNull("message") ?: "the response has no result and no error",
    details = error?.get("data") as? JsonObject,
  )

/**
 * Null when the key is missing or holds an object, an array, JsonNull, a number or a boolean. Only
 * a quoted JSON string gives its content.
 */
fun JsonObject.stringOrNull(key: String): String? = ((this[key] as? JsonPrimitive)?.takeIf { it.isString })?.content

/**
 * A quoted "42" gives null, and so do 4.5 and JsonNull. Only an unquoted whole number such as 42
 * gives 42.
 */
fun JsonElement?.longOrNull(): Long? = (this as? JsonPrimitive)?.takeIf { !it.isString }?.longOrNull
