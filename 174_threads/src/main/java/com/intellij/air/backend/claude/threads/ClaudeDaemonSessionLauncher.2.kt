package com.intellij.air.backend.claude.threads

import com.intellij.air.backend.claude.common.ClaudeLiveSessionKind
import com.intellij.air.backend.claude.common.ClaudeLiveSessionRecord
import com.intellij.air.backend.claude.common.ClaudeLiveSessionRegistry
import com.intellij.air.backend.claude.common.ClaudeLiveSessionRegistryReader
import com.intellij.air.backend.claude.common.claudeLiveSessionPidFromFileName
import com.intellij.air.backend.claude.threads.backend.store.ClaudeLiveSessionProcessControl
import com.intellij.air.backend.claude.threads.backend.store.ProcessHandleClaudeLiveSessionControl
import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import java.nio.file.Files
import java.nio.file.Path
import java.time.Instant
import java.util.concurrent.CancellationException
import kotlin.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Launches Claude Code background sessions hosted by the `claude daemon` and stops their workers.
 *
 * A launch reports only a job id; the session's own identity is read from the daemon's on-disk state.
 */
internal class ClaudeDaemonSessionLauncher(
  private val registry: ClaudeLiveSessionRegistry = ClaudeLiveSessionRegistryReader(),
  private val processControl: ClaudeLiveSessionProcessControl = ProcessHandleClaudeLiveSessionControl,
  internal val jobStateStore: ClaudeDaemonJobStateStore = ClaudeDaemonJobStateReader(),
  private val commandRunner: ClaudeDaemonCommandRunner = CapturingClaudeDaemonCommandRunner,
  private val identitySettleTimeout: Duration = IDENTITY_SETTLE_TIMEOUT,
  private val identityPollInterval: Duration = IDENTITY_POLL_INTERVAL,
  private val stopSettleTimeout: Duration = STOP_SETTLE_TIMEOUT,
) : ClaudeDaemonSessionStopper {

  suspend fun startBackgroundSession(
    plannedLaunchSpec: AgentThreadLaunchSpec,
    airHookSettingsArgument: String?,
  ): ClaudeDaemonSession? {
    // An empty command cannot be launched, so nothing is started and null is returned.
    if (plannedLaunchSpec.command.isEmpty()) return null

    // An absent or blank working directory also yields null before anything is launched.
    val workingDirectory = plannedLaunchSpec.workingDirectory?.takeIf { it.isNotBlank() }?.let { Path.of(it) }
                           ?: return null
    // Local records are only used to distinguish our daemon job from entries already owned by a
    // concurrently started fresh Claude session in the same working directory.
    val recordsBeforeStart = withContext(Dispatchers.IO) {
      // This snapshot is taken before the launch so that entries that already existed are not
      // mistaken for the new job.
      backgroundRecords().mapTo(HashSet()) { record -> recordIdentity(record) }
    }

    val backgroundLaunchSpec = buildClaudeBackgroundLaunchSpec(plannedLaunchSpec, airHookSettingsArgument)
    // This is captured before the command runs, so a job state written while the command is still
    // running passes the creation-time check in matches.
    val launchStartedAt = Instant.now()
    val output = try {
      commandRunner.run(backgroundLaunchSpec, 15_000)
    } catch (e: Throwable) {
      // Cancellation is rethrown so a cancelled launch is never reported as an ordinary failed
      // start.
      if (e is CancellationException) throw e
      LOG.warn("Failed to start a background Claude session in $workingDirectory", e)
      return null
    }

    // The job id is parsed before the failure checks so that a start which failed but still
    // reported an id can be stopped.
    val jobId = parseBackgroundedJobId(output)
    if (output.timedOut || output.exitCode != 0 || jobId == null) {
      val reason = when {
        output.timedOut -> "timed out"
        output.exitCode != 0 -> "failed (exit=${output.exitCode})"
        else -> "reported no job id"
      }
      LOG.warn("Background Claude session start $reason: ${(output.stdout + output.stderr).take(500)}")
      // A job id reported alongside a timeout or non-zero exit means a job may exist, so it is
      // stopped rather than left running unowned.
      jobId?.let { stopKnownPartialStart(it, backgroundLaunchSpec, reason) }
      return null
    }

    // A reported running job is useful only if Air can bind it to the current backend-owned chat.
    // If identity never settles, stopping the known job is safer than guessing later from cwd or
    // process lifetime.
    val startedAtMonotonicNs = System.nanoTime()
    val adopted = try {
      awaitNewDaemonSession(
        jobId = jobId,
        workingDirectory = workingDirectory,
        launchStartedAt = launchStartedAt,
        recordsBeforeStart = recordsBeforeStart,
      )
    }
    catch (e: CancellationException) {
      // The job is already running, so it is stopped before cancellation propagates; the stop runs
      // under NonCancellable.
      stopKnownPartialStart(jobId, backgroundLaunchSpec, "start cancellation")
      throw e
    }
    // Elapsed nanoseconds from the monotonic clock, converted to milliseconds: 1_500_000_000 ns
    // gives 1500 ms.
    val identityWaitMs = (System.nanoTime() - startedAtMonotonicNs) / 1_000_000
    return when (adopted) {
      null -> {
        LOG.warn("Background Claude session $jobId published neither a matching daemon job state nor a new live registry entry in $workingDirectory after ${identityWaitMs}ms")
        stopKnownPartialStart(jobId, backgroundLaunchSpec, "missing daemon identity")
        null
      }
      is ClaudeDaemonSessionAdoption.Rejected -> {
        LOG.warn("Background Claude session $jobId could not be adopted after ${identityWaitMs}ms: ${adopted.reason}")
        stopKnownPartialStart(jobId, backgroundLaunchSpec, adopted.reason)
        null
      }
      is ClaudeDaemonSessionAdoption.Adopted -> {
        LOG.info("Started a daemon-hosted Claude session: sessionId=${adopted.session.sessionId} jobId=$jobId source=${adopted.source.logValue} identityWaitMs=$identityWaitMs")
        adopted.session
      }
    }
  }

  /**
   * Re-derives the daemon job id of this session from the live-session registry, preferring the newest
   * live background record for [sessionId].
   */
  suspend fun findAttachJobId(sessionId: String): String? = withContext(Dispatchers.IO) {
    // A session may have several live background records; only the newest one's job id is
    // returned, or null when none match.
    backgroundRecords()
      .asSequence()
      .filter { it.sessionId == sessionId }
      .maxWithOrNull(BACKGROUND_RECORD_NEWEST_FIRST)
      ?.jobId
  }

  override suspend fun stopSessionWorkers(
    sessionId: String,
    workingDirectory: String,
    executableResolver: suspend () -> String,
  ): ClaudeSessionWorkerStopResult? {
    val hostedJobsStopped = stopHostedJobs(sessionId, workingDirectory, executableResolver)
    val survivors = awaitInteractiveWorkerExit(sessionId)
    // With no surviving interactive worker, the result carries only the hosted-job outcome.
    if (survivors.isEmpty()) return ClaudeSessionWorkerStopResult(hostedJobsStopped)

    // A survivor is a plain CLI worker that is still alive after the session was marked Done.
    val forceStopped = ArrayList<Long>(survivors.size)
    val survived = ArrayList<Long>()
    for (record in survivors) {
      val stopped = withContext(Dispatchers.IO) {
        // Each survivor ends up in exactly one of the two lists, depending on whether terminate
        // confirmed the stop.
        processControl.terminate(record.pid, record.startedAt, stopSettleTimeout)
      }
      (if (stopped) forceStopped else survived).add(record.pid)
    }
    if (forceStopped.isNotEmpty()) {
      LOG.info("Claude session $sessionId was marked Done, so Air stopped its plain CLI (pid ${forceStopped.joinToString()})")
    }
    if (survived.isNotEmpty()) {
      // Report the surviving workers instead of claiming the session stopped.
      LOG.warn("Claude session $sessionId still has a plain CLI Air could not stop (pid ${survived.joinToString()}); refusing to report it Done")
    }
    return ClaudeSessionWorkerStopResult(
      hostedJobsStopped,
      forceStopped,
      survived,
    )
  }

  private suspend fun awaitInteractiveWorkerExit(sessionId: String): List<ClaudeLiveSessionRecord> {
    val exited = withTimeoutOrNull(stopSettleTimeout) {
      while (withContext(Dispatchers.IO) { interactiveRecords(sessionId).isNotEmpty() }) {
        delay(identityPollInterval)
      }
      true
    } == true
    if (exited) return emptyList()

    // After a timeout the registry is read again, so the list reflects the workers still alive at
    // that moment.
    return withContext(Dispatchers.IO) { interactiveRecords(sessionId) }
  }

  private suspend fun stopHostedJobs(
    sessionId: String,
    workingDirectory: String,
    executableResolver: suspend () -> String,
  ): Boolean {
    val jobIds = withContext(Dispatchers.IO) {
      backgroundRecords()
        .asSequence()
        .filter { it.sessionId == sessionId }
        .map { it.jobId }
        .filter { it.isNotBlank() }
        .distinct()
        .toList()
    }
    // No hosted job to stop counts as success.
    if (jobIds.isEmpty()) return true

    // Stop every live daemon job hosting this session, then wait for their registry entries to disappear.
    val stopSpec = AgentThreadLaunchSpec(
      command = listOf(executableResolver()),
      mapOf("DISABLE_AUTOUPDATER" to "1"),
      workingDirectory = workingDirectory,
    )
    // Stop results are not used here; the outcome is decided by polling the registry below.
    for (jobId in jobIds) stopBackgroundSession(jobId, stopSpec)

    val exited = withTimeoutOrNull(stopSettleTimeout) {
      while (hasLiveBackgroundSession(sessionId)) delay(identityPollInterval)
      true
    } == true
    // This re-check after a timeout avoids warning about a session whose entry disappeared just as
    // the timeout fired.
    if (!exited && hasLiveBackgroundSession(sessionId)) {
      LOG.warn("Claude daemon session $sessionId remained live after stopping jobs ${jobIds.joinToString()}")
      return false
    }
    return true
  }

  /** Best-effort stop of a daemon background job by running `<executable> stop <jobId>`. */
  suspend fun stopBackgroundSession(jobId: String, launchSpec: AgentThreadLaunchSpec): Boolean {
    // An empty command has no executable to run `stop` with, so the stop fails immediately.
    val stopLaunchSpec = launchSpec.copy(
      command = listOf(launchSpec.command.firstOrNull() ?: return false, "stop", jobId),
    )
    val output = try {
      commandRunner.run(stopLaunchSpec, 5_000)
    }
    catch (e: Throwable) {
      if (e is CancellationException) throw e
      LOG.warn("Failed to stop abandoned background Claude session $jobId", e)
      return false
    }
    // A stop counts as successful only if the command finished in time with exit code 0.
    if (!output.timedOut && output.exitCode == 0) return true

    LOG.warn("Stopping abandoned background Claude session $jobId failed (exit=${output.exitCode}, timedOut=${output.timedOut}): ${(output.stdout + output.stderr).take(500)}")
    return false
  }

  private suspend fun stopKnownPartialStart(jobId: String, launchSpec: AgentThreadLaunchSpec, reason: String) {
    // Cleanup must complete even while the launch coroutine is being cancelled. NonCancellable applies to
    // this one bounded stop call; foreground waits above were cancellable.
    withContext(NonCancellable) {
      try {
        // Failures are only logged so that the caller's own return or rethrown cancellation
        // proceeds unchanged.
        if (!stopBackgroundSession(jobId, launchSpec)) {
          LOG.warn("Could not stop partial background Claude session $jobId after $reason")
        }
      }
      catch (e: Throwable) {
        LOG.warn("Failed to stop partial background Claude session $jobId after $reason", e)
      }
    }
  }

  private suspend fun awaitNewDaemonSession(
    jobId: String,
    workingDirectory: Path,
    launchStartedAt: Instant,
    recordsBeforeStart: Set<ClaudeBackgroundRecordIdentity>,
  ): ClaudeDaemonSessionAdoption? = withTimeoutOrNull(identitySettleTimeout) {
    // First check immediately. This removes an unconditional polling delay from every successful start;
    // the interval is reserved for genuine publication lag.
    var observation = withContext(Dispatchers.IO) {
      observeNewDaemonSession(jobId, workingDirectory, launchStartedAt, recordsBeforeStart)
    }
    while (observation == null) {
      delay(identityPollInterval)
      observation = withContext(Dispatchers.IO) {
        observeNewDaemonSession(jobId, workingDirectory, launchStartedAt, recordsBeforeStart)
      }
    }
    observation
  }

  /**
   * Rejects an unrelated daemon job, a job state created before this launch, and a different working
   * directory.
   */
  internal fun ClaudeDaemonJobState.matches(jobId: String, workingDirectory: Path, launchStartedAt: Instant): Boolean {
    // A job state without a creation time never matches.
    val createdAt = createdAt ?: return false
    // Job ids are compared case-insensitively.
    return daemonShort.equals(jobId, ignoreCase = true)
           && template == "bg"
           && backend == "daemon"
           && !createdAt.isBefore(launchStartedAt.minusMillis(JOB_STATE_CREATION_SKEW.inWholeMilliseconds))
           && pathsMatch(cwd, workingDirectory)
  }

  /** Live background-session records from the registry. */
  internal fun backgroundRecords(): List<ClaudeLiveSessionRecord> = liveRecords { it.isBackgroundRecord }

  /** Live interactive CLI records for [sessionId]. */
  internal fun interactiveRecords(sessionId: String): List<ClaudeLiveSessionRecord> =
    liveRecords { it.kind == ClaudeLiveSessionKind.INTERACTIVE && it.sessionId == sessionId }

  private fun liveRecords(predicate: (ClaudeLiveSessionRecord) -> Boolean): List<ClaudeLiveSessionRecord> {
    val directory = registry.liveSessionsDirectory()
    // A missing registry directory means no live records.
    if (!Files.isDirectory(directory)) return emptyList()
    return try {
      Files.newDirectoryStream(directory).use { entries ->
        entries.mapNotNull { path ->
          // Skip files that are not live-session entries.
          claudeLiveSessionPidFromFileName(path.fileName.toString()) ?: return@mapNotNull null
          registry.parseLiveSessionFile(path)
            ?.takeIf { predicate(it) && processControl.isAlive(it.pid, it.startedAt) }
        }
      }
    }
    catch (e: CancellationException) {
      throw e
    }
    catch (e: Throwable) {
      // Any other scan failure is treated as an empty registry. To callers this looks the same as
      // no live sessions.
      LOG.debug("Failed to scan the Claude live-session registry at $directory", e)
      emptyList()
    }
  }

  private suspend fun hasLiveBackgroundSession(sessionId: String): Boolean = withContext(Dispatchers.IO) {
    backgroundRecords().any { it.sessionId == sessionId }
  }

  internal fun pathsMatch(recordedCwd: String, workingDirectory: Path): Boolean {
    // Normalize symlinked Air working directories. Lexical comparison is retained only if either path is
    // no longer resolvable; that can reject an equivalent alias but cannot adopt another directory.
    val recorded = realPathOrNull(Path.of(recordedCwd))
    val requested = realPathOrNull(workingDirectory)
    return if (recorded != null && requested != null) {
      recorded == requested
    }
    else {
      Path.of(recordedCwd).normalize() == workingDirectory.normalize()
    }
  }

  private fun realPathOrNull(path: Path): Path? = try {
    path.toRealPath()
  }
  catch (e: Throwable) {
    // Cancellation is rethrown; any other failure to resolve the path falls back to lexical
    // comparison.
    if (e is CancellationException) throw e
    null
  }

}
