/*
 * Reports the uncommitted changes of a Git worktree, possibly outside the host project, as
 * working-tree snapshots built from git status output run through a command runner. Each snapshot
 * re-reads the HEAD target and Git status inputs, refreshes a status cache (only changed paths
 * when few paths changed, otherwise a full scan), and updates the ignored-paths cache. It then
 * turns every status record into a change with HEAD and on-disk content revisions. The status
 * inputs stored by a snapshot let probeMetadata answer UNCHANGED without running git. Commit,
 * rollback and index operations share one mutation scope built from the same roots and runner.
 */
package com.intellij.air.backend.session.working.tree.git

import com.intellij.air.backend.session.working.tree.api.WorkingTreeAvailability
import com.intellij.air.backend.session.working.tree.api.WorkingTreeCompleteness
import com.intellij.air.backend.session.working.tree.api.WorkingTreeMetadataProbe
import com.intellij.air.backend.session.working.tree.api.WorkingTreeRootIdentity
import com.intellij.air.backend.session.working.tree.api.WorkingTreeSnapshotRequest
import com.intellij.air.backend.session.working.tree.api.WorkspaceBinding
import com.intellij.air.backend.session.working.tree.api.WorkspaceFileId
import com.intellij.air.backend.session.working.tree.api.WorkspaceIgnoredPath
import com.intellij.air.backend.session.working.tree.api.WorkspacePathIdentity
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeChange
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeOperations
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeSnapshot
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeSource
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeSourceKind
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeWatchImpact
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeWatchRoot
import com.intellij.air.backend.session.working.tree.loadWorkspaceWorkingTreeRevisionTexts
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.session.AgentSessionFileChangeKind
import com.intellij.openapi.project.Project
import com.intellij.openapi.vcs.VcsException
import com.intellij.openapi.vcs.changes.Change
import com.intellij.openapi.vcs.changes.ContentRevision
import git4idea.commands.GitCommand
import java.io.IOException
import java.nio.file.Files
import java.nio.file.LinkOption
import java.nio.file.Path
import kotlin.io.path.invariantSeparatorsPathString
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DetachedGitWorkspaceWorkingTreeSource(
  private val hostProject: Project,
  override val binding: WorkspaceBinding,
  internal val worktreeRoot: Path,
  private val runner: GitCommandRunner,
) : WorkspaceWorkingTreeSource {
  override val sourceKind: WorkspaceWorkingTreeSourceKind = WorkspaceWorkingTreeSourceKind.DETACHED
  // Physical location of the worktree root, falling back to the normalized path.
  internal val canonicalWorktreeRoot = run {
    val rootString = normalizeAirPath(worktreeRoot.toAbsolutePath().normalize().toString())
    Path.of(WorkspacePathIdentity(WorkspaceBinding(rootString, rootString)).physicalDirectoryPath ?: rootString)
  }
  /**
   * Both Git directories are resolved once, at construction, through the runner; later snapshots
   * keep using these paths.
   */
  private val canonicalGitDirectory = resolveCanonicalGitDirectory(runner, worktreeRoot)
  private val canonicalGitCommonDirectory = resolveCanonicalGitCommonDirectory(runner, worktreeRoot)
  private val pathIdentity = WorkspacePathIdentity(binding)
  /**
   * Including the Git directory keeps two sources over the same worktree root apart when they use
   * different Git directories.
   */
  override val sourceId: String = "detached-git:${normalizeAirPath(canonicalWorktreeRoot.toString())}:git-dir:${normalizeAirPath(canonicalGitDirectory.toString())}"
  /**
   * The workspace directory is watched for path changes, and the Git common directory is excluded
   * only when it lies inside the workspace. Without a physical directory, only the symlink
   * identity roots are watched.
   */
  private val workspaceWatchRoots: Set<WorkspaceWorkingTreeWatchRoot> = buildSet {
    pathIdentity.physicalDirectoryPath?.let { physicalDirectory ->
      add(WorkspaceWorkingTreeWatchRoot(
        directory = physicalDirectory,
        impact = WorkspaceWorkingTreeWatchImpact.PATH,
        excludedSubtrees = setOf(normalizeAirPath(canonicalGitCommonDirectory.toString())).filterTo(linkedSetOf()) { path ->
          pathIdentity.contains(path)
        },
      ))
    }
    addAll(symlinkIdentityWatchRoots(binding.projectDirectory))
  }
  private val statusInputs = DetachedGitStatusInputsReader(
    gitDirectory = canonicalGitDirectory,
    gitCommonDirectory = canonicalGitCommonDirectory,
    headRevisionResolver = headRevisionResolver(runner, worktreeRoot),
  )

  /**
   * Checked once at construction: if any of these environment variables is set, metadata is never
   * read, so readHeadTarget gives Unknown, readStatusInputs gives null and probeMetadata always
   * reports CHANGED.
   */
  private val statusInputsObservable = GIT_LOCATION_ENVIRONMENT_VARIABLES.none { variableName -> System.getenv(variableName) != null }

  /**
   * Updated by every snapshot and read by the watchRoots getter, so the metadata watch roots
   * follow the current HEAD target.
   */
  @Volatile
  internal var headTarget: GitHeadTarget = readHeadTarget()

  /**
   * Inputs known to match the cached status; null means unknown and makes probeMetadata report
   * CHANGED.
   */
  @Volatile
  internal var committedStatusInputs: DetachedGitStatusInputs? = null

  private val mutationScope = DetachedGitWorkspaceMutationScope(
    hostProject = hostProject,
    binding = binding,
    worktreeRoot = worktreeRoot,
    canonicalWorktreeRoot = canonicalWorktreeRoot,
    canonicalGitDirectory = canonicalGitDirectory,
    sourceId = sourceId,
    runner = runner,
  )
  override val operations: WorkspaceWorkingTreeOperations = WorkspaceWorkingTreeOperations(
    commit = DetachedGitWorkspaceWorkingTreeCommitFacet(mutationScope),
    rollback = DetachedGitWorkspaceWorkingTreeRollbackFacet(mutationScope),
    index = DetachedGitWorkspaceWorkingTreeIndexFacet(mutationScope),
  )

  internal var statusCache: DetachedGitStatusCache? = null

  internal val ignoredPathsCache = DetachedGitIgnoredPathsCache()

  /**
   * Recomputed on each access so the metadata roots reflect the latest headTarget.
   */
  override val watchRoots: Set<WorkspaceWorkingTreeWatchRoot>
    get() = buildSet {
      addAll(workspaceWatchRoots)
      addAll(detachedGitMetadataWatchRoots(canonicalGitDirectory, canonicalGitCommonDirectory, headTarget))
    }

  override suspend fun snapshot(request: WorkingTreeSnapshotRequest): WorkspaceWorkingTreeSnapshot {
    return withContext(Dispatchers.IO) {
      // Inputs are captured before git status runs, so a metadata change during the run leaves
      // them older than the status and the next probe reports CHANGED.
      val refreshedHeadTarget = readHeadTarget()
      headTarget = refreshedHeadTarget
      val capturedStatusInputs = readStatusInputs(refreshedHeadTarget)
      val previousStatus = statusCache
      val status = refreshStatus(request)
      statusCache = status
      // A forced request, or any changed path that maps to the null-character marker (outside the
      // worktree or the root itself), passes null and invalidates the ignored paths wholesale.
      ignoredPathsCache.onChange(
        changedPaths = request.changedPaths.takeUnless { request.forceFull }
          ?.map { changedPath -> repositoryRelativePath(changedPath) }
          ?.takeUnless { changedPaths -> changedPaths.contains("\u0000") },
        containsCachedChange = { changedPath -> status.records.values.any { record -> record.isAtOrBelow(changedPath) } },
        physicalPathExists = { changedPath -> Files.exists(worktreeRoot.resolve(changedPath), LinkOption.NOFOLLOW_LINKS) },
      )
      // True only for a newly built full status. A reused or incremental cache keeps the committed
      // inputs only if they equal the captured ones, otherwise clears them.
      val refreshedCompletely = status !== previousStatus && status.complete
      committedStatusInputs = if (refreshedCompletely || capturedStatusInputs == committedStatusInputs) capturedStatusInputs else null
      val head = status.head
      val records = status.records
      val rootIdentity = WorkingTreeRootIdentity(
        vcsName = "Git",
        rootKey = normalizeAirPath(canonicalWorktreeRoot.toString()),
      )
      // Records whose paths resolve outside the project, or that have neither a before nor an
      // after revision, are dropped; sorting by path keeps the order stable.
      val changes = records.values.mapNotNull { record ->
        createWorkingTreeChange(record, head, rootIdentity)
      }.sortedBy { change -> change.id.path }
      // Availability and completeness are fixed here, even when the status cache was only
      // partially refreshed.
      WorkspaceWorkingTreeSnapshot(
        binding,
        sourceId,
        0L,
        sourceKind = sourceKind,
        availability = WorkingTreeAvailability.AVAILABLE,
        completeness = WorkingTreeCompleteness.COMPLETE,
        changes = changes,
        changedPaths = request.changedPaths.orEmpty(),
        operations = operations,
        head = head,
        ignoredPathsRevision = ignoredPathsCache.revision,
      )
    }
  }

  /**
   * The cache chooses between listing all ignored paths and listing only changed ones. A trailing
   * slash marks a directory, and entries outside the workspace are dropped.
   */
  override suspend fun ignoredPaths(): List<WorkspaceIgnoredPath> {
    return withContext(Dispatchers.IO) {
      ignoredPathsCache.get(
        listAllPaths = { collectDetachedGitIgnoredPaths(runner, worktreeRoot) },
        listChangedPaths = { changedPaths -> collectDetachedGitIgnoredPaths(runner, worktreeRoot, changedPaths) },
      ).mapNotNull { ignoredPath ->
        val directory = ignoredPath.endsWith("/")
        resolveGitPath(ignoredPath.removeSuffix("/"))
          ?.takeIf { projectPath -> pathIdentity.relativePath(projectPath) != null }
          ?.let { projectPath -> WorkspaceIgnoredPath(projectPath, directory) }
      }
    }
  }

  override suspend fun probeMetadata(): WorkingTreeMetadataProbe {
    return withContext(Dispatchers.IO) {
      val committed = committedStatusInputs ?: return@withContext WorkingTreeMetadataProbe.CHANGED
      // HEAD is read fresh for the comparison, but the headTarget field is left unchanged.
      if (readStatusInputs(readHeadTarget()) == committed) {
        WorkingTreeMetadataProbe.UNCHANGED
      }
      else {
        WorkingTreeMetadataProbe.CHANGED
      }
    }
  }

  /**
   * An I/O failure is logged at debug level and treated as an Unknown HEAD rather than thrown.
   */
  internal fun readHeadTarget(): GitHeadTarget {
    if (!statusInputsObservable) {
      return GitHeadTarget.Unknown
    }

    return try {
      statusInputs.readHeadTarget()
    }
    catch (error: IOException) {
      DETACHED_SOURCE_LOG.debug("Failed to read the HEAD of $canonicalGitDirectory", error)
      GitHeadTarget.Unknown
    }
  }

  /**
   * I/O and VCS failures give null, which prevents inputs from being committed and makes the probe
   * report CHANGED.
   */
  internal fun readStatusInputs(headTarget: GitHeadTarget): DetachedGitStatusInputs? {
    if (!statusInputsObservable) {
      return null
    }

    return try {
      statusInputs.read(headTarget)
    }
    catch (error: IOException) {
      DETACHED_SOURCE_LOG.debug("Failed to read the status inputs of $canonicalGitDirectory", error)
      null
    }
    catch (error: VcsException) {
      DETACHED_SOURCE_LOG.debug("Failed to resolve the HEAD of $canonicalGitDirectory", error)
      null
    }
  }

  /**
   * Incremental refresh needs a non-forced request, an existing cache and at most 256 changed
   * paths. For example, 300 paths, or a path under .gitignore, fall back to a full scan. An empty
   * set returns the old cache itself, so snapshot commits no new inputs for a complete refresh.
   */
  internal fun refreshStatus(request: WorkingTreeSnapshotRequest): DetachedGitStatusCache {
    val old = statusCache
    val changedPaths = request.changedPaths?.takeIf { !request.forceFull && old != null && it.size <= 256 }
      ?.mapTo(linkedSetOf()) { path -> repositoryRelativePath(path) }
      ?.let { paths -> expandCachedRenamePaths(checkNotNull(old), paths) }
      ?.takeUnless { paths -> paths.any { path -> requiresFullStatus(path) } }
    if (old != null && changedPaths != null) {
      if (changedPaths.isEmpty()) {
        return old
      }

      // Only the affected paths are re-read; unchanged paths keep the previous records.
      val records = LinkedHashMap(old.records)
      // Records at or below any changed path are re-collected against the cached HEAD, and the
      // result is marked incomplete.
      records.entries.removeIf { (_, record) -> changedPaths.any(record::isAtOrBelow) }
      records += collectDetachedGitStatusRecords(runner, worktreeRoot, old.head, changedPaths)
      return DetachedGitStatusCache(old.head, records, complete = false)
    }

    // A full scan resolves HEAD again; it is null when rev-parse gives no output, and then records
    // are collected without a HEAD.
    val head = runner.runTextOrNull(worktreeRoot, GitCommand.REV_PARSE, "--verify", "HEAD")?.trim()?.takeIf { it.isNotEmpty() }
    return DetachedGitStatusCache(head, collectDetachedGitStatusRecords(runner, worktreeRoot, head), complete = true)
  }

  /**
   * When a changed path touches a cached rename, both its paths are re-read so the pair is not
   * split. For example, with a cached rename a to b and b changed, the set gains a and b.
   */
  private fun expandCachedRenamePaths(
    old: DetachedGitStatusCache,
    changedPaths: LinkedHashSet<String>,
  ): LinkedHashSet<String> {
    val expandedPaths = LinkedHashSet(changedPaths)
    old.records.values
      .filter { record ->
        record.kind == AgentSessionFileChangeKind.RENAMED && changedPaths.any(record::isAtOrBelow)
      }
      .forEach { renamed ->
        expandedPaths.addAll(renamed.paths())
      }
    return expandedPaths
  }

  /**
   * The null-character marker is returned for paths with no physical location, paths outside the
   * worktree and the worktree root itself; callers treat it as requiring a full refresh.
   */
  internal fun repositoryRelativePath(path: String): String {
    val physicalPath = pathIdentity.physicalPath(path) ?: return "\u0000"
    val absolutePath = Path.of(physicalPath).toAbsolutePath().normalize()
    if (!absolutePath.startsWith(canonicalWorktreeRoot)) {
      return "\u0000"
    }
    return canonicalWorktreeRoot.relativize(absolutePath).invariantSeparatorsPathString.ifEmpty { "\u0000" }
  }

  /**
   * A .gitignore at any depth forces a full scan, but .git only at the worktree root.
   */
  private fun requiresFullStatus(path: String): Boolean {
    if (path == "\u0000") {
      return true
    }

    // Only the file name is checked, so nested ignore files such as src/.gitignore match as well.
    val leafName = Path.of(path).fileName?.toString()

    // Changes to ignore files or to .git need a full status scan.
    return leafName == ".gitignore" || path == ".git"
  }

  /**
   * The kind comes from which paths resolve. With old path a.txt and new path b.txt it is RENAMED;
   * with only an old path it is DELETED. With only a new path it is UNTRACKED for untracked
   * records, otherwise ADDED; with the same path on both sides, the record's kind is kept.
   */
  internal fun createWorkingTreeChange(
    record: DetachedGitStatusRecord,
    head: String?,
    rootIdentity: WorkingTreeRootIdentity,
  ): WorkspaceWorkingTreeChange? {
    val previousProjectPath = record.previousPath?.let(::resolveGitPath)
    val currentProjectPath = record.currentPath?.let(::resolveGitPath)
    if (previousProjectPath == null && currentProjectPath == null) {
      return null
    }

    val projectPath = currentProjectPath ?: previousProjectPath ?: return null
    val kind = when {
      previousProjectPath != null && currentProjectPath != null && previousProjectPath != currentProjectPath -> AgentSessionFileChangeKind.RENAMED
      previousProjectPath != null && currentProjectPath == null -> AgentSessionFileChangeKind.DELETED
      previousProjectPath == null && record.kind == AgentSessionFileChangeKind.UNTRACKED -> AgentSessionFileChangeKind.UNTRACKED
      previousProjectPath == null -> AgentSessionFileChangeKind.ADDED
      else -> record.kind
    }
    // A before revision needs a resolved HEAD and a previous path, and is never built for
    // additions.
    val beforeRevision = if (head != null && previousProjectPath != null && kind != AgentSessionFileChangeKind.ADDED) {
      ExplicitRootGitContentRevision(
        project = hostProject,
        worktreeRoot = worktreeRoot,
        runner = runner,
        head = head,
        projectPath = previousProjectPath,
        relativePath = checkNotNull(record.previousPath),
      )
    }
    else {
      null
    }
    // An after revision exists only when the current path is present on disk; symlinks are not
    // followed.
    val afterRevision = currentProjectPath?.takeIf { Files.exists(Path.of(it), LinkOption.NOFOLLOW_LINKS) }?.let {
      createCurrentContentRevision(hostProject, Path.of(it))
    }
    if (beforeRevision == null && afterRevision == null) {
      return null
    }

    return WorkspaceWorkingTreeChange(
      id = WorkspaceFileId(binding.treePath, projectPath),
      kind = kind,
      rootIdentity = rootIdentity,
      diffChange = Change(beforeRevision, afterRevision),
      previousPath = previousProjectPath.takeIf { kind == AgentSessionFileChangeKind.RENAMED },
      loadRevisionTexts = { loadWorkspaceWorkingTreeRevisionTexts(beforeRevision, afterRevision) },
    )
  }

  /**
   * Relative paths that escape the worktree through parent segments are rejected before being
   * mapped to a project path.
   */
  private fun resolveGitPath(relativePath: String): String? {
    val absolutePath = worktreeRoot.resolve(relativePath).normalize()
    if (!absolutePath.startsWith(worktreeRoot)) {
      return null
    }
    return pathIdentity.project(absolutePath.toString())
  }
}
