/*
 * Collects the values of many deferred computations, either with one worker coroutine per
 * processor sharing a mutex-guarded queue and result list, or by awaiting them in fixed-size
 * chunks.
 */
package com.intellij.lang.javascript.config.graph

import com.intellij.openapi.diagnostic.Logger
import java.util.ArrayDeque
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

private val log = Logger.getInstance(JSImportGraphInitializer::class.java)

suspend fun <T> processWithWorkers(inputs: List<Deferred<T>>): List<T> {
  val totalCount = Runtime.getRuntime().availableProcessors()
  val inputsMutex = Mutex()
  val result = mutableListOf<T>()
  val queue = ArrayDeque<Deferred<T>>(inputs)

  coroutineScope {
    repeat(totalCount) {
      // Each worker takes deferreds from the shared queue until it is empty or an awaited value is null
      launch {
        while (true) {
          // Popping under the lock stops two workers from taking the same deferred; the lock is
          // released before awaiting, so waits overlap.
          val deferred = inputsMutex.withLock { if (queue.isEmpty()) null else queue.pop() } ?: return@launch
          val graph = deferred.await() ?: return@launch
          inputsMutex.withLock { result.add(graph) }
        }
      }
    }
  }

  // Values come in completion order, not input order, and a null value is not added.
  return result
}

suspend fun <T> awaitAllInBatches(deferreds: List<Deferred<T>>, batchSize: Int = 10): List<T> {
  return buildList {
    // For 25 deferreds and batchSize 10, batches of 10, 10 and 5 are awaited in turn, keeping
    // input order.
    deferreds.chunked(batchSize).forEach { addAll(it.awaitAll()) }
  }
}
