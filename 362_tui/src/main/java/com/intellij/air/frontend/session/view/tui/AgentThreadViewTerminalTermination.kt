package com.intellij.air.frontend.session.view.tui

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.fileLogger
import java.util.concurrent.CancellationException
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import org.jetbrains.annotations.ApiStatus

// Terminations within this lifetime count as early; only those read the runtime's recent output
// in `reportRuntimeTermination`.
private val EARLY_TERMINATION_THRESHOLD = 5.seconds

private val LOG: Logger = fileLogger()

/**
 * Logs the termination of the [entry] and returns the observed
 * [AgentThreadViewTerminalTerminationReport].
 *
 * An early termination is logged as a warning carrying the runtime's recent output (and the
 * failure to read it, if any); a stable runtime's close is logged at info.
 *
 * The output tail is best-effort: a failure to read it does not mask the termination itself, and
 * it is only read for early terminations.
 */
private suspend fun reportRuntimeTermination(
  entry: AgentThreadViewLiveTerminalEntry,
  lifetime: Duration,
): AgentThreadViewTerminalTerminationReport {
  val file = entry.file
  val tabKey = file.tabKey
  // A missing agent id is printed as "null".
  val identity = "tab $tabKey (thread ${file.threadIdentity}, agent ${file.agentId?.toString() ?: "null"})"
  val early = isEarlyAgentThreadViewTerminalTermination(lifetime)
  var outputTailFailure: Throwable? = null
  // Only early terminations pay for reading the output tail.
  val outputTail = if (early) {
    try {
      entry.tab.readRecentOutputTail()
    }
    catch (e: CancellationException) {
      throw e // Cancellation is rethrown, not reported.
    }
    catch (t: Throwable) {
      outputTailFailure = t
      null
    }
  }
  else {
    null
  }
  val message = agentThreadViewTerminalTerminationMessage(identity = identity, lifetime = lifetime, outputTail = outputTail)
  if (early) {
    // outputTailFailure is attached to the warning when reading the tail failed, and is null
    // otherwise.
    LOG.warn(message, outputTailFailure)
  }
  else {
    LOG.info(message)
  }
  return AgentThreadViewTerminalTerminationReport(lifetime = lifetime, outputTail = outputTail)
}

@ApiStatus.Internal
fun isEarlyAgentThreadViewTerminalTermination(lifetime: Duration): Boolean {
  // Inclusive, so a lifetime of exactly 5 seconds counts as early.
  return lifetime <= EARLY_TERMINATION_THRESHOLD
}

/**
 * The log message for the termination of a terminal tab.
 *
 * [outputTail] has already been resolved by the caller: the runtime's recent output when it was
 * read, `null` when it was not read or reading it failed.
 */
@ApiStatus.Internal
fun agentThreadViewTerminalTerminationMessage(identity: String, lifetime: Duration, outputTail: String?): String {
  // Recomputed from lifetime, so any outputTail passed for a stable runtime is ignored.
  if (!isEarlyAgentThreadViewTerminalTermination(lifetime)) {
    return "Agent Session View terminal runtime terminated, closing $identity after $lifetime"
  }
  // Trimming makes whitespace-only output read as "no output" rather than as an empty block.
  val tail = outputTail?.trimEnd()
  val evidence = when {
    tail == null -> "Its output is unavailable."
    tail.isEmpty() -> "It produced no output."
    else -> "Its last output was:\n$tail"
  }
  return "Agent Session View terminal runtime terminated early, closing $identity after $lifetime. $evidence"
}
