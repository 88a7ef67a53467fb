package com.selvotec.plugin.toolwindow.logViewer.providers.files

import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.toolwindow.logViewer.data.EventSection
import com.selvotec.plugin.toolwindow.logViewer.data.sections.ExceptionSection
import com.selvotec.plugin.toolwindow.logViewer.data.sections.StacktraceSection
import com.selvotec.plugin.toolwindow.logViewer.data.sections.TitleTextSection
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Renders **structured** exception metadata into history event sections.
 *
 * Expected shape of the `exception` object:
 *
 * ```
 * exception: {
 *   class, code?, message, file, line?,
 *   trace: [ { file, line, function }, … ],
 *   previous: { …same shape… }?
 * }
 * ```
 *
 * The `previous` chain is rendered after the main exception.
 */
object StructuredExceptionParser {

    /** True when [entry] carries a `class`/`exception`/`type` value or a `trace` array. */
    fun looksLikeException(entry: JsonObject): Boolean =
        string(entry, "class", "exception", "type") != null || entry["trace"] is JsonArray

    /** The structured `exception` object on an entry's `metadata`, or null when absent. */
    fun structuredException(metadata: Map<String, JsonElement>): JsonObject? =
        (metadata["exception"] as? JsonObject)?.takeIf { looksLikeException(it) }

    /** Renders an exception object (and its `previous` chain) into history event sections. */
    fun parse(entry: JsonObject): List<EventSection> = buildList { append(entry, isPrevious = false) }

    /**
     * Each `previous` recurses into this same function, so sections come out as the main exception
     * first, then each cause in chain order, each preceded by its title.
     */
    private fun MutableList<EventSection>.append(item: JsonObject, isPrevious: Boolean) {
        if (isPrevious) {
            add(TitleTextSection(LaravelBundle.get("toolwindow.logViewer.causedByPreviousException") + "\n"))
        }

        val className = string(item, "class", "exception", "type")
        // A missing message becomes "", so the exception and stack headers always get a non-null
        // message.
        val message = string(item, "message", "value").orEmpty()
        val (file, line) = fileAndLine(item)

        add(ExceptionSection(
            exception = className,
            errorCode = string(item, "code"),
            message = message,
            filePath = file,
            line = line,
        ))

        // A stack section is added only when at least one trace entry produced a call; entries
        // without a file are dropped.
        traceCalls(item).takeIf { it.isNotEmpty() }?.let { add(toStacktraceSection(it, className, message)) }

        (item["previous"] as? JsonObject)?.let { append(it, isPrevious = true) }
    }

    private fun toStacktraceSection(
        calls: List<StacktraceSection.Call>,
        className: String?,
        message: String,
    ) = StacktraceSection(listOf(StacktraceSection.Stack(className, message, calls)))

    /** `trace` entries are either objects (`file`/`line`/`function`) or bare `file:line` strings. */
    private fun traceCalls(item: JsonObject): List<StacktraceSection.Call> {
        val trace = item["trace"] as? JsonArray ?: return emptyList()

        return trace.mapNotNull { element ->
            when (element) {
                is JsonObject -> {
                    val (file, line) = fileAndLine(element)
                    // Object entries without a `file` are skipped; the line stays null when it
                    // can't be parsed.
                    file?.let {
                        StacktraceSection.Call(file = it, line = line?.toString(), function = string(element, "function"))
                    }
                }

                is JsonPrimitive -> if (element is JsonNull) null else toCall(element.content)

                else -> null
            }
        }
    }

    private fun toCall(value: String): StacktraceSection.Call? {
        val (file, line) = splitFileLine(value)

        return file?.let { StacktraceSection.Call(file = it, line = line?.toString(), function = null) }
    }

    /**
     * Prefers the explicit `line` key; otherwise splits a trailing `:line` off the
     * `file` value (`"/app/Foo.php:42"`).
     */
    private fun fileAndLine(item: JsonObject): Pair<String?, Int?> {
        // Reads `content`, so a number `42` and a string `"42"` both give 42; non-numeric text
        // gives null.
        val explicitLine = (item["line"] as? JsonPrimitive)?.content?.toIntOrNull()
        // Without a file there is nothing to split, so only the explicit line is returned.
        val rawFile = string(item, "file") ?: return null to explicitLine

        // An explicit line wins and the file is kept verbatim: file "/app/Foo.php:9" with line 7
        // gives ("/app/Foo.php:9", 7).
        return if (explicitLine != null) rawFile to explicitLine else splitFileLine(rawFile).let { (f, l) -> (f ?: rawFile) to l }
    }

    private fun splitFileLine(value: String): Pair<String, Int?> {
        val colon = value.lastIndexOf(':')
        // The last colon is used, so "C:\app\Foo.php:42" still splits into ("C:\app\Foo.php", 42).
        if (colon <= 1) return value to null    // no `:` or a Windows drive letter (`C:`)

        // A non-numeric suffix keeps the whole value, e.g. "Foo.php:abc" gives ("Foo.php:abc",
        // null).
        val line = value.substring(colon + 1).toIntOrNull() ?: return value to null

        return value.substring(0, colon) to line
    }

    private fun string(obj: JsonObject, vararg keys: String): String? {
        for (key in keys) {
            val value = obj[key]

            // Keys are tried in order, and the first non-null primitive wins. Numbers and booleans
            // come back as their text, while JSON null or nested values fall through to the next
            // key.
            if (value is JsonPrimitive && value !is JsonNull) return value.content
        }

        return null
    }
}
