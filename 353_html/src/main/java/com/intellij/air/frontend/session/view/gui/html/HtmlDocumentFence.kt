/*
 * Decides whether a fenced block's info string and body form an HTML document, and how to preview
 * it. The `air-html` language is checked first and accepts any non-blank body. Other fences
 * qualify through isDocument, which needs no language or an HTML one, plus a document-like start.
 * fileName turns the title element into a tab name.
 */
package com.intellij.air.frontend.session.view.gui.html

import java.util.Locale
import java.util.regex.Pattern

/** Chooses which fenced messages qualify as inline HTML documents. */
object HtmlDocumentFence {
  fun isAirHtml(infoString: String): Boolean = languageOf(infoString) == AIR_HTML_LANGUAGE

  /**
   * An `air-html` body needs no doctype and opens in PREVIEW, while other qualifying documents
   * open in CODE.
   */
  fun preview(infoString: String, source: String): HtmlFencePreview? =
    if (isAirHtml(infoString)) {
      source.takeIf(String::isNotBlank)?.let { HtmlFencePreview(documentOf(it), HtmlFenceMode.PREVIEW, isLocalOnly = true) }
    } else if (isDocument(infoString, source)) {
      HtmlFencePreview(source, HtmlFenceMode.CODE, isLocalOnly = false)
    } else {
      null
    }

  fun isDocument(infoString: String, source: String): Boolean {
    val language = languageOf(infoString)
    // An empty language, as from a bare fence, falls through to the source check; `python` returns
    // false here.
    if (language.isNotEmpty() && language !in LANGUAGES) return false
    return startsAsDocument(source)
  }

  /**
   * Example: `<title>A / B\n report</title>` gives `A - B report.html`; a missing or blank title
   * gives the default.
   */
  fun fileName(source: String): String =
    TITLE.find(source)?.groupValues?.get(1)?.replace(WHITE_SPACE, " ")?.replace(UNSAFE_FILE_NAME_CHARACTERS, "-")?.trim()?.take(MAX_TITLE_LENGTH)?.takeIf(String::isNotBlank)?.let { "$it.html" }
      ?: DEFAULT_FILE_NAME

  private fun startsAsDocument(source: String): Boolean = DOCUMENT_START.matcher(source).lookingAt()

  private fun documentOf(source: String): String = if (startsAsDocument(source)) source else "$DOCTYPE\n$source"

  const val AIR_HTML_LANGUAGE: String = "air-html"

  /**
   * Only the first word counts, lowercased, so `HTML title=x` yields `html`.
   */
  private fun languageOf(infoString: String): String = infoString.trim().takeWhile { !it.isWhitespace() }.lowercase()

  private val LANGUAGES: Set<String> = setOf("html", "htm", "xhtml")

  // An optional BOM, whitespace and comments may precede the doctype or `<html>` tag.
  private val DOCUMENT_START: Pattern =
    Regex("\\A\\uFEFF?(?:\\s|<!--.*?-->)*(?:<!doctype\\s+html\\b|<html[\\s>])", setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL)).toPattern()

  private val TITLE: Regex = Regex("<title[^>]*>(.*?)</title>", setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL))
  private val WHITE_SPACE: Regex = Regex("\\s+")

  // Characters that can't appear in a file name, including path separators.
  private val UNSAFE_FILE_NAME_CHARACTERS: Regex = Regex("[\\\\/:*?\"<>|]")
  private const val MAX_TITLE_LENGTH = 80
  private const val DEFAULT_FILE_NAME = "document.html"
  private const val DOCTYPE = "<!doctype html>"
}
