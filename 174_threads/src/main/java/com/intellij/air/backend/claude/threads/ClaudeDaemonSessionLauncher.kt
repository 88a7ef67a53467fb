/*
 * Drives daemon-hosted Claude sessions through the command runner: launching, attaching and
 * stopping, each mapping the runner's Unavailable, Failed or Completed result onto its own outcome
 * type. A launch snapshots the start time and the identities of existing live records, runs the
 * command, and parses the job id from its output. It then polls job state and the live registry
 * until a matching session appears or the identity timeout elapses. A stop first checks the stored
 * sessionId against the session, runs the stop command, then waits for the job to reach a terminal
 * state. Top-level helpers rewrite a foreground command into the `--bg` form and read the registry
 * flag that gates daemon hosting.
 */
package com.intellij.air.backend.claude.threads

import com.intellij.air.backend.claude.common.ClaudeLiveSessionRecord
import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.registry.RegistryManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

import java.nio.file.Path
import java.time.Instant

import kotlin.comparisons.compareBy
import kotlin.text.Regex
import kotlin.text.RegexOption
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

/** Launches, attaches to, and stops daemon-hosted Claude sessions. */
internal class ClaudeDaemonSessionLauncher(
  internal val commandRunner: ClaudeDaemonCommandRunner,
  internal val jobStateStore: ClaudeDaemonJobStateStore,
  internal val backgroundRecords: () -> List<ClaudeLiveSessionRecord> = { claudeLiveSessionRecords() },
) {
  /** Runs the explicit daemon CLI launch, then consumes freshly observed identity. */
  suspend fun launch(commandArguments: List<String>, workingDirectory: Path): ClaudeDaemonLaunchOutcome {
    // Captured before the command runs and later passed to matches(), so job state is judged
    // against this launch's start time.
    val launchStartedAt = Instant.now()
    // Polling ignores records already present here, so an older session with the same job id and
    // directory is never adopted as the new one.
    val beforeLaunch = backgroundRecords().mapTo(mutableSetOf(), ::recordIdentity)
    return when (val result = commandRunner.run(commandArguments)) {
      is ClaudeDaemonCommandResult.Unavailable -> ClaudeDaemonLaunchOutcome.Unavailable(result.reason)
      is ClaudeDaemonCommandResult.Failed -> ClaudeDaemonLaunchOutcome.Rejected(result.message)
      is ClaudeDaemonCommandResult.Completed -> {
        // A completed run whose output has no parsable job id is still a rejection.
        val jobId = parseBackgroundedJobId(result)
          ?: return ClaudeDaemonLaunchOutcome.Rejected("Claude did not return a backgrounded job identifier")
        when (val identity = awaitNewDaemonSession(jobId, workingDirectory, launchStartedAt, beforeLaunch)) {
          is ClaudeDaemonSessionAdoption.Adopted -> ClaudeDaemonLaunchOutcome.Started(identity.session, identity.source)
          is ClaudeDaemonSessionAdoption.Rejected -> ClaudeDaemonLaunchOutcome.Rejected(identity.reason)
        }
      }
    }
  }
  /** Attaches to a daemon-hosted session by its identifier. */
  suspend fun attach(hostIdentifier: String): ClaudeDaemonAttachOutcome {
    // Success depends only on the runner's result; the given identifier is echoed back unchanged.
    return when (val result = commandRunner.run(listOf(ATTACH_COMMAND, hostIdentifier))) {
      is ClaudeDaemonCommandResult.Unavailable -> ClaudeDaemonAttachOutcome.Unavailable(result.reason)
      is ClaudeDaemonCommandResult.Failed -> ClaudeDaemonAttachOutcome.Rejected(result.message)
      is ClaudeDaemonCommandResult.Completed -> ClaudeDaemonAttachOutcome.Attached(hostIdentifier)
    }
  }
  /** Stops a daemon-hosted session via the Claude CLI. */
  suspend fun stop(session: ClaudeDaemonSession): ClaudeDaemonStopOutcome {
    // A null job state rejects the stop before any command runs.
    val stopInput = jobStateStore.read(session.jobId)
      ?: return ClaudeDaemonStopOutcome.Rejected("Claude job state did not contain a stable sessionId")
    // The job's recorded sessionId must equal the session's, so a job id now bound to another
    // session is not stopped.
    if (stopInput.sessionId != session.sessionId) return ClaudeDaemonStopOutcome.Rejected("Claude job sessionId does not match the AIR-owned daemon session")
    return when (val result = commandRunner.run(listOf(STOP_COMMAND, session.jobId))) {
      is ClaudeDaemonCommandResult.Unavailable -> ClaudeDaemonStopOutcome.Unavailable(result.reason)
      is ClaudeDaemonCommandResult.Failed -> ClaudeDaemonStopOutcome.Rejected(result.message)
      is ClaudeDaemonCommandResult.Completed -> settleStop(session.jobId, session.sessionId)
    }
  }
  // Passes Instant.EPOCH rather than a captured start time, and rechecks the terminal state's
  // sessionId against the expected one.
  private suspend fun settleStop(jobId: String, expectedSessionId: String): ClaudeDaemonStopOutcome =
    when (val outcome = awaitClaudeTerminalState(jobStateStore, jobId, Instant.EPOCH, STOP_SETTLE_TIMEOUT)) {
      is ClaudeDaemonTerminalWaitOutcome.Terminal ->
        if (outcome.state.sessionId == expectedSessionId) ClaudeDaemonStopOutcome.Stopped
        else ClaudeDaemonStopOutcome.Rejected("terminal Claude job sessionId does not match the AIR-owned daemon session")
      is ClaudeDaemonTerminalWaitOutcome.TimedOut -> ClaudeDaemonStopOutcome.Rejected("Claude daemon job did not settle terminally after stop")
      is ClaudeDaemonTerminalWaitOutcome.Unreadable -> ClaudeDaemonStopOutcome.Rejected(outcome.reason)
      is ClaudeDaemonTerminalWaitOutcome.Rejected -> ClaudeDaemonStopOutcome.Rejected(outcome.terminalReason)
    }

  /** Polls job state and the live registry for the new daemon session until the settle timeout elapses. */
  private suspend fun awaitNewDaemonSession(
    jobId: String,
    workingDirectory: Path,
    launchStartedAt: Instant,
    recordsBeforeStart: Set<ClaudeBackgroundRecordIdentity>,
  ): ClaudeDaemonSessionAdoption = withTimeoutOrNull(IDENTITY_SETTLE_TIMEOUT) {
    var adoption: ClaudeDaemonSessionAdoption? = null
    // Each pass reads on Dispatchers.IO. A null observation means nothing decisive yet, so the
    // loop sleeps and retries until withTimeoutOrNull cancels it: with 10s and 100ms, that is
    // roughly a hundred polls at most.
    while (adoption == null) {
      val observation: ClaudeDaemonSessionAdoption? = withContext(Dispatchers.IO) {
        // State that matches() rejects for this job, directory and launch time is treated as
        // absent.
        val jobState = jobStateStore.read(jobId)?.takeIf { it.matches(jobId, workingDirectory, launchStartedAt) }
        // Present, non-terminal job state wins over the live registry.
        if (jobState != null && !jobState.isTerminal()) {
          return@withContext ClaudeDaemonSessionAdoption.Adopted(ClaudeDaemonSession(jobState.sessionId, jobId), ClaudeDaemonIdentitySource.JOB_STATE)
        }
        // Fallback: among records unseen before launch with this job id and a matching cwd, the
        // newest by start time, then update time, then sessionId is adopted.
        val freshMatch = backgroundRecords().asSequence()
          .filter { recordIdentity(it) !in recordsBeforeStart }
          .filter { it.jobId == jobId && pathsMatch(it.cwd, workingDirectory) }
          .maxWithOrNull(BACKGROUND_RECORD_NEWEST_FIRST)
        if (freshMatch != null) {
          return@withContext ClaudeDaemonSessionAdoption.Adopted(ClaudeDaemonSession(freshMatch.sessionId, jobId), ClaudeDaemonIdentitySource.LIVE_REGISTRY)
        }
        // A terminal state rejects only when the registry offered no fresh match; with no job
        // state the result is null and polling continues.
        jobState?.takeIf { it.isTerminal() }?.let { ClaudeDaemonSessionAdoption.Rejected("terminal daemon job state '${it.state}'") }
      }
      if (observation == null) delay(IDENTITY_POLL_INTERVAL)
      adoption = observation
    }
    // Non-null here, since the loop exits only after an observation is assigned; a timeout yields
    // null and becomes the rejection below.
    adoption
  } ?: ClaudeDaemonSessionAdoption.Rejected("Claude daemon session identity did not settle in time")
}

/** Returns whether daemon-hosted AIR-managed Claude launches are enabled. */
suspend fun isClaudeDaemonHostingEnabled(): Boolean {
  return RegistryManager.getInstanceAsync().`is`(DAEMON_HOSTING_REGISTRY_KEY)
}

/** Rewrites a planned foreground Claude launch into the daemon-hosted `--bg` form. */
fun buildClaudeBackgroundLaunchSpec(plannedLaunchSpec: AgentThreadLaunchSpec, airHookSettingsArgument: String?): AgentThreadLaunchSpec {
  val tokens = plannedLaunchSpec.command
  // An empty command has no executable to keep, so it is returned unchanged.
  if (tokens.isEmpty()) return plannedLaunchSpec
  // The executable stays first with `--bg` right after it; later `--bg` tokens are dropped so the
  // flag appears once.
  val rewritten = mutableListOf(tokens.first(), BACKGROUND_FLAG)
  var index = 1
  while (index < tokens.size) {
    val token = tokens[index]
    when {
      token == BACKGROUND_FLAG -> Unit
      // `--session-id` also consumes its value, so [claude, --session-id, abc, -p] becomes
      // [claude, --bg, -p]; as the last token only the flag is dropped.
      token == "--session-id" -> index += if (index + 1 < tokens.size) 1 else 0
      token.startsWith("--session-id=") -> Unit
      // A `--settings` pair is dropped only when its value equals airHookSettingsArgument; other
      // settings pairs are kept.
      token == "--settings" && index + 1 < tokens.size && tokens[index + 1] == airHookSettingsArgument -> index += 1
      // The null check stops a literal `--settings=null` token from being stripped.
      token == "--settings=$airHookSettingsArgument" && airHookSettingsArgument != null -> Unit
      else -> rewritten += token
    }
    index += 1
  }
  // Only the command changes; every other field of the spec is copied.
  return plannedLaunchSpec.copy(command = rewritten)
}

/** Extracts the job id from the `backgrounded` line of stdout, falling back to stderr. */
internal fun parseBackgroundedJobId(output: ClaudeDaemonCommandResult): String? =
  BACKGROUNDED_JOB_ID_REGEX.find(output.stdout)?.groupValues?.get(1)
    ?: BACKGROUNDED_JOB_ID_REGEX.find(output.stderr)?.groupValues?.get(1)

/**
 * A record that differs in any of pid, start time, sessionId or jobId counts as fresh after
 * launch.
 */
internal fun recordIdentity(record: ClaudeLiveSessionRecord): ClaudeBackgroundRecordIdentity =
  ClaudeBackgroundRecordIdentity(record.pid, record.startedAt, record.sessionId, record.jobId)

internal val LOG = Logger.getInstance(ClaudeDaemonSessionLauncher::class.java)
private const val DAEMON_HOSTING_REGISTRY_KEY = "air.claude.session.daemonHosted"
const val BACKGROUND_FLAG = "--bg"
const val ATTACH_COMMAND = "attach"
const val STOP_COMMAND = "stop"

/**
 * The identity wait allows up to 10s, polled every 100ms; stop settling allows 5s.
 */
internal val IDENTITY_SETTLE_TIMEOUT = 10.seconds
internal val IDENTITY_POLL_INTERVAL = 100.milliseconds
internal val STOP_SETTLE_TIMEOUT = 5.seconds
internal val JOB_STATE_CREATION_SKEW = 5.seconds

private const val BACKGROUND_START_TIMEOUT_MS = 15_000
private const val BACKGROUND_STOP_TIMEOUT_MS = 5_000
/**
 * Case-insensitive: 'backgrounded', optional spaces, at most one non-space character, optional
 * spaces, then at least six hex digits captured as the id. For example, 'Backgrounded: 1a2b3c4d'
 * yields 1a2b3c4d after the lazy `\S??` backtracks to take the colon.
 */
private val BACKGROUNDED_JOB_ID_REGEX = Regex(
  pattern = """backgrounded\s*\S??\s*([0-9a-f]{6,})""",
  option = RegexOption.IGNORE_CASE,
)

/** Orders live records by recency, so `maxWithOrNull` picks the newest one. */
internal val BACKGROUND_RECORD_NEWEST_FIRST = compareBy<ClaudeLiveSessionRecord>(
  { it.startedAt ?: Long.MIN_VALUE },
  { it.updatedAt ?: Long.MIN_VALUE },
  { it.sessionId.orEmpty() },
)
