/*
 * Recognises data: URLs by a case-insensitive prefix and splits one into decoded payload bytes and
 * its media type, beside the HTTP/HTTPS scheme set and a shared logger.
 */
package com.intellij.air.frontend.session.view.gui.image

import com.intellij.openapi.diagnostic.Logger
import java.net.URLDecoder
import java.util.Base64

internal val LOG = Logger.getInstance(UrlImagePreviewItem::class.java)
private const val DATA_PREFIX = "data:"
private const val SVG_MIME_TYPE = "image/svg+xml"

internal val WEB_SCHEMES: Set<String> = setOf("http", "https")

internal fun isDataUrl(url: String): Boolean = url.startsWith(DATA_PREFIX, ignoreCase = true)

// Decodes a data: URL into its payload bytes and the lower-cased first header part (the media type)
internal fun dataUrl(url: String): Pair<ByteArray, String>? {
  val comma = url.indexOf(',')
  if (comma < 0) return null

  val header = url.substring(DATA_PREFIX.length, comma).split(';')
  val payload = url.substring(comma + 1)
  // Base64 is used when any header part equals "base64", ignoring case; otherwise the payload is
  // percent-decoded as UTF-8. Any decoding failure returns null instead of throwing.
  val bytes = runCatching {
    if (header.any { it.equals("base64", ignoreCase = true) })
      Base64.getMimeDecoder().decode(payload)
    else URLDecoder.decode(payload, Charsets.UTF_8).toByteArray(Charsets.UTF_8)
  }.getOrNull() ?: return null
  // For "data:Image/PNG;base64,AAAA", the header is ["Image/PNG", "base64"], so the result is
  // "image/png".
  val mimeType = header.first().lowercase()
  return bytes to mimeType
}
