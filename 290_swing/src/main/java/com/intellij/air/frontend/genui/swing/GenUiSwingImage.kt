package com.intellij.air.frontend.genui.swing

import com.intellij.ui.svg.loadSvg
import java.awt.Image
import java.awt.MediaTracker
import java.io.ByteArrayInputStream
import java.net.URLDecoder
import java.util.Base64
import javax.imageio.ImageIO
import javax.swing.ImageIcon

// Upper bound on decoded bytes per image (the base64 payload is larger); oversized images are dropped.
private const val MAX_IMAGE_BYTES = 8_000_000

/** Decodes a `data:` URL into an image — a GIF as an animated `ImageIcon`, an SVG via the IDE's SVG loader, raster via `ImageIO` — or `null` if undecodable. */
@Suppress("UnstableApiUsage")
internal fun decodeDataUrl(url: String): Image? {
  if (!url.startsWith("data:", ignoreCase = true)) return null
  val comma = url.indexOf(',')
  // -1 means there is no comma, so there is no payload separator.
  if (comma <= 0) return null
  // Skips "data:". For example, meta becomes "image/png;base64".
  val meta = url.substring(5, comma).lowercase()
  val payload = url.substring(comma + 1)
  return try {
    val bytes =
      if (meta.endsWith(";base64")) Base64.getMimeDecoder().decode(payload)
      else URLDecoder.decode(payload, Charsets.UTF_8).toByteArray(Charsets.UTF_8)
    // The limit applies to decoded bytes, after decoding.
    if (bytes.size > MAX_IMAGE_BYTES) return null
    when {
      meta.startsWith("image/svg") -> loadSvg(bytes, 1.0f)
      // GIF is detected by its leading "GIF" signature, not by the declared media type.
      isGif(bytes) -> loadAnimatedImage(bytes)
      else -> ImageIO.read(ByteArrayInputStream(bytes))
    }
  }
  catch (e: Exception) {
    null
  }
}

/**
 * Six bytes is the length of a full GIF signature such as "GIF89a". Only the first three are
 * compared.
 */
private fun isGif(bytes: ByteArray): Boolean =
  bytes.size >= 6 && bytes[0] == 'G'.code.toByte() && bytes[1] == 'I'.code.toByte() && bytes[2] == 'F'.code.toByte()

// Load the GIF through an ImageIcon so the returned Image stays animated. Returns null if decoding failed.
private fun loadAnimatedImage(bytes: ByteArray): Image? {
  val icon = ImageIcon(bytes)
  @Suppress("MagicConstant")
  return icon.image.takeIf { icon.imageLoadStatus != MediaTracker.ERRORED && icon.iconWidth > 0 && icon.iconHeight > 0 }
}
