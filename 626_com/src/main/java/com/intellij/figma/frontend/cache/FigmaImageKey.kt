package com.intellij.figma.frontend.cache

import com.intellij.figma.model.shared.figmaFileScopeOf

/**
 * The identity of an entry in the frontend image caches.
 *
 * Two files can reuse the same Figma node ID, so each entry is keyed by the file scope it belongs to
 * together with the node ID rather than by the node ID alone.
 */
data class FigmaImageKey(val fileScope: String, val nodeId: String) {
  /**
   * Building keys through these helpers gives the same scope string that cache invalidation
   * derives from a change's file key and name.
   */
  companion object {
    /**
     * The scope used for a file that reported no identity.
     */
    const val UNKNOWN_FILE_SCOPE: String = "unknown"

    /**
     * The file scope derived from the file's key and name. See [figmaFileScopeOf].
     */
    fun fileScopeOf(fileKey: String?, fileName: String?): String = figmaFileScopeOf(fileKey, fileName)

    /** Composes a key from a file's key and name and a node ID, through [fileScopeOf]. */
    fun of(fileKey: String?, fileName: String?, nodeId: String): FigmaImageKey =
      FigmaImageKey(fileScopeOf(fileKey, fileName), nodeId)
  }
}
