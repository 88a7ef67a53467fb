package com.intellij.air.backend.session.runtime.vcs

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.runtime.service.AgentTurnEnd
import com.intellij.air.backend.session.runtime.service.AgentTurnFileDiffs
import com.intellij.air.backend.session.runtime.service.AgentTurnLabel
import com.intellij.air.backend.session.runtime.service.AgentTurnLocalHistory
import com.intellij.air.backend.session.runtime.service.AgentTurnText
import com.intellij.air.backend.session.runtime.service.undoFileChanges
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.shared.session.diff.DiffStatistics
import com.intellij.air.shared.session.diff.DiffStatisticsCalculator
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.history.Label
import com.intellij.history.LocalHistory
import com.intellij.openapi.project.Project
import com.intellij.util.containers.CollectionFactory
import java.nio.file.Path
import kotlin.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.jetbrains.annotations.ApiStatus

/**
 * The Local History backed [AgentTurnLocalHistory]: labels the start and the end of each agent turn and counts
 * the lines each turn changed.
 */
@ApiStatus.Internal
class AgentTurnLocalHistoryImpl(
  private val readTimeLimit: Duration = READ_TIME_LIMIT,
  private val countTimeLimit: Duration = COUNT_TIME_LIMIT,
  // The sessions whose files could not be read within [readTimeLimit]: their later turns read no file
  private val sessionsPastReadTimeLimit: MutableSet<SessionRef> = HashSet(),
  private val ideStartedAt: Long = IDE_STARTED_AT,
) : AgentTurnLocalHistory {
  private val lock = Any()
  private val labelsById: MutableMap<String, RecordedLabel> = boundedMap()
  private val labelsByTurn: MutableMap<Turn, AgentTurnLabel> = boundedMap()

  override suspend fun turnStarted(session: SessionRef, turnId: Long, project: Project?, files: List<Path>, sessionTitle: String) {
    val turn = Turn(session, turnId)
    // A label left from an earlier start of the same turn is dropped
    synchronized(lock) {
      // This runs before the project check, so a restarted turn without a project leaves no stale
      // start label behind.
      labelsByTurn.remove(turn)
    }
    if (project == null) return
    // Capture the files before the turn can change them
    val readFiles = readAtTurnStart(session, files)
    val name = if (sessionTitle.isBlank()) {
      AgentThreadsBundle.message("agent.turn.start.local.history.label")
    }
    else {
      AgentThreadsBundle.message("agent.turn.start.local.history.label.titled", sessionTitle.trim())
    }
    // With no label put, the turn keeps no start label and turnStart returns null for it.
    val label = putLabel(project, name, readFiles) ?: return
    synchronized(lock) {
      labelsByTurn[turn] = label
    }
  }

  /**
   * Puts a Local History label named [name] off the EDT and remembers [readFiles] against it. Returns a handle
   * to the label, or null when no label was put.
   */
  private suspend fun putLabel(project: Project, name: String, readFiles: Map<String, FileAtLabel>): AgentTurnLabel? {
    val label = withContext(Dispatchers.IO) {
      LocalHistory.getInstance().putSystemLabel(project, name)
    }
    // The null label instance means Local History put no label, so nothing is remembered for it.
    if (label == Label.NULL_INSTANCE) return null
    synchronized(lock) {
      labelsById[label.id] = RecordedLabel(label, readFiles)
    }
    return AgentTurnLabel(label.id, System.currentTimeMillis())
  }

  override fun turnStart(session: SessionRef, turnId: Long): AgentTurnLabel? {
    return synchronized(lock) {
      labelsByTurn[Turn(session, turnId)]
    }
  }

  /**
   * Reads [files] for the turn start of [session] within [readTimeLimit]. Once the reading itself outlives the
   * limit, the later turns of the session read no file at all.
   */
  private suspend fun readAtTurnStart(session: SessionRef, files: List<Path>): Map<String, FileAtLabel> {
    val readFiles = CollectionFactory.createFilePathMap<FileAtLabel>(files.size)
    // Every file starts marked as past the time limit; a file keeps that mark unless the read
    // replaces it, so a file not reached in time is never counted.
    files.forEach { readFiles[pathKey(it)] = FileAtLabel.TIME_LIMIT }
    if (files.isEmpty()) return readFiles

    val sessionKnownToExceedLimit = synchronized(lock) {
      session in sessionsPastReadTimeLimit
    }
    if (sessionKnownToExceedLimit) return readFiles

    // Set once the refresh is over and the files themselves are being read
    var reading = false
    // Null here means the time limit ran out before the refresh and reading finished.
    val finished = withTimeoutOrNull(readTimeLimit) {
      readFiles(files, readFiles) { reading = true }
    }
    // A timeout while still refreshing does not mark the session; only a timeout during the file
    // reading itself makes its later turns skip reading.
    if (finished == null && reading) {
      // The reading itself ran out of time: later turns of this session skip it
      LOG.info("Reading the files of $session at the start of a turn took more than $readTimeLimit, so its later turns read none")
      synchronized(lock) {
        sessionsPastReadTimeLimit.add(session)
      }
    }
    else if (finished == null) {
      // Only the refresh ran out of time
      LOG.info("The refresh of the files of $session at the start of a turn took more than $readTimeLimit")
    }
    return readFiles
  }

  override suspend fun textAt(label: AgentTurnLabel, file: Path, counted: Boolean): AgentTurnText = withContext(Dispatchers.IO) {
    val recorded = synchronized(lock) {
      labelsById[label.id]
    }
    // Labels not remembered here have no known content
    if (recorded == null) return@withContext AgentTurnText.Unavailable
    // A counted text has to come from a file that was read when the label was put
    if (counted && recorded.filesAtLabel[pathKey(file)] !in COUNTED_AT_TURN_END) {
      return@withContext AgentTurnText.Unavailable
    }
    val content = recorded.label.getByteContent(pathKey(file))
    val bytes = content?.bytes
    // A missing entry, a directory or a null byte content all count as the file being absent at
    // the label.
    return@withContext if (content == null || content.isDirectory || bytes == null) {
      AgentTurnText.Absent
    }
    else {
      AgentTurnText.Recorded(String(bytes, Charsets.UTF_8))
    }
  }

  override suspend fun turnEnded(turnStart: AgentTurnLabel, files: List<Path?>, project: Project?, sessionTitle: String, diffs: List<AgentTurnFileDiffs?>): AgentTurnEnd {
    // Entries line up with files by index; a null file, a file not read in time, a failed count or
    // a count cut by the limit leaves null.
    val stats = arrayOfNulls<DiffStatistics>(files.size)
    val rebuiltStarts = HashSet<Int>()

    // Read the files before the end label is put, within the count time limit
    val readFiles = CollectionFactory.createFilePathMap<FileAtLabel>(files.size)
    files.forEach { if (it != null) readFiles[pathKey(it)] = FileAtLabel.TIME_LIMIT }
    // The timeout result is ignored: files not read in time keep their mark and are skipped below.
    withTimeoutOrNull(countTimeLimit) {
      readFiles(files, readFiles)
    }

    val name = if (sessionTitle.isBlank()) {
      AgentThreadsBundle.message("agent.turn.end.local.history.label")
    }
    else {
      AgentThreadsBundle.message("agent.turn.end.local.history.label.titled", sessionTitle.trim())
    }
    // Null when there is no project or Local History put no label.
    val endLabel = project?.let { putLabel(it, name, readFiles) }

    withTimeoutOrNull(countTimeLimit) {
      files.forEachIndexed { index, file ->
        file ?: return@forEachIndexed
        // Only the files read in time are counted
        val fileReadAt = readFiles[pathKey(file)]
        if (fileReadAt !in COUNTED_AT_TURN_END) return@forEachIndexed
        try {
          val counted = countChangedLines(turnStart, file, diffs.getOrNull(index))
          stats[index] = counted?.stats
          if (counted?.startRebuilt == true) rebuiltStarts.add(index)
        }
        catch (e: Exception) {
          // Cancellation, including the timeout below, passes through; only other failures are
          // logged and skipped.
          rethrowControlFlowException(e)
          LOG.warn("Cannot count the changed lines of $file", e)
        }
      }
    }
    return AgentTurnEnd(stats.asList(), endLabel, rebuiltStarts)
  }

  private suspend fun countChangedLines(turnStart: AgentTurnLabel, file: Path, diffs: AgentTurnFileDiffs?): CountedLines? {
    val afterText = withContext(Dispatchers.IO) {
      currentText(file)
    }
    // `true` when the start is rebuilt from the text after the turn, with the patches undone
    val (beforeText, startRebuilt) = when (val textAtTurnStart = textAt(turnStart, file)) {
      AgentTurnText.Absent -> null to false
      is AgentTurnText.Recorded -> textAtTurnStart.text to false
      is AgentTurnText.Unavailable -> when (diffs) {
        // With no recorded start and no diffs, the file is left uncounted.
        null -> return null
        // A file created in this turn had no text at the start.
        AgentTurnFileDiffs.Created -> null to true
        is AgentTurnFileDiffs.Edited -> {
          // When the file has no text after the turn, or the patches cannot be undone, the file is
          // left uncounted.
          val restored = withContext(Dispatchers.Default) { afterText?.undoFileChanges(diffs.patches) }
                         ?: return null
          restored to true
        }
      }
    }
    return withContext(Dispatchers.Default) {
      CountedLines(DiffStatisticsCalculator().calculate(beforeText, afterText), startRebuilt)
    }
  }
}
