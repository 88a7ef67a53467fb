/*
 * Runs one remove() call in a child coroutine and returns after it finishes.
 */
package com.intellij.openapi.graph.impl.yFiles

import T.c.NE
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

internal class YFilesCacheCleaner {
  suspend fun execute() {
    // coroutineScope waits for the launched child and rethrows any failure it has.
    coroutineScope {
      launch {
        // Drops the cached yFiles data
        NE.T().remove()
      }
    }
  }
}
