package com.intellij.air.backend.mobile.ahp

import com.intellij.openapi.util.SystemInfo
import java.net.URI
import java.text.Normalizer

/**
 * The mapping between paths and the `file://` URIs AHP speaks, in both directions.
 */
object AirAhpFileUris {
  private const val PREFIX = "file://"

  /**
   * The canonical `file://` URI for [path]: its [normalizedPath] in NFC, given a leading slash when
   * it has none.
   */
  fun uriOf(path: String): String {
    // NFC gives composed and decomposed spellings one URI: "e" followed by U+0301 becomes U+00E9.
    val normalized = Normalizer.normalize(normalizedPath(path), Normalizer.Form.NFC)
    return pathUri(if (normalized.startsWith("/")) normalized else "/$normalized")
  }

  /**
   * The path [uri] names, or null when it is not the canonical `file://` URI of a local path. On
   * [windows], a drive path drops the URI's leading slash.
   */
  fun pathOf(
    uri: String,
    windows: Boolean = SystemInfo.isWindows,
  ): String? {
    if (!uri.startsWith(PREFIX)) return null // not a file URI
    val absolute = uri.substring(PREFIX.length)
    if (!absolute.startsWith("/")) return null // remote host
    // A component that cannot be decoded yields null.
    val decoded = AirAhpFileLinks.decodeComponent(absolute) ?: return null
    // On Windows "/C:/x" becomes "C:/x". Elsewhere the leading slash stays.
    val path = if (windows && windowsDrivePath.matches(decoded)) decoded.substring(1) else decoded
    // Only a path whose canonical URI is exactly [uri] counts.
    return path.takeIf { uriOf(it) == uri }
  }

  /**
   * [path] with lone surrogates replaced and, when it is a Windows path, backslashes turned into
   * slashes and any device-path prefix (`\\?\`, `\\.\`, including their UNC forms) removed.
   */
  fun normalizedPath(path: String): String {
    // Lone surrogates are scrubbed from every path before the Windows check.
    val scrubbed = withoutLoneSurrogates(path)
    // Only Windows paths are rewritten: backslash is a legal file name character elsewhere.
    if (!windowsPath.containsMatchIn(scrubbed)) return scrubbed
    // Device prefixes are matched only in slash form: "C:\a\b" becomes "C:/a/b".
    val separated = scrubbed.replace('\\', '/')
    // UNC device paths keep their leading double slash.
    for (prefix in listOf("//?/UNC/", "//./UNC/")) {
      // "\\?\UNC\srv\share" becomes "//srv/share". This loop must run before the plain device
      // prefixes, which would leave "UNC/srv/share".
      if (separated.startsWith(prefix, ignoreCase = true)) return "//" + separated.substring(prefix.length)
    }
    for (prefix in listOf("//?/", "//./")) {
      // "\\?\C:\x" becomes "C:/x".
      if (separated.startsWith(prefix)) return separated.substring(prefix.length)
    }
    return separated
  }

  private fun pathUri(absolutePath: String): String =
    URI("file", "", absolutePath, null).toASCIIString()

  /** A Windows drive path as it appears in a URI path, after the leading slash. */
  private val windowsDrivePath = Regex("""^/[A-Za-z]:/.*""")

  /** The start of a Windows path: a drive, a UNC path or a device path. */
  private val windowsPath = Regex("""^(?:[A-Za-z]:[\\/]|\\\\|//[?.]/)""")

  /**
   * [text] without its unpaired surrogates: each becomes U+FFFD, valid pairs and every other char
   * intact.
   */
  private fun withoutLoneSurrogates(text: String): String {
    // Each input char becomes exactly one output char, so the output is always text.length chars
    // long.
    return buildString(text.length) {
      var index = 0
      while (index < text.length) {
        val c = text[index]
        // Only a high surrogate directly followed by a low one is kept. A trailing high or a lone
        // low becomes U+FFFD.
        if (c.isHighSurrogate() && index + 1 < text.length && text[index + 1].isLowSurrogate()) {
          append(c).append(text[index + 1])
          index += 2
        } else {
          append(if (c.isSurrogate()) '\uFFFD' else c)
          index += 1
        }
      }
    }
  }
}
