/*
 * Turns one Sentry event DTO into the log viewer's event model, reading the DTO's loosely typed
 * Gson JSON through small null-returning helpers. The sections are built once, lazily, on first
 * access. Exception entries become exception, "caused by" and stack trace sections, and message
 * entries become plain text. Geo and context metadata always come after all entry sections.
 * rawText walks the same exception JSON separately to build a plain-text dump of each exception
 * and its frames.
 */
package com.selvotec.plugin.toolwindow.logViewer.providers.sentry

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.toolwindow.logViewer.data.ClickableReference
import com.selvotec.plugin.toolwindow.logViewer.data.EventSection
import com.selvotec.plugin.toolwindow.logViewer.data.LogIssueEvent
import com.selvotec.plugin.toolwindow.logViewer.data.sections.ExceptionSection
import com.selvotec.plugin.toolwindow.logViewer.data.sections.MetadataSection
import com.selvotec.plugin.toolwindow.logViewer.data.sections.PlainTextSection
import com.selvotec.plugin.toolwindow.logViewer.data.sections.StacktraceSection
import com.selvotec.plugin.toolwindow.logViewer.data.sections.TitleTextSection

import kotlin.time.Instant

class SentryIssueEvent(private val dto: SentryEventDto, private val issuePermalink: String? = null) : LogIssueEvent {
	/**
	 * Built on first read of sections and reused, so repeated UI reads don't re-walk the JSON.
	 */
	private val cachedSections: List<EventSection> by lazy { buildSections() }

	override val message: String
		get() = dto.title

	override val date: Instant
		get() = runCatching { Instant.parse(dto.dateCreated) }.getOrElse { Instant.fromEpochMilliseconds(0) }

	override val level: LogIssueEvent.Severity
		get() = LogIssueEvent.guessSeverity(dto.level)

	override val sourceLocation: ClickableReference?
		get() = issuePermalink
			?.takeIf { it.isNotBlank() }
			?.let { ClickableReference.Url("${it.trimEnd('/')}/events/${dto.id}/") }

	override val sections: List<EventSection>
		get() = cachedSections

	override val rawText: String
		get() = dto.entries.mapNotNull { getStackTracesAsString(it) }.joinToString("\n")


	private fun buildSections(): List<EventSection> {
		val sections = mutableListOf<EventSection>()

		// Parse exception and message entries
		for (entry in dto.entries) {
			// Entry order is kept, so sections appear in the order Sentry lists the entries;
			// unknown entry types are skipped.
			when (entry.type) {
				"exception" -> {
					val exceptionSections = parseExceptionEntry(entry)
					if (exceptionSections != null) {
						sections.addAll(exceptionSections)
					}
				}
				"message" -> {
					val messageSection = parseMessageEntry(entry)
					if (messageSection != null) {
						sections.add(messageSection)
					}
				}
				else -> continue
			}
		}

		// Rendered as "countryCode: region, city"; any missing part is interpolated as "null".
		dto.user?.geo?.let { geo ->
			sections.add(MetadataSection(LaravelBundle.get("toolwindow.logViewer.sentry.geo"), "${geo.countryCode}: ${geo.region}, ${geo.city}"))
		}

		// Contexts are added only when they are a JSON object; any other JSON shape is ignored.
		dto.contexts.asObjectOrNull()?.let { contexts ->
			sections.add(MetadataSection(contexts.asMap()))
		}

		return sections
	}

	/**
	 * Exception values are processed in reverse order; every exception after the first
	 * is preceded by a "caused by" title. The call site is the first of the exception's frames.
	 */
	private fun parseExceptionEntry(entry: SentryEntryDto): List<EventSection>? {
		val data = entry.data.asObjectOrNull() ?: return null
		val values = data.getArrayProperty("values") ?: return null
		// With values [A, B], B's sections come first, then a caused-by title, then A's.
		val exceptionList = values.reversed()

		val sections = mutableListOf<EventSection>()
		for (valueElement in exceptionList) {
			val value = valueElement.asObjectOrNull() ?: continue

			val type = value.getStringProperty("type")
			val exceptionMessage = value.getStringProperty("value")
			val stacktraceObj = value.getObjectProperty("stacktrace")
			val frames = getFrames(stacktraceObj?.getArrayProperty("frames"))

			// Frames are already reversed by getFrames, so this is the last frame of the JSON
			// frames array.
			val callSite = frames.firstOrNull()

			// A non-empty list means an earlier exception was added, which triggers the separator.
			if (sections.isNotEmpty()) {
				sections.add(TitleTextSection(LaravelBundle.get("toolwindow.logViewer.causedByPreviousException") + "\n"))
			}

			sections.add(
				ExceptionSection(
					type,
					"0",
					exceptionMessage ?: "",
					callSite?.fileName,
					callSite?.lineNo?.toIntOrNull()
				)
			)

			// A stack trace section is added only when at least one frame object was parsed.
			if (frames.isNotEmpty()) {
				sections.add(StacktraceSection(listOf(StacktraceSection.Stack(type, exceptionMessage, frames))))
			}
		}

		return sections
	}

	private fun getStackTracesAsString(entry: SentryEntryDto): String? {
		val data = entry.data.asObjectOrNull() ?: return null
		val values = data.getArrayProperty("values") ?: return null
		// Same reversed order as parseExceptionEntry, so the text dump matches the section order.
		val exceptionList = values.reversed()
		return exceptionList.mapNotNull { valueElement ->
			val value = valueElement.asObjectOrNull() ?: return@mapNotNull null

			val type = value.getStringProperty("type")
			val exceptionMessage = value.getStringProperty("value")
			val stacktraceObj = value.getObjectProperty("stacktrace")
			val frames = getFrames(stacktraceObj?.getArrayProperty("frames"))

			buildString {
				append("$type: $exceptionMessage")
				for (frame in frames) {
					append('\n').append(frame.asString)
				}
			}
		}.joinToString("\n")
	}

	private fun getFrames(frames: JsonArray?): List<StacktraceSection.Call> {
		return frames?.mapNotNull { frameEl ->
			val frame = frameEl.asObjectOrNull() ?: return@mapNotNull null

			// When there is no filename, the module name is used as the path.
			val filePath = frame.getStringProperty("filename") ?: frame.getStringProperty("module")
			// getStringProperty uses JsonPrimitive.asString, so a numeric lineNo is also read as
			// text.
			val line = frame.getStringProperty("lineNo")
			val context = frame.getStringProperty("function")

			StacktraceSection.Call(filePath, line, context)
		}?.reversed() ?: emptyList()
	}

	private fun parseMessageEntry(entry: SentryEntryDto): PlainTextSection? {
		val data = entry.data.asObjectOrNull() ?: return null

		// "formatted" wins over "message"; a blank result yields no section.
		val text = data.getStringProperty("formatted") ?: data.getStringProperty("message") ?: return null
		return if (text.isNotBlank()) PlainTextSection(text) else null
	}

	private fun JsonElement.asObjectOrNull(): JsonObject? =
		if (this is JsonObject) this else null

	private fun JsonObject.getObjectProperty(name: String): JsonObject? =
		(this[name] as? JsonObject)

	private fun JsonObject.getArrayProperty(name: String): JsonArray? =
		(this[name] as? JsonArray)

	private fun JsonObject.getStringProperty(name: String): String? =
		(this[name] as? JsonPrimitive)?.asString

}
