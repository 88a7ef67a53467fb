/*
 * Turns throwables, mainly JSON-RPC exceptions that carry a JSON data payload, into short text for
 * logs and for users. Diagnostic text puts the exception's simple class name before the RPC
 * message joined with the data's text. User-visible text prefers a localized note for a held
 * session, then text drawn from the data, then the message, then the class name. Data objects are
 * searched in a fixed key order.
 */
package com.intellij.air.acp

import com.agentclientprotocol.protocol.JsonRpcException
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun Throwable.toDiagnosticText(): String {
  // Falls back to the plain message when the RPC detail is null, so a blank message and empty data
  // leave only the class name.
  val detail = (this as? JsonRpcException)?.toDiagnosticDetail()
                 ?: message?.takeIf { it.isNotBlank() }
  val type = this::class.java.simpleName
  return if (detail == null) type else "$type: $detail"
}

@ApiStatus.Internal
fun Throwable.toUserVisibleErrorText(): String {
  // A session held by another client is shown as a localized note instead of the raw error text.
  if (isAcpSessionHeldByAnotherClient(this)) {
    return AcpBundle.message("acp.session.held.by.another.client")
  }
  val message = message?.takeIf { it.isNotBlank() }
  return (this as? JsonRpcException)?.data?.toUserVisibleDataText(message)
         ?: message
         ?: this::class.java.simpleName
}

private val DATA_TEXT_KEYS = listOf("details", "message", "error", "description", "msg")

fun JsonElement.toUserVisibleDataText(message: String?): String? =
  when (this) {
    is JsonPrimitive -> contentOrNull?.takeIf { it.isNotBlank() }
    is JsonObject -> {
      val known = knownKeyText()
      // For example, {"message":"bad","errors":["x","y"]} gives "bad: x; y". With no known key the
      // outer message takes its place, and without errors only the known text is returned.
      errorsText()?.let { errors -> listOfNotNull(known ?: message, errors).joinToString(": ") } ?: known
    }
    else -> null
  }

// FastAPI-style `{"errors": [{"loc": [...], "msg": ..., "input": ...}]}`: each entry is rendered
// as `loc "input": msg`, entries joined with "; ".
private fun JsonObject.errorsText(): String? {
  val errors = this["errors"] as? JsonArray ?: return null
  return errors.mapNotNull { it.errorText() }.takeIf { it.isNotEmpty() }?.joinToString("; ")
}

private fun JsonElement.errorText(): String? {
  // A bare primitive entry is used as its own text, and any other non-object entry is dropped.
  if (this !is JsonObject) return (this as? JsonPrimitive)?.contentOrNull?.takeIf { it.isNotBlank() }
  val text = knownKeyText() ?: return null
  val location = this["loc"]?.let { it.locationText() }
  // For example, {"loc":["body","name"],"input":"a","msg":"too short"} renders as body.name "a":
  // too short.
  val input = (this["input"] as? JsonPrimitive)?.takeIf { it !is JsonNull }?.let { "\"${it.content}\"" }
  val field = listOfNotNull(location, input).joinToString(" ")
  return if (field.isEmpty()) text else "$field: $text"
}

private fun JsonElement.locationText(): String? =
  (this as? JsonArray)?.let { segments ->
    segments.mapNotNull { (it as? JsonPrimitive)?.content }.joinToString(".")
  }?.takeIf { it.isNotEmpty() }

private fun JsonObject.knownKeyText(): String? {
  // The first non-blank match wins, so "details" beats "message".
  for (key in DATA_TEXT_KEYS) {
    (this[key] as? JsonPrimitive)?.contentOrNull?.takeIf { it.isNotBlank() }?.let { return it }
  }
  return null
}

private fun JsonRpcException.toDiagnosticDetail(): String? {
  val base = message.takeIf { it.isNotBlank() }
  val dataText = data?.toDiagnosticDataText()
  // When only one part exists, that part is returned alone.
  return if (base == null || dataText == null) base ?: dataText else "$base: $dataText"
}

private fun JsonElement.toDiagnosticDataText(): String? =
  when (this) {
    is JsonPrimitive -> contentOrNull?.takeIf { it.isNotBlank() }
    is JsonObject -> knownKeyText()
      ?: toString().takeIf { it.isNotBlank() && it != "{}" }
    is JsonArray -> toString().takeIf { it.isNotBlank() && it != "[]" }
    JsonNull -> null
  }
