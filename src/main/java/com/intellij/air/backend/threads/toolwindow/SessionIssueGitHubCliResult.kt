package com.intellij.air.backend.threads.toolwindow

/**
 * The outcome of one bounded `gh` invocation.
 *
 * A [Missing] binary and a [TimedOut] process are distinct from an [Exited] run.
 */
internal sealed interface SessionIssueGitHubCliResult {

  /**
   * `gh` ran to completion; a non-zero [exitCode] still carries [stdout] and [stderr] for
   * inspection.
   */
  data class Exited(val exitCode: Int, val stdout: String, val stderr: String) : SessionIssueGitHubCliResult

  /** `gh` could not be found. */
  data object Missing : SessionIssueGitHubCliResult

  /** `gh` did not answer within the deadline. */
  data object TimedOut : SessionIssueGitHubCliResult

  /** The process never started; [reason] tells why. */
  data class NotStarted(val reason: String) : SessionIssueGitHubCliResult
}
