/*
 * Saves a managed worktree's uncommitted state into a per-id snapshot directory, puts it back
 * later, and copies a worktree's included files to another root. Capture writes the staged and
 * unstaged diffs as two patches, copies untracked files and symlinks with SHA-256 checksums, then
 * re-reads the Git status fingerprint and the file list to detect edits made during the copy
 * before writing a manifest and moving a temporary directory into place. Restore checks the
 * manifest against the record, applies both patches, recreates the untracked entries and requires
 * the final fingerprint to match the saved one. Every file path goes through shared checks that
 * reject absolute, parent-escaping, `.git` and symlinked-ancestor paths, and cancellation is
 * polled between steps.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.shared.worktree.AirWorktreeCreationPhase
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.project.Project
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import java.nio.file.AtomicMoveNotSupportedException
import java.nio.file.Files
import java.nio.file.LinkOption
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import java.security.MessageDigest
import java.util.Comparator
import java.util.UUID
import kotlin.io.path.createDirectories
import kotlin.io.path.exists
import kotlin.io.path.isRegularFile
import kotlin.io.path.readText

/**
 * `git` supplies diffs, status fingerprints and file lists, and `store` maps a worktree id to its
 * snapshot directory; the same `json` instance both writes and reads the manifest.
 */
class ManagedWorktreeSnapshotService(
    private val git: AirGitWorktreeOperations,
    private val store: ManagedWorktreeStore,
    private val json: Json = Json { prettyPrint = true; encodeDefaults = true },
) {
    private companion object {
        val LOG = Logger.getInstance(ManagedWorktreeSnapshotService::class.java)
        const val MANIFEST = "manifest.json"
        const val INDEX_PATCH = "index.patch"
        const val WORKTREE_PATCH = "worktree.patch"
        const val UNTRACKED_DIRECTORY = "untracked"

        /**
         * Each normalized name element is compared case-insensitively, so "src/.GIT/config"
         * matches while "src/.gitignore" does not, because its element is not exactly ".git".
         */
        private fun containsGitMetadata(relativeValue: String): Boolean =
            Path.of(relativeValue).normalize().any { it.toString().equals(".git", ignoreCase = true) }
    }

    /**
     * Captures the staged, unstaged and untracked changes of [record]'s worktree into its snapshot directory.
     */
    fun capture(
        record: ManagedWorktreeEntry,
        project: Project? = null,
        progress: ManagedWorktreeCreationProgressSink = ManagedWorktreeCreationProgressSink.NONE,
        additionalPaths: Collection<String> = emptyList(),
    ): ManagedWorktreeSnapshotManifest {
        progress.phase(AirWorktreeCreationPhase.CAPTURING_CHANGES)
        LOG.debug("Capturing managed AIR worktree snapshot: id=${record.id}, worktreeRoot=${record.worktreeRootPath}, projectPath=${record.worktreePath}")
        val worktree = Path.of(record.worktreeRootPath).toAbsolutePath().normalize()
        // Taken before anything is copied, so the second fingerprint taken later can reveal
        // changes made while the capture ran.
        val fingerprint = git.statusFingerprint(worktree, project)
        val snapshot = store.snapshotDirectory(record.id)
        // Read before the old snapshot is replaced, so paths saved last time stay candidates for
        // this capture.
        val retainedPaths = retainedSnapshotPaths(snapshot)
        snapshot.parent.createDirectories()
        // A dot-prefixed sibling with a random UUID, so two captures of the same id never share a
        // temporary directory and the final move stays within one parent directory.
        val temporary = snapshot.parent.resolve(".${record.id}-${UUID.randomUUID()}.tmp")
        temporary.deleteRecursively()
        temporary.createDirectories()
        try {
            Files.writeString(temporary.resolve(INDEX_PATCH), git.diff(worktree, cached = true, project = project))
            Files.writeString(temporary.resolve(WORKTREE_PATCH), git.diff(worktree, cached = false, project = project))
            // Paths from the previous snapshot and the additional paths are kept alongside the untracked files.
            val snapshotPaths = snapshotPaths(worktree, project, retainedPaths + additionalPaths)
            val untrackedEntries = copyFiles(
                sourceRoot = worktree,
                destinationRoot = temporary.resolve(UNTRACKED_DIRECTORY),
                paths = snapshotPaths,
                progress = progress,
                phase = AirWorktreeCreationPhase.SAVING_FILES,
            )
            progress.phase(AirWorktreeCreationPhase.VERIFYING_SOURCE)
            val verifiedFingerprint = git.statusFingerprint(worktree, project)
            // Throwing here leaves the previous snapshot intact, because it is deleted only
            // further down; the finally block removes the partial temporary directory.
            if (fingerprint != verifiedFingerprint) {
                error("Worktree changed while Air captured its snapshot")
            }
            val verifiedPaths = snapshotPaths(worktree, project, retainedPaths + additionalPaths)
            // Both lists come out of snapshotPaths deduplicated and sorted, so comparing them with
            // `!=` detects added or removed files rather than a change in order.
            if (verifiedPaths != snapshotPaths) {
                error("Snapshot files changed while Air captured its snapshot")
            }
            // Re-hashes the worktree files against checksums taken from the copies, which catches
            // content edits that leave the file list unchanged.
            verifyFiles(worktree, untrackedEntries, progress)
            val manifest = ManagedWorktreeSnapshotManifest(
                3,
                managedWorktreeId = record.id,
                exactRevision = record.exactRevision,
                statusFingerprint = verifiedFingerprint,
                untrackedEntries = untrackedEntries,
            )
            Files.writeString(temporary.resolve(MANIFEST), json.encodeToString(manifest))
            // The old snapshot is removed only after the new one has been fully written and
            // verified; the move below needs the target directory to be absent.
            snapshot.deleteRecursively()
            try {
                // An atomic rename is tried first; a plain move is used on file systems that
                // reject ATOMIC_MOVE.
                Files.move(temporary, snapshot, StandardCopyOption.ATOMIC_MOVE)
            } catch (_: AtomicMoveNotSupportedException) {
                Files.move(temporary, snapshot)
            }
            LOG.debug("Managed AIR worktree snapshot captured: id=${record.id}, revision=${record.exactRevision}, untrackedEntries=${untrackedEntries.size}")
            return manifest
        } finally {
            // After a successful move the temporary path no longer exists, so this cleanup returns
            // at once; it only does work on failure.
            temporary.deleteRecursively()
        }
    }

    /**
     * Applies the retained snapshot for [record] to the managed worktree.
     */
    fun restore(
        record: ManagedWorktreeEntry,
        project: Project? = null,
        progress: ManagedWorktreeCreationProgressSink = ManagedWorktreeCreationProgressSink.NONE,
    ) {
        progress.phase(AirWorktreeCreationPhase.APPLYING_CHANGES)
        LOG.debug("Applying managed AIR worktree snapshot: id=${record.id}, worktreeRoot=${record.worktreeRootPath}, projectPath=${record.worktreePath}")
        val snapshot = store.snapshotDirectory(record.id)
        val manifestPath = snapshot.resolve(MANIFEST)
        // Restore needs a manifest; an id that was never captured or was deleted fails here before
        // the worktree is touched.
        check(manifestPath.isRegularFile()) { "Managed worktree snapshot is missing" }
        val manifest = json.decodeFromString<ManagedWorktreeSnapshotManifest>(manifestPath.readText())
        // Rejects a snapshot saved for another entry or another base revision, since its patches
        // would not fit this checkout.
        check(manifest.managedWorktreeId == record.id) { "Managed worktree snapshot has a foreign identity" }
        check(manifest.exactRevision == record.exactRevision) { "Managed worktree snapshot has a different revision" }

        val worktree = Path.of(record.worktreeRootPath).toAbsolutePath().normalize()
        // The two patches are applied in the same cached, then uncached order in which capture
        // wrote them.
        git.applyPatch(worktree, snapshot.resolve(INDEX_PATCH), cached = true, project = project)
        git.applyPatch(worktree, snapshot.resolve(WORKTREE_PATCH), cached = false, project = project)
        // Untracked entries are written only to free paths; restoreFiles fails on any path that
        // already exists.
        restoreFiles(snapshot.resolve(UNTRACKED_DIRECTORY), worktree, manifest.untrackedEntries, progress)
        progress.phase(AirWorktreeCreationPhase.VERIFYING_WORKSPACE)
        val restoredFingerprint = git.statusFingerprint(worktree, project)
        // Confirms the combined result of the patches and files reproduces the status recorded at
        // capture time.
        check(restoredFingerprint == manifest.statusFingerprint) {
            "Restored worktree does not match the retained snapshot"
        }
        LOG.debug("Managed AIR worktree snapshot applied: id=${record.id}, revision=${record.exactRevision}, untrackedEntries=${manifest.untrackedEntries.size}")
    }

    /** Removes the snapshot for a managed worktree. */
    fun delete(id: String) {
        store.snapshotDirectory(id).deleteRecursively()
    }

    /**
     * Copies the worktree-included files from [sourceRoot] to [destinationRoot] and returns their relative paths.
     */
    fun copyIncludedFiles(
        sourceRoot: Path,
        destinationRoot: Path,
        project: Project? = null,
        progress: ManagedWorktreeCreationProgressSink = ManagedWorktreeCreationProgressSink.NONE,
    ): List<String> {
        val source = sourceRoot.toAbsolutePath().normalize()
        val destination = destinationRoot.toAbsolutePath().normalize()
        // Nested registered worktrees are passed to the file listing so their contents are
        // excluded from the copy.
        val nestedWorktrees = git.nestedRegisteredWorktrees(source, project)
        if (nestedWorktrees.isNotEmpty()) {
            LOG.debug("Excluding nested Git worktrees from the AIR worktree file copy: source=$source, paths=${nestedWorktrees.joinToString()}")
        }
        // Sorting gives a stable copy order and a stable returned list.
        val paths = git.worktreeIncludedFiles(source, project, nestedWorktrees).sorted()
        val includedPaths = paths.toSet()
        // Only staged additions that are also being copied are restaged, so no file missing from
        // the destination is staged.
        val stagedAdditions = git.stagedAddedFiles(source, project).intersect(includedPaths)
        // replaceExisting deletes each destination first, because Files.copy and
        // createSymbolicLink fail on an existing target.
        val entries = copyFiles(
            sourceRoot = source,
            destinationRoot = destination,
            paths = paths,
            progress = progress,
            phase = AirWorktreeCreationPhase.COPYING_FILES,
            replaceExisting = true,
        )
        // Files staged as additions in the source are staged in the destination as well.
        git.stageFiles(destination, stagedAdditions, project)
        progress.phase(AirWorktreeCreationPhase.VERIFYING_SOURCE)
        // Hashes the source against checksums of the copies, so a source file edited mid-copy
        // fails the call.
        verifyFiles(source, entries, progress)
        return paths
    }

    private fun snapshotPaths(worktree: Path, project: Project?, retainedPaths: Collection<String>): List<String> {
        // A retained path survives only if it still exists, with a dangling symlink counting as
        // existing, and Git does not now track it. For example, retained ["a.txt", "b.txt"] with
        // a.txt deleted and b.txt since added becomes an empty list.
        val candidates = retainedPaths
            .distinct()
            .filter { relativeValue -> worktree.resolve(safeRelativePath(relativeValue)).exists(LinkOption.NOFOLLOW_LINKS) }
        val trackedCandidates = git.trackedFiles(worktree, candidates, project)
        val untracked = git.untrackedFiles(worktree, project)
        val retainedUntracked = candidates.filterNot(trackedCandidates::contains)
        // Merged with Git's own untracked list, then deduplicated and sorted.
        return (untracked + retainedUntracked).distinct().sorted()
    }

    private fun retainedSnapshotPaths(snapshot: Path): List<String> {
        val manifest = snapshot.resolve(MANIFEST)
        // With no previous manifest there is nothing to carry forward.
        if (!manifest.isRegularFile()) return emptyList()
        return json.decodeFromString<ManagedWorktreeSnapshotManifest>(manifest.readText())
            .untrackedEntries
            .map { it.relativePath }
    }

    private fun copyFiles(
        sourceRoot: Path,
        destinationRoot: Path,
        paths: List<String>,
        progress: ManagedWorktreeCreationProgressSink,
        phase: AirWorktreeCreationPhase,
        replaceExisting: Boolean = false,
    ): List<SnapshotFileEntry> {
        val entries = mutableListOf<SnapshotFileEntry>()
        progress.files(phase, completed = 0, total = paths.size)
        paths.forEachIndexed { index, relativeValue ->
            checkCancelled()
            val relative = safeRelativePath(relativeValue)
            // Both roots are checked so a symlinked directory cannot redirect a read or a write
            // outside its root.
            requireNoSymbolicLinkAncestors(sourceRoot, relative)
            requireNoSymbolicLinkAncestors(destinationRoot, relative)
            val source = sourceRoot.resolve(relative).normalize()
            // The prefix check runs on the normalized path, after safeRelativePath has already
            // rejected `..` prefixes.
            require(source.startsWith(sourceRoot)) { "Untracked path escapes the worktree: $relativeValue" }
            val destination = destinationRoot.resolve(relative).normalize()
            require(destination.startsWith(destinationRoot)) { "Snapshot path escapes its root: $relativeValue" }
            destination.parent?.createDirectories()
            if (replaceExisting) {
                Files.deleteIfExists(destination)
            }
            // A symlink is recreated as a link with its target string stored verbatim and never
            // followed, and it carries no checksum.
            val entry = if (Files.isSymbolicLink(source)) {
                val linkTarget = Files.readSymbolicLink(source).toString()
                Files.createSymbolicLink(destination, Path.of(linkTarget))
                SnapshotFileEntry(relativePath = relativeValue, kind = SnapshotFileKind.SYMLINK, checksum = null, linkTarget = linkTarget)
            } else {
                // Directories and special files are rejected; only regular files and symlinks can
                // be snapshotted.
                check(Files.isRegularFile(source, LinkOption.NOFOLLOW_LINKS)) { "Unsupported untracked entry: $relativeValue" }
                Files.copy(source, destination, StandardCopyOption.COPY_ATTRIBUTES)
                // The checksum is taken from the copy, so verifyFiles later measures the source
                // against what was actually saved.
                SnapshotFileEntry(relativePath = relativeValue, kind = SnapshotFileKind.FILE, checksum = sha256(destination))
            }
            entries += entry
            progress.files(phase, completed = index + 1, total = paths.size)
        }
        return entries
    }

    private fun restoreFiles(
        snapshotRoot: Path,
        worktreeRoot: Path,
        entries: List<SnapshotFileEntry>,
        progress: ManagedWorktreeCreationProgressSink,
    ) {
        progress.files(AirWorktreeCreationPhase.COPYING_FILES, completed = 0, total = entries.size)
        entries.forEachIndexed { index, entry ->
            checkCancelled()
            val relative = safeRelativePath(entry.relativePath)
            val source = snapshotRoot.resolve(relative).normalize()
            val destination = worktreeRoot.resolve(relative).normalize()
            require(source.startsWith(snapshotRoot) && destination.startsWith(worktreeRoot)) { "Snapshot path escapes its root" }
            // Refuses to overwrite anything, including a dangling symlink, because NOFOLLOW_LINKS
            // makes the link itself count as existing.
            check(!Files.exists(destination, LinkOption.NOFOLLOW_LINKS)) {
                "Cannot restore untracked file over an existing path: ${entry.relativePath}"
            }
            destination.parent?.createDirectories()
            when (entry.kind) {
                SnapshotFileKind.FILE -> {
                    // Checks that the stored copy is still intact before it is written into the
                    // worktree.
                    check(sha256(source) == entry.checksum) { "Snapshot checksum mismatch: ${entry.relativePath}" }
                    Files.copy(source, destination, StandardCopyOption.COPY_ATTRIBUTES)
                }
                // The link is recreated from the snapshot's stored link, not from the manifest's
                // linkTarget field.
                SnapshotFileKind.SYMLINK -> Files.createSymbolicLink(destination, Files.readSymbolicLink(source))
            }
            progress.files(AirWorktreeCreationPhase.COPYING_FILES, completed = index + 1, total = entries.size)
        }
    }

    private fun verifyFiles(
        root: Path,
        entries: List<SnapshotFileEntry>,
        progress: ManagedWorktreeCreationProgressSink,
    ) {
        progress.files(AirWorktreeCreationPhase.VERIFYING_SOURCE, completed = 0, total = entries.size)
        entries.forEachIndexed { index, entry ->
            checkCancelled()
            val path = root.resolve(safeRelativePath(entry.relativePath)).normalize()
            require(path.startsWith(root)) { "Untracked path escapes the worktree: ${entry.relativePath}" }
            when (entry.kind) {
                // A FILE entry must still be a regular file, not a link, and must hash to its
                // recorded checksum.
                SnapshotFileKind.FILE -> check(Files.isRegularFile(path, LinkOption.NOFOLLOW_LINKS) && sha256(path) == entry.checksum) {
                    "Untracked file changed while Air captured its snapshot: ${entry.relativePath}"
                }
                SnapshotFileKind.SYMLINK -> {
                    check(Files.isSymbolicLink(path)) { "Untracked symbolic link changed while Air captured its snapshot: ${entry.relativePath}" }
                    // Entries without a recorded target only need the link to still exist.
                    if (entry.linkTarget != null) {
                        check(Files.readSymbolicLink(path).toString() == entry.linkTarget) { "Untracked symbolic link changed while Air captured its snapshot: ${entry.relativePath}" }
                    }
                }
            }
            progress.files(AirWorktreeCreationPhase.VERIFYING_SOURCE, completed = index + 1, total = entries.size)
        }
    }

    private fun safeRelativePath(relativeValue: String): Path {
        val relative = Path.of(relativeValue).normalize()
        // Normalizing first means "a/../../b" becomes "../b" and is rejected, while "a/../b"
        // becomes "b" and passes; startsWith("..") compares the whole first name element.
        require(!relative.isAbsolute && !relative.startsWith("..")) { "Unsafe untracked path: $relativeValue" }
        require(!containsGitMetadata(relativeValue)) { "Cannot snapshot Git metadata: $relativeValue" }
        return relative
    }

    private fun requireNoSymbolicLinkAncestors(root: Path, relative: Path) {
        var current: Path = root
        // Only the parent directories are checked, and the file itself may be a symlink. For
        // "x/y/z.txt", root/x and root/x/y are tested; a single-element path has no parent and
        // returns at once.
        for (part: Path in relative.parent ?: return) {
            current = current.resolve(part)
            require(!Files.isSymbolicLink(current)) { "Snapshot path has a symbolic link ancestor: $relative" }
        }
    }

    private fun sha256(path: Path): String {
        val digest = MessageDigest.getInstance("SHA-256")
        Files.newInputStream(path).use { input ->
            val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
            while (true) {
                // Cancellation is polled once per buffer, so hashing a large file can be
                // interrupted.
                checkCancelled()
                val read = input.read(buffer)
                if (read < 0) break
                digest.update(buffer, 0, read)
            }
        }
        // Produces lowercase hex with two digits per byte, 64 characters for SHA-256, matching the
        // format stored in the manifest.
        return digest.digest().joinToString("") { "%02x".format(it) }
    }

    private fun checkCancelled() {
        ProgressManager.checkCanceled()
    }

    private fun Path.deleteRecursively() {
        if (!exists()) return
        Files.walk(this).use { paths ->
            paths.sorted(Comparator.reverseOrder()).forEach(Files::deleteIfExists)
        }
    }
}
