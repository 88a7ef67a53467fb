/*
 * Decodes stored image bytes through decodeImageForAttachment by supplying a factory that opens a
 * new in-memory stream over them.
 */
package com.intellij.air.frontend.prompt.image

import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream

internal suspend fun decodeStoredImage(bytes: ByteArray): BufferedImage? {
  return AgentPromptImageContextItems.decodeImageForAttachment { ByteArrayInputStream(bytes) }
}
