package com.intellij.air.backend.session.working.tree.git

import com.intellij.openapi.progress.ProgressManager
import com.intellij.util.io.DigestUtil

import git4idea.commands.GitCommand
import git4idea.commands.GitHandlerInputProcessorUtil
import git4idea.commands.GitLineHandler

import java.nio.charset.StandardCharsets
import java.nio.file.Files
import java.nio.file.LinkOption
import java.nio.file.NoSuchFileException
import java.nio.file.Path
import java.nio.file.attribute.BasicFileAttributes
import java.nio.file.attribute.PosixFilePermission
import java.util.concurrent.CancellationException

internal const val DETACHED_GIT_VCS_NAME: String = "Git"

/**
 * U+FFFD is the Unicode replacement character that decoders substitute for undecodable bytes.
 */
internal const val DETACHED_GIT_UNDECODABLE_CHARACTER: Char = '\uFFFD'

/**
 * Entries in the Git directory that mark an operation in progress
 * (merge, cherry-pick, revert, rebase, sequencer).
 */
internal val DETACHED_GIT_REPOSITORY_OPERATION_MARKERS: List<String> = listOf(
  "MERGE_HEAD",
  "CHERRY_PICK_HEAD",
  "REVERT_HEAD",
  "rebase-apply",
  "rebase-merge",
  "sequencer",
)

/**
 * Disables Git's pathspec globbing so the literal path is matched, while `top`
 * keeps the path root-anchored as if a leading `:/` magic were written.
 */
internal fun detachedGitLiteralPathspec(relativePath: String): String = ":(top,literal)$relativePath"

/**
 * Whether every segment of [relativePath] exists under [worktreeRoot] with exactly
 * this name, case included. Missing paths fail here too.
 */
internal fun detachedGitPathHasExactCase(worktreeRoot: Path, relativePath: String): Boolean {
  var current = worktreeRoot
  // Iterates name segments, so `a/b` is checked as `a`, then `a/b`.
  for (part in Path.of(relativePath)) {
    if (!Files.isDirectory(current)) return false
    val expected = part.toString()
    // Names come from the directory listing because a case-insensitive file system would accept a
    // wrongly cased resolve.
    val isExact = Files.newDirectoryStream(current).use { children ->
      children.any { it.fileName.toString() == expected }
    }
    if (!isExact) return false
    current = current.resolve(part)
  }
  return true
}

/**
 * Scopes a query to [pathspecs]. When read from a file, Git's
 * `--pathspec-from-file=-` reads the entries from stdin and `--pathspec-file-nul`
 * keeps a newline inside a path from splitting one pathspec into two. Otherwise
 * `--` separates the entries from the query's own parameters.
 */
internal fun addDetachedGitPathspecs(handler: GitLineHandler, pathspecs: List<String>, pathspecFromFile: Boolean) {
  if (pathspecFromFile) {
    handler.addParameters("--pathspec-from-file=-", "--pathspec-file-nul")
    // NUL separators match `--pathspec-file-nul`, so a path may contain a newline.
    handler.setInputProcessor(GitHandlerInputProcessorUtil.writeLines(pathspecs, "\u0000", handler.charset, false))
  } else {
    // After `--`, a path starting with `-` is not read as an option.
    handler.endOptions()
    handler.addParameters(pathspecs)
  }
}

/**
 * Confirms that [worktreeRoot] still resolves to [expectedWorktreeRoot] and
 * [expectedGitDirectory]; returns the current Git directory.
 */
internal fun verifyDetachedGitRepositoryIdentity(
  runner: GitCommandRunner,
  worktreeRoot: Path,
  expectedWorktreeRoot: Path,
  expectedGitDirectory: Path,
): Path {
  val currentRoot = try {
    runner.runText(worktreeRoot, GitCommand.REV_PARSE, "--show-toplevel")
      .trim()
      .let { runner.paths.fromGit(worktreeRoot, it).toRealPath().normalize() }
  }
  catch (e: CancellationException) {
    // Cancellation is rethrown so the catch-all below never turns it into a stale-repository
    // error.
    throw e
  }
  catch (e: Exception) {
    throw DetachedGitStaleRepositoryException("Cannot resolve the detached Git root", e)
  }
  // Any change of root or Git directory means cached state may belong to another repository.
  if (currentRoot != expectedWorktreeRoot) {
    throw DetachedGitStaleRepositoryException("Detached Git root changed")
  }

  val currentGitDirectory = try {
    resolveCanonicalGitDirectory(runner, worktreeRoot)
  }
  catch (e: CancellationException) {
    throw e
  }
  catch (e: Exception) {
    throw DetachedGitStaleRepositoryException("Cannot resolve the detached Git directory", e)
  }
  if (currentGitDirectory != expectedGitDirectory) {
    throw DetachedGitStaleRepositoryException("Detached Git directory changed")
  }
  return currentGitDirectory
}

/** Streams [path] through SHA-256, so a large worktree file does not sit fully in heap. */
internal fun digestDetachedGitFile(path: Path): String {
  val digest = DigestUtil.sha256()
  Files.newInputStream(path).use { input ->
    val buffer = ByteArray(8 * 1024)
    while (true) {
      val read = input.read(buffer)
      if (read < 0) {
        break
      }
      digest.update(buffer, 0, read)
      // Checked once per 8 KiB block, so hashing a large file stays cancellable.
      ProgressManager.checkCanceled()
    }
  }
  return DigestUtil.digestToHash(digest)
}

/**
 * Fingerprints [relativePath] from its current worktree entry. A missing entry is
 * [DetachedGitPathKind.MISSING]; paths outside the worktree, directories and other
 * entries that are neither regular files nor symlinks are [DetachedGitPathKind.UNSUPPORTED].
 * Regular files are hashed by content, symlinks by their target.
 */
internal fun detachedGitPathFingerprint(worktreeRoot: Path, relativePath: String): DetachedGitPathFingerprint {
  val path = worktreeRoot.resolve(relativePath).normalize()
  // `Path.startsWith` compares whole segments, so `../x` lands outside the root and is rejected.
  if (!path.startsWith(worktreeRoot)) {
    return DetachedGitPathFingerprint(relativePath, DetachedGitPathKind.UNSUPPORTED, false, null)
  }
  val attributes = try {
    // Without following links, a symlink is reported as a link rather than as its target.
    Files.readAttributes(path, BasicFileAttributes::class.java, LinkOption.NOFOLLOW_LINKS)
  }
  catch (e: NoSuchFileException) {
    return DetachedGitPathFingerprint(relativePath, DetachedGitPathKind.MISSING, false, null)
  }
  return when {
    attributes.isRegularFile -> DetachedGitPathFingerprint(
      worktreePath = relativePath,
      kind = DetachedGitPathKind.REGULAR_FILE,
      executable = isDetachedGitExecutable(path),
      contentSha256 = digestDetachedGitFile(path),
    )
    attributes.isSymbolicLink -> DetachedGitPathFingerprint(
      worktreePath = relativePath,
      kind = DetachedGitPathKind.SYMLINK,
      executable = false,
      contentSha256 = DigestUtil.sha256Hex(
        Files.readSymbolicLink(path).toString().toByteArray(StandardCharsets.UTF_8)),
    )
    else -> DetachedGitPathFingerprint(relativePath, DetachedGitPathKind.UNSUPPORTED, false, null)
  }
}

/**
 * Whether the owner-execute bit is set, without following links; falls back to
 * [Files.isExecutable] where POSIX permissions are unsupported.
 */
internal fun isDetachedGitExecutable(path: Path): Boolean {
  return try {
    PosixFilePermission.OWNER_EXECUTE in Files.getPosixFilePermissions(path, LinkOption.NOFOLLOW_LINKS)
  }
  catch (e: UnsupportedOperationException) {
    // Used on file systems without POSIX permissions, such as Windows.
    Files.isExecutable(path)
  }
}
