/*
 * Declares the data source the session tool window uses to fetch diffs: a manifest, single items,
 * history, local change sizes, per-file line counts, repository change signals and ignored paths.
 * Implementations must provide only loadManifest and loadItem. Every other member has a default
 * that returns null, an empty flow or a single null, so callers must treat these as "nothing
 * available".
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.session.toolwindow.AgentSessionDiffChangeSizeDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffHistoryRequestDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffHistoryResultDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffIgnoredPathDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffItemLoadRequestDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffItemLoadResultDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffLoadRequestDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffManifestResultDto
import com.intellij.air.shared.threads.model.AgentSessionChangedFileLineCounts
import com.intellij.air.shared.threads.model.AgentSessionDiffScope

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf

interface AgentSessionDiffLoader {
  /**
   * A null result means no manifest could be produced; callers must handle it rather than expect
   * an empty manifest.
   */
  suspend fun loadManifest(request: AgentSessionDiffLoadRequestDto): AgentSessionDiffManifestResultDto?

  suspend fun loadItem(request: AgentSessionDiffItemLoadRequestDto): AgentSessionDiffItemLoadResultDto?

  suspend fun loadHistory(request: AgentSessionDiffHistoryRequestDto): AgentSessionDiffHistoryResultDto? {
    // By default no history is offered, so a loader that skips this reports history as
    // unavailable.
    return null
  }

  suspend fun loadLocalChanges(request: AgentSessionDiffHistoryRequestDto): AgentSessionDiffChangeSizeDto? {
    return null
  }

  fun lineCounts(
    treePath: String,
    scope: AgentSessionDiffScope,
  ): Flow<Map<String, AgentSessionChangedFileLineCounts>> {
    // The empty default completes without emitting, so collectors see no counts at all rather than
    // an empty map.
    return emptyFlow()
  }

  fun repositoryChanges(treePath: String): Flow<Unit> {
    return emptyFlow()
  }

  fun ignoredPaths(treePath: String): Flow<List<AgentSessionDiffIgnoredPathDto>?> {
    // Unlike the other flows, this emits one null, so collectors get a value meaning the ignored
    // list is unknown.
    return flowOf(null)
  }

  suspend fun loadIgnoredDirectory(
    treePath: String,
    directoryPath: String,
  ): List<AgentSessionDiffIgnoredPathDto>? {
    return null
  }
}
