/*
 * Converts session prompt preferences and single preference changes to and from kotlinx JSON
 * objects. Writers emit enum names and leave out absent optional fields. Readers match enum names
 * ignoring case, trim strings, and return null instead of throwing on malformed input. The
 * preference list sits under one key of an object the caller builds, while a change carries a
 * target plus an optional preference that must share that target.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.shared.session.SessionPromptPreference
import com.intellij.air.shared.session.SessionPromptPreferenceApplyFailure
import com.intellij.air.shared.session.SessionPromptPreferenceChange
import com.intellij.air.shared.session.SessionPromptPreferenceKind
import com.intellij.air.shared.session.SessionPromptPreferenceResolution
import com.intellij.air.shared.session.SessionPromptPreferenceTarget
import com.intellij.air.shared.session.SessionPromptPreferenceTransportKind

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object SessionPromptPreferenceCodec {
  const val PROMPT_PREFERENCES_KEY = "promptPreferences"

  fun write(builder: JsonObjectBuilder, preferences: List<SessionPromptPreference>) {
    // An empty list writes no key at all, so read on that payload later returns null rather than
    // an empty list.
    if (preferences.isEmpty()) return
    builder.put(PROMPT_PREFERENCES_KEY, buildJsonArray { preferences.forEach { add(it.toJson()) } })
  }

  fun changePayload(change: SessionPromptPreferenceChange): JsonObject = buildJsonObject {
    put("target", change.target.toJson())
    change.preference?.let { put("preference", it.toJson()) }
  }

  /**
   * When entries repeat a target, only the first one is kept.
   */
  fun read(payload: JsonObject): List<SessionPromptPreference>? {
    // A missing key or a non-array value yields null, which is distinct from an empty list.
    val values = payload[PROMPT_PREFERENCES_KEY] as? JsonArray ?: return null
    // A single malformed entry invalidates the whole list.
    return values.mapNotNull { element ->
      runCatching { element.jsonObject.toPromptPreference() }.getOrNull() ?: return null
    }.distinctBy { it.target }
  }

  fun readChange(payload: JsonObject): SessionPromptPreferenceChange? {
    val target = (payload["target"] as? JsonObject)?.toPromptPreferenceTarget() ?: return null
    val preference = when (val value = payload["preference"]) {
      // An absent preference key gives a change with a null preference, while a present value that
      // is not an object rejects the whole change.
      null -> null
      is JsonObject -> value.toPromptPreference() ?: return null
      else -> return null
    }
    // A preference whose own target differs from the change's target is rejected, so the two can
    // never disagree.
    if (preference != null && preference.target != target) return null
    return SessionPromptPreferenceChange(target, preference)
  }

  private fun SessionPromptPreference.toJson(): JsonObject = buildJsonObject {
    put("target", target.toJson())
    put("requestedValue", requestedValue)
    resolution?.let { put("resolution", it.toJson()) }
    applyFailure?.let { put("applyFailure", it.name) }
  }

  private fun SessionPromptPreferenceTarget.toJson(): JsonObject = buildJsonObject {
    put("kind", kind.name)
    optionId?.let { put("optionId", it) }
  }

  private fun SessionPromptPreferenceResolution.toJson(): JsonObject = buildJsonObject {
    put("kind", kind.name)
    put("optionId", optionId)
    // A null rawValue is written as JSON null, which the resolution reader tells apart from a
    // missing key.
    put("rawValue", rawValue)
    displayName?.let { put("displayName", it) }
  }

  private fun JsonObject.toPromptPreference(): SessionPromptPreference? {
    val target = (this["target"] as? JsonObject)?.toPromptPreferenceTarget() ?: return null
    // A blank requested value rejects the entry, and " x " is stored as "x".
    val requestedValue = string("requestedValue")?.trim()?.takeIf { it.isNotEmpty() } ?: return null
    // A malformed resolution only becomes null and does not reject the preference.
    val resolution = (this["resolution"] as? JsonObject)?.toPromptPreferenceResolution()
    // An unknown failure name reads as null.
    val applyFailure = string("applyFailure").enumValueOrNull<SessionPromptPreferenceApplyFailure>()
    // applyFailure survives only without a resolution, so a stored failure next to a resolution is
    // dropped on read.
    return SessionPromptPreference(
      target = target,
      requestedValue = requestedValue,
      resolution = resolution,
      applyFailure = if (resolution == null) {
        applyFailure
      }
      else {
        null
      },
    )
  }

  private fun JsonObject.toPromptPreferenceTarget(): SessionPromptPreferenceTarget? {
    val kind = string("kind").enumValueOrNull<SessionPromptPreferenceKind>() ?: return null
    val optionId = string("optionId")?.trim()?.takeIf { it.isNotEmpty() }
    // Any exception from the target constructor is turned into a null target.
    return runCatching {
      SessionPromptPreferenceTarget(kind, optionId)
    }.getOrNull()
  }

  private fun JsonObject.toPromptPreferenceResolution(): SessionPromptPreferenceResolution? {
    return SessionPromptPreferenceResolution(
      kind = string("kind").enumValueOrNull<SessionPromptPreferenceTransportKind>() ?: return null,
      optionId = string("optionId")?.trim()?.takeIf { it.isNotEmpty() } ?: return null,
      rawValue = when (this["rawValue"]) {
        // A missing rawValue rejects the resolution, an explicit JSON null keeps it null, and a
        // blank string rejects it.
        null -> return null
        is JsonNull -> null
        else -> string("rawValue")?.trim()?.takeIf { it.isNotEmpty() } ?: return null
      },
      displayName = string("displayName"),
    )
  }

  private inline fun <reified T : Enum<T>> String?.enumValueOrNull(): T? {
    // Matching ignores case, so "foo" finds FOO, and a null receiver matches no constant.
    return enumValues<T>().firstOrNull { it.name.equals(this, ignoreCase = true) }
  }

  /**
   * Non-primitive values and JSON null both give null, while numbers and booleans come back as
   * their text.
   */
  private fun JsonObject.string(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull
}
