package com.intellij.openapi.graph.impl.yFiles

import Z.u.T
import kotlinx.coroutines.CoroutineScope

/**
 * Clears the cache, used in [YFilesCacheCleaner].
 */
internal fun CoroutineScope.clearCache() {
  T.Z().remove()
}
