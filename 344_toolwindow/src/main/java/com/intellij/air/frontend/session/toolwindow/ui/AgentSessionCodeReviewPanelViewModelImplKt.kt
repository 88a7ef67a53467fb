/*
 * Reshapes code review data into the rows and file lists that the review panel's view model shows.
 * Loaded file lists get their hunks and line counts joined in by normalized path. Notes on paths
 * not already held become outside-file rows, grouped under the session root or a filesystem root,
 * and ignored paths become rows in the same way. Smaller helpers work out unread changed files,
 * collect directory paths from rows and toggle set membership.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.catalog.ChangedFilesSnapshot
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.session.AgentSessionCodeReviewDto
import com.intellij.air.shared.session.AgentSessionCodeReviewNoteDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffIgnoredPathDto
import com.intellij.air.shared.threads.model.AgentSessionChangedFileLineCounts
import com.intellij.air.shared.threads.model.AgentSessionChangedFilesKey
import com.intellij.air.shared.threads.model.AgentSessionDiffScope
import com.intellij.air.thread.view.AgentSessionCodeReviewHunk
import com.intellij.openapi.diagnostic.logger
import com.intellij.util.PathUtil

private val LOG = logger<AgentSessionCodeReviewPanelViewModelImpl>()

internal fun AgentSessionCodeReviewFiles.Loaded.withHunks(
  hunksByPath: Map<String, List<AgentSessionCodeReviewHunk>>,
): AgentSessionCodeReviewFiles.Loaded =
  copy(files = files.map { file -> file.copy(hunks = hunksByPath[file.filePath.normalizeAirPath()].orEmpty()) })

internal fun AgentSessionCodeReviewFiles.withLines(
  linesByPath: Map<String, AgentSessionChangedFileLineCounts>,
): AgentSessionCodeReviewFiles = when (this) {
  is AgentSessionCodeReviewFiles.Loaded ->
    copy(files = files.map { file -> file.copy(lineCounts = linesByPath[file.filePath.normalizeAirPath()]) })
  else -> this
}

internal fun unreadFilePaths(
  snapshot: ChangedFilesSnapshot,
  session: AgentSessionChangedFilesKey,
): Set<String> {
  // The read check uses the raw path and the current revision, but the result holds normalized
  // paths so that it matches the other lookups here.
  val entry = snapshot.getEntry(session) ?: return emptySet()
  return entry.files.filterNot { file ->
    entry.isFileRead(file.id.filePath.value, file.currentRevision)
  }.mapTo(HashSet()) { file -> file.id.filePath.value.normalizeAirPath() }
}

internal fun outsideFiles(
  review: AgentSessionCodeReviewDto,
  root: String,
  held: Set<String>,
): List<AgentSessionCodeReviewOutsideFileRow> =
  review.notes
    .asSequence()
    .mapNotNull { note -> note.filePath?.normalizeAirPath()?.let { it to note } }
    .filterNot { (path, _) -> path in held }
    .groupBy({ it.first }, { it.second })
    .map { (path, notes) ->
      val suffix = pathUnder(root, path)
      // Example: root "/repo" and path "/tmp/a/b.kt" give no suffix, so the root becomes "/", the
      // display path "tmp/a/b.kt" and the group "tmp/a".
      val filesystemRoot = if (suffix == null) fileSystemRoot(path) else null
      val displayPath = suffix ?: filesystemRoot?.let { pathUnder(it, path) } ?: path
      val groupPath = PathUtil.getParentPath(displayPath)
      AgentSessionCodeReviewOutsideFileRow(
        id = path,
        fileSystemRoot = filesystemRoot,
        groupPath = groupPath,
        leaf = PathUtil.getFileName(path),
        noteIds = notes.sortedBy { note -> note.line }.map { note -> note.id },
      )
    }

internal fun ignoredRow(
  ignored: AgentSessionDiffIgnoredPathDto,
  root: String,
): AgentSessionCodeReviewIgnoredFileRow {
  val path = ignored.filePath.normalizeAirPath()
  val display = pathUnder(root, path) ?: path
  return AgentSessionCodeReviewIgnoredFileRow(
    id = ignored.filePath,
    groupPath = PathUtil.getParentPath(display),
    leaf = PathUtil.getFileName(path),
    isDirectory = ignored.isDirectory,
  )
}

/**
 * The when is exhaustive, so a new scope must be classified here.
 */
internal fun AgentSessionDiffScope.holdsWholeWorkingTree(): Boolean = when (this) {
  is AgentSessionDiffScope.AllUncommitted,
  is AgentSessionDiffScope.WorktreeChanges,
  is AgentSessionDiffScope.SinceCommit,
  -> true
  AgentSessionDiffScope.SessionChanges,
  AgentSessionDiffScope.LastTurn,
  -> false
}

internal fun List<AgentSessionCodeReviewRow>.directoryPaths(): Set<String> =
  mapNotNullTo(HashSet()) { row ->
    when (row) {
      is AgentSessionCodeReviewRow.Directory -> row.path
      is AgentSessionCodeReviewRow.Group -> row.path
      else -> null
    }
  }

internal fun Set<String>.toggled(path: String): Set<String> =
  if (path in this) this - path else this + path

// Drive letter ("C:"), UNC share root ("//host/share") or "/" for other paths.
private fun fileSystemRoot(path: String): String = when {
  path.length >= 2 && path[1] == ':' -> path.substring(0, 2)
  // "//host/share/x" splits into "", "", "host", "share", "x", and taking four parts keeps
  // "//host/share".
  path.startsWith("//") -> path.split('/').take(4).joinToString("/")
  else -> "/"
}

internal fun pathUnder(root: String, path: String): String? {
  // Trimming makes "/repo/" act like "/repo", and the added slash stops "/repository/x" from
  // matching; a path equal to the root returns null.
  val prefix = root.trimEnd('/') + "/"
  return if (path.startsWith(prefix)) path.removePrefix(prefix) else null
}
