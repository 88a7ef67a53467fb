/*
 * Builds the readable output of a tool call by appending text chunks separated by blank lines and
 * by turning a raw JSON output object (its error message and result) into text. A snapshot shares
 * the same StringBuilder, and each state owns only its first outputLength characters. So append
 * copies that prefix whenever another state has grown the shared builder past it.
 */
package com.intellij.air.acp.events.tools

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

internal class McpToolOutputState {
    private var mcpOutput: StringBuilder? = null
    private var outputLength = 0

    /**
     * Null when nothing was appended or the owned text is all whitespace.
     */
    val text: String?
        get() = mcpOutput
            ?.substring(0, outputLength)
            ?.takeIf { it.isNotBlank() }

    // The snapshot shares the builder; only the first outputLength characters belong to it.
    val snapshot: McpToolOutputState
        get() = McpToolOutputState().also { snapshot ->
            snapshot.mcpOutput = mcpOutput
            snapshot.outputLength = outputLength
        }

    fun append(delta: String) {
        val current = mcpOutput
        // Copy the builder when another state has already appended past this state's length.
        val output = when {
            current == null -> StringBuilder()
            // This state wrote last, so it can keep extending the shared builder in place.
            current.length == outputLength -> current
            else -> StringBuilder(outputLength).append(current, 0, outputLength)
        }
        mcpOutput = output
        // The blank-line separator goes only between chunks, never before the first one.
        if (outputLength > 0) {
            output.append("\n\n")
        }
        output.append(delta)
        outputLength = output.length
    }

    fun updateRaw(output: JsonElement) {
        val outputObject = output as? JsonObject ?: return
        val lines = mutableListOf<String>()
        lines.appendTrailingUnique(outputObject["error"].extractMessage())
        lines.appendTrailingUnique(outputObject["result"].formatMcpResult())
        if (lines.isEmpty()) return

        val details = lines.joinToString(separator = "\n\n")
        // Skips details that already end the output, so the same raw output reported twice is not
        // appended twice.
        if (details.hasTrailingDetails()) return
        append(details)
    }

    private fun String.hasTrailingDetails(): Boolean {
        val output = mcpOutput ?: return false
        // Example: outputLength 10 and a 4-character receiver give start 6. The match must then
        // begin right after the "\n\n" at indices 4 and 5, or at 0, so that it covers whole
        // chunks.
        val start = outputLength - length
        if (start < 0) return false
        if (start > 0 && (start < 2 || output[start - 1] != '\n' || output[start - 2] != '\n')) return false
        return indices.all { index -> output[start + index] == this[index] }
    }

    private fun MutableList<String>.appendTrailingUnique(value: String?) {
        val cleaned = value?.trim()?.takeIf { it.isNotEmpty() } ?: return
        // Only consecutive duplicates are dropped, such as an error message identical to the
        // formatted result.
        if (lastOrNull() != cleaned) {
            add(cleaned)
        }
    }

    private fun JsonElement?.extractMessage(): String? {
        val obj = this as? JsonObject ?: return null
        // An error object without a string message is shown whole as pretty JSON.
        return (obj["message"] as? JsonPrimitive)?.contentOrNull ?: JSON_PRETTY.encodeToString(JsonElement.serializer(), obj)
    }

    private fun JsonElement?.formatMcpResult(): String? {
        val value = this ?: return null
        if (value is JsonNull) return null

        // A non-object result, such as a string or array, is shown as pretty JSON.
        val resultObject = value as? JsonObject ?: return JSON_PRETTY.encodeToString(JsonElement.serializer(), value)
        val parts = mutableListOf<String>()

        val content = resultObject["content"] as? JsonArray
        if (content != null && content.isNotEmpty()) {
            parts.add(content.joinToString("\n") { item ->
                item.extractMcpTextContent() ?: JSON_PRETTY.encodeToString(JsonElement.serializer(), item)
            })
        }

        resultObject["structuredContent"]
            ?.takeIf { it !is JsonNull }
            ?.let { parts.add(JSON_PRETTY.encodeToString(JsonElement.serializer(), it)) }

        // Falls back to the whole result object when neither content nor structuredContent
        // produced a part.
        if (parts.isEmpty()) {
            parts.add(JSON_PRETTY.encodeToString(JsonElement.serializer(), resultObject))
        }

        return parts.joinToString("\n\n")
    }

    private fun JsonElement.extractMcpTextContent(): String? {
        val itemObject = this as? JsonObject ?: return null
        // Only items of type "text" yield their text; a null here makes the caller print the item
        // as JSON.
        return when ((itemObject["type"] as? JsonPrimitive)?.contentOrNull) {
            "text" -> (itemObject["text"] as? JsonPrimitive)?.contentOrNull
            else -> null
        }
    }

    private companion object {
        val JSON_PRETTY = Json { prettyPrint = true }
    }
}
