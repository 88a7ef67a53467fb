/*
 * Finds which elicitation form properties accept a free-form custom answer and rewrites requests
 * so those keys sit in one metadata list. withCompatibleCustomAnswers first checks for an existing
 * list via customAnswerKeys and, if there is none, collects the properties that
 * isCustomAnswerProperty flags.
 */
package com.intellij.air.acp.elicitation

import com.intellij.air.acp.AcpProviderMetadataDecoder
import com.intellij.air.acp.AcpProviderMetadataSupport
import com.intellij.air.acp.jetBrainsAirMeta
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object AcpElicitationMetadata {
  /**
   * Returns null only when no array is present, so callers can tell an unlisted request from an
   * empty list; non-string entries are dropped and duplicates collapse, e.g. ["a", 1, "a"] gives
   * {"a"}.
   */
  fun customAnswerKeys(meta: JsonElement?): Set<String>? {
    val fields = meta.jetBrainsAirMeta()
      ?.get("customAnswerFields")
      as? JsonArray
      ?: return null
    return fields.mapNotNull { (it as? JsonPrimitive)?.takeIf { primitive -> primitive.isString }?.content }.toSet()
  }

  fun isCustomAnswerProperty(
    meta: JsonElement?,
    providerMetadataSupport: AcpProviderMetadataSupport,
  ): Boolean {
    // The provider metadata support is asked first; the built-in markers below count only when it
    // returns false.
    if (providerMetadataSupport.isCustomAnswerProperty(meta)) {
      return true
    }
    val marker = meta.jetBrainsAirMeta()
      ?.get("customAnswer")
      ?: (meta as? JsonObject)?.get("_askUserQuestionCustomAnswer")
    // A marker counts when it is boolean true or a non-empty object; false, an empty object or an
    // array leave the property unmarked.
    return (marker as? JsonPrimitive)?.booleanOrNull == true ||
           marker is JsonObject && marker.isNotEmpty()
  }

  /**
   * Copies the custom answer properties marked in the requested schema into `_meta.jetbrains.air.customAnswerFields`,
   * unless the request already lists them there.
   */
  fun withCompatibleCustomAnswers(params: JsonElement?): JsonElement? {
    val request = params as? JsonObject ?: return params
    // Any existing list, even an empty one, is kept and stops the scan.
    if (customAnswerKeys(request["_meta"]) != null) {
      return params
    }
    val schema = request["requestedSchema"] as? JsonObject ?: return params
    val properties = schema["properties"] as? JsonObject ?: return params
    val providerMetadataSupport = AcpProviderMetadataSupport(AcpProviderMetadataDecoder.registeredDecoders())
    val fields = properties
      .filterValues { isCustomAnswerProperty((it as? JsonObject)?.get("_meta"), providerMetadataSupport) }
      .keys
    if (fields.isEmpty()) {
      return params
    }
    // Each level becomes a new object holding its old entries plus one replaced key, so sibling
    // metadata survives; a missing level starts empty.
    val meta = request["_meta"] as? JsonObject ?: JsonObject(emptyMap())
    val jetbrains = meta["jetbrains"] as? JsonObject ?: JsonObject(emptyMap())
    val air = meta.jetBrainsAirMeta() ?: JsonObject(emptyMap())
    val compatibleAir = JsonObject(air + ("customAnswerFields" to JsonArray(fields.map(::JsonPrimitive))))
    val compatibleJetbrains = JsonObject(jetbrains + ("air" to compatibleAir))
    val compatibleMeta = JsonObject(meta + ("jetbrains" to compatibleJetbrains))
    return JsonObject(request + ("_meta" to compatibleMeta))
  }
}
