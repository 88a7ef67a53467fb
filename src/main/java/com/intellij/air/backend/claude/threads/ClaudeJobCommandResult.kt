/*
 * Outcome of a job command: exit code, output texts, timeout flag.
 */
package com.intellij.air.backend.claude.threads

data class ClaudeJobCommandResult(
  val exitCode: Int,
  val stdout: String = "",
  val stderr: String = "",
  val timedOut: Boolean = false,
)
