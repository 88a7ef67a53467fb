/*
 * Converts one page of Codex threads to backend threads for a single cwd filter, then hands them
 * to reportChangedThreads with the shared map of already reported threads.
 */
package com.intellij.air.backend.codex.threads.backend.appserver

import com.intellij.air.backend.codex.common.CodexThread
import com.intellij.air.backend.codex.threads.CodexCwdFilter
import com.intellij.air.backend.codex.threads.backend.CodexBackendThread

private suspend fun reportPagedThreads(
  pagedThreads: List<CodexThread>,
  cwdFilter: CodexCwdFilter,
  reportedThreadsById: LinkedHashMap<String, CodexBackendThread>,
  onProgress: suspend (List<CodexBackendThread>) -> Unit,
) {
  // Progress is discarded and cancellation is never requested here; if the result has no entry for
  // the filter, an empty list is reported.
  reportChangedThreads(
    threads = buildThreadsByCwd(
      pagedThreads = pagedThreads,
      requests = setOf(cwdFilter),
      recordProgress = { _ -> },
      shouldCancel = { false },
    )[cwdFilter].orEmpty(),
    reportedThreadsById = reportedThreadsById,
    onProgress = onProgress,
  )
}
