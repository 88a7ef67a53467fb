/*
 * Loads images for MCP resource links from local files or file-backed jar entries, with caps on
 * byte size and pixel count. supports filters on a local URI plus an image MIME type or extension.
 * loadWithContent resolves the URI to a URL, reads at most the limit plus one byte, and decodes
 * the data as SVG or raster. Every failure gives null rather than an exception.
 */
package com.intellij.air.frontend.session.view.gui.mcp.render.renderers.resourcelink

import com.intellij.util.SVGLoader

import java.awt.Image
import java.io.ByteArrayInputStream
import java.net.URI
import java.net.URL
import java.nio.file.Path
import java.util.Locale

import javax.imageio.ImageIO

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object LocalImageResourceLoader {
  /**
   * 32 MiB, or 33,554,432 bytes, checked against both the reported length and the bytes actually
   * read.
   */
  private const val MAX_IMAGE_BYTES: Int = 32 * 1024 * 1024
  /**
   * Width times height must not exceed this, so 8000 by 5000 passes and 8000 by 5001 is rejected.
   */
  private const val MAX_IMAGE_PIXELS: Long = 40_000_000
  private val imageExtensions: List<String> = listOf("png", "jpg", "jpeg", "gif", "bmp", "svg")

  fun supports(uri: String, mimeType: String?): Boolean {
    if (!uri.isLocalUri()) return false
    return mimeType?.startsWith("image/", ignoreCase = true) == true || uri.imageExtension() != null
  }

  fun load(uri: String, mimeType: String?): Image? = loadWithContent(uri, mimeType)?.image

  internal fun loadWithContent(uri: String, mimeType: String?): LoadedImageResource? {
    val url = uri.localUrl() ?: return null
    val connection = runCatching { url.openConnection() }.getOrNull() ?: return null
    connection.useCaches = false
    // An unknown length is reported as -1, so it passes here and the read below enforces the
    // limit.
    if (connection.contentLengthLong > MAX_IMAGE_BYTES) {
      // Reading the length already opened the file or archive, so its stream is closed here.
      runCatching { connection.getInputStream().close() }
      return null
    }
    // Read one byte past the limit to detect oversized content without a known length
    val bytes = runCatching {
      connection.getInputStream().use { input -> input.readNBytes(MAX_IMAGE_BYTES + 1) }
    }.getOrNull() ?: return null
    if (bytes.size > MAX_IMAGE_BYTES) return null
    // SVG is picked by MIME type or by the svg extension, and its size can only be checked after
    // rendering, unlike raster images.
    val image = if (mimeType.equals("image/svg+xml", ignoreCase = true) || uri.imageExtension() == "svg") {
      runCatching { SVGLoader.load(ByteArrayInputStream(bytes), 1f) }.getOrNull()?.takeIf { it.hasSafeDimensions() }
    }
    else {
      bytes.decodeRasterImage()
    }
    return image?.let { LoadedImageResource(it, bytes) }
  }

  private fun String.isLocalUri(): Boolean = localUrl() != null

  /**
   * An absolute filesystem path is tried first. Otherwise only file URIs and jar URIs that wrap a
   * file URI resolve, so relative paths and other schemes give null.
   */
  private fun String.localUrl(): URL? {
    val path = runCatching { Path.of(this) }.getOrNull()
    if (path != null && path.isAbsolute) return runCatching { path.toUri().toURL() }.getOrNull()

    val parsed = runCatching { URI(this) }.getOrNull() ?: return null
    return when (parsed.scheme?.lowercase(Locale.ROOT)) {
      "file" -> runCatching { parsed.toURL() }.getOrNull()
      "jar" -> parsed.takeIf { it.hasLocalJarTarget() }?.let { runCatching { it.toURL() }.getOrNull() }
      else -> null
    }
  }

  private fun URI.hasLocalJarTarget(): Boolean {
    // For jar:file:/a.jar!/img.png the part before ! is file:/a.jar, whose scheme is file, so the
    // URI is accepted.
    val nestedUri = runCatching { URI(schemeSpecificPart.substringBefore('!')) }.getOrNull() ?: return false
    return nestedUri.scheme.equals("file", ignoreCase = true)
  }

  private fun String.imageExtension(): String? {
    // The query and fragment are dropped and case is ignored, so /a/B.PNG?v=2 gives png.
    val normalizedPath = substringBefore('?').substringBefore('#').lowercase(Locale.ROOT)
    return imageExtensions.firstOrNull { extension ->
      normalizedPath.endsWith(".$extension")
    }
  }

  private fun ByteArray.decodeRasterImage(): Image? = runCatching {
    ImageIO.createImageInputStream(ByteArrayInputStream(this))?.use { imageInput ->
      val readers = ImageIO.getImageReaders(imageInput)
      if (!readers.hasNext()) return@use null
      val reader = readers.next()
      try {
        reader.setInput(imageInput)
        val width = reader.getWidth(0)
        val height = reader.getHeight(0)
        // Dimensions come from the header before decoding, and the Long product avoids Int
        // overflow, for example 50000 by 50000 is 2.5 billion.
        if (width <= 0 || height <= 0 || width.toLong() * height > MAX_IMAGE_PIXELS) return@use null
        reader.read(0)
      }
      finally {
        reader.dispose()
      }
    }
  }.getOrNull()

  private fun Image.hasSafeDimensions(): Boolean {
    val width = getWidth(null)
    val height = getHeight(null)
    return width > 0 && height > 0 && width.toLong() * height <= MAX_IMAGE_PIXELS
  }
}
