/*
 * Turns the keyed values of a session event payload into typed models. Scalars are read through
 * the payload's typed accessors, and list entries are read as nested object payloads. Most list
 * readers skip malformed entries, but elicitationAnswers rejects the whole list if any entry
 * fails. stringValue turns scalar values into text for string-list fields.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.log.models.SessionAuthenticationMethod
import com.intellij.air.backend.session.log.models.SessionElicitationAnswer
import com.intellij.air.backend.session.log.models.SessionElicitationField
import com.intellij.air.backend.session.log.models.SessionElicitationFieldOption
import com.intellij.air.backend.session.log.models.SessionElicitationFieldType
import com.intellij.air.backend.session.log.models.SessionEventPayload
import com.intellij.air.backend.session.log.models.SessionEventRecordingMode
import com.intellij.air.backend.session.log.models.SessionEventValue
import com.intellij.air.backend.session.log.models.SessionEventWireNamed
import com.intellij.air.backend.session.log.models.SessionFileReference
import com.intellij.air.backend.session.log.models.SessionOutputRef

/** Returns a complete output reference, or null when any coordinate is absent, blank, negative, or would overflow. */
fun SessionEventPayload.sessionOutputRef(): SessionOutputRef? {
  val sessionId = string("outputRef")?.takeIf { it.isNotBlank() } ?: return null
  val offset = long("outputOffset") ?: return null
  val length = long("outputLength") ?: return null
  val revision = long("outputRevision") ?: return null
  // The last check rejects offset plus length above Long.MAX_VALUE without computing the sum, so
  // it cannot wrap negative.
  if (offset < 0L || length < 0L || revision < 0L || offset > Long.MAX_VALUE - length) return null
  // The reference carries the end position, not the length: offset 100 with length 20 gives 120.
  return SessionOutputRef(sessionId, offset + length, revision)
}

/**
 * A missing key passes null on, so how absence maps to a mode is decided by fromPayloadValue.
 */
fun SessionEventPayload.recordingMode(): SessionEventRecordingMode? =
  SessionEventRecordingMode.fromPayloadValue(string("recordingMode"))

/**
 * Null means the key is absent. An empty list can mean every entry was skipped: non-objects, or
 * entries with neither path key.
 */
fun SessionEventPayload.files(key: String): List<SessionFileReference>? {
  val array = values(key) ?: return null
  return array.mapNotNull { value ->
    val file = (value as? SessionEventValue.Object)?.payload ?: return@mapNotNull null
    // "path" wins over "relativePath" when both are present. The line and column bounds stay
    // individually nullable.
    val path = file.string("path") ?: file.string("relativePath") ?: return@mapNotNull null
    SessionFileReference(
      path,
      file.int("lineFrom"),
      file.int("lineTo"),
      file.int("columnFrom"),
      file.int("columnTo"),
    )
  }
}

/**
 * Unlike files, an absent "buttons" key yields an empty list rather than null.
 */
fun SessionEventPayload.authenticationMethods(): List<SessionAuthenticationMethod> =
  values("buttons")?.mapNotNull { value ->
    val button = (value as? SessionEventValue.Object)?.payload ?: return@mapNotNull null
    val authMethodId = button.string("authMethodId") ?: return@mapNotNull null
    val label = button.string("text") ?: return@mapNotNull null
    // The button id falls back to authMethodId, so two buttons without ids that share a method get
    // equal ids.
    SessionAuthenticationMethod(button.string("id") ?: authMethodId, authMethodId, label, button.string("description"))
  }.orEmpty()

/**
 * Null only when "fields" is absent. Fields lacking an id or naming an unknown type are left out
 * silently.
 */
fun SessionEventPayload.elicitationFields(): List<SessionElicitationField>? =
  values("fields")?.mapNotNull { value ->
    val field = (value as? SessionEventValue.Object)?.payload ?: return@mapNotNull null
    val id = field.string("id") ?: return@mapNotNull null
    val typeName = field.string("type") ?: return@mapNotNull null
    // Entries match by their wire name when they declare one, otherwise by enum name
    val type = SessionElicitationFieldType.values().firstOrNull {
      ((it as? SessionEventWireNamed)?.wireName ?: it.name) == typeName
    } ?: return@mapNotNull null
    // The required and isCustomAnswer flags default to false. Minimum and maximum stay raw
    // strings. Non-scalar entries in defaults are dropped without rejecting the field.
    SessionElicitationField(
      id = id,
      type = type,
      label = field.string("label"),
      description = field.string("description"),
      required = field.boolean("required") ?: false,
      isCustomAnswer = field.boolean("isCustomAnswer") ?: false,
      format = field.string("format"),
      defaultValue = field.string("default"),
      defaults = field.values("defaults")?.mapNotNull { it.stringValue() }.orEmpty(),
      options = field.values("options")?.mapNotNull { optionElement ->
        val option = (optionElement as? SessionEventValue.Object)?.payload ?: return@mapNotNull null
        val optionValue = option.string("value") ?: return@mapNotNull null
        // An option without a label shows its value as the label.
        SessionElicitationFieldOption(
          optionValue,
          option.string("label") ?: optionValue,
          option.string("description"),
        )
      }.orEmpty(),
      minLength = field.int("minLength"),
      maxLength = field.int("maxLength"),
      pattern = field.string("pattern"),
      minimum = field.string("minimum"),
      maximum = field.string("maximum"),
      minimumItems = field.int("minItems"),
      maximumItems = field.int("maxItems"),
    )
  }

/**
 * Either every answer parses or the result is null. Absent "answers" also gives null.
 */
fun SessionEventPayload.elicitationAnswers(): List<SessionElicitationAnswer>? {
  val values = values("answers") ?: return null
  val answers = values.mapNotNull { value ->
    val answer = (value as? SessionEventValue.Object)?.payload ?: return@mapNotNull null
    SessionElicitationAnswer(
      answer.string("fieldId") ?: return@mapNotNull null,
      answer.string("question") ?: return@mapNotNull null,
      answer.values("values").let { rawValues ->
        rawValues?.mapNotNull { it.stringValue() }.orEmpty().also {
          // An answer with any non-scalar value is dropped as a whole
          if (rawValues != null && it.size != rawValues.size) return@mapNotNull null
        }
      },
      answer.string("displayAnswer"),
    )
  }
  // Example: three entries, one missing fieldId, gives two answers. Two is not three, so the whole
  // result is null.
  return answers.takeIf { it.size == values.size }
}

/**
 * Booleans become "true" or "false". Null, arrays and objects give null, which callers' mapNotNull
 * treats as a non-scalar entry.
 */
fun SessionEventValue.stringValue(): String? = when (this) {
  is SessionEventValue.StringValue -> value
  is SessionEventValue.NumberValue -> value
  is SessionEventValue.BooleanValue -> value.toString()
  SessionEventValue.Null -> null
  is SessionEventValue.Array, is SessionEventValue.Object -> null
}
