/*
 * Converts DiffStatistics to and from a JSON object with the keys version, added, removed and
 * firstChangedLine. Encode always writes all four keys, using null for absent values, and decode
 * accepts that shape back; decode returns null instead of throwing on malformed input.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.shared.session.diff.DiffStatistics
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.put
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class DiffStatisticsCodec {
  fun decode(value: JsonElement?): DiffStatistics? {
    val fields = value as? JsonObject ?: return null
    val version = fields.decodeNumber("version") ?: return null
    // A missing key is treated differently from a JSON null here. An explicit null gives null, but
    // a missing key makes decodeNumber return null, and then the whole decode returns null.
    val added = if (fields["added"] == JsonNull) null else fields.decodeNumber("added") ?: return null
    val removed = if (fields["removed"] == JsonNull) null else fields.decodeNumber("removed") ?: return null
    // Unlike the counts, this key may also be missing. For example,
    // {"version":1,"added":3,"removed":0} decodes with firstChangedLine = null.
    val firstChangedLine = if (fields["firstChangedLine"] == null || fields["firstChangedLine"] == JsonNull) {
      null
    } else {
      fields.decodeNumber("firstChangedLine") ?: return null
    }
    // Even a well-formed object yields null when DiffStatistics.isValid rejects it.
    return DiffStatistics(
      added = added,
      removed = removed,
      firstChangedLine = firstChangedLine,
      version = version,
    ).takeIf(DiffStatistics::isValid)
  }

  fun encode(stats: DiffStatistics): JsonObject = buildJsonObject {
    put("version", stats.version)
    put("added", stats.added)
    put("removed", stats.removed)
    put("firstChangedLine", stats.firstChangedLine?.let(::JsonPrimitive) ?: JsonNull)
  }

  private fun JsonObject.decodeNumber(name: String): Int? {
    val value = this[name] as? JsonPrimitive ?: return null
    // Quoted numbers are rejected, so "5" gives null while 5 gives 5. Fractions and values outside
    // the Int range also give null through intOrNull.
    return value.takeUnless(JsonPrimitive::isString)?.intOrNull
  }
}
