/*
 * Builds diff manifests and per-file diff contents for a session's changed files from the
 * published changed-files pipeline state. Loads that need that state first call the start
 * callback, then suspend until a snapshot with a positive workspace revision appears;
 * session-scoped loads also wait for attribution to settle. A manifest carries the workspace
 * revision as its generation, and an item load returns Stale when the current revision no longer
 * matches it. Worktree-scope manifest loads also emit a telemetry event with their outcome.
 */
package com.intellij.air.backend.session.runtime.changedfiles

import com.intellij.air.backend.session.runtime.service.AgentSessionChangedFilesKey
import com.intellij.air.backend.session.runtime.service.AgentSessionDiffItemData
import com.intellij.air.backend.session.runtime.service.AgentSessionDiffManifestData
import com.intellij.air.backend.session.runtime.service.AgentSessionDiffManifestItem
import com.intellij.air.backend.session.runtime.service.AgentSessionDiffManifestResult
import com.intellij.air.backend.session.runtime.statistics.AgentTelemetry
import com.intellij.air.backend.session.runtime.statistics.AgentWorktreeFailureReason
import com.intellij.air.backend.session.runtime.statistics.AgentWorktreeReviewKind
import com.intellij.air.backend.session.runtime.statistics.AgentWorktreeTelemetryEvent
import com.intellij.air.backend.session.working.tree.api.WorkspaceFileId
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.core.statistics.AgentTelemetryResult
import com.intellij.air.shared.threads.model.AgentSessionDiffScope

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first

/**
 * The start callback runs before every wait on published state in awaitPublishedState.
 */
internal class AgentSessionDiffLoader(
  private val state: AgentSessionChangedFilesPipelineState,
  private val start: () -> Unit,
) {
  /**
   * Uses the key's own path as the tree path and passes no preferred file, so the manifest selects
   * its first listed file.
   */
  suspend fun loadSessionChangesManifest(sessionKey: AgentSessionChangedFilesKey): AgentSessionDiffManifestResult =
    loadManifest(
      treePath = sessionKey.path,
      sessionKey = sessionKey,
      scope = AgentSessionDiffScope.SessionChanges,
      preferredFilePath = null,
    )

  suspend fun loadManifest(
    treePath: String,
    sessionKey: AgentSessionChangedFilesKey?,
    scope: AgentSessionDiffScope,
    preferredFilePath: String?,
  ): AgentSessionDiffManifestResult {
    // Only WorktreeChanges is wrapped with telemetry; for other scopes, exceptions propagate
    // without being logged.
    if (scope != AgentSessionDiffScope.WorktreeChanges) {
      return loadManifestImpl(
        treePath = treePath,
        sessionKey = sessionKey,
        scope = scope,
        preferredFilePath = preferredFilePath,
      )
    }

    // runCatching also captures CancellationException. It is classified as CANCELLED and then
    // rethrown by getOrThrow, so cancellation still reaches the caller.
    val result = runCatching {
      loadManifestImpl(
        treePath = treePath,
        sessionKey = sessionKey,
        scope = scope,
        preferredFilePath = preferredFilePath,
      )
    }
    val error = result.exceptionOrNull()
    val telemetryResult = when {
      error is CancellationException -> AgentTelemetryResult.CANCELLED
      // A result that returns normally but is not Loaded, such as SessionUnavailable, counts as
      // FAILURE with a null reason.
      result.getOrNull() is AgentSessionDiffManifestResult.Loaded -> AgentTelemetryResult.SUCCESS
      else -> AgentTelemetryResult.FAILURE
    }
    AgentTelemetry.logWorktree(
      AgentWorktreeTelemetryEvent(
        event = "worktree.review.finished",
        result = telemetryResult,
        reason = error?.takeIf { it !is CancellationException }?.let { AgentWorktreeFailureReason.OTHER },
        reviewKind = AgentWorktreeReviewKind.SESSION_CHANGES,
      )
    )
    return result.getOrThrow()
  }

  private suspend fun loadManifestImpl(
    treePath: String,
    sessionKey: AgentSessionChangedFilesKey?,
    scope: AgentSessionDiffScope,
    preferredFilePath: String?,
  ): AgentSessionDiffManifestResult {
    // Returns before awaiting state, so a scope the backend does not compute never suspends.
    if (!scope.isComputedByBackend()) return AgentSessionDiffManifestResult.ScopeUnavailable

    val published = awaitPublishedState(treePath, needsAttribution = scope.isSessionScoped())
    val treePathIsKnown = when {
      // Session scopes are known through the session key, other scopes through the tree path.
      scope.isSessionScoped() -> {
        sessionKey != null && sessionKey in published.workspace.availableSessionKeys
      }
      else -> knowsTreePath(published, treePath)
    }
    if (!treePathIsKnown) {
      return AgentSessionDiffManifestResult.SessionUnavailable
    }

    // WorktreeChanges offers only itself in availableScopes. Other scopes offer every set from
    // scopedFileSets, and getValue below throws if the requested scope is missing from that map.
    val requestedScopes = if (scope == AgentSessionDiffScope.WorktreeChanges) {
      mapOf(scope to workspaceFiles(published, treePath))
    } else {
      scopedFileSets(published, treePath, sessionKey).toMap()
    }
    val requestedFiles = requestedScopes.getValue(scope)
    // The map is keyed by normalized path, so lookups below normalize each file path the same way.
    val statusBySessionKey = revealSessionKeysByFilePath(published.snapshot, treePath, sessionKey)
    val normalizedPreferredPath = preferredFilePath?.normalizeAirPath()
    // Both sides are normalized before comparing. If the preferred path is null or not listed, the
    // first file is selected; if the list is empty, selectedFilePath is null.
    val selectedFilePath = requestedFiles
      .firstOrNull { it.path.normalizeAirPath() == normalizedPreferredPath }
      ?.path
      ?: requestedFiles.firstOrNull()?.path
    return AgentSessionDiffManifestResult.Loaded(
      AgentSessionDiffManifestData(
        generation = published.workspace.revision,
        scope = scope,
        files = requestedFiles.map { file ->
          AgentSessionDiffManifestItem(
            file = file,
            statusRevealSessionKey = statusBySessionKey[file.path.normalizeAirPath()],
          )
        },
        selectedFilePath = selectedFilePath,
        availableScopes = requestedScopes.keys.toList(),
      )
    )
  }

  suspend fun loadItem(
    treePath: String,
    sessionKey: AgentSessionChangedFilesKey?,
    expectedGeneration: Long,
    filePath: String,
    scope: AgentSessionDiffScope,
  ): AgentSessionDiffItemData {
    val published = awaitPublishedState(treePath, needsAttribution = scope.isSessionScoped())
    // A manifest built at an older revision is rejected rather than served with newer contents.
    // For example, generation 4 against revision 5 returns Stale.
    if (published.workspace.revision != expectedGeneration) {
      return AgentSessionDiffItemData.Stale
    }
    val normalizedFilePath = filePath.normalizeAirPath()
    // Unavailable is returned when no scope holds the path, or when the holding scope carries no
    // file.
    val holding = scopeHolding(published, treePath, sessionKey, normalizedFilePath)
      ?: return AgentSessionDiffItemData.Unavailable
    val file = holding.file ?: return AgentSessionDiffItemData.Unavailable
    // A file without a published change is reported as unavailable.
    val change = published.diffChangesByFile[WorkspaceFileId(treePath, normalizedFilePath)]
      ?: return AgentSessionDiffItemData.Unavailable
    // Inside coroutineScope, if one side fails, the other side is cancelled and the exception
    // propagates.
    return coroutineScope {
      val before = async(Dispatchers.IO) { change.beforeRevision.toDiffTextSide() }
      val current = async(Dispatchers.IO) { change.afterRevision.toDiffCurrentSide() }
      AgentSessionDiffItemData.Loaded(file = file, before = before.await(), current = current.await())
    }
  }

  /**
   * Does not wait for attribution, and returns null when the tree path is unknown in the published
   * state.
   */
  suspend fun scopeHolding(
    treePath: String,
    sessionKey: AgentSessionChangedFilesKey?,
    filePath: String,
  ): AgentSessionDiffScope? {
    val published = awaitPublishedState(treePath, needsAttribution = false)
    if (!knowsTreePath(published, treePath)) return null
    return scopeHolding(published, treePath, sessionKey, filePath.normalizeAirPath())?.scope
  }

  private suspend fun awaitPublishedState(
    treePath: String,
    needsAttribution: Boolean,
  ): ChangedFilesStateSnapshot {
    start()
    // first suspends until a snapshot matches. A revision of 0 means nothing has been published
    // yet, so it never matches.
    return state.changedFiles.state.first { snapshot ->
      snapshot.workspace.revision > 0L &&
      (!needsAttribution ||
       // Attribution is settled when the tree has known uncommitted owners or the attribution
       // pass has caught up with the current workspace revision.
       treePath in snapshot.workspace.uncommittedOwnersByTreePath ||
       snapshot.attributionWorkspaceRevision == snapshot.workspace.revision)
    }
  }
}
