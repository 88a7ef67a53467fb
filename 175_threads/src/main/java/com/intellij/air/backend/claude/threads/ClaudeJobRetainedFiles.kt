package com.intellij.air.backend.claude.threads

import com.intellij.air.backend.claude.threads.ClaudeDaemonJobStateReader
import java.nio.file.InvalidPathException
import java.nio.file.Path
import java.util.concurrent.ConcurrentHashMap

internal class ClaudeJobRetainedFiles(
  private val jobStateStore: ClaudeDaemonJobStateStore = ClaudeDaemonJobStateReader(),
) {
  // Each call scans the job states anew. The last failures per kind keep a repeated failure at debug level.

  private val lastFailures = ConcurrentHashMap<String, List<String>>()

  /**
   * Normalized paths of the Claude `--settings` hook files named by the job states.
   *
   * Retention keeps at most one hook settings file per job: later occurrences are ignored.
   *
   * A launch command without such a flag contributes nothing.
   */
  fun retainedSettingsPaths(): ClaudeRetainedFiles =
    retainedPaths("hook settings file") { state -> state.respawnFlagValues("--settings").take(1) }

  /**
   * Normalized paths of the session MCP config files named by the job states, every occurrence of
   * the delivery flag included.
   *
   * A launch command without such a flag contributes nothing.
   */
  fun retainedMcpConfigPaths(): ClaudeRetainedFiles =
    retainedPaths("session MCP config") { state -> state.respawnFlagValues(CLAUDE_SESSION_MCP_DELIVERY.flag) }

  private fun retainedPaths(
    kind: String,
    arguments: (ClaudeDaemonJobState) -> List<String>,
  ): ClaudeRetainedFiles {
    val scan = jobStateStore.scan()
    // Mutable copy, so paths that fail to parse can be appended to the scan failures.
    val failures = scan.failures.mapTo(ArrayList()) { failure -> failure.toString() }
    val paths = HashSet<Path>()

    for (state in scan.states) {
      for (value in arguments(state)) {
        try {
          // Normalizing lets "a/./b" and "a/b" match, and the set keeps one entry when several
          // jobs name the same file.
          paths.add(Path.of(value).normalize())
        }
        catch (exception: InvalidPathException) {
          // An unparsable value counts like an unreadable job state, so the whole result becomes
          // Unknown.
          failures.add("the $kind of the job ${state.daemonShort} is no path: ${exception.message}")
        }
      }
    }
    if (failures.isEmpty()) {
      // Clearing this makes the next failure after a clean scan warn again.
      lastFailures.remove(kind)
      return ClaudeRetainedFiles.Known(paths)
    }
    // A job state that could not be read may name any file, so every file of this kind is kept.
    val message =
      "Air keeps every Claude $kind, because it could not read every daemon job state: $failures"
    // The first failure, or a different failure list, warns; the same list as last time for this
    // kind only logs at debug.
    if (lastFailures.put(kind, failures) != failures) {
      LOG.warn(message)
    }
    else {
      LOG.debug(message)
    }
    return ClaudeRetainedFiles.Unknown
  }
}
