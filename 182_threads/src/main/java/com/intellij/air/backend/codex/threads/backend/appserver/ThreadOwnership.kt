/*
 * Queries every candidate binding in parallel for its loaded threads and pairs each binding with
 * its lowercased thread ids.
 */
package com.intellij.air.backend.codex.threads.backend.appserver

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

private suspend fun loadThreads(candidates: List<CodexAppServerBinding>): List<Pair<CodexAppServerBinding, Set<String>?>> {
  return coroutineScope {
    candidates.map { binding ->
      async {
        // A null set marks a connection confirmed dead, which is not queried.
        if (binding.connection.isConfirmedDead()) return@async binding to null
        binding to binding.connection.loadedThreads().map { it.lowercase() }.toSet()
      }
    }.awaitAll()
  }
}
