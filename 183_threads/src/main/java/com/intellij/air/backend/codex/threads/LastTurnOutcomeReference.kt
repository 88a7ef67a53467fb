/*
 * Wraps the service's lastTurnOutcome lookup as a plain (String) -> CodexTurnOutcome function
 * value taking a thread id.
 */
package com.intellij.air.backend.codex.threads

import com.intellij.air.backend.codex.common.CodexTurnOutcome
import com.intellij.air.backend.codex.threads.backend.appserver.SharedCodexAppServerService

internal class LastTurnOutcomeReference(
  private val receiver: SharedCodexAppServerService,
) : (String) -> CodexTurnOutcome {
  override fun invoke(threadId: String): CodexTurnOutcome = receiver.lastTurnOutcome(threadId)
}
