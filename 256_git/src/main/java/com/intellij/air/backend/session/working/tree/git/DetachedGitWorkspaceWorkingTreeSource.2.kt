/*
 * Reports the uncommitted changes of a detached Git worktree as workspace working-tree snapshots
 * by running git commands through the runner, without relying on an IDE repository. Construction
 * resolves the canonical worktree root and Git directories, derives the source id and watch roots,
 * and shares one mutation scope among the commit, rollback and index facets. Each snapshot call
 * first refreshes the Git metadata watch roots, then either patches the cached status for the
 * requested paths or recollects the full status. It then turns every status record into a change
 * with HEAD and on-disk content revisions.
 */
package com.intellij.air.backend.session.working.tree.git

import com.intellij.air.backend.session.working.tree.api.WorkingTreeAvailability
import com.intellij.air.backend.session.working.tree.api.WorkingTreeCompleteness
import com.intellij.air.backend.session.working.tree.api.WorkingTreeRootIdentity
import com.intellij.air.backend.session.working.tree.api.WorkingTreeSnapshotRequest
import com.intellij.air.backend.session.working.tree.api.WorkspaceBinding
import com.intellij.air.backend.session.working.tree.api.WorkspaceFileId
import com.intellij.air.backend.session.working.tree.api.WorkspacePathIdentity
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeChange
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeOperations
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeSnapshot
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeSource
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeSourceKind
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeWatchImpact
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeWatchRoot
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.session.AgentSessionFileChangeKind
import com.intellij.openapi.project.Project
import com.intellij.openapi.vcs.changes.Change
import com.intellij.openapi.vcs.changes.ContentRevision

import git4idea.commands.GitCommand

import java.nio.file.Files
import java.nio.file.LinkOption
import java.nio.file.Path

import kotlin.io.path.invariantSeparatorsPathString

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Facade detached Git worktree.
 *
 * Mutation scope включает Git metadata, а content revisions читают tracked HEAD и current file через
 * top-level explicit-root file/project. Нет IDE Git repository, ChangeList, provider Git facets или corresponding VFS.
 */
internal class DetachedGitWorkspaceWorkingTreeSource(
    private val hostProject: Project,
    override val binding: WorkspaceBinding,
    private val worktreeRoot: Path,
    private val runner: GitCommandRunner,
) : WorkspaceWorkingTreeSource {
    override val sourceKind: WorkspaceWorkingTreeSourceKind = WorkspaceWorkingTreeSourceKind.DETACHED
    /**
     * Absolute, normalized root passed through WorkspacePathIdentity's physicalDirectoryPath; the
     * normalized string is kept when that yields null. Relative paths and the source id are
     * computed against this value.
     */
    private val canonicalWorktreeRoot: Path = run {
        val rootString = worktreeRoot.toAbsolutePath().normalize().toString().normalizeAirPath()
        val rootIdentityBinding = WorkspaceBinding(rootString, rootString)
        Path.of(WorkspacePathIdentity(rootIdentityBinding).physicalDirectoryPath ?: rootString)
    }
    /**
     * Both Git directories are resolved once through the runner at construction, so creating this
     * source runs git.
     */
    private val canonicalGitDirectory: Path = resolveCanonicalGitDirectory(runner, worktreeRoot)
    private val canonicalGitCommonDirectory: Path = resolveCanonicalGitCommonDirectory(runner, worktreeRoot)
    private val pathIdentity: WorkspacePathIdentity = WorkspacePathIdentity(binding)

    /**
     * Combining the worktree root with its own Git directory gives worktrees that share a common
     * directory distinct ids. The same value is passed to the mutation scope as its gitRootKey.
     */
    override val sourceId: String =
        "detached-git:${canonicalWorktreeRoot.toString().normalizeAirPath()}:git-dir:${canonicalGitDirectory.toString().normalizeAirPath()}"

    /**
     * Fixed at construction: the workspace directory itself, if it maps to a physical directory,
     * plus the symlink identity roots of the project directory.
     */
    private val workspaceWatchRoots: Set<WorkspaceWorkingTreeWatchRoot> = buildSet {
        pathIdentity.physicalDirectoryPath?.let {
            add(
                WorkspaceWorkingTreeWatchRoot(
                    physicalPath = it,
                    impact = WorkspaceWorkingTreeWatchImpact.PATH,
                ),
            )
        }
        addAll(symlinkIdentityWatchRoots(binding.projectDirectory))
    }

    /**
     * Reassigned from snapshot on the IO dispatcher while watchRoots may be read from other
     * threads, so the field is volatile.
     */
    @Volatile
    private var gitMetadataWatchRoots: Set<WorkspaceWorkingTreeWatchRoot> = createGitMetadataWatchRoots(
        canonicalGitDirectory = canonicalGitDirectory,
        canonicalGitCommonDirectory = canonicalGitCommonDirectory,
        linkedWorktreeGitDirectories = emptySet(),
    )

    /**
     * Kotlin runs initializers in textual order, so this block must stay below the Git directory
     * fields and gitMetadataWatchRoots, which it reads and overwrites.
     */
    init {
        refreshGitMetadataWatchRoots()
    }

    private val mutationScope: DetachedGitWorkspaceMutationScope = DetachedGitWorkspaceMutationScope(
        hostProject = hostProject,
        binding = binding,
        workingTreeRoot = worktreeRoot,
        canonicalWorkingTreeRoot = canonicalWorktreeRoot,
        canonicalGitDirectory = canonicalGitDirectory,
        gitRootKey = sourceId,
        runner = runner,
    )

    override val operations: WorkspaceWorkingTreeOperations = WorkspaceWorkingTreeOperations(
        commitFacet = DetachedGitWorkspaceWorkingTreeCommitFacet(mutationScope),
        rollbackFacet = DetachedGitWorkspaceWorkingTreeRollbackFacet(mutationScope),
        indexFacet = DetachedGitWorkspaceWorkingTreeIndexFacet(mutationScope),
    )

    /**
     * Set only by snapshot; null until the first snapshot, which forces a full status.
     */
    private var statusCache: DetachedGitStatusCache? = null

    /**
     * Rebuilt on each read so it reflects the latest refreshed Git metadata roots.
     */
    override val watchRoots: Set<WorkspaceWorkingTreeWatchRoot>
        get() = buildSet {
            addAll(workspaceWatchRoots)
            addAll(gitMetadataWatchRoots)
        }

    /**
     * Runs git and file checks on the IO dispatcher. The status is cached before changes are
     * built, so the next request can be incremental.
     */
    override suspend fun snapshot(request: WorkingTreeSnapshotRequest): WorkspaceWorkingTreeSnapshot = withContext(Dispatchers.IO) {
        refreshGitMetadataWatchRoots()
        val status = refreshStatus(request).also { statusCache = it }
        val head = status.head
        val records = status.records
        val rootIdentity = WorkingTreeRootIdentity("Git", canonicalWorktreeRoot.toString().normalizeAirPath())
        // Records with no resolvable path or no readable content are dropped, and sorting by path
        // keeps the output order stable between snapshots.
        val changes = records.values
            .mapNotNull { record -> createWorkingTreeChange(record, head, rootIdentity) }
            .sortedBy { it.fileId.path }
        WorkspaceWorkingTreeSnapshot(
            binding = binding,
            sourceId = sourceId,
            timestamp = 0L,
            sourceKind = sourceKind,
            availability = WorkingTreeAvailability.AVAILABLE,
            completeness = WorkingTreeCompleteness.COMPLETE,
            changes = changes,
            allChangedPaths = request.changedPaths.orEmpty(),
            operations = operations,
            head = head,
        )
    }

    private fun refreshGitMetadataWatchRoots() {
        // A null result keeps the previously computed roots rather than falling back to the roots
        // without linked worktrees.
        val linkedWorktreeDirectories = linkedWorktreeGitDirectories(canonicalGitCommonDirectory) ?: return
        gitMetadataWatchRoots = createGitMetadataWatchRoots(
            canonicalGitDirectory = canonicalGitDirectory,
            canonicalGitCommonDirectory = canonicalGitCommonDirectory,
            linkedWorktreeGitDirectories = linkedWorktreeDirectories,
        )
    }

    private fun refreshStatus(request: WorkingTreeSnapshotRequest): DetachedGitStatusCache {
        val cached = statusCache
        // Incremental only when a full refresh is not forced, a cache exists and at most 256 paths
        // are given. A single unmappable, .gitignore or .git path turns the whole request into a
        // full status.
        val targetPaths = request.changedPaths
            ?.takeIf { !request.forceFull && cached != null && it.size <= 256 }
            ?.mapTo(linkedSetOf(), ::repositoryRelativePath)
            ?.let { expanded -> expandCachedRenamePaths(checkNotNull(cached), expanded) }
            ?.takeUnless { paths -> paths.any(::requiresFullStatus) }
        if (cached != null && targetPaths != null) {
            // All requested paths mapped to nothing new, so the cached status is returned as is.
            if (targetPaths.isEmpty()) return cached
            // Drops every cached record at or below a target, so a deleted file that git no longer
            // reports does not linger.
            val records = LinkedHashMap(cached.records).apply {
                entries.removeIf { (_, record) -> targetPaths.any { record.isAtOrBelow(it) } }
            }
            // Reuses the cached HEAD; a HEAD change is only noticed on a full refresh.
            collectDetachedGitStatusRecords(
                runner = runner,
                workingTreeRoot = worktreeRoot,
                head = cached.head,
                targetPaths = targetPaths,
            ).forEach { (path, record) -> records[path] = record }
            return DetachedGitStatusCache(head = cached.head, records = records)
        }
        // An empty or failed rev-parse leaves head null, for example in a repository without
        // commits, and then no before revisions are created.
        val head = runner.runTextOrNull(worktreeRoot, GitCommand.REV_PARSE, "--verify", "HEAD")?.trim()?.takeIf { it.isNotEmpty() }
        return DetachedGitStatusCache(
            head = head,
            records = collectDetachedGitStatusRecords(runner, worktreeRoot, head),
        )
    }

    /**
     * When a requested path touches a cached rename, both sides of the rename are added. Otherwise
     * refreshing only b.txt of a.txt to b.txt would leave a stale half of the pair.
     */
    private fun expandCachedRenamePaths(
        previous: DetachedGitStatusCache,
        requestedPaths: LinkedHashSet<String>,
    ): LinkedHashSet<String> = LinkedHashSet<String>(requestedPaths).also { target ->
        previous.records.values
            .filter { it.kind == AgentSessionFileChangeKind.RENAMED && requestedPaths.any(it::isAtOrBelow) }
            .forEach { record -> record.paths().forEach(target::add) }
    }

    // "\u0000" marks a path that cannot be mapped into the worktree; it forces a full status refresh.
    private fun repositoryRelativePath(path: String): String {
        val physicalPath = pathIdentity.physicalPath(path) ?: return "\u0000"
        val absolutePath = Path.of(physicalPath).toAbsolutePath().normalize()
        if (!absolutePath.startsWith(canonicalWorktreeRoot)) return "\u0000"
        // The root itself relativizes to an empty string and so also forces a full status.
        return canonicalWorktreeRoot.relativize(absolutePath).invariantSeparatorsPathString.ifEmpty { "\u0000" }
    }

    /**
     * A .gitignore at any depth can change which files are untracked, so it needs a full refresh;
     * only the exact top-level .git entry is matched.
     */
    private fun requiresFullStatus(relativePath: String): Boolean =
        relativePath == "\u0000" || Path.of(relativePath).fileName?.toString() == ".gitignore" || relativePath == ".git"

    private fun createWorkingTreeChange(
        record: DetachedGitStatusRecord,
        head: String?,
        rootIdentity: WorkingTreeRootIdentity,
    ): WorkspaceWorkingTreeChange? {
        val oldPath = record.previousPath?.let(::resolveGitPath)
        val newPath = record.currentPath?.let(::resolveGitPath)
        if (oldPath == null && newPath == null) return null
        val representativePath = newPath ?: oldPath ?: return null
        // With previous a.txt and current b.txt the kind is RENAMED, with only a previous path it
        // is DELETED, and with only a current path it is UNTRACKED or ADDED. Equal paths keep the
        // kind that git reported.
        val kind = when {
            oldPath != null && newPath != null && oldPath != newPath -> AgentSessionFileChangeKind.RENAMED
            oldPath != null && newPath == null -> AgentSessionFileChangeKind.DELETED
            oldPath == null && record.kind == AgentSessionFileChangeKind.UNTRACKED -> AgentSessionFileChangeKind.UNTRACKED
            oldPath == null -> AgentSessionFileChangeKind.ADDED
            else -> record.kind
        }
        // A before revision is read from HEAD using the repository-relative previous path, so it
        // needs both a HEAD and an old path.
        val beforeRevision = if (head != null && oldPath != null && kind != AgentSessionFileChangeKind.ADDED) {
            ExplicitRootGitContentRevision(
                hostProject,
                worktreeRoot,
                runner,
                head,
                oldPath,
                checkNotNull(record.previousPath),
            )
        } else {
            null
        }
        // Existence is checked without following links, so a dangling symlink still gets an after
        // revision.
        val afterRevision: ContentRevision? = newPath
            ?.takeIf { Files.exists(Path.of(it), LinkOption.NOFOLLOW_LINKS) }
            ?.let { path -> createCurrentContentRevision(hostProject, Path.of(path)) }
        // With no HEAD and no file left on disk there is nothing to compare.
        if (beforeRevision == null && afterRevision == null) return null
        // The old path is exposed only for renames, while the file id always uses the new path
        // when one exists.
        return WorkspaceWorkingTreeChange(
            fileId = WorkspaceFileId(binding.treePath, representativePath),
            kind = kind,
            rootIdentity = rootIdentity,
            change = Change(beforeRevision, afterRevision),
            oldPath = oldPath.takeIf { kind == AgentSessionFileChangeKind.RENAMED },
        )
    }

    private fun resolveGitPath(relativePath: String): String? {
        val physicalPath = worktreeRoot.resolve(relativePath).normalize()
        // Rejects relative paths that climb out of the worktree through "..".
        if (!physicalPath.startsWith(worktreeRoot)) return null
        // Projected into workspace path space; a null projection drops that side of the change.
        return pathIdentity.project(physicalPath.toString())
    }
}
