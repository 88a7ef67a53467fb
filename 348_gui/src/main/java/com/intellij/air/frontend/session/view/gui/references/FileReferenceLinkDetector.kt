/*
 * Finds references to files and directories, optionally with a line, column or line-range suffix,
 * in plain text, code spans, link hrefs and mentions, and returns them as AirFileReference values.
 * Each public entry point applies its own prefilters, such as web URLs, whitespace or '@', and
 * then hands the candidate to parse. parse strips and validates the position suffix, then sorts
 * the remaining path into file or directory using path-shape checks and
 * FileReferenceTypeRecognizer. Hrefs are decoded and their Windows drive spellings repaired before
 * any parsing.
 */
package com.intellij.air.frontend.session.view.gui.references

import com.intellij.openapi.util.io.FileUtilRt
import com.intellij.util.io.URLUtil

import java.net.URI
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.nio.file.Path

object FileReferenceLinkDetector {
  /**
   * Runs are built only from letters, digits and _ . / \ : % # -, so spaces and parentheses end a
   * run, and findInText never yields paths that contain them.
   */
  private val referenceRunRegex: Regex = Regex("[\\p{L}\\p{N}_./\\\\:%#-]+")
  // Trailing position suffix: ":line", ":line:column", ":line-endLine" or "#Lline-LendLine"
  private val positionRegex: Regex = Regex("(?::|#L)(\\d+)(?:-L?(\\d+)|:(\\d+))?$")
  private const val FILE_URI_PREFIX: String = "file:/"

  /**
   * Result ranges start at match.range.first, so they index the original text. Trailing
   * punctuation is trimmed only at the end, so in "see a.kt." the reference covers just "a.kt".
   */
  fun findInText(text: String): List<AirFileReference> {
    return referenceRunRegex.findAll(text).mapNotNull { match ->
      // Skip runs that are part of mentions or home-relative paths
      val before = text.getOrNull(match.range.first - 1)
      if (before == '@' || before == '~') {
        return@mapNotNull null
      }
      // Skip closing tags such as "</tag>"
      if (match.value.startsWith('/') && before == '<' && text.getOrNull(match.range.last + 1) == '>') {
        return@mapNotNull null
      }
      // A following '@' or '~' also rejects the run, as in "foo.kt@host".
      val after = text.getOrNull(match.range.last + 1)
      if (after == '@' || after == '~') {
        return@mapNotNull null
      }
      parse(
        source = match.value,
        startOffset = match.range.first,
        trimTrailingPunctuation = true,
        requireKnownType = false,
        allowSpaces = false,
      )
    }.toList()
  }

  /**
   * The text is trimmed first, so the returned range is relative to the trimmed value, not the
   * input. The value is accepted only when a single reference spans all of it.
   */
  fun detect(text: String): AirFileReference? {
    val value = text.trim()
    if (value.isEmpty() || value.isWebUrl()) {
      return null
    }
    val reference = parse(value, startOffset = 0, trimTrailingPunctuation = false, requireKnownType = false, allowSpaces = false)
                      ?: return null
    return reference.takeIf { it.range.first == 0 && it.range.last == value.lastIndex }
  }

  /**
   * Code spans are strict: any whitespace or "://" rejects the content, and requireKnownType means
   * a dotted word such as "foo.bar" links only if its name is a recognized file type.
   */
  fun detectCode(content: String): AirFileReference? {
    if (content.isEmpty() || content.any(Char::isWhitespace) || content.isWebUrl() || content.contains("://")) {
      return null
    }
    val reference = parse(content, startOffset = 0, trimTrailingPunctuation = false, requireKnownType = true, allowSpaces = false)
                    ?: return null
    return reference.takeIf { it.range.last == content.lastIndex }
  }

  fun detectHref(href: String): AirFileReference? {
    val normalized = if (href.startsWith("idea://file/")) {
      val encoded = href.removePrefix("idea://file/")
      val decoded = try {
        URLDecoder.decode(encoded, StandardCharsets.UTF_8)
      }
      catch (_: IllegalArgumentException) {
        return null
      }
      normalizeHref(decoded) ?: return null
    }
    else if (href.isWebUrl() || href.contains("://") && !href.startsWith(FILE_URI_PREFIX, ignoreCase = true)) {
      return null
    }
    else {
      normalizeHref(href) ?: return null
    }
    return detect(normalized) ?: parse(normalized, startOffset = 0, trimTrailingPunctuation = false, requireKnownType = false, allowSpaces = true, allowParentheses = true)
  }

  /**
   * Backtick-quoted mentions may contain '@', a leading '-' and spaces, and keep trailing
   * punctuation. Unquoted ones lose trailing punctuation and are rejected on '@' or a leading '-'.
   */
  fun detectMention(value: String, isBacktickQuoted: Boolean): AirFileReference? {
    if (!isBacktickQuoted && (value.contains('@') || value.startsWith('-'))) {
      return null
    }
    return parse(value, startOffset = 0, trimTrailingPunctuation = !isBacktickQuoted, requireKnownType = false, allowSpaces = isBacktickQuoted)
  }

  /**
   * A bare name such as "README" is auto-linked only if its type is recognized. Any path
   * containing '/' qualifies.
   */
  fun isAutoLinkable(reference: AirFileReference): Boolean {
    return reference.path.contains('/') || FileReferenceTypeRecognizer.recognizes(reference.name)
  }

  private fun parse(
    source: String,
    startOffset: Int,
    trimTrailingPunctuation: Boolean,
    requireKnownType: Boolean,
    allowSpaces: Boolean,
    allowParentheses: Boolean = false,
  ): AirFileReference? {
    // With trimming, "a.kt:10:" becomes "a.kt:10" before the suffix is matched.
    val text = if (trimTrailingPunctuation) source.trimEnd('.', ',', ';', ':', '!', '?', '-') else source
    if (text.isEmpty() || text.isWebUrl()) {
      return null
    }
    val position = positionRegex.find(text)
    val path = FileUtilRt.toSystemIndependentName(position?.let { text.substring(0, it.range.first) } ?: text)
    val line = position?.let { it.groupValues[1].toIntOrNull()?.takeIf { value -> value > 0 } ?: return null }
    val endLine = position?.groupValues?.get(2)?.takeIf { it.isNotEmpty() }?.toIntOrNull()
    // A range whose end cannot be parsed or is smaller than the start, as in "a.kt:5-3", rejects
    // the reference.
    if (position?.groupValues?.get(2)?.isNotEmpty() == true && (endLine == null || line == null || endLine < line)) {
      return null
    }
    val column = position?.groupValues?.get(3)?.takeIf { it.isNotEmpty() }?.toIntOrNull()?.takeIf { it > 0 }
    // A column of 0 or an overflowing column rejects the reference, in the same way as an invalid
    // line.
    if (position?.groupValues?.get(3)?.isNotEmpty() == true && column == null) {
      return null
    }
    // Directories are only accepted without a position suffix
    val isDirectory = when {
      path.isFilePath(requireKnownType, allowSpaces, allowParentheses) -> false
      position == null && path.isDirectory(allowSpaces, allowParentheses) -> true
      else -> return null
    }
    // The range includes the position suffix, so the link covers "a.kt:10" and not only the path.
    return AirFileReference(
      range = startOffset..(startOffset + text.lastIndex),
      path = path,
      line = line,
      column = column,
      endLine = endLine,
      isDirectory = isDirectory,
    )
  }

  /**
   * A trailing slash rules out a file. The last segment must pass hasFileReferenceExtension, which
   * is told whether the shape is corroborated, and with requireKnownType it must also be
   * recognized.
   */
  private fun String.isFilePath(requireKnownType: Boolean, allowSpaces: Boolean, allowParentheses: Boolean): Boolean {
    if (endsWith('/')) {
      return false
    }
    val shape = fileReferencePathShape(this, allowSpaces, allowParentheses) ?: return false
    val name = shape.segments.last()
    return name.hasFileReferenceExtension(shape.isCorroborated) && (!requireKnownType || FileReferenceTypeRecognizer.recognizes(name))
  }

  /**
   * A path ending in '/' is a directory only when its shape is corroborated. Paths without the
   * slash are delegated to the separate no-slash check.
   */
  private fun String.isDirectory(allowSpaces: Boolean, allowParentheses: Boolean): Boolean {
    if (!endsWith('/')) {
      return isDirectoryReferencePathWithoutTrailingSlash(allowSpaces, allowParentheses)
    }
    val shape = fileReferencePathShape(this, allowSpaces, allowParentheses) ?: return false
    return shape.isCorroborated
  }

  private fun normalizeHref(href: String): String? {
    val value = href.trim()
    if (value.isEmpty()) {
      return null
    }
    val text = if (value.startsWith(FILE_URI_PREFIX, ignoreCase = true)) {
      value.fileUriPath() ?: return null
    }
    else {
      try {
        URLUtil.unescapePercentSequences(value) ?: return null
      }
      catch (_: IllegalArgumentException) {
        return null
      }
    }
    // In this order, "/C:/foo" loses its leading slash to become "C:/foo", and "C:/\foo" collapses
    // to "C:\foo".
    return text.restoreWindowsDriveColon().removeWindowsDriveLeadingSlash().removeDuplicateWindowsRootSeparator()
  }

  private fun String.fileUriPath(): String? {
    return try {
      val uri = URI.create(this)
      // An empty or localhost authority uses the URI path directly. Other hosts go through
      // Path.of, and any exception it or URI.create throws yields null.
      val path = if (uri.authority.isNullOrEmpty() || uri.authority.equals("localhost", ignoreCase = true)) {
        uri.path
      }
      else {
        Path.of(uri).toString()
      }
      URLUtil.unescapePercentSequences(path)
    }
    catch (_: Exception) {
      null
    }
  }

  // "C/foo" -> "C:/foo"
  private fun String.restoreWindowsDriveColon(): String {
    // This applies only when a letter is followed directly by '/' or '\' and the string has at
    // least three characters.
    return if (length >= 3 && this[0].isLetter() && this[1] != ':' && (this[1] == '/' || this[1] == '\\')) {
      "${this[0]}:${substring(1)}"
    }
    else {
      this
    }
  }

  // "/C:/foo" -> "C:/foo"
  private fun String.removeWindowsDriveLeadingSlash(): String {
    return if (length >= 4 && this[0] == '/' && this[1].isLetter() && this[2] == ':' && (this[3] == '/' || this[3] == '\\')) {
      substring(1)
    }
    else {
      this
    }
  }

  // "C:/\foo" -> "C:\foo"
  private fun String.removeDuplicateWindowsRootSeparator(): String {
    return if (length >= 4 && this[0].isLetter() && this[1] == ':' && this[2] == '/' && this[3] == '\\') {
      removeRange(2, 3)
    }
    else {
      this
    }
  }

  /**
   * Only http and https, in any letter case, count as web URLs here. Other schemes are handled by
   * the callers' "://" checks.
   */
  private fun String.isWebUrl(): Boolean {
    return startsWith("http://", ignoreCase = true) || startsWith("https://", ignoreCase = true)
  }
}
