/*
 * Loads SVG markup into a JSVG document after first rewriting the XML so that runs of neighbouring
 * text-only tspans become one tspan. The merge streams XML events through a StAX reader and
 * writer, holding one pending run (its start tag plus collected text) that is written out as soon
 * as anything breaks the run. Loading then runs the caller's preprocessors on the parsed DOM, one
 * after another. Also maps a CSS font-family list to a prefixed AWT fallback family name.
 */
package com.intellij.air.frontend.svg

import com.github.weisj.jsvg.SVGDocument
import com.github.weisj.jsvg.parser.DomElement
import com.github.weisj.jsvg.parser.LoaderContext
import com.github.weisj.jsvg.parser.SVGLoader
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.errorWithWarnDetails
import java.io.ByteArrayInputStream
import java.io.StringReader
import java.io.StringWriter
import java.lang.invoke.MethodHandles
import java.util.Locale
import javax.xml.stream.XMLEventFactory
import javax.xml.stream.XMLEventReader
import javax.xml.stream.XMLEventWriter
import javax.xml.stream.XMLInputFactory
import javax.xml.stream.XMLOutputFactory
import javax.xml.stream.XMLStreamException
import javax.xml.stream.events.StartElement
import javax.xml.stream.events.XMLEvent

private const val TSPAN: String = "tspan"
private const val FONT_FAMILY: String = "font-family"
private const val TEXT_ANCHOR: String = "text-anchor"
private const val FALLBACK_FONT_FAMILY_PREFIX: String = "air-awt-fallback:"
private const val FALLBACK_FONT_SIZE: Int = 12

private val LOG: Logger = Logger.getInstance(MethodHandles.lookup().lookupClass())

/**
 * Coalescing makes all the character data between two tags arrive as one event, so the single peek
 * for text in mergeTextSpans sees a tspan's whole text.
 */
private val XML_INPUT_FACTORY: XMLInputFactory = XMLInputFactory.newFactory().apply {
    setProperty(XMLInputFactory.SUPPORT_DTD, false)
    setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false)
    setProperty(XMLInputFactory.IS_COALESCING, true)
}
private val XML_OUTPUT_FACTORY: XMLOutputFactory = XMLOutputFactory.newFactory()
private val XML_EVENT_FACTORY: XMLEventFactory = XMLEventFactory.newFactory()

fun loadJSvgDocument(svg: String, vararg preprocessors: SvgPreprocessor): SVGDocument {
    val markup: String =
        try {
            mergeTextSpans(svg)
        }
        catch (failure: XMLStreamException) {
            throw IllegalArgumentException("JSVG cannot load the SVG markup", failure)
        }
    val loaderContext: LoaderContext = LoaderContext.builder()
        .preProcessor { root: DomElement ->
            for (preprocessor: SvgPreprocessor in preprocessors) {
                // A failing preprocessor is logged and the next one still runs; control-flow
                // exceptions are rethrown instead of being logged.
                runCatching {
                    preprocessor.process(root)
                }.getOrElse { exception: Throwable ->
                    rethrowControlFlowException(exception)
                    LOG.errorWithWarnDetails("An SVG preprocessor failed", preprocessor.javaClass.name, exception)
                }
            }
        }
        .build()
    // A null result from the loader is reported the same way as malformed markup.
    return SVGLoader().load(ByteArrayInputStream(markup.toByteArray(Charsets.UTF_8)), null, loaderContext)
        ?: throw IllegalArgumentException("JSVG cannot load the SVG markup")
}

/**
 * For example, <text><tspan fill="red">a</tspan><tspan fill="red">b</tspan></text> becomes
 * <text><tspan fill="red">ab</tspan></text>. Whitespace between the two tspans is its own event,
 * which ends the run, so those tspans stay separate.
 */
fun mergeTextSpans(svg: String): String {
    val output: StringWriter = StringWriter()
    val reader: XMLEventReader = XML_INPUT_FACTORY.createXMLEventReader(StringReader(svg))
    val writer: XMLEventWriter = XML_OUTPUT_FACTORY.createXMLEventWriter(output)
    // merged is the start tag of the pending run, or null when there is none; text holds the run's
    // joined content.
    var merged: StartElement? = null
    val text: StringBuilder = StringBuilder()

    // Writes the pending run as start tag, text and a rebuilt end tag, then always resets, so
    // calling it with no run pending does nothing.
    fun flush() {
        val start: StartElement? = merged
        if (start != null) {
            writer.add(start)
            if (text.isNotEmpty()) writer.add(XML_EVENT_FACTORY.createCharacters(text.toString()))
            writer.add(XML_EVENT_FACTORY.createEndElement(start.name, null))
        }
        merged = null
        text.clear()
    }

    try {
        while (reader.hasNext()) {
            val event: XMLEvent = reader.nextEvent()
            // Any event other than a tspan start ends the run before it is copied through.
            if (!event.isTspan(start = true)) {
                flush()
                writer.add(event)
                continue
            }

            val start: StartElement = event.asStartElement()
            val leadingText: String =
                if (reader.peek()?.isCharacters() == true) reader.nextEvent().asCharacters().data
                else ""
            // Only a tspan holding nothing but text can join a merged run.
            if (reader.peek()?.isTspan(start = false) != true) {
                // A tspan holding child elements or comments is written as-is; its inner events
                // and end tag pass through the loop later.
                flush()
                writer.add(start)
                if (leadingText.isNotEmpty()) writer.add(XML_EVENT_FACTORY.createCharacters(leadingText))
                continue
            }

            // The end tag is dropped here because flush writes a new one for the whole run.
            reader.nextEvent()
            // The run keeps its first start tag, so only later tspans are checked for attributes
            // that would stop the merge.
            val extendsMergedRun: Boolean = merged?.canMergeTextSpans(start) == true
            if (!extendsMergedRun) {
                flush()
                merged = start
            }
            text.append(leadingText)
        }
        // Writes a run that is still pending when the input ends.
        flush()
        writer.flush()
    }
    finally {
        // The streams are closed even when parsing fails, and the exception then reaches the
        // caller.
        writer.close()
        reader.close()
    }
    return output.toString()
}

private val TEXT_POSITIONING_ATTRIBUTES: Set<String> = setOf("x", "y", "dx", "dy", "rotate", "textLength")

/**
 * A next tspan with any unnamespaced positioning attribute, such as x="5", never joins the run.
 * Otherwise attributes and namespace declarations must be equal as sets, so their order does not
 * matter.
 */
private fun StartElement.canMergeTextSpans(next: StartElement): Boolean {
    val hasTextPositioning: Boolean = next.attributes.asSequence().any { it.name.namespaceURI.isEmpty() && it.name.localPart in TEXT_POSITIONING_ATTRIBUTES }
    if (hasTextPositioning) return false

    return attributes.asSequence().map { it.name to it.value }.toSet() == next.attributes.asSequence().map { it.name to it.value }.toSet() &&
           namespaces.asSequence().map { it.prefix to it.namespaceURI }.toSet() == next.namespaces.asSequence().map { it.prefix to it.namespaceURI }.toSet()
}

/**
 * Only the local name is compared, so a tspan in any namespace or with any prefix matches.
 */
private fun XMLEvent.isTspan(start: Boolean): Boolean =
    if (start) isStartElement && asStartElement().name.localPart == TSPAN
    else isEndElement && asEndElement().name.localPart == TSPAN

/**
 * Uses only the first name from the list and compares it case-insensitively: "Monospace" gives
 * "air-awt-fallback:JetBrains Mono". An empty first name is treated as sans-serif, and unknown
 * names are kept as written.
 */
fun fallbackFontFamily(fontFamily: String): String {
    val first: String = fontFamilyNames(fontFamily).first()
    // Generic CSS families are mapped to concrete AWT fonts.
    val awtFamily: String = when (first.lowercase(Locale.ROOT)) {
        "", "sans-serif", "system-ui", "ui-sans-serif" -> "Inter"
        "serif", "ui-serif" -> "Droid Serif"
        "monospace", "monospaced", "ui-monospace" -> "JetBrains Mono"
        else -> first
    }
    return FALLBACK_FONT_FAMILY_PREFIX + awtFamily
}
