/*
 * Scans the jobs folder under the Claude home directory and turns each matching job subdirectory
 * into a ClaudeDaemonJobState, collecting problems instead of throwing. Directory-level errors
 * become Listing failures and per-job errors become StateFile failures, so one bad job does not
 * hide the others. Control-flow exceptions are rethrown before anything is recorded.
 */
package com.intellij.air.backend.claude.threads

import com.intellij.diagnostic.rethrowControlFlowException

import java.nio.file.Files
import java.nio.file.Path

/**
 * The home provider is called on every scan, so a changed home path takes effect on the next scan.
 */
internal class ClaudeDaemonJobStateReader(
  private val claudeHomeProvider: () -> Path = ::defaultClaudeHomeProvider,
) : ClaudeDaemonJobStateStore {

  override fun scan(): ClaudeDaemonJobStateScan {
    val jobs = jobsDirectory()
    val states = ArrayList<ClaudeDaemonJobState>()
    val failures = ArrayList<ClaudeDaemonJobStateScanFailure>()
    try {
      // When attributesOrNull yields null, the scan returns empty with no failures.
      val directoryAttributes = attributesOrNull(jobs) ?: return ClaudeDaemonJobStateScan(emptyList())
      if (!directoryAttributes.isDirectory) {
        val failure = ClaudeDaemonJobStateScanFailure.Listing(jobs, "the jobs path is not a directory")
        return ClaudeDaemonJobStateScan(emptyList(), listOf(failure))
      }
      Files.newDirectoryStream(jobs).use { entries ->
        for (entry in entries) {
          val jobId = entry.fileName.toString()
          // Entries with non-matching names, and entries that are not directories, are skipped
          // without any failure.
          if (!CLAUDE_DAEMON_JOB_ID_REGEX.matches(jobId)) continue
          val entryAttributes = try {
            attributesOrNull(entry) ?: continue
          }
          catch (e: Exception) {
            rethrowControlFlowException(e)
            failures += ClaudeDaemonJobStateScanFailure.StateFile(jobId, e.toString())
            continue
          }
          if (!entryAttributes.isDirectory) continue

          // A parsed file can still carry a problem; its state is kept and the problem is reported
          // as well.
          when (val read = readStateFile(entry)) {
            is JobStateFileRead.Parsed -> {
              states += read.state
              read.problem?.let { failures += ClaudeDaemonJobStateScanFailure.StateFile(jobId, it) }
            }
            is JobStateFileRead.Failed -> failures += ClaudeDaemonJobStateScanFailure.StateFile(jobId, read.reason)
          }
        }
      }
    }
    catch (e: Exception) {
      // An error while opening or iterating the directory keeps the states already gathered and
      // adds one Listing failure.
      rethrowControlFlowException(e)
      failures += ClaudeDaemonJobStateScanFailure.Listing(jobs, e.toString())
    }
    return ClaudeDaemonJobStateScan(states, failures)
  }

  private fun jobsDirectory(): Path = claudeHomeProvider().resolve("jobs")
}
