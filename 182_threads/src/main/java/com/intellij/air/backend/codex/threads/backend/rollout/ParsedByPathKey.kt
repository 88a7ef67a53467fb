/*
 * Parses every stat's rollout concurrently on the index's parse dispatcher and returns the results
 * keyed by path key.
 */
package com.intellij.air.backend.codex.threads.backend.rollout

import com.intellij.air.backend.json.filebacked.FileBackedSessionFileStat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

private suspend fun CoroutineScope.parsedByPathKey(
  stats: List<FileBackedSessionFileStat>,
  index: CodexRolloutThreadIndex,
): Map<String, ParsedRolloutThread> {
  // Every async starts before any await, so parses overlap; duplicate path keys keep the later
  // stat's result.
  return stats.associate { stat ->
    stat.pathKey to async(index.parseDispatcher) { index.parseRollout(stat.path) }
  }.mapValues { (_, deferred) -> deferred.await() }
}
