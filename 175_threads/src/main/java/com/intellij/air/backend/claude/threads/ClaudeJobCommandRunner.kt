/*
 * Runs a job launch spec within a millisecond timeout, yielding a command result.
 */
package com.intellij.air.backend.claude.threads

import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec

internal interface ClaudeJobCommandRunner {
  suspend fun run(launchSpec: AgentThreadLaunchSpec, timeoutMs: Int): ClaudeJobCommandResult
}
