package com.intellij.openapi.graph.impl.yFiles

import B.W.s4

/**
 * Callable only from a coroutine or another suspend function.
 */
suspend fun clearYFilesCache() {
  // Removes the cache that yFiles holds internally
  s4.B().remove()
}
