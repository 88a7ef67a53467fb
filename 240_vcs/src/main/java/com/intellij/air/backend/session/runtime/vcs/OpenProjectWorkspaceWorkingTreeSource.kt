/*
 * Builds working-tree snapshots of a live IDE project's VCS state, keeping only paths that the
 * workspace binding can map to a project path. Before collecting, snapshot may refresh the VFS
 * and, for a forced full request, the project state. It then takes tracked changes through
 * projectChange and adds unversioned files that no tracked change has already claimed. Each entry
 * gets a lazy revision-text provider that checks the change list manager before and after loading,
 * and reports stale texts if the entry no longer matches. rootIdentity shares one identity object
 * per canonical VCS root within a single snapshot call.
 */
package com.intellij.air.backend.session.runtime.vcs

import com.intellij.air.backend.session.api.AgentSessionWorkspaceIntegration
import com.intellij.air.backend.session.working.tree.api.WorkingTreeRootIdentity
import com.intellij.air.backend.session.working.tree.api.WorkingTreeSnapshotRequest
import com.intellij.air.backend.session.working.tree.api.WorkingTreeVfsRefresh
import com.intellij.air.backend.session.working.tree.api.WorkspaceBinding
import com.intellij.air.backend.session.working.tree.api.WorkspaceFileId
import com.intellij.air.backend.session.working.tree.api.WorkspaceIgnoredPath
import com.intellij.air.backend.session.working.tree.api.WorkspacePathIdentity
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeChange
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeRevisionTextLoader
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeSnapshot
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeSource
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeSourceKind
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeWatchImpact
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeWatchRoot
import com.intellij.air.backend.session.working.tree.api.WorkingTreeAvailability
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.session.AgentSessionFileChangeKind
import com.intellij.openapi.project.Project
import com.intellij.openapi.vcs.FilePath
import com.intellij.openapi.vcs.ProjectLevelVcsManager
import com.intellij.openapi.vcs.changes.Change
import com.intellij.openapi.vcs.changes.ChangeListManager
import com.intellij.openapi.vcs.changes.ChangeListManagerImpl
import com.intellij.openapi.vcs.changes.CurrentContentRevision

import java.util.concurrent.atomic.AtomicLong

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.jetbrains.annotations.ApiStatus

/**
 * Working-tree source for a live IDE project. Only changes whose paths lie inside
 * the workspace are reported; revision texts are reported stale once the change
 * list manager no longer holds the same change.
 */
@ApiStatus.Internal
class OpenProjectWorkspaceWorkingTreeSource(
  binding: WorkspaceBinding,
  private val sourceProject: Project,
  private val isStartupStable: () -> Boolean = { true },
  private val forceFullRefresh: suspend (Project, WorkspaceBinding) -> Unit = defaultForceFullRefresh,
  private val refreshVfs: suspend (WorkspaceBinding, Boolean) -> Unit = defaultRefreshVfs,
) : WorkspaceWorkingTreeSource {
  override val binding: WorkspaceBinding = binding
  override val sourceKind: WorkspaceWorkingTreeSourceKind = WorkspaceWorkingTreeSourceKind.OPEN_PROJECT
  // Joins the project's location hash and the project directory, so two bindings of one project
  // get different ids.
  override val sourceId: String = "open-project:" + sourceProject.locationHash + ":" + binding.projectDirectory
  // When this set is empty, snapshot never calls refreshVfs, whatever the request asks for.
  override val watchRoots: Set<WorkspaceWorkingTreeWatchRoot> =
    if (AgentSessionWorkspaceIntegration.refreshesOpenProjectOnFileEvents(binding.treePath))
      setOf(WorkspaceWorkingTreeWatchRoot(binding.projectDirectory, WorkspaceWorkingTreeWatchImpact.PATH))
    else emptySet()

  // Goes up once for each snapshot that reaches construction, so the first one gets generation 1;
  // a snapshot that throws earlier does not use up a number.
  private val generation = AtomicLong()
  private val pathIdentity = WorkspacePathIdentity(binding)

  override suspend fun snapshot(request: WorkingTreeSnapshotRequest): WorkspaceWorkingTreeSnapshot? = withContext(Dispatchers.IO) {
    check(!sourceProject.isDisposed) { "Source project is disposed" }
    // A refresh runs only when there are watch roots and the request either asks for a VFS refresh
    // or forces a full snapshot.
    if (watchRoots.isNotEmpty() && (
        request.vfsRefresh != WorkingTreeVfsRefresh.NONE || request.forceFull)
    ) {
      // The flag is true for a forced snapshot or a FULL refresh request, and false for any other
      // refresh kind.
      refreshVfs(binding, request.forceFull || request.vfsRefresh == WorkingTreeVfsRefresh.FULL)
      // The refresh suspends, so the project can be disposed while it runs and is checked again
      // here.
      check(!sourceProject.isDisposed) { "Source project was disposed during a VFS refresh" }
    }
    if (request.forceFull) {
      // The integration refresh runs before the injected forceFullRefresh.
      AgentSessionWorkspaceIntegration.refreshOpenProjectState(sourceProject, binding.treePath)
      forceFullRefresh(sourceProject, binding)
      check(!sourceProject.isDisposed) { "Source project was disposed during a full working-tree refresh" }
    }
    val changeListManager = ChangeListManager.getInstance(sourceProject)
    // Keyed by projected path, with insertion order kept: tracked changes come first, then
    // unversioned files. A later tracked change that projects to the same path replaces an earlier
    // one.
    val files = LinkedHashMap<String, WorkspaceWorkingTreeChange>()
    // This cache is shared by tracked and unversioned entries, but only for this one snapshot
    // call.
    val rootIdentitiesByPath = HashMap<String, WorkingTreeRootIdentity>()
    changeListManager.allChanges.forEach { change ->
      projectChange(change, changeListManager, rootIdentitiesByPath)?.let { projected ->
        files[projected.fileId.filePath] = projected
      }
    }
    changeListManager.unversionedFilesPaths.forEach { path ->
      val nativePath = path.path
      // Unversioned files outside the workspace are skipped.
      val projectPath = pathIdentity.project(nativePath) ?: return@forEach
      // A tracked change already recorded at this path takes precedence over the unversioned
      // entry.
      if (projectPath !in files) {
        files[projectPath] = WorkspaceWorkingTreeChange(
          fileId = WorkspaceFileId(binding.treePath, projectPath),
          changeKind = AgentSessionFileChangeKind.UNTRACKED,
          rootIdentity = rootIdentity(path, rootIdentitiesByPath),
          change = Change(null, CurrentContentRevision.create(path)),
          revisionTextsProvider = {
            val normalizedNativePath = normalizeAirPath(path.path)
            when {
              // The path must still be unversioned both before and after the load; if it was added
              // or removed during the load, stale texts are returned.
              !isCurrentUnversionedPath(changeListManager, normalizedNativePath) ->
                staleWorkspaceWorkingTreeRevisionTexts()
              else -> WorkspaceWorkingTreeRevisionTextLoader.getInstance()
                .load(null, CurrentContentRevision.create(path))
                .takeIf { isCurrentUnversionedPath(changeListManager, normalizedNativePath) }
              ?: staleWorkspaceWorkingTreeRevisionTexts()
            }
          },
        )
      }
    }
    // refreshedPaths echoes the request's changed paths, or an empty list when the request has
    // none.
    WorkspaceWorkingTreeSnapshot(
      binding = binding,
      sourceId = sourceId,
      sourceGeneration = generation.incrementAndGet(),
      sourceKind = sourceKind,
      availability = WorkingTreeAvailability.AVAILABLE,
      completeness = openProjectWorkingTreeCompleteness(
        startupStable = isStartupStable(),
        unversionedWereCollectedInUpdateMode =
          ChangeListManagerImpl.getInstanceImpl(sourceProject).isUnversionedInUpdateMode,
      ),
      files = files.values.toList(),
      refreshedPaths = request.changedPaths.orEmpty(),
    )
  }

  // Returns null for a disposed project, whereas snapshot throws in that case.
  override suspend fun ignoredPaths(): List<WorkspaceIgnoredPath>? = withContext(Dispatchers.IO) {
    if (sourceProject.isDisposed) return@withContext null
    // An ignored path is kept only when both relativePath and project accept it.
    ChangeListManager.getInstance(sourceProject).getIgnoredFilePaths()
      .mapNotNull { ignored ->
        if (pathIdentity.relativePath(ignored.path) == null) null
        else pathIdentity.project(ignored.path)?.let { WorkspaceIgnoredPath(it, ignored.isDirectory) }
      }
  }

  // Maps one change list manager change onto workspace paths, or returns null when neither side
  // lies inside the workspace.
  private fun projectChange(
    change: Change,
    changeListManager: ChangeListManager,
    rootIdentitiesByPath: MutableMap<String, WorkingTreeRootIdentity>,
  ): WorkspaceWorkingTreeChange? {
    val beforeRaw = change.beforeRevision
    val afterRaw = change.afterRevision
    // Rename/move can cross a configured working-tree boundary. Project only
    // the side that this source can capture as an inside-project relative
    // path, and therefore never copy the outside path into this snapshot.
    val beforePath = beforeRaw?.file?.path?.let(pathIdentity::project)
    val afterPath = afterRaw?.file?.path?.let(pathIdentity::project)
    if (beforePath == null && afterPath == null) return null
    // A side whose path falls outside the workspace is dropped with its revision.
    val beforeRevision = beforeRaw.takeIf { beforePath != null }
    val afterRevision = afterRaw.takeIf { afterPath != null }
    // The after path is used as the key when present. For example, a move from outside into
    // "a/b.txt" becomes an entry at "a/b.txt" whose change has no before revision.
    val filePath = afterPath ?: beforePath ?: return null
    // The original change object is reused only when both revisions survived projection.
    val projectedChange =
      if (beforeRevision === beforeRaw && afterRevision === afterRaw) change
      else Change(beforeRevision, afterRevision)
    // This is the surviving side's file, used both for the root lookup and for the staleness
    // lookup.
    val lookupFile = afterRevision?.file ?: beforeRevision?.file ?: return null
    return WorkspaceWorkingTreeChange(
      fileId = WorkspaceFileId(binding.treePath, filePath),
      changeKind = projectedChange.toAgentSessionFileChangeKind(),
      rootIdentity = rootIdentity(lookupFile, rootIdentitiesByPath),
      change = projectedChange,
      previousFilePath = if (beforePath != null && afterPath != null && beforePath != afterPath) beforePath
      else null,
      revisionTextsProvider = {
        when {
          // Staleness compares by identity with the original change, not the projected one. Any
          // different object, or none, for this file means stale, and the same check is repeated
          // after the load.
          changeListManager.getChange(lookupFile) !== change ->
            staleWorkspaceWorkingTreeRevisionTexts()
          else -> WorkspaceWorkingTreeRevisionTextLoader.getInstance()
            .load(projectedChange.beforeRevision, projectedChange.afterRevision)
            .takeIf { changeListManager.getChange(lookupFile) === change }
          ?: staleWorkspaceWorkingTreeRevisionTexts()
        }
      },
    )
  }

  // Returns null when the file has no VCS root or no VCS. The first file seen under a canonical
  // root fixes that root's identity, including its VCS name, for the rest of the map's life.
  private fun rootIdentity(
    filePath: FilePath,
    identitiesByRootPath: MutableMap<String, WorkingTreeRootIdentity>,
  ): WorkingTreeRootIdentity? {
    val vcsManager = ProjectLevelVcsManager.getInstance(sourceProject)
    val root = vcsManager.getVcsRootFor(filePath) ?: return null
    val vcsName = vcsManager.getVcsFor(filePath)?.name ?: return null
    val canonicalRoot = canonicalPath(root.path)
    return identitiesByRootPath.getOrPut(canonicalRoot) {
      WorkingTreeRootIdentity(vcsName, canonicalRoot)
    }
  }
}
