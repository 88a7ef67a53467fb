package com.intellij.air.backend.session.runtime.changedfiles

import com.intellij.air.backend.session.runtime.service.WorkspaceWorkingTreeLineCountsState
import com.intellij.air.backend.session.working.tree.api.WorkingTreeAvailability
import com.intellij.air.backend.session.working.tree.api.WorkingTreeCompleteness
import com.intellij.air.backend.session.working.tree.api.WorkspaceChangesSince
import com.intellij.air.backend.session.working.tree.api.WorkspaceFileId
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeChange
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeRevisionTextLoader
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeSnapshot
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeSnapshotObserver
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.threads.model.AgentSessionChangedFile
import com.intellij.air.shared.threads.model.AgentSessionChangedFileLineCounts
import com.intellij.air.shared.threads.model.AgentSessionChangedFileSource
import com.intellij.air.shared.threads.model.AgentSessionDiffScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.sync.Semaphore

/**
 * A function from `(treePath, scope)` to live per-file diff line counts,
 * expressed as a reactive pipeline over the workspace working-tree snapshot
 * observer.
 *
 * The stream emits a complete `filePath → AgentSessionChangedFileLineCounts` map
 * for the requested scope. Repeated identical maps are ignored.
 */
class AgentSessionDiffLineCounts(
  private val start: () -> Unit,
  private val snapshotObserver: WorkspaceWorkingTreeSnapshotObserver,
  /**
   * Reads the committed changes for a scope. Called only for
   * [AgentSessionDiffScope.SinceCommit], when the cached commit read belongs to
   * another repository revision than the latest snapshot.
   */
  private val readCommittedChanges: suspend (treePath: String, since: String) -> WorkspaceChangesSince,
  /**
   * The workspace's current head revision. A change of it counts as a
   * repository change candidate and serves as the fallback revision of a snapshot.
   */
  private val headRevisions: (workspacePath: String) -> Flow<String?> = { _ -> flowOf(null) },
  private val revisionTextLoader: () -> WorkspaceWorkingTreeRevisionTextLoader = { WorkspaceWorkingTreeRevisionTextLoader.getInstance() },
  private val maxCountedCommitFiles: Int = 500,
) {
  // Shared by every lineCounts collection of this instance, so at most two commit files are
  // counted at once across all trees and scopes.
  private val commitCountPermits = Semaphore(permits = 2)

  /**
   * Live per-file line counts keyed by normalized file path for the given
   * [treePath] and [scope]. For [AgentSessionDiffScope.SinceCommit] the
   * committed-changes read ([readCommittedChanges]) is cached per repository
   * revision and re-runs only when that revision changes.
   */
  fun lineCounts(
    treePath: String,
    scope: AgentSessionDiffScope,
  ): Flow<Map<String, AgentSessionChangedFileLineCounts>> {
    // Other scopes have no line counts and get a single empty map.
    if (scope != AgentSessionDiffScope.AllUncommitted && scope !is AgentSessionDiffScope.SinceCommit) {
      return flowOf(emptyMap())
    }
    val normalizedTreePath = normalizeAirPath(treePath)
    // Only SinceCommit needs the head. Other scopes combine with a one-shot null so every snapshot
    // still passes through combine.
    val heads = if (scope is AgentSessionDiffScope.SinceCommit) {
      headRevisions(normalizedTreePath).distinctUntilChanged()
    } else {
      flowOf(null)
    }
    return flow {
      // Runs on each collection, not when the flow is built.
      start()
      coroutineScope {
        val commitCounts = WorkspaceWorkingTreeLineCountsState(
          scope = this,
          fileCountPermits = commitCountPermits,
          maxCountedFiles = maxCountedCommitFiles,
        )
        // Closing the state when collection ends or is cancelled releases its counting work.
        commitCounts.use {
          // The cache is per collection and survives across snapshots while the repository
          // revision stays the same.
          var commits: ReadCommits? = null
          val scopeFlow = combine(
            heads,
            snapshotObserver.observeSnapshots(normalizedTreePath),
            ::Pair,
          ).flatMapLatest { (head, snapshot) ->
            val scopedSnapshot = snapshot
              ?.takeIf { it.availability == WorkingTreeAvailability.AVAILABLE }
              ?: return@flatMapLatest flowOf(emptyMap())

            // flatMapLatest has already cancelled the previous inner flow, so the map stays frozen
            // until a complete snapshot arrives.
            if (scopedSnapshot.completeness != WorkingTreeCompleteness.COMPLETE) {
              // Keep the previous map for partial snapshots.
              return@flatMapLatest emptyFlow()
            }

            val snapshotToCount = if (scope is AgentSessionDiffScope.SinceCommit) {
              // The snapshot's own revision wins, and the head is only a fallback. If both are
              // null, null becomes the cache key.
              val repositoryRevision = scopedSnapshot.repositoryRevision ?: head
              // The read suspends inside flatMapLatest, so a newer snapshot can cancel it before
              // the cache is set, and the next snapshot reads again.
              val read = commits?.takeIf { it.head == repositoryRevision }
                ?: ReadCommits(repositoryRevision, readCommittedChanges(normalizedTreePath, scope.commitHash))
                  .also { commits = it }
              // Without committed changes, only the working tree is counted.
              read.changes?.let { committed ->
                scopedSnapshot.withCommits(committed, commitCounts)
              } ?: scopedSnapshot
            } else {
              scopedSnapshot
            }
            // Every line-count update rebuilds the full map from the snapshot.
            snapshotToCount.lineCountsUpdates
              .map { lineCountsByPath(snapshotToCount) }
          }
          emitAll(scopeFlow.distinctUntilChanged())
        }
      }
    }
  }

  /**
   * Repository revision candidates that may need a [AgentSessionDiffScope.SinceCommit]
   * working-tree line-count recomputation. Emits when a complete snapshot's
   * [RepositoryVersion] has moved from the previous one.
   */
  fun repositoryChanges(treePath: String): Flow<Unit> {
    val normalizedTreePath = normalizeAirPath(treePath)
    return flow {
      start()
      // The first complete snapshot only seeds this and never emits.
      var last: RepositoryVersion? = null
      combine(
        headRevisions(normalizedTreePath).distinctUntilChanged(),
        snapshotObserver.observeSnapshots(normalizedTreePath),
        { head, snapshot -> head to snapshot },
      ).collect { (head, snapshot) ->
        val scopedSnapshot = snapshot
          ?.takeIf {
            // Skipped snapshots leave the last version untouched.
            it.availability == WorkingTreeAvailability.AVAILABLE &&
              it.completeness == WorkingTreeCompleteness.COMPLETE
          }
          ?: return@collect

        val repositoryRevision = scopedSnapshot.repositoryRevision ?: head
        val version = RepositoryVersion(
          revision = repositoryRevision,
          baselinesByPath = scopedSnapshot.changes.associate { change ->
            change.fileId.filePath to change.diffChange.beforeRevision?.revisionNumber?.asString()
          },
        )
        val previous = last
        last = version
        if (previous != null && version.movedFrom(previous)) {
          emit(Unit)
        }
      }
    }
  }

  /**
   * Unions this snapshot's working-tree changes with the committed changes. Paths
   * that are also committed are dropped from the working-tree set and merged into
   * the committed changes, whose line counts are attached through [counts]. The
   * result carries both line-count update streams.
   */
  private fun WorkspaceWorkingTreeSnapshot.withCommits(
    committed: WorkspaceChangesSince,
    counts: WorkspaceWorkingTreeLineCountsState,
  ): WorkspaceWorkingTreeSnapshot {
    // Paths are matched after normalization, the same form used to look up committed changes.
    val (alsoCommited, localOnlyChanges) = changes.partition { change ->
      normalizeAirPath(change.fileId.filePath) in committed.changesByPath
    }
    val workingAndCommitedFiles = withLocalChanges(
      committed,
      alsoCommited.map { change ->
        AgentSessionChangedFile(
          path = change.fileId.filePath,
          kind = change.kind,
          source = AgentSessionChangedFileSource.GIT,
        ) to change.diffChange
      },
    )
    val commitChanges = workingAndCommitedFiles.files.map { file ->
      val diffChange = workingAndCommitedFiles.changesByPath.getValue(normalizeAirPath(file.path))
      WorkspaceWorkingTreeChange(
        fileId = WorkspaceFileId(binding.treePath, file.path),
        kind = file.kind,
        originalPath = null,
        diffChange = diffChange,
        revisionTextLoader = {
          revisionTextLoader().load(diffChange.beforeRevision, diffChange.afterRevision)
        },
      )
    }
    // Counting is bounded by maxCountedCommitFiles and the shared permits.
    val commitSnapshot = counts.attach(copy(changes = commitChanges), coordinator = null)
    val withoutAlsoCommited = localOnlyChanges + commitSnapshot.changes

    // Merging lets updates from either the working-tree counts or the commit counts trigger a
    // recomputation.
    return copy(changes = withoutAlsoCommited, lineCountsUpdates = merge(lineCountsUpdates, commitSnapshot.lineCountsUpdates))
  }
}
