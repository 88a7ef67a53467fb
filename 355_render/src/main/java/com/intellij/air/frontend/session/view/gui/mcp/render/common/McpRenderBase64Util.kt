/*
 * Decodes Base64 text after the first comma, if there is one, so a data-URL header is skipped, and
 * returns null when decoding fails.
 */
package com.intellij.air.frontend.session.view.gui.mcp.render.common

import java.util.Base64

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal fun decodeBase64(data: String): ByteArray? {
  val payload = data.substringAfter(',', data)
  return runCatching { Base64.getMimeDecoder().decode(payload) }.getOrNull()
}
