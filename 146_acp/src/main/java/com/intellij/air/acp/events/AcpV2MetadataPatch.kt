/*
 * Computes the metadata that replaces `previous` after applying the receiver as a patch, with the
 * result treated as the new stored state by `AcpV2MessageMetadataState`.
 */
package com.intellij.air.acp.events

import com.agentclientprotocol.model.v2.MaybeUndefined
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject

// Applies a metadata patch: object entries are merged into the previous object, null entries remove keys.
internal fun MaybeUndefined<out JsonElement>.patchMetadata(
  previous: MaybeUndefined<out JsonElement>,
): MaybeUndefined<JsonElement> {
  when (this) {
    MaybeUndefined.Undefined -> return previous
    // An explicit null clears all metadata rather than merging.
    MaybeUndefined.Null -> return MaybeUndefined.Null
    is MaybeUndefined.Value -> Unit
  }

  // A non-object patch value, such as a string, is ignored.
  val patch = value as? JsonObject ?: return previous
  // A previous value that is `Null`, `Undefined` or not an object counts as empty.
  val current: Map<String, JsonElement> = (previous as? MaybeUndefined.Value)?.value as? JsonObject ?: emptyMap()
  val merged = LinkedHashMap(current)
  for ((key, value) in patch) {
    if (value == JsonNull) {
      merged.remove(key)
    }
    else {
      merged[key] = value
    }
  }
  // Removing the last key yields `Null`: {b:2} patched with {b:null} becomes `Null`, not an empty
  // object.
  return if (merged.isEmpty()) MaybeUndefined.Null else MaybeUndefined.Value(JsonObject(merged))
}
