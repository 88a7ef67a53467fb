package com.intellij.air.frontend.localLaunch

import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/** The protocol major this build speaks. */
internal const val LOCAL_LAUNCH_PROTOCOL_VERSION: Int = 1

/** The frame-size cap for one request. */
internal const val LOCAL_LAUNCH_MAX_REQUEST_BYTES: Int = 1024 * 1024

/**
 * Shared default for the `details` field of refused replies, written as `{}`.
 */
internal val EMPTY_DETAILS: JsonObject = buildJsonObject { }

private val requestJson = Json {
  // Extra keys must not fail decoding; they are collected separately after decoding.
  ignoreUnknownKeys = true
}

/**
 * Parses one frame into a request. Unknown keys survive in
 * [LocalLaunchRequest.unknownKeys] instead of throwing.
 *
 * Returns the parse failure rather than throwing: the cause is `SerializationException`
 * or `IllegalArgumentException`.
 */
fun parseLocalLaunchRequest(line: String): Result<LocalLaunchRequest> = try {
  // Parsed to an element first so the raw key set is still available after typed decoding.
  val element = requestJson.parseToJsonElement(line)
  val request = requestJson.decodeFromJsonElement(LocalLaunchRequest.serializer(), element)
  // Derived from the serializer descriptor, never a hand-maintained list.
  val knownNames = LocalLaunchRequest.serializer().descriptor.let { descriptor ->
    (0 until descriptor.elementsCount).map { descriptor.getElementName(it) }.toSet()
  }
  // Throws IllegalArgumentException for a non-object element, caught below. Known keys {"a"} and
  // frame keys ["a","x"] give ["x"], in frame order.
  val unknownKeys = element.jsonObject.keys.filter { it !in knownNames }
  Result.success(request.copy(unknownKeys = unknownKeys))
}
catch (e: SerializationException) {
  Result.failure(e)
}
catch (e: IllegalArgumentException) {
  Result.failure(e)
}
