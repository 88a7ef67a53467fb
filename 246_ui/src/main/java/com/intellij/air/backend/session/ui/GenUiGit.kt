/*
 * Runs git as a child process to build a list of changed files, each with before and after text
 * and line counts. It handles three cases: uncommitted work against HEAD, one commit against its
 * parent, or a head against its merge base with a base. The public changes calls load, which picks
 * the case and gathers entries from nameStatus and numstat, both of which parse NUL-separated
 * output. The private changes then reads file contents and builds the result. Every command goes
 * through gitBytes, which throws GenUiGitException; only revisionOrNull and show swallow failures.
 */
package com.intellij.air.backend.session.ui

import com.intellij.air.shared.session.genui.AgentSessionGenUiChangedFile
import com.intellij.air.shared.session.genui.AgentSessionGenUiChanges
import com.intellij.air.shared.session.genui.AgentSessionGenUiChangesRequest
import java.io.ByteArrayOutputStream
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.TimeUnit

/** Reads what GenUI compares "changes" with: the working tree, a commit, or a range. */
object GenUiGit {
  /**
   * A GenUiGitException becomes a result that carries only the error message, while other
   * exceptions are not caught here.
   */
  fun changes(directory: Path, request: AgentSessionGenUiChangesRequest): AgentSessionGenUiChanges =
    try {
      load(directory, request)
    }
    catch (failure: GenUiGitException) {
      AgentSessionGenUiChanges(error = failure.message)
    }

  private fun load(directory: Path, request: AgentSessionGenUiChangesRequest): AgentSessionGenUiChanges {
    // All later commands and path resolution use the repository root, so a subfolder passed as
    // directory still works.
    val root = Path.of(git(directory, "rev-parse", "--show-toplevel").trim())
    // Blank strings count as absent, so an empty revision falls through to the base or local case.
    val revision = request.revision?.takeIf(String::isNotBlank)
    val base = request.base?.takeIf(String::isNotBlank)
    return when {
      // Revision takes priority over base: with both set, the single-commit branch runs.
      revision == null && base == null -> {
        val head = revisionOrNull(root, "HEAD")
        // A repository without commits has no HEAD to diff against, so staged files are listed from
        // the index and numstat stays empty.
        val staged = if (head != null) nameStatus(root, "diff", "-M", "HEAD") else nameStatus(root, "diff", "--cached", "-M")
        // Splitting on NUL keeps names with spaces or newlines intact. The trailing empty token is
        // filtered out, and untracked files become additions with no old path.
        val untracked = git(root, "ls-files", "-z", "--others", "--exclude-standard")
          .split('\u0000')
          .filter(String::isNotEmpty)
          .map { Entry("A", null, it) }
        // Untracked files never appear in this numstat, so their counts fall back to the line
        // count of the working file.
        val numstat = if (head != null) numstat(root, "diff", "-M", "HEAD") else emptyMap()
        // With after set to null, the builder reads the new text from the working tree.
        changes(root, "Local changes", entries = staged + untracked, numstat = numstat, before = head, after = null)
      }
      revision != null -> {
        // The ^{commit} suffix peels a tag to its commit and rejects objects that are not commits.
        val commit = revisionOrNull(root, "$revision^{commit}") ?: throw GenUiGitException("No commit $revision in the repository")
        // A root commit has no parent, so before stays null and every before text is empty, while
        // --root lists its files as additions.
        val parent = revisionOrNull(root, "$commit^")
        val entries = nameStatus(root, "diff-tree", "-r", "-M", "--root", "--no-commit-id", commit)
        val numstat = numstat(root, "diff-tree", "-r", "-M", "--root", "--no-commit-id", commit)
        val title = git(root, "log", "-1", "--format=%h  %s  ·  %an, %ar", commit).trim()
        changes(root, title, entries, numstat, before = parent, after = commit)
      }
      else -> {
        // A missing head defaults to HEAD; for example, base "main" alone compares HEAD with its
        // merge base with main.
        val head = request.head?.takeIf(String::isNotBlank) ?: "HEAD"
        val targetCommit = revisionOrNull(root, "$head^{commit}") ?: throw GenUiGitException("No revision $head in the repository")
        val baseCommit = revisionOrNull(root, "$base^{commit}") ?: throw GenUiGitException("No revision $base in the repository")
        // Diffing from the merge base shows only the work on head, not later commits on base.
        // Without a common ancestor, git exits nonzero and the call throws.
        val mergeBase = git(root, "merge-base", baseCommit, targetCommit).trim()
        val entries = nameStatus(root, "diff", "-M", mergeBase, targetCommit)
        val numstat = numstat(root, "diff", "-M", mergeBase, targetCommit)
        changes(root, "$head since $base", entries, numstat, before = mergeBase, after = targetCommit)
      }
    }
  }

  /**
   * oldPath is the path in the before revision; it differs from path for renames and copies and is
   * null for additions.
   */
  private data class Entry(val status: String, val oldPath: String?, val path: String)

  private fun changes(
    root: Path,
    title: String,
    entries: List<Entry>,
    numstat: Map<String, Pair<Int, Int>>,
    before: String?,
    after: String?,
  ): AgentSessionGenUiChanges {
    /**
     * Contents are loaded only for the first MAX_FILES entries; the rest are counted in
     * truncatedCount.
     */
    val files = entries.take(MAX_FILES).map { entry ->
      val beforeText = if (entry.status.startsWith("A") || before == null) "" else show(root, before, entry.oldPath ?: entry.path)
      val afterText = when {
        entry.status.startsWith("D") -> ""
        after == null -> readWorkingTree(root.resolve(entry.path))
        else -> show(root, after, entry.path)
      }
      // Counts are looked up by new path. An addition missing from numstat counts every line as
      // added, so "a\nb\nc" gives 3 and 0.
      val (added, removed) = numstat[entry.path] ?: if (entry.status.startsWith("A")) Pair(afterText.lines().size, 0) else Pair(0, 0)
      // Only the first character of the status is kept, so "R087" becomes "R".
      AgentSessionGenUiChangedFile(
        path = entry.path,
        absolutePath = root.resolve(entry.path).toString(),
        before = beforeText,
        after = afterText,
        additions = added,
        deletions = removed,
        status = entry.status.take(1),
      )
    }
    /**
     * With 250 entries, truncatedCount is 50; with 120 entries, it is clamped to 0.
     */
    return AgentSessionGenUiChanges(title = title, files = files, truncatedCount = (entries.size - MAX_FILES).coerceAtLeast(0))
  }

  private fun nameStatus(root: Path, vararg command: String): List<Entry> {
    // Renames and copies carry a score, such as R100, followed by the old and new paths as
    // separate tokens.
    val tokens = git(root, *command, "--name-status", "-z").split('\u0000')
    val entries = mutableListOf<Entry>()
    var index = 0
    while (index < tokens.size) {
      val status = tokens[index++]
      // This skips the empty token left after the final NUL.
      if (status.isEmpty()) continue
      if (status[0] == 'R' || status[0] == 'C') {
        // Truncated output ends parsing instead of reading past the last token.
        val oldPath = tokens.getOrNull(index++) ?: break
        val newPath = tokens.getOrNull(index++) ?: break
        entries += Entry(status, oldPath, newPath)
      }
      else {
        val path = tokens.getOrNull(index++) ?: break
        entries += Entry(status, if (status[0] == 'A') null else path, path)
      }
    }
    return entries
  }

  private fun numstat(root: Path, vararg command: String): Map<String, Pair<Int, Int>> {
    // Each record is "added\tdeleted\tpath"; binary files report "-", which toIntOrNull turns into
    // 0.
    val tokens = git(root, *command, "--numstat", "-z").split('\u0000')
    val result = mutableMapOf<String, Pair<Int, Int>>()
    var index = 0
    while (index < tokens.size) {
      val fields = tokens[index++].split('\t')
      if (fields.size < 3) continue
      val path = fields[2]
      // A rename leaves the path field empty, and the counts are stored under the new path so that
      // Entry.path lookups find them.
      if (path.isEmpty()) {
        index++ // rename: old path, then the new one
        result[tokens.getOrNull(index++) ?: break] = Pair(fields[0].toIntOrNull() ?: 0, fields[1].toIntOrNull() ?: 0)
      }
      else result[path] = Pair(fields[0].toIntOrNull() ?: 0, fields[1].toIntOrNull() ?: 0)
    }
    return result
  }

  /**
   * With --verify -q, git exits nonzero for unknown names, and that failure becomes null, as with
   * HEAD in a repository without commits.
   */
  private fun revisionOrNull(root: Path, revision: String): String? =
    runCatching { git(root, "rev-parse", "--verify", "-q", revision).trim().takeIf(String::isNotEmpty) }.getOrNull()

  /**
   * A path missing at that revision, or any git failure, yields empty text.
   */
  private fun show(root: Path, revision: String, path: String): String =
    runCatching { gitBytes(root, "show", "$revision:$path").text() }.getOrDefault("")

  private fun readWorkingTree(file: Path): String =
    runCatching {
      // The size is checked before reading, so large files are never loaded; deleted or unreadable
      // files yield empty text.
      if (Files.size(file) > MAX_FILE_BYTES) TOO_BIG
      else Files.readAllBytes(file).text()
    }.getOrDefault("")

  /** Text for the diff viewer; too large or binary content is replaced by a placeholder. */
  private fun ByteArray.text(): String =
    when {
      size > MAX_FILE_BYTES -> TOO_BIG
      // Any NUL byte marks the content as binary.
      any { it == 0.toByte() } -> "(binary file)"
      else -> decodeToString()
    }

  private fun git(directory: Path, vararg arguments: String): String =
    gitBytes(directory, *arguments).decodeToString()

  private fun gitBytes(directory: Path, vararg arguments: String): ByteArray {
    // Setting core.quotepath=off makes git print non-ASCII names as is instead of octal-escaping
    // them.
    val process = ProcessBuilder(listOf("git", "-C", directory.toString(), "-c", "core.quotepath=off") + arguments)
      .redirectError(ProcessBuilder.Redirect.PIPE)
      .apply { environment()["GIT_OPTIONAL_LOCKS"] = "0" } // keeps git from taking optional locks such as index.lock
      .start()
    val error = StringBuilder()
    // Stderr is drained on its own thread, so a full error pipe cannot stall git.
    val errors = Thread { error.append(process.errorStream.readAllBytes().decodeToString()) }.apply { isDaemon = true; start() }
    val output = ByteArrayOutputStream()
    val reader = Thread { runCatching { process.inputStream.transferTo(output) } }.apply { isDaemon = true; start() } // drained while waiting, or git blocks on a full pipe
    if (!process.waitFor(GIT_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
      process.destroyForcibly()
      throw GenUiGitException("git ${arguments.firstOrNull()} took longer than $GIT_TIMEOUT_SECONDS seconds")
    }
    // The stderr thread gets at most one second; stdout is joined without a limit, so the returned
    // output is complete.
    errors.join(1000)
    reader.join()
    // The message is the first nonblank stderr line without "fatal: ", so "fatal: bad object x"
    // becomes "bad object x".
    if (process.exitValue() != 0) {
      throw GenUiGitException(error.lineSequence().firstOrNull { it.isNotBlank() }
                                ?.removePrefix("fatal: ")?.trim()
                              ?: "git ${arguments.firstOrNull()} failed")
    }
    return output.toByteArray()
  }
}
