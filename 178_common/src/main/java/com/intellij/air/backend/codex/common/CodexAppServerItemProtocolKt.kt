/*
 * Reads a turn status from a JSON stream, where it comes either as a bare string or as an object
 * with a "type" property, and maps that text through CodexTurnStatus.fromWireValue. Also holds a
 * helper that folds wire tokens to a compact lower-case form.
 */
package com.intellij.air.backend.codex.common

import com.intellij.air.backend.json.readJsonStringOrNull
import java.util.Locale
import tools.jackson.core.JsonParser
import tools.jackson.core.JsonToken

internal fun parseCodexTurnStatus(parser: JsonParser): CodexTurnStatus {
  return CodexTurnStatus.fromWireValue(readStringOrObjectField(parser, "type"))
}

/**
 * Starts on the value's first token. For an object it reads through the matching END_OBJECT and
 * skips the other properties. If fieldName appears more than once, the last value wins.
 */
private fun readStringOrObjectField(parser: JsonParser, fieldName: String): String? {
  return when (parser.currentToken) {
    JsonToken.VALUE_STRING -> parser.string
    JsonToken.START_OBJECT -> {
      var value: String? = null
      while (true) {
        when (parser.nextToken() ?: break) {
          JsonToken.END_OBJECT -> break
          JsonToken.PROPERTY_NAME -> {
            val currentFieldName = parser.currentName()
            parser.nextToken() ?: break
            if (currentFieldName == fieldName) {
              value = parser.readJsonStringOrNull()
            }
            else {
              parser.skipChildren()
            }
          }
          else -> parser.skipChildren()
        }
      }
      value
    }
    else -> {
      // Numbers, booleans, arrays and nulls are consumed whole and give null, so the parser stays
      // past the value.
      parser.skipChildren()
      null
    }
  }
}

/**
 * A null becomes an empty string; for example " In_Progress " becomes "inprogress".
 */
private fun normalizeWireToken(value: String?): String {
  return value
    .orEmpty()
    .trim()
    .lowercase(Locale.ROOT)
    .filterNot { it == '_' || it == '-' }
}
