@file:JvmName("FigmaImageKeyKt")

package com.intellij.figma.frontend.cache

import com.intellij.util.io.DigestUtil

/**
 * A stable file name for the thumbnail's cache entry
 */
fun figmaThumbnailCacheFileName(key: FigmaImageKey): String =
  // Digest both components so equal node IDs in different files map to different names.
  DigestUtil.sha256Hex("${key.fileScope} ${key.nodeId}".toByteArray()) + ".png"
