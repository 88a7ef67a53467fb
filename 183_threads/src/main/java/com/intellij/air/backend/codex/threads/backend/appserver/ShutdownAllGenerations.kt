/*
 * Shuts down every generation in the current snapshot concurrently and returns only after all
 * shutdowns finish.
 */
package com.intellij.air.backend.codex.threads.backend.appserver

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

internal suspend fun CodexAppServerManager.shutdownAllGenerations() {
  coroutineScope {
    // The snapshot value is read once, so generations added after this read are not shut down
    // here.
    val deferred = snapshots.value.generations.map { entry ->
      async {
        shutdownGeneration(entry)
      }
    }
    deferred.awaitAll()
  }
}
