/*
 * Turns tool result content into a flat list of render contexts. The public create walks each part
 * in order. Structured values are used directly. Plain text passes through unchanged. Serialized
 * text is unwrapped from a markdown code fence, then parsed whole as JSON; failing that, it is
 * scanned for JSON objects or arrays embedded among plain text. Any JSON value that carries a
 * content, outputs or output array is expanded into one context per element. The error flag starts
 * from the caller's value, and isError or is_error flags found in the JSON or in its result object
 * can switch it on.
 */
package com.intellij.air.frontend.session.view.gui.mcp.render.common

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull

internal object McpContentRenderContextFactory {
  private val json = Json { prettyPrint = true }
  private const val CODE_FENCE = "```"

  private fun create(text: String, isError: Boolean): List<McpContentRenderContext> {
    // The whole-text parse uses the trimmed text, but the mixed-content fallback scans the
    // unwrapped text, since it trims each text segment itself.
    val unwrappedText = stripMarkdownFence(text)
    val trimmed = unwrappedText.trim()
    if (trimmed.isEmpty()) {
      return listOf(McpContentRenderContext(unwrappedText, null, isError))
    }

    parseJson(trimmed)?.let { element ->
      return createJsonRenderContexts(trimmed, element, isError)
    }

    return splitMixedContent(unwrappedText, isError)
  }

  /**
   * @param isError inherited result-level error state
   */
  fun create(parts: List<StructuredContentRenderPart>, isError: Boolean): List<McpContentRenderContext> {
    val result = mutableListOf<McpContentRenderContext>()
    for (part in parts) {
      when (part) {
        is StructuredContentRenderPart.Structured -> {
          // Pretty-printing here keeps the context text in step with the element it is paired
          // with.
          val text = json.encodeToString(JsonElement.serializer(), part.value)
          result.addAll(createJsonRenderContexts(text, part.value, isError))
        }
        is StructuredContentRenderPart.Text -> result.add(McpContentRenderContext(part.value, null, isError))
        is SerializedContentRenderPart -> result.addAll(create(part.value, isError))
      }
    }
    return result
  }

  private fun createJsonRenderContexts(text: String, element: JsonElement, isError: Boolean): List<McpContentRenderContext> {
    // An error flag on the wrapper applies to every expanded element, and each element may also
    // switch it on by its own flag.
    val inheritedIsError = isError || element.isJsonError()
    val contentElements = element.contentElements()
    if (contentElements != null) {
      return contentElements.map { contentElement ->
        McpContentRenderContext(
          text = json.encodeToString(JsonElement.serializer(), contentElement),
          jsonElement = contentElement,
          isError = inheritedIsError || contentElement.isJsonError(),
        )
      }
    }

    return listOf(McpContentRenderContext(text, element, inheritedIsError))
  }

  private fun JsonElement.contentElements(): List<JsonElement>? {
    return when (this) {
      is JsonArray -> this
      is JsonObject -> {
        // Lookup order is top-level content, then result's content, outputs or output, then
        // top-level outputs or output; for example {"result":{"output":[a,b]}} yields two
        // contexts, a and b.
        contentArray("content")
        ?: (this["result"] as? JsonObject)?.firstContentArray("content", "outputs", "output")
        ?: firstContentArray("outputs", "output")
      }
      else -> null
    }
  }

  private fun JsonObject.firstContentArray(vararg keys: String): List<JsonElement>? {
    return keys.firstNotNullOfOrNull { contentArray(it) }
  }

  private fun JsonObject.contentArray(key: String): List<JsonElement>? {
    return (this[key] as? JsonArray)?.toList()
  }

  private fun JsonElement.isJsonError(): Boolean {
    val obj = this as? JsonObject ?: return false
    return obj.booleanValue("isError")
           ?: obj.booleanValue("is_error")
           ?: (obj["result"] as? JsonObject)?.booleanValue("isError")
           ?: (obj["result"] as? JsonObject)?.booleanValue("is_error")
           ?: false
  }

  private fun JsonObject.booleanValue(key: String): Boolean? {
    // Accepts real booleans and also strings such as "TRUE". Any other string yields false rather
    // than null, which ends the fallback chain in isJsonError.
    return (this[key] as? JsonPrimitive)?.let { primitive ->
      primitive.booleanOrNull ?: primitive.contentOrNull?.equals("true", ignoreCase = true)
    }
  }

  private fun splitMixedContent(text: String, isError: Boolean): List<McpContentRenderContext> {
    val result = mutableListOf<McpContentRenderContext>()
    var textStart = 0
    var index = 0
    while (index < text.length) {
      // Only an opening brace or bracket can start an embedded value.
      if (text[index] != '{' && text[index] != '[') {
        index++
        continue
      }
      val jsonEnd = findJsonEnd(text, index)
      if (jsonEnd == null) {
        // Moving on by one character, rather than past the failed candidate, lets a bracket nested
        // inside it still start a match; for "see {x} [1,2]", "{x}" fails to parse, "[1,2]" is
        // found, and "see {x}" becomes the text before it.
        index++
        continue
      }
      val jsonText = text.substring(index, jsonEnd + 1)
      val jsonElement = parseJson(jsonText)
      if (jsonElement == null) {
        index++
        continue
      }

      val textBefore = text.substring(textStart, index).trim()
      if (textBefore.isNotEmpty()) {
        result.add(McpContentRenderContext(textBefore, null, isError))
      }
      result.addAll(createJsonRenderContexts(jsonText, jsonElement, isError))

      index = jsonEnd + 1
      // Text between the previous value and the next one is collected from here.
      textStart = index
    }

    val textAfter = text.substring(textStart).trim()
    if (textAfter.isNotEmpty()) {
      result.add(McpContentRenderContext(textAfter, null, isError))
    }

    // Keeps at least one context, falling back to the whole text when nothing was produced.
    return if (result.isEmpty()) listOf(McpContentRenderContext(text, null, isError)) else result
  }

  private fun parseJson(text: String): JsonElement? {
    // Malformed input yields null instead of throwing, so callers can try other interpretations.
    return runCatching { json.parseToJsonElement(text) }.getOrNull()
  }

  private fun stripMarkdownFence(text: String): String {
    val trimmed = text.trim()
    // Untouched (even untrimmed) text is returned whenever the fence shape is not matched.
    if (!trimmed.startsWith(CODE_FENCE)) return text

    val firstLineEnd = trimmed.indexOf('\n')
    if (firstLineEnd < 0) return text

    val closingFenceStart = trimmed.lastIndexOf(CODE_FENCE)
    // The closing fence must come after the first line, so a single fence line is not treated as
    // both ends.
    if (closingFenceStart <= firstLineEnd) return text

    // Drops the opening fence line, including any language tag; "```json\n{}\n```" becomes "{}".
    return trimmed.substring(firstLineEnd + 1, closingFenceStart).trim()
  }

  // Index of the bracket that closes the JSON value opened at [start], or null if it is never balanced.
  private fun findJsonEnd(text: String, start: Int): Int? {
    // Depth counts braces and brackets together without checking that they pair up, so "{]" is
    // reported as balanced and left for parseJson to reject.
    var depth = 0
    var inString = false
    var escaping = false

    for (i in start until text.length) {
      val char = text[i]
      // Inside a string, brackets are ignored, and a backslash makes the next character count as
      // escaped so an escaped quote does not end the string.
      if (inString) {
        if (escaping) {
          escaping = false
        }
        else if (char == '\\') {
          escaping = true
        }
        else if (char == '"') {
          inString = false
        }
        continue
      }

      when (char) {
        '"' -> inString = true
        '{', '[' -> depth++
        '}', ']' -> {
          depth--
          if (depth == 0) {
            return i
          }
          if (depth < 0) {
            return null
          }
        }
      }
    }
    return null
  }
}
