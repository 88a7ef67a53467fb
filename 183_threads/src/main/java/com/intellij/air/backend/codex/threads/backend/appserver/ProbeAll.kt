/*
 * Probes every candidate binding concurrently with one key and returns candidate-result pairs in
 * the order of the input.
 */
package com.intellij.air.backend.codex.threads.backend.appserver

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

internal suspend fun CodexAppServerManager.probeAll(
  candidates: List<CodexAppServerBinding>,
  key: String,
) = coroutineScope {
  // If any probe throws, awaitAll fails and coroutineScope cancels the probes still running.
  candidates.map { candidate -> async { probeWithBinding(candidate, key) } }.awaitAll()
}
