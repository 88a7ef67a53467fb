/*
 * Turns an entry body into ordered display sections: plain text, exception titles, stack traces
 * and previous-exception headings. It then appends sections from a structured exception in the
 * metadata, followed by the call-site and metadata sections. build walks the lines with a small
 * state machine. currentLines collects lines until a boundary, where flush converts them according
 * to currentType. A stacktrace marker starts stack trace mode, which lasts until a blank line.
 */
package com.selvotec.plugin.toolwindow.logViewer.providers.files

import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.toolwindow.logViewer.data.EventSection
import com.selvotec.plugin.toolwindow.logViewer.data.sections.PlainTextSection
import com.selvotec.plugin.toolwindow.logViewer.data.sections.StacktraceSection
import com.selvotec.plugin.toolwindow.logViewer.data.sections.TitleTextSection
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

internal object StandardLogSectionBuilder {

    fun build(text: String, metadata: Map<String, JsonElement>): List<EventSection> {
        val sections = mutableListOf<EventSection>()
        val currentLines = mutableListOf<String>()
        var currentType = EventSection.Type.TEXT
        // While this is true, only a blank line ends the section. Lines that look like titles or
        // previous-exception prefixes are just collected.
        var inStacktrace = false

        for (line in text.lineSequence()) {
            when {
                // The marker line is consumed and does not become part of the stack trace content.
                !inStacktrace && isStacktraceMarker(line) -> {
                    flush(currentLines, currentType, sections)
                    currentType = EventSection.Type.STACKTRACE
                    inStacktrace = true
                }

                !inStacktrace && line.startsWith(PREVIOUS_EXCEPTION_PREFIX) -> {
                    sections.add(TitleTextSection("${LaravelBundle.get("toolwindow.logViewer.causedByPreviousException")} "))
                    flush(currentLines, currentType, sections)

                    val cleanedLine = line.removePrefix(PREVIOUS_EXCEPTION_PREFIX)
                    // If the remainder is an exception title, it is flushed alone as an EXCEPTION
                    // section. Otherwise it starts a TEXT run that later lines extend.
                    currentType = if (ExceptionTitleSectionParser.isExceptionTitle(cleanedLine)) {
                        EventSection.Type.EXCEPTION
                    } else {
                        EventSection.Type.TEXT
                    }
                    currentLines.add(cleanedLine)
                    if (currentType == EventSection.Type.EXCEPTION) {
                        flush(currentLines, currentType, sections)
                        currentType = EventSection.Type.TEXT
                    }
                }

                // Each title line becomes its own one-line EXCEPTION section, and collecting then
                // resumes as text.
                !inStacktrace && ExceptionTitleSectionParser.isExceptionTitle(line) -> {
                    flush(currentLines, currentType, sections)
                    currentType = EventSection.Type.EXCEPTION
                    currentLines.add(line)
                    flush(currentLines, currentType, sections)
                    currentType = EventSection.Type.TEXT
                }

                // The blank line that ends a stack trace is not added to any section.
                inStacktrace && line.isBlank() -> {
                    flush(currentLines, currentType, sections)
                    currentType = EventSection.Type.TEXT
                    inStacktrace = false
                }

                else -> {
                    currentLines.add(line)
                }
            }
        }
        // A stack trace with no trailing blank line is still emitted here.
        flush(currentLines, currentType, sections)

        val structured = StructuredExceptionParser.structuredException(metadata)
        if (structured != null) {
            sections.addAll(StructuredExceptionParser.parse(structured))
        }

        // When a structured exception was rendered, the "exception" key is left out so it does not
        // appear again as metadata.
        val metadataForRender = if (structured != null) metadata - "exception" else metadata
        LogMetadataSections.appendCallSiteAndMetadata(sections, metadataForRender)

        return sections
    }

    private fun flush(
        currentLines: MutableList<String>,
        currentType: EventSection.Type,
        sections: MutableList<EventSection>,
    ) {
        // trimEnd drops trailing blank lines. Whitespace-only runs produce no section, but
        // currentLines is still cleared.
        val content = currentLines.joinToString("\n").trimEnd()
        if (content.isNotEmpty()) {
            val section = when (currentType) {
                EventSection.Type.TEXT -> PlainTextSection(content)
                EventSection.Type.STACKTRACE -> StacktraceSection(FileStacktraceParser.parse(content))
                EventSection.Type.EXCEPTION -> ExceptionTitleSectionParser.parse(content)
                // build never sets these types, so they never yield a section here.
                EventSection.Type.CALL_SITE, EventSection.Type.METADATA -> null
            }
            if (section != null) {
                sections.add(section)
            }
        }
        currentLines.clear()
    }

    private fun isStacktraceMarker(line: String): Boolean {
        // This is a prefix match, so a line with text after the marker also starts a stack trace.
        return line.startsWith("[stacktrace]")
    }

    private const val PREVIOUS_EXCEPTION_PREFIX = "[previous exception] "
}
