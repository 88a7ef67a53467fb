package com.intellij.figma.frontend.cache

/**
 * Storage for the base64 PNG payloads of image cache entries, keyed by [FigmaImageKey].
 */
interface FigmaImagePayloadStore {
  /** Returns the stored base64 payload for the key, or `null` when there is none */
  suspend fun get(key: FigmaImageKey): String?

  /** Stores the base64 payload for the key. */
  suspend fun put(key: FigmaImageKey, data: String)

  /** Removes the payload stored for the key */
  suspend fun remove(key: FigmaImageKey)
}
