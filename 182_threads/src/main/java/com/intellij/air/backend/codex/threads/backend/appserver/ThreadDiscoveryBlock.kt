/*
 * Discovers Codex threads for each working directory concurrently and streams the results as
 * events. Each map entry gets its own loader coroutine, limited by the shared semaphore, which
 * sends Progress events and then Completed or Failed for every directory filter in that entry. All
 * events pass through one channel and are handed to onEvent one at a time.
 */
package com.intellij.air.backend.codex.threads.backend.appserver

import com.intellij.air.backend.codex.threads.CodexCwdFilter
import com.intellij.air.backend.codex.threads.backend.CodexBackendThreadDiscoveryEvent
import com.intellij.air.backend.session.api.AgentSessionDiscoveryMode
import com.intellij.diagnostic.rethrowControlFlowException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

private class ThreadDiscoveryBlock(
  private val filtersByCwd: LinkedHashMap<CodexCwdFilter, List<DiscoveryDirectoryFilter>>,
  private val events: Channel<CodexBackendThreadDiscoveryEvent>,
  private val onEvent: suspend (CodexBackendThreadDiscoveryEvent) -> Unit,
  private val semaphore: Semaphore,
  private val mode: AgentSessionDiscoveryMode,
  private val backend: CodexAppServerThreadBackend,
) : suspend CoroutineScope.() -> Unit {
  override suspend operator fun invoke(scope: CoroutineScope) {
    val loaders = filtersByCwd.values.map { filters ->
      scope.launch {
        // A loader waits here for a permit, so the semaphore caps how many backend queries run at
        // once.
        semaphore.withPermit {
          try {
            // Only the first filter is read, because the filters in one entry share a working
            // directory; the result is fanned out to each filter's directory.
            val workingDirectory = filters.first().workingDirectory
            when (mode) {
              AgentSessionDiscoveryMode.ACTIVE -> {
                // The callback may fire several times, and each batch is sent to every filter.
                backend.discoverActiveThreads(workingDirectory) { threads ->
                  for (filter in filters) {
                    events.send(CodexBackendThreadDiscoveryEvent.Progress(filter.directory, threads))
                  }
                }
              }
              AgentSessionDiscoveryMode.ARCHIVED -> {
                val archivedThreads = backend.loadArchivedThreads(workingDirectory)
                // An empty archive sends no Progress, but Completed is still sent.
                if (archivedThreads.isNotEmpty()) {
                  for (filter in filters) {
                    events.send(CodexBackendThreadDiscoveryEvent.Progress(filter.directory, archivedThreads))
                  }
                }
              }
            }
            for (filter in filters) {
              events.send(CodexBackendThreadDiscoveryEvent.Completed(filter.directory))
            }
          }
          catch (e: Throwable) {
            // Cancellation propagates instead of being reported as a Failed event.
            rethrowControlFlowException(e)
            for (filter in filters) {
              events.send(CodexBackendThreadDiscoveryEvent.Failed(filter.directory, e))
            }
          }
        }
      }
    }
    // Closes the event channel once all loaders are done, which ends the loop below.
    scope.launch {
      loaders.joinAll()
      events.close()
    }

    // The loop runs in the caller's coroutine, so invoke returns only after every event is
    // handled.
    for (event in events) {
      onEvent(event)
    }
  }

}
