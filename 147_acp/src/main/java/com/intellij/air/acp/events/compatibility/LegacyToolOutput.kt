/*
 * Turns a tool's raw JSON output into display text. The search recurses through primitives, arrays
 * and known object fields, and getText falls back to the element's JSON serialization when the
 * search yields null.
 */
package com.intellij.air.acp.events.compatibility

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

internal class LegacyToolOutput(private val output: JsonElement?) {
    fun getText(): String? {
        val output = output ?: return null
        return textLikeRawOutput(output) ?: output.toString()
    }

    private fun textLikeRawOutput(output: JsonElement?): String? = when (output) {
        null -> null
        is JsonPrimitive -> output.contentOrNull
        is JsonNull -> null
        is JsonObject -> textLikeObjectOutput(output)
        is JsonArray -> output
            .mapNotNull(::textLikeRawOutput)
            .joinToString(separator = "\n")
    }

    /**
     * Fields are tried in list order and the first with text wins, e.g. an object with both text
     * and stdout yields text.
     */
    private fun textLikeObjectOutput(output: JsonObject): String? =
        RAW_OUTPUT_TEXT_FIELDS.firstNotNullOfOrNull { field ->
            textLikeRawOutput(output[field])
        }

    private companion object {
        val RAW_OUTPUT_TEXT_FIELDS = listOf("content", "text", "output", "stdout", "stderr", "message")
    }
}
