package com.intellij.openapi.graph.impl.yFiles

import H.C.V
import kotlinx.coroutines.CoroutineScope

/**
 * Clears the yFiles cache held by [V].
 */
internal class YFilesCacheCleaner {

  suspend fun CoroutineScope.execute() {
    // Runs on the caller's thread; no dispatcher switch happens here.
    V.G().remove()
  }
}
