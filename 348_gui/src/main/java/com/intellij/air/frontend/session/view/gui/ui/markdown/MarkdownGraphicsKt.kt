/*
 * Decides which fence info strings become diagrams and converts diagram source to and from an
 * attribute-safe text form. The generating provider calls isDiagramFence and encodeDiagramSource,
 * and decodeDiagramSource reverses the encoding.
 */
@file:JvmName("MarkdownGraphicsKt")

package com.intellij.air.frontend.session.view.gui.ui.markdown

import java.util.Base64

private const val MERMAID_INFO_STRING = "mermaid"

private const val MERMAID_SOURCE_ATTRIBUTE = "data-air-mermaid-source"

private const val SVG_INFO_STRING = "svg"

private const val SVG_SOURCE_ATTRIBUTE = "data-air-svg-source"

private const val XML_INFO_STRING = "xml"

/**
 * Matches source that begins, after optional whitespace and an optional XML declaration, with
 * "<svg" followed by whitespace or ">": "<?xml version=\"1.0\"?>\n<svg width=…" matches, "<svgx"
 * does not.
 */
private val SVG_DOCUMENT_PATTERN = Regex("""^\s*(?:<\?xml[^>]*\?>\s*)?<svg(?=[\s>])""")

/**
 * && binds tighter than ||, so only "xml" fences get the content check. All three kinds also
 * require MarkdownGraphicsRenderers.instanceOrNull to be non-null.
 */
fun isDiagramFence(infoString: String, source: String): Boolean =
  (infoString == MERMAID_INFO_STRING ||
   infoString == SVG_INFO_STRING ||
   infoString == XML_INFO_STRING && SVG_DOCUMENT_PATTERN.containsMatchIn(source)) &&
  MarkdownGraphicsRenderers.instanceOrNull != null

internal fun encodeDiagramSource(source: String): String {
  val bytes = source.toByteArray(Charsets.UTF_8)
  return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)
}

/**
 * Malformed Base64 makes the decoder throw, and runCatching turns that into null instead of an
 * exception.
 */
internal fun decodeDiagramSource(encodedSource: String): String? = runCatching {
  String(Base64.getUrlDecoder().decode(encodedSource), Charsets.UTF_8)
}.getOrNull()
