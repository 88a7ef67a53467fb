package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.diff.DiffContentFactory
import com.intellij.diff.DiffManager
import com.intellij.diff.requests.SimpleDiffRequest
import com.intellij.history.LocalHistory
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.readAction
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileManager
import java.nio.file.Path
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.ApiStatus

/**
 * Caps the Local History search. Each pass re-walks the history from its start, so the full search
 * makes up to 1+2+…+101 predicate calls.
 */
private const val MAX_LOCAL_HISTORY_REVISIONS = 100

/**
 * Resolves full-file old/new content for one captured agent operation.
 *
 * Captured snapshots are usually one-sided windows. We normalize relative paths first, reconstruct
 * the missing side conservatively, and only keep the result when the current file text still proves
 * that it matches one of the captured one-sided windows.
 *
 * If the current text does not match, Local History revisions are inspected one by one and the
 * first exactly reconstructable pair is used.
 */
@ApiStatus.Internal
suspend fun resolveAgentCapturedFileDiff(
  sessionRoot: String,
  beforePath: String?,
  afterPath: String?,
  capturedBefore: String?,
  capturedAfter: String?,
): ResolvedFullFileDiff? {
  // The after path is preferred, so a rename resolves to the new location.
  val normalizedPath = afterPath ?: beforePath ?: return unresolvedDiff(
    path = "",
    absolutePath = Path.of(""),
    reason = FullFileDiffResolution.Unavailable.Reason.PATH_MISSING,
  )
  val absolutePath = resolveAgainst(normalizedPath, sessionRoot) ?: return unresolvedDiff(
    path = normalizedPath,
    absolutePath = Path.of(""),
    reason = FullFileDiffResolution.Unavailable.Reason.PATH_INVALID,
  )

  val virtualFile = withContext(Dispatchers.IO) {
    val coordinator = ApplicationManager.getApplication()
      .serviceAsync<AgentSessionVfsObservationCoordinator>()
    coordinator.observeExactPaths(setOf(absolutePath))
    VirtualFileManager.getInstance().refreshAndFindFileByNioPath(absolutePath)
  } ?: return unresolvedDiff(
    path = normalizedPath,
    absolutePath = absolutePath,
    reason = FullFileDiffResolution.Unavailable.Reason.FILE_NOT_FOUND,
  )

  val currentSnapshot = readAction {
    val document = FileDocumentManager.getInstance().getDocument(virtualFile)
    // Unsaved document text is preferred over disk bytes. The stamp comes from the same source, so
    // baseModificationStamp describes the text that was matched.
    val text = document?.text ?: String(virtualFile.contentsToByteArray(), virtualFile.charset)
    CurrentFileSnapshot(text = text, modificationStamp = document?.modificationStamp ?: virtualFile.modificationStamp)
  }
  // A null beforePath means a created file, whose before side is empty. Only an exact whole-text
  // match is accepted, and Local History is not consulted.
  val prefetchedSnapshots = if (beforePath == null) {
    resolveCreatedFileSnapshots(currentSnapshot.text, capturedAfter)
  }
  else {
    resolveCapturedFileSnapshots(currentSnapshot.text, capturedBefore, capturedAfter)
    ?: findMatchingLocalHistorySnapshots(virtualFile, capturedBefore, capturedAfter)
  }
  return ResolvedFullFileDiff(
    path = normalizedPath,
    absolutePath = absolutePath,
    baseModificationStamp = currentSnapshot.modificationStamp,
    resolution = prefetchedSnapshots?.let { snapshots ->
      FullFileDiffResolution.Available(
        beforeFullText = snapshots.before,
        afterFullText = snapshots.after,
      )
    } ?: FullFileDiffResolution.Unavailable(
      reason = FullFileDiffResolution.Unavailable.Reason.SNAPSHOTS_NOT_RECONSTRUCTABLE,
    ),
  )
}

@ApiStatus.Internal
suspend fun showAgentCapturedFileDiff(
  project: Project,
  resolved: ResolvedFullFileDiff,
): Boolean {
  // Returns false without opening anything when no full-text pair was reconstructed.
  val available = resolved.resolution as? FullFileDiffResolution.Available ?: return false
  // No refresh is done here, so the file may be null. The title then falls back to the path's file
  // name or the raw path.
  val virtualFile = VirtualFileManager.getInstance().findFileByNioPath(resolved.absolutePath)
  val diffContentFactory = DiffContentFactory.getInstance()
  val beforeContent = diffContentFactory.create(project, available.beforeFullText, virtualFile)
  val afterContent = diffContentFactory.create(project, available.afterFullText, virtualFile)
  val diffTitle = virtualFile?.name ?: resolved.absolutePath.fileName?.toString() ?: resolved.path
  val request = SimpleDiffRequest(
    diffTitle,
    beforeContent,
    afterContent,
    AgentThreadsBundle.message("agent.captured.file.diff.initial.content"),
    AgentThreadsBundle.message("agent.captured.file.diff.new.content"),
  )
  withContext(Dispatchers.EDT) {
    DiffManager.getInstance().showDiff(project, request)
  }
  return true
}

private fun unresolvedDiff(
  path: String,
  absolutePath: Path,
  reason: FullFileDiffResolution.Unavailable.Reason,
): ResolvedFullFileDiff {
  return ResolvedFullFileDiff(
    path = path,
    absolutePath = absolutePath,
    baseModificationStamp = null,
    resolution = FullFileDiffResolution.Unavailable(reason = reason),
  )
}

fun resolveCreatedFileSnapshots(
  currentText: String?,
  capturedAfter: String?,
): AgentCapturedFileSnapshots? {
  if (capturedAfter == null || capturedAfter != currentText) {
    return null
  }

  return AgentCapturedFileSnapshots(
    before = "",
    after = capturedAfter,
  )
}

/**
 * Reconstructs missing file versions from one-sided captured hunks.
 *
 * The given text is matched against the captured snapshots, first as a whole and then as the only
 * occurrence of one captured side, whose counterpart is substituted to derive the missing version.
 * If neither side can be reconstructed, null is returned.
 */
fun resolveCapturedFileSnapshots(
  currentText: String?,
  capturedBefore: String?,
  capturedAfter: String?,
): AgentCapturedFileSnapshots? {
  val after = currentText ?: return null

  // Whole-text matches are tried before fragment matches. The after side wins when both sides are
  // equal, so the current text counts as the post-operation state.
  if (capturedAfter != null && capturedAfter == after) {
    return AgentCapturedFileSnapshots(
      before = capturedBefore ?: "",
      after = after,
    )
  }

  // The file still equals the captured before, so the operation has not landed. The current text
  // becomes the before side.
  if (capturedBefore != null && capturedBefore == after) {
    return AgentCapturedFileSnapshots(
      before = after,
      after = capturedAfter ?: "",
    )
  }

  // An empty side is skipped because it would "match" at index 0 and turn the replacement into an
  // insertion at the file start.
  if (!capturedAfter.isNullOrEmpty() && after.hasExactlyOneOccurrence(capturedAfter)) {
    val before = after.replaceFirst(capturedAfter, capturedBefore ?: "", ignoreCase = false)
    return AgentCapturedFileSnapshots(before = before, after = after)
  }

  if (!capturedBefore.isNullOrEmpty() && after.hasExactlyOneOccurrence(capturedBefore)) {
    // The current text still holds the before window. It becomes the before side, and the after
    // side is derived by substitution.
    val newerAfter = after.replaceFirst(capturedBefore, capturedAfter ?: "", ignoreCase = false)
    return AgentCapturedFileSnapshots(before = after, after = newerAfter)
  }

  return null
}

private fun resolveAgainst(input: String, sessionRoot: String): Path? {
  val path = runCatching { Path.of(input) }.getOrNull() ?: return null
  // Relative paths resolve against sessionRoot, and normalize collapses segments, e.g.
  // "a/../b.txt" becomes root/b.txt. An unparsable string returns null.
  return if (path.isAbsolute) path.normalize() else Path.of(sessionRoot).resolve(path).normalize()
}

/**
 * Reconstructs full before/after text from captured one-sided hunks using one IntelliJ Local History
 * revision at a time.
 *
 * At most [MAX_LOCAL_HISTORY_REVISIONS] revisions are inspected.
 */
private fun findMatchingLocalHistorySnapshots(
  file: VirtualFile,
  capturedBefore: String?,
  capturedAfter: String?,
): AgentCapturedFileSnapshots? {
  return try {
    for (revisionIndex in 1..MAX_LOCAL_HISTORY_REVISIONS) {
      var visitedRevisions = 0
      // The counter restarts on every pass. The post-increment makes the predicate true on its
      // (revisionIndex+1)-th call, so index 1 picks the second revision visited and skips the
      // first. A null result means no revision that deep, which ends the search.
      val olderRevision = LocalHistory.getInstance().getByteContent(file) {
        visitedRevisions++ == revisionIndex
      } ?: break

      val olderText = String(olderRevision, file.charset)
      // Each revision is tested on its own, and the first reconstructable one wins.
      val snapshots = resolveCapturedFileSnapshotsFromHistory(
        historicalTexts = listOf(olderText),
        capturedBefore = capturedBefore,
        capturedAfter = capturedAfter,
      )
      if (snapshots != null) {
        return snapshots
      }
    }
    null
  }
  catch (cancelled: CancellationException) {
    throw cancelled
  }
  catch (_: Exception) {
    null
  }
}

/**
 * Returns the first snapshot pair that can be reconstructed from any of the historical texts.
 */
fun resolveCapturedFileSnapshotsFromHistory(
  historicalTexts: Iterable<String>,
  capturedBefore: String?,
  capturedAfter: String?,
): AgentCapturedFileSnapshots? {
  for (olderText in historicalTexts) {
    val snapshots = resolveCapturedFileSnapshots(
      currentText = olderText,
      capturedBefore = capturedBefore,
      capturedAfter = capturedAfter,
    )
    if (snapshots != null) {
      return snapshots
    }
  }

  return null
}

/**
 * Checks that the fragment occurs exactly once, overlapping occurrences included.
 */
private fun String.hasExactlyOneOccurrence(fragment: String): Boolean {
  val firstIndex = indexOf(fragment)
  if (firstIndex < 0) return false
  // Searching from firstIndex + 1 counts overlapping hits. For example, "aa" in "aaa" is found at
  // 0 and 1, so it is rejected as ambiguous.
  return indexOf(fragment, startIndex = firstIndex + 1) < 0
}
