package com.intellij.air.acp

import com.intellij.air.backend.session.log.models.SessionFileDiff
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.air.backend.session.log.models.SessionToolCall
import com.intellij.air.backend.session.log.models.SessionTranscriptEntry
import com.intellij.air.backend.session.runtime.statistics.AgentTurnFileWork
import com.intellij.air.backend.session.runtime.statistics.AgentTurnLinesKind
import com.intellij.air.session.analysis.SessionFileChangeFacts
import com.intellij.air.session.analysis.SessionFileEditKind
import com.intellij.diff.comparison.ByLineRt
import com.intellij.diff.comparison.CancellationChecker
import com.intellij.diff.comparison.ComparisonPolicy
import com.intellij.diff.comparison.DiffTooBigException
import com.intellij.openapi.diagnostic.Logger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.VisibleForTesting

// A turn's file work, counted from the entries the agent reported for it.

private val LOG: Logger = Logger.getInstance("com.intellij.air.acp.AcpTurnFileWork")

private const val DELETE_TOOL_KIND = "DELETE"

// The largest file diff whose texts are compared line by line.
private const val MAX_FILE_DIFF_TEXT_CHARACTERS: Int = 512 * 1024
/**
 * 2,097,152 characters in all, so at most four files at the full per-file size are compared in one
 * turn.
 */
private const val MAX_TURN_DIFF_TEXT_CHARACTERS: Int = 4 * MAX_FILE_DIFF_TEXT_CHARACTERS

// What a turn's entries add up to, or null when counting failed or was cancelled.
//
// `priorEntries` holds the entries an earlier attempt of the turn already reported; only what
// changed after them is counted.
suspend fun acpTurnFileWorkOrNull(
  transcript: List<SessionTranscriptEntry>,
  turnId: String,
  threadId: SessionId,
  hostJob: Job,
  priorEntries: Map<String, SessionTranscriptEntry>,
): AgentTurnFileWork? {
  if (priorEntries.isNotEmpty()) {
    LOG.info("[${threadId.toString()}] turn $turnId resumed an earlier attempt that reported ${priorEntries.size} " +
             "entries, so Air counts only what changed after it")
  }
  return try {
    // Run under the host's job, not the turn's.
    withContext(hostJob) { acpTurnFileWork(transcript, turnId, priorEntries) }
  }
  catch (cancellation: CancellationException) {
    LOG.info("[${threadId.toString()}] the file work of turn $turnId was cancelled while Air counted it")
    null
  }
  catch (throwable: Throwable) {
    LOG.warn("[${threadId.toString()}] Air could not count the file work of turn $turnId", throwable)
    null
  }
}

internal suspend fun acpTurnFileWork(
  transcript: List<SessionTranscriptEntry>,
  turnId: String,
  priorEntries: Map<String, SessionTranscriptEntry> = emptyMap(),
): AgentTurnFileWork {
  val files = turnFiles(transcript, turnId, priorEntries)
  if (files.isEmpty()) {
    return AgentTurnFileWork.NONE
  }
  val filesCreated = files.values.count { file -> file.kind == SessionFileEditKind.CREATE }
  val filesDeleted = files.values.count { file -> file.kind == SessionFileEditKind.DELETE }
  val linesCounts = try {
    turnLineTotals(files)
  }
  catch (cancellation: CancellationException) {
    throw cancellation
  }
  catch (throwable: Throwable) {
    LOG.warn("Air could not count the lines of turn $turnId", throwable)
    TurnLines(FileDiffLineTotals.ZERO, AgentTurnLinesKind.UNAVAILABLE)
  }
  return AgentTurnFileWork(
    filesCreated = filesCreated,
    filesModified = files.size - filesCreated - filesDeleted,
    filesRemoved = filesDeleted,
    linesAdded = linesCounts.totals.linesAdded,
    linesRemoved = linesCounts.totals.linesRemoved,
    linesChanged = linesCounts.totals.linesChanged,
    linesKind = linesCounts.kind,
  )
}

// One file's net change over the turn: its edit kind, the text before and the text after.
private data class TurnFile(val kind: SessionFileEditKind, val oldText: String?, val newText: String?)

// The turn's files, from the entries that run under it.
//
// An entry equal to its counterpart in `priorEntries` was already reported by an earlier attempt
// and is skipped.
private fun turnFiles(
  transcript: List<SessionTranscriptEntry>,
  turnId: String,
  priorEntries: Map<String, SessionTranscriptEntry>,
): Map<String, TurnFile> {
  val files = LinkedHashMap<String, TurnFile>()
  for (entry in transcript) {
    // Entries equal to what the earlier attempt reported were counted there, so skipping them
    // keeps each change from being counted twice.
    if (priorEntries[entry.id] == entry) {
      continue
    }
    when (entry) {
      is SessionFileDiff if entry.turnId == turnId -> {
        val path = entry.path ?: continue
        val appliedKind = entry.appliedEditKind ?: continue
        // When an earlier attempt already applied this diff and the entry has changed since, the
        // file starts from that applied text and so counts as a modification, not as the entry's
        // own kind.
        val heldText = getAppliedText(priorEntries[entry.id])?.takeIf { entry.newText != null }
        val oldText = (heldText ?: entry.oldText)
        val kind = if (heldText == null) appliedKind else SessionFileEditKind.MODIFY
        files.record(path, TurnFile(kind, oldText, entry.newText), existsAfter = kind != SessionFileEditKind.DELETE, newText = entry.newText)
      }
      is SessionToolCall if (entry.turnId == turnId) -> {
        // An applied delete leaves nothing to hold.
        val deletedFilePath = entry.getDeletedFilePath() ?: continue
        files.record(deletedFilePath, TurnFile(SessionFileEditKind.DELETE, null, null), existsAfter = false, newText = null)
      }
      else -> {}
    }
  }
  return files
}

// The turn's file diffs and tool calls, by id.
internal fun acpTurnFileWorkBaseline(
  transcript: List<SessionTranscriptEntry>,
  turnId: String,
): Map<String, SessionTranscriptEntry> {
  return transcript
    .filter { entry ->
      val entryTurnId = when (entry) {
        is SessionFileDiff -> entry.turnId
        is SessionToolCall -> entry.turnId
        else -> null
      }
      entryTurnId == turnId
    }
    .associateBy { entry -> entry.id }
}

// The new text of a file diff entry that was applied, if any.
private fun getAppliedText(entry: SessionTranscriptEntry?): String? {
  return (entry as? SessionFileDiff)?.takeIf { it.appliedEditKind != null }?.newText
}

// The path of an applied delete tool call, or null for any other call.
private fun SessionToolCall.getDeletedFilePath(): String? {
  // The tool kind is matched regardless of case.
  if (!DELETE_TOOL_KIND.equals(kind, ignoreCase = true)) {
    return null
  }

  if (!SessionFileChangeFacts.isApplied(status)) {
    return null
  }
  return path
}

private fun MutableMap<String, TurnFile>.record(path: String, first: TurnFile, existsAfter: Boolean, newText: String?) {
  val prior = get(path)
  if (prior == null) {
    put(path, first)
    return
  }
  val net = prior.then(existsAfter, newText)
  if (net == null) {
    // A file created and then deleted in the turn counts as neither created nor deleted.
    remove(path)
  }
  else {
    put(path, net)
  }
}

// How a file stands once a later edit has been applied to it, or null when the two leave nothing.
private fun TurnFile.then(existsAfter: Boolean, newText: String?): TurnFile? {
  return when {
    // A file the turn created and then deleted leaves nothing.
    kind == SessionFileEditKind.CREATE && !existsAfter -> null
    // A file the turn deleted and then wrote again counts as modified.
    kind == SessionFileEditKind.DELETE && existsAfter -> TurnFile(SessionFileEditKind.MODIFY, oldText, newText)
    // The first edit's kind and old text survive later edits, so a file created and then modified
    // still counts as created, with its latest text.
    existsAfter -> TurnFile(kind, oldText, newText)
    else -> TurnFile(SessionFileEditKind.DELETE, oldText, null)
  }
}

private data class TurnLines(val totals: FileDiffLineTotals, val kind: AgentTurnLinesKind)

// The line totals of the turn's files, and how complete they are.
//
// A file without text, over the per-file limit, over what remains of the turn's limit, or that
// fails to compare is skipped.
private suspend fun turnLineTotals(files: Map<String, TurnFile>): TurnLines {
  /**
   * Comparing is CPU work; the checker reads this context so the diff engine stops once the work
   * is cancelled.
   */
  return withContext(Dispatchers.Default) {
    val context = currentCoroutineContext()
    val cancellationChecker = object : CancellationChecker {
      override fun checkCanceled() {
        context.ensureActive()
      }
    }
    var totals = FileDiffLineTotals.ZERO
    var linesRemaining = MAX_TURN_DIFF_TEXT_CHARACTERS
    var computedFiles = 0
    var skippedFiles = 0
    for ((path, file) in files) {
      ensureActive()
      val fileCharactersCount = (file.oldText?.length ?: 0) + (file.newText?.length ?: 0)
      val carriesLines = file.oldText != null || file.newText != null
      // Old and new text both count against the limits: a 300,000-character file rewritten into
      // 300,000 characters weighs 600,000 and is skipped, over the 524,288 allowed per file.
      if (!carriesLines || fileCharactersCount > MAX_FILE_DIFF_TEXT_CHARACTERS || fileCharactersCount > linesRemaining) {
        skippedFiles++
        continue
      }
      // The budget is spent before comparing, so a file that then fails to compare still uses up
      // its share.
      linesRemaining -= fileCharactersCount
      val fileTotals = try {
        countFileDiffLines(file.oldText, file.newText, cancellationChecker)
      }
      catch (too: DiffTooBigException) {
        LOG.info("Air compared no line of $path, because the diff engine refused its texts")
        skippedFiles++
        continue
      }
      catch (cancellation: CancellationException) {
        throw cancellation
      }
      catch (throwable: Throwable) {
        LOG.warn("Air could not compare the lines of $path", throwable)
        skippedFiles++
        continue
      }
      totals = totals + fileTotals
      computedFiles++
    }
    val kind = when {
      // Exact only when no file was skipped; unavailable when every file was skipped.
      skippedFiles == 0 -> AgentTurnLinesKind.EXACT
      computedFiles == 0 -> AgentTurnLinesKind.UNAVAILABLE
      else -> AgentTurnLinesKind.PARTIAL
    }
    TurnLines(totals, kind)
  }
}


@VisibleForTesting
internal fun countFileDiffLines(oldText: String?, newText: String?, cancellation: CancellationChecker = CancellationChecker.EMPTY): FileDiffLineTotals {
  val oldLines = oldText.toDiffLines()
  val newLines = newText.toDiffLines()
  // With nothing on one side, every line of the other is added or removed, and no comparison runs.
  if (oldLines.isEmpty()) {
    return FileDiffLineTotals(newLines.size, 0, 0, 0)
  }
  if (newLines.isEmpty()) {
    return FileDiffLineTotals(0, oldLines.size, 0, 0)
  }

  var linesAdded = 0
  var linesRemoved = 0
  var linesChangedAdded = 0
  var linesChangedRemoved = 0
  // A change with lines on both sides counts as changed, keeping its added and removed sides apart
  // from pure additions and removals.
  val changes = ByLineRt.compare(oldLines, newLines, ComparisonPolicy.DEFAULT, cancellation)
  for (change in changes.iterateChanges()) {
    val oldCount = change.end1 - change.start1
    val newCount = change.end2 - change.start2
    when {
      oldCount == 0 -> linesAdded += newCount
      newCount == 0 -> linesRemoved += oldCount
      else -> {
        linesChangedAdded += newCount
        linesChangedRemoved += oldCount
      }
    }
  }
  return FileDiffLineTotals(linesAdded, linesRemoved, linesChangedAdded, linesChangedRemoved)
}

// A text ending with a newline gets no empty last line.
private fun String?.toDiffLines(): List<String> {
  // Null and empty text both have no lines.
  if (isNullOrEmpty()) {
    return emptyList()
  }
  // Every line separator becomes '\n'.
  val lines = replace("\r\n", "\n").replace('\r', '\n').removeSuffix("\n")
  return lines.split('\n')
}
