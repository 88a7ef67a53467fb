package com.intellij.air.acp

import com.intellij.air.backend.session.api.findOpenSourceProject
import com.intellij.air.backend.session.log.getSessionProjection
import com.intellij.air.backend.session.runtime.service.AgentTurnEnd
import com.intellij.air.backend.session.runtime.service.AgentTurnLocalHistory
import com.intellij.air.shared.core.resolveAgentFilePath
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.project.ProjectManager
import java.nio.file.Path
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.job

/**
 * Counts the changed lines of one snapshot of a turn's files and hands them to the owner's mailbox.
 * Only an ended turn ([turnEnd]) resolves the turn's project, waits for the durable state and passes
 * the report's diffs on to the local history. A count that fails still hands up empty line stats,
 * unless the job is no longer active.
 */
internal suspend fun AcpSessionRuntimeOwner.countTurnFileLinesJob(
  scope: CoroutineScope,
  count: AcpTurnFileLineCount,
  turnEnd: Boolean,
  projectDir: Path?,
) {
  var counted: AgentTurnEnd? = null
  try {
    // One entry per path, in order, so indices stay aligned with count.paths. A missing projectDir
    // or a path that fails to resolve gives null, while control-flow exceptions still propagate.
    val files = count.paths.map { path ->
      projectDir?.let { directory -> runCatching { resolveAgentFilePath(directory, path) }.onFailure { rethrowControlFlowException(it) }.getOrNull() }
    }
    // Falls back to the default project when no open project matches the session's project path.
    val project = if (turnEnd) {
      findOpenSourceProject(ref.pathKey.projectPath) ?: ProjectManager.getInstance().defaultProject
    }
    else {
      null
    }
    if (turnEnd) {
      // Awaited before the projection is read, and only for an ended turn.
      awaitDurableState()
    }
    val transcript = getSessionProjection(ref).projection(threadId)
    val end = if (!turnEnd) {
      emptyList()
    }
    else {
      transcript.turnFileDiffs(count.reportId) ?: run {
        LOG.warn("[$threadId] the transcript holds no report ${count.reportId}, so its count rebuilds no text before the turn")
        emptyList()
      }
    }
    counted = AgentTurnLocalHistory.getInstance().turnEnded(count.turnStart, files, project, transcript.thread.title, end)
  }
  catch (error: Exception) {
    // Cancellation and other control-flow exceptions propagate. The finally block still runs and
    // skips the hand-off once the scope is inactive.
    rethrowControlFlowException(error)
    LOG.warn("[$threadId] cannot count the changed lines of the report ${count.reportId}", error)
  }
  finally {
    // The counts are handed up whether or not counting failed; an inactive job sends nothing.
    if (scope.isActive) {
      val folded = counted
      // One null stat per path when nothing was counted; the rebuilt starts are indices into the
      // snapshot's paths and are resolved to those paths here.
      val lineStats = folded?.lineStats ?: List(count.paths.size) { null }
      // Sorting puts the rebuilt paths in snapshot order, e.g. starts [2, 0] become [paths[0],
      // paths[2]].
      val rebuiltStartPaths = folded?.rebuiltStarts.orEmpty().sorted().map { index -> count.paths[index] }
      val command = AcpSessionLifecycleCommand.TurnFileLinesCounted(
        reportId = count.reportId,
        lineStats = lineStats,
        label = folded?.label,
        job = scope.coroutineContext.job,
        rebuiltStartPaths = rebuiltStartPaths,
      )
      // A false result means the counts are dropped; only a warning is logged.
      if (!tryEnqueue(command)) {
        LOG.warn("[$threadId] the owner closed before it took the line counts of the report ${count.reportId}")
      }
    }
  }
}
