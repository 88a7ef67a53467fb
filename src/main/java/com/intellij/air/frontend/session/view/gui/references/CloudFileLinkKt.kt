@file:JvmName("CloudFileLinkKt")

package com.intellij.air.frontend.session.view.gui.references

import java.net.URI
import java.net.URISyntaxException
import java.net.URLDecoder
import java.nio.charset.StandardCharsets

internal const val CLOUD_FILE_LINK_SCHEME: String = "air-file"
internal const val CLOUD_IMAGE_LINK_SCHEME: String = "air-image"

internal const val CLOUD_DIRECTORY_LINK_SCHEME: String = "air-folder"
private const val ROOT_PARAMETER: String = "root"
private const val UNIX_ROOT: String = "/"

/**
 * Parses an href with one of the cloud link schemes (matched case-insensitively) into a [CloudFileLink];
 * returns null for other schemes, unparsable hrefs or blank paths.
 */
internal fun detectCloudFileHref(href: String): CloudFileLink? {
  val uri = try {
    URI(href)
  } catch (_: URISyntaxException) {
    return null
  }
  // A relative href has no scheme and falls to the null branch.
  val isDirectory = when (uri.scheme?.lowercase()) {
    CLOUD_DIRECTORY_LINK_SCHEME -> true
    CLOUD_FILE_LINK_SCHEME, CLOUD_IMAGE_LINK_SCHEME -> false
    else -> return null
  }
  // Opaque URIs such as "air-file:x" have a null path and are rejected here.
  val path = uri.path?.takeIf { it.isNotBlank() } ?: return null
  return CloudFileLink(path = rootedCloudPath(path, cloudLinkRoot(uri)), isDirectory = isDirectory)
}

private fun cloudLinkRoot(uri: URI): String {
  val raw = uri.rawQuery ?: return UNIX_ROOT
  // Only the first "root=" parameter counts; substringAfter keeps any later '=' in the value.
  val encoded = raw.splitToSequence('&')
    .firstOrNull { it.startsWith("$ROOT_PARAMETER=") }
    ?.substringAfter('=')
    ?: return UNIX_ROOT
  return try {
    // The root value is decoded twice.
    URLDecoder.decode(URLDecoder.decode(encoded, StandardCharsets.UTF_8), StandardCharsets.UTF_8)
  } catch (_: IllegalArgumentException) {
    // Malformed percent escapes fall back to "/".
    UNIX_ROOT
  }
}

/**
 * Prefixes the path with the link's root (trailing separators removed). A path that already starts
 * with the root is returned without its leading slashes; an empty root leaves the path unchanged.
 */
private fun rootedCloudPath(path: String, root: String): String {
  // Root "/" trims to empty, so the path is returned unchanged.
  val base = root.trimEnd('/', '\\').takeIf { it.isNotEmpty() } ?: return path
  val relative = path.trimStart('/')
  // Root "C:/proj" with path "/C:/proj/a.txt" gives "C:/proj/a.txt"; with path "/a.txt" it gives
  // "C:/proj/a.txt".
  return if (relative.startsWith(base, ignoreCase = true)) relative else "$base$path"
}
