@file:JvmName("FigmaNodeImageLayerKt")

package com.intellij.figma.frontend.cache

import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.util.Base64

import javax.imageio.ImageIO

/**
 * Decodes a base64-encoded image, or returns `null` when it cannot be decoded.
 */
fun decodeBase64ToImage(base64: String): BufferedImage? = try {
  // Invalid base64 throws and an unrecognised image format yields null from ImageIO; both end as
  // null.
  ImageIO.read(ByteArrayInputStream(Base64.getDecoder().decode(base64)))
}
catch (_: Exception) {
  null
}
