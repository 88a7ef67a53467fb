package com.intellij.air.backend.threads.toolwindow

import com.intellij.air.backend.session.runtime.service.AgentTurnTextUnavailable
import com.intellij.air.backend.session.runtime.service.resolveAgentCapturedFilePath
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.core.toAirEditorFile
import com.intellij.air.shared.session.core.models.SessionTurnFileChanges
import com.intellij.air.shared.session.core.models.SessionTurnFileChangesMatch
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffCurrentContentDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffSideContentDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffUnsupportedReason
import com.intellij.ide.vfs.rpcId
import com.intellij.openapi.application.readAction
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.vfs.VirtualFileManager
import java.io.IOException
import java.nio.file.InvalidPathException
import java.nio.file.NoSuchFileException
import java.nio.file.Path

private val LOG: Logger = logger<AgentSessionTurnDiffLoader>()

/** Combines the hashes of the report and of its file changes into one generation number. */
private fun SessionTurnFileChangesMatch.generation(): Long = report.hashCode().toLong() shl 32 or (fileChanges.hashCode().toLong() and 0xffffffffL)

private fun logMissingTexts(snapshots: TurnSnapshots, report: SessionTurnFileChanges, reportPath: String) {
  // Only Missing snapshots are logged. Any other result stays silent.
  if (snapshots !is TurnSnapshots.Missing) return
  val endLabel = if (report.turnEndLabelId == null) "no end label" else "an end label"
  LOG.info("Local History lacks a text of $reportPath at a label of the turn report ${report.id}: ${snapshots.reason}, the turn has $endLabel")
}

/** Null when the file is gone, is a directory or has no editor file. */
private suspend fun currentText(path: Path): String? {
  val file = VirtualFileManager.getInstance().refreshAndFindFileByNioPath(path) ?: return null
  if (!file.isValid || file.isDirectory) return null
  // This is a synchronous, non-recursive refresh. A file deleted on disk turns invalid here, hence
  // the second check.
  file.refresh(false, false)
  if (!file.isValid) return null
  val editorFile = file.toAirEditorFile() ?: return null
  // The document is looked up inside a read action.
  return readAction { FileDocumentManager.getInstance().getDocument(editorFile)?.text }
}

/**
 * Null means no text, shown as an Empty side rather than Unsupported.
 */
private fun String?.toBeforeContent(): AgentSessionDiffSideContentDto = if (this != null) AgentSessionDiffSideContentDto.Text(this) else AgentSessionDiffSideContentDto.Empty

private fun String?.toCurrentContent(): AgentSessionDiffCurrentContentDto = if (this != null) AgentSessionDiffCurrentContentDto.Text(this) else AgentSessionDiffCurrentContentDto.Empty

/** The current side of a diff and, for a live file, the normalized report path that identifies it. */
private data class CurrentFile(
  val content: AgentSessionDiffCurrentContentDto,
  val dedupKey: String? = null,
)

/**
 * The live file behind a report path when the file still has one in this project, [AgentSessionDiffCurrentContentDto.Empty] when it
 * is gone, and [AgentSessionDiffCurrentContentDto.Unsupported] when it lies outside the workspace.
 *
 * A symlink aimed outside the workspace is refused along with a report path that only looks inside it.
 */
private suspend fun currentFile(projectDirectory: String, filePath: String): CurrentFile {
  try {
    val root = Path.of(projectDirectory).toAbsolutePath().normalize()
    // This throws IOException when the directory does not exist, and that ends as Unsupported
    // below.
    val canonicalRoot: Path = root.toRealPath()
    val path = resolveAgentCapturedFilePath(projectDirectory, filePath)
    // && binds tighter than ||, so a path passes when it lies under either the normalized root or
    // the real root. A workspace reached through a symlink still matches.
    if (path == null || !path.startsWith(root) && !path.startsWith(canonicalRoot)) {
      // A report path outside the workspace is refused rather than resolved.
      LOG.warn("The report path $filePath is not in the workspace $projectDirectory")
      return CurrentFile(unsupportedCurrent())
    }
    // The real target shows a symlink aimed outside the workspace and a deleted target. Only a missing file reads Empty;
    // any other failure is unsupported.
    val canonicalPath = try {
      path.toRealPath()
    }
    catch (_: NoSuchFileException) {
      return CurrentFile(AgentSessionDiffCurrentContentDto.Empty)
    }
    // The real path has every link resolved, so only the real root is a valid prefix here.
    if (!canonicalPath.startsWith(canonicalRoot)) {
      return CurrentFile(unsupportedCurrent())
    }
    val file = VirtualFileManager.getInstance().refreshAndFindFileByNioPath(canonicalPath)
               ?: return CurrentFile(AgentSessionDiffCurrentContentDto.Empty)
    // A directory is Unsupported here, while currentText returns null for it.
    if (!file.isValid || file.isDirectory) return CurrentFile(unsupportedCurrent())
    val editorFile = file.toAirEditorFile() ?: return CurrentFile(unsupportedCurrent())
    // The key uses the report path, not the real one, so two report paths through different links
    // stay distinct.
    return CurrentFile(AgentSessionDiffCurrentContentDto.LiveFile(editorFile.rpcId()), dedupKey = normalizeAirPath(path.toString()))
  }
  catch (_: InvalidPathException) {
    return CurrentFile(unsupportedCurrent())
  }
  catch (_: IOException) {
    return CurrentFile(unsupportedCurrent())
  }
}

private fun unsupportedBefore(): AgentSessionDiffSideContentDto = AgentSessionDiffSideContentDto.Unsupported(AgentSessionDiffUnsupportedReason.REVISION_UNAVAILABLE)

private fun unsupportedCurrent(): AgentSessionDiffCurrentContentDto = AgentSessionDiffCurrentContentDto.Unsupported(AgentSessionDiffUnsupportedReason.REVISION_UNAVAILABLE)

/**
 * The when is exhaustive over the enum, so a new AgentTurnTextUnavailable value fails to compile
 * until it is mapped.
 */
private fun AgentTurnTextUnavailable.toDiffReason(): AgentSessionDiffUnsupportedReason = when (this) {
  AgentTurnTextUnavailable.NOT_TOUCHED_BEFORE -> AgentSessionDiffUnsupportedReason.TURN_NOT_TOUCHED_BEFORE
  AgentTurnTextUnavailable.TOO_LARGE -> AgentSessionDiffUnsupportedReason.TURN_TOO_LARGE
  AgentTurnTextUnavailable.TIME_LIMIT -> AgentSessionDiffUnsupportedReason.TURN_TIME_LIMIT
  AgentTurnTextUnavailable.FILE_TYPE -> AgentSessionDiffUnsupportedReason.TURN_FILE_TYPE
  AgentTurnTextUnavailable.LOST_IN_RESTART -> AgentSessionDiffUnsupportedReason.TURN_RESTARTED
  AgentTurnTextUnavailable.LABEL_DROPPED -> AgentSessionDiffUnsupportedReason.TURN_LABEL_DROPPED
  AgentTurnTextUnavailable.NOT_IN_LOCAL_HISTORY -> AgentSessionDiffUnsupportedReason.TURN_UNAVAILABLE
}
