/*
 * Reads the registry switches for Markdown diagram rendering and decides which fenced code blocks
 * count as diagrams. isDiagramFence relies on fenceLanguage for the language word and, for xml
 * fences, on a prefix pattern that spots SVG documents. markdownDiagramDefaultView turns the
 * registry text into an SvgDefaultView.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.graphics

import com.intellij.air.frontend.svg.SvgDefaultView
import com.intellij.openapi.diagnostic.fileLogger
import com.intellij.openapi.util.registry.RegistryManager
import java.util.MissingResourceException
import org.jetbrains.annotations.ApiStatus

private const val MERMAID_INFO_STRING = "mermaid"
private const val MERMAID_SOURCE_ATTRIBUTE = "data-air-mermaid-source"
private const val SVG_INFO_STRING = "svg"
private const val SVG_SOURCE_ATTRIBUTE = "data-air-svg-source"
private const val XML_INFO_STRING = "xml"
/**
 * Matches only at the start of the source: optional whitespace, an optional XML declaration, then
 * "<svg" followed by whitespace or ">". So "<?xml version=\"1.0\"?>\n<svg width=\"10\">" matches,
 * while "<svgx>" or text before the tag does not.
 */
private val SVG_DOCUMENT_PATTERN = Regex("""^\s*(?:<\?xml[^>]*\?>\s*)?<svg(?=[\s>])""")

private const val DEFAULT_SCALE_FIT = "fit"
private const val DEFAULT_SCALE_ACTUAL = "actual"

private val LOG = fileLogger()

/** Registry key that gates all Markdown graphics rendering, including Mermaid and SVG blocks. */
const val MARKDOWN_GRAPHICS_REGISTRY_KEY: String = "air.chat.graphics.enabled"

/** Registry key that enables the diagram preview dialog. */
const val MARKDOWN_GRAPHICS_PREVIEW_DIALOG_REGISTRY_KEY: String = "air.chat.graphics.preview.dialog"

/** Registry key that defines the default Mermaid/SVG view for rendered diagrams. */
const val MARKDOWN_GRAPHICS_DEFAULT_SCALE_REGISTRY_KEY: String = "air.chat.graphics.default.scale"

private const val DIAGRAM_READINESS_STEP = "markdown diagram"

@ApiStatus.Internal
internal fun isMarkdownGraphicsEnabled(): Boolean =
  RegistryManager.getInstance().`is`(MARKDOWN_GRAPHICS_REGISTRY_KEY)

internal fun isMarkdownDiagramPreviewDialogEnabled(): Boolean =
  RegistryManager.getInstance().`is`(MARKDOWN_GRAPHICS_PREVIEW_DIALOG_REGISTRY_KEY)

internal fun markdownDiagramDefaultView(): SvgDefaultView {
  // An option-type registry value reports its selectedOption; any other value falls back to its
  // plain string.
  val optionValue = try {
    RegistryManager.getInstance().get(MARKDOWN_GRAPHICS_DEFAULT_SCALE_REGISTRY_KEY).let {
      it.selectedOption ?: it.asString()
    }
  }
  catch (ignored: MissingResourceException) {
    // A key absent from the registry yields actual size instead of an exception.
    return SvgDefaultView.ACTUAL_SIZE
  }
  // Matching is exact and case-sensitive, so "fit" gives FIT but "Fit" logs a warning and falls
  // back to actual size.
  return when (optionValue) {
    DEFAULT_SCALE_FIT -> SvgDefaultView.FIT
    DEFAULT_SCALE_ACTUAL -> SvgDefaultView.ACTUAL_SIZE
    else -> {
      LOG.warn("Unknown value for registry key '$MARKDOWN_GRAPHICS_DEFAULT_SCALE_REGISTRY_KEY': '$optionValue'")
      SvgDefaultView.ACTUAL_SIZE
    }
  }
}

/** Returns whether a fenced block contains diagram source eligible for renderer placeholder interception. */
fun isDiagramFence(infoString: String, source: String): Boolean {
  val language = fenceLanguage(infoString)
  // Since && binds tighter than ||, only xml fences must pass the SVG pattern, while mermaid and
  // svg fences qualify by language alone.
  return (
           language == MERMAID_INFO_STRING
           || language == SVG_INFO_STRING
           || language == XML_INFO_STRING && SVG_DOCUMENT_PATTERN.containsMatchIn(source)
         )
         && MarkdownGraphicsRenderers.getInstanceOrNull() != null
}

/**
 * Keeps only the first word of the info string, lowercased, so "  Mermaid title=x" becomes
 * "mermaid".
 */
internal fun fenceLanguage(infoString: String): String =
  infoString.trim().substringBefore(' ').lowercase()
