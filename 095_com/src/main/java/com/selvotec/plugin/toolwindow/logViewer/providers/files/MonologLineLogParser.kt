/*
 * Splits Monolog-style line logs into entries and hands each entry to a subclass's buildEvent. An
 * entry starts at a line that matches the bracketed date, time, environment and level head, and
 * lines before the first head are ignored. Both getEvents overloads feed a reader into parse.
 * parse gathers lines into one buffer and flushes it at each new head and at end of input.
 * toSegment splits each flushed entry into a timestamp, environment, severity and body, and parse
 * keeps only the newest maxEvents entries.
 */
package com.selvotec.plugin.toolwindow.logViewer.providers.files

import com.intellij.openapi.vfs.VirtualFile
import com.selvotec.plugin.toolwindow.logViewer.data.LogIssueEvent
import java.io.BufferedReader
import java.time.LocalDateTime
import kotlin.time.Instant
import kotlin.time.jdk8.toKotlinInstant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toJavaZoneId

/**
 * Shared parser for Laravel Monolog line-based formats.
 *
 * Supported head formats:
 * - `[YYYY-MM-DD HH:MM:SS] environment.LEVEL: ...`
 *
 * Subclasses build the format-specific events.
 */
abstract class MonologLineLogParser : LogFormatParser {

    companion object {
        /**
         * The greedy environment group backtracks to the last dot before a level name. The match
         * is case-insensitive, so the captured level may be lowercase. The trailing whitespace is
         * part of the match, so the body starts at the message text.
         */
        private val entryStartRegex = Regex(
            """^\[(\d{4}-\d{2}-\d{2})\s+(\d{2}:\d{2}:\d{2})]\s+(\S+)\.(DEBUG|INFO|NOTICE|WARNING|ERROR|CRITICAL|ALERT|EMERGENCY|FATAL):\s+""",
            RegexOption.IGNORE_CASE,
        )

        /** Hard cap on accumulated entry size. Once reached, further lines of the current entry
         *  are dropped (with a truncation marker appended); we never throw and the rest of the
         *  file keeps parsing. */
        private const val MAX_ENTRY_CHARS = 1_048_576
    }

    /**
     * sourceLine is 1-based, and sourceFile is null when the input came from a string.
     */
    protected abstract fun buildEvent(
        date: Instant,
        environment: String,
        level: LogIssueEvent.Severity,
        body: String,
        sourceFile: String?,
        sourceLine: Int,
    ): LogFileEvent

    override fun getEvents(file: VirtualFile, maxEvents: Int, appTimeZone: TimeZone): List<LogFileEvent> {
        return file.inputStream.bufferedReader().use { reader ->
            parse(reader, file.path, maxEvents, appTimeZone)
        }
    }

    /**
     * Text input keeps every entry, because maxEvents is Int.MAX_VALUE.
     */
    override fun getEvents(text: String, appTimeZone: TimeZone): List<LogFileEvent> {
        return text.byteInputStream().bufferedReader().use { reader ->
            parse(reader, null, Int.MAX_VALUE, appTimeZone)
        }
    }

    private fun parse(
        reader: BufferedReader,
        sourceFile: String?,
        maxEvents: Int,
        appTimeZone: TimeZone,
    ): List<LogFileEvent> {
        // The deque is a sliding window of the newest entries. For example, with maxEvents 2 and
        // three entries, the first entry is dropped. With maxEvents 0, every added entry is
        // removed at once.
        val entries = ArrayDeque<Segment>()
        val buffer = StringBuilder()
        // The value -1 means no head has been seen yet, so the check below discards any leading
        // lines.
        var bufferStartLine = -1
        var skippedLines = 0
        var lineIdx = 0

        // Turns the buffer into a segment and resets skippedLines for the next entry. The
        // truncation marker is appended after the cap is reached, so the final text can exceed
        // MAX_ENTRY_CHARS.
        fun flush() {
            if (buffer.isEmpty()) return
            if (skippedLines > 0) {
                buffer.append("... entry truncated by Laravel Idea ($skippedLines more lines)").append('\n')
            }
            val text = buffer.toString()
            val segment = toSegment(text, bufferStartLine, appTimeZone)
            if (segment != null) {
                entries.addLast(segment)
                if (entries.size > maxEvents) entries.removeFirst()
            }
            buffer.clear()
            skippedLines = 0
        }

        reader.forEachLine { line ->
            if (entryStartRegex.containsMatchIn(line)) {
                // The previous entry is flushed before bufferStartLine moves, so that entry keeps
                // its own start line.
                flush()
                bufferStartLine = lineIdx
            }

            if (bufferStartLine >= 0) {
                // Example: with the buffer at 1,048,570 chars, a 10-char line gets 6 chars plus a
                // newline appended, and skippedLines becomes 1. The buffer is now past the cap, so
                // every later line of the entry is only counted.
                val remaining = MAX_ENTRY_CHARS - buffer.length
                when {
                    remaining <= 0 -> skippedLines++
                    line.length > remaining -> {
                        buffer.append(line, 0, remaining).append('\n')
                        skippedLines++
                    }
                    else -> buffer.append(line).append('\n')
                }
            }
            lineIdx++
        }
        flush()

        // Events are built only after reading ends, so buildEvent runs just for the kept entries.
        // startLine + 1 turns the 0-based index into a line number.
        return entries.map {
            buildEvent(
                date = it.date,
                environment = it.environment,
                level = severityToLevel(it.severity),
                body = it.text,
                sourceFile = sourceFile,
                sourceLine = it.startLine + 1,
            )
        }
    }

    private fun toSegment(text: String, startLine: Int, appTimeZone: TimeZone): Segment? {
        val match = entryStartRegex.find(text) ?: return null
        val (date, time, environment, severity) = match.destructured
        // The timestamp is read in the app time zone. A value the regex accepts but the parser
        // rejects, such as month 13, falls back to DISTANT_PAST instead of failing the file.
        val instant = runCatching {
            LocalDateTime.parse("${date}T${time}")
                .atZone(appTimeZone.toJavaZoneId())
                .toInstant()
                .toKotlinInstant()
        }.getOrDefault(Instant.DISTANT_PAST)
        return Segment(
            date = instant,
            environment = environment,
            severity = severity,
            text = text.substring(match.range.last + 1),
            startLine = startLine,
        )
    }

    private fun severityToLevel(severity: String): LogIssueEvent.Severity {
        return when (severity.uppercase()) {
            "DEBUG", "INFO", "NOTICE" -> LogIssueEvent.Severity.INFO
            "WARNING" -> LogIssueEvent.Severity.WARNING
            "ERROR", "CRITICAL", "ALERT", "EMERGENCY", "FATAL" -> LogIssueEvent.Severity.ERROR
            else -> LogIssueEvent.Severity.NONE
        }
    }

    /**
     * Returns true if any line of the sample has an entry head.
     */
    protected fun containsEntryLine(sample: String): Boolean {
        return sample.lineSequence().any { entryStartRegex.containsMatchIn(it) }
    }

    private data class Segment(
        val date: Instant,
        val environment: String,
        val severity: String,
        val text: String,
        val startLine: Int,
    )
}
