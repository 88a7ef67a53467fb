package com.intellij.air.frontend.session.view.gui.mcp.render.common

import java.awt.image.BufferedImage
import java.util.Base64

import javax.imageio.ImageIO

// Anything up to the first comma (e.g. a data URL prefix) is dropped before decoding.
internal fun decodeBase64(data: String): ByteArray? = runCatching {
  // The MIME decoder ignores line breaks and other non-alphabet characters; malformed input gives
  // null instead of throwing.
  Base64.getMimeDecoder().decode(data.substringAfter(',', data))
}.getOrNull()

internal fun decodeImage(bytes: ByteArray): BufferedImage? = runCatching {
  ImageIO.read(bytes.inputStream())
}.getOrNull()
