package com.intellij.air.backend.claude.threads

import com.intellij.air.backend.claude.common.ClaudeLiveSessionKind
import com.intellij.air.backend.claude.common.ClaudeLiveSessionRecord
import com.intellij.air.backend.claude.common.ClaudeLiveSessionRegistry
import com.intellij.air.backend.claude.common.ClaudeLiveSessionRegistryReader
import com.intellij.air.backend.claude.common.claudeLiveSessionPidFromFileName
import com.intellij.air.backend.claude.common.hostedByDaemon
import com.intellij.air.backend.claude.threads.backend.store.ClaudeLiveSessionProcessControl
import com.intellij.air.backend.claude.threads.backend.store.ProcessHandleClaudeLiveSessionControl
import com.intellij.air.backend.session.api.agentMachineOfDirectoryOrNull
import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.components.service
import com.intellij.platform.eel.provider.LocalEelDescriptor
import java.nio.file.Files
import kotlin.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Stops Claude CLI workers recorded in the live-session registry.
 *
 * Daemon sessions are delegated to `claude stop`; interactive CLI sessions are terminated only
 * when a fresh registry scan still identifies the same process and process start time.
 *
 * @property registry Reader for the live-session registry directories.
 * @property processControl Process predicate and force-termination implementation.
 * @property commandRunner Runner used to execute `claude stop` for daemon-delegated sessions.
 * @property pollInterval Interval between registry/process observations while waiting for workers.
 * @property stopSettleTimeout Maximum time to wait before requesting or reporting confirmed stop.
 * @property remoteStoppers Optional resolver of stoppers for sessions on remote machines.
 * Passing null always stops the workers locally.
 */
class ClaudeLiveSessionWorkerStopper(
    private val registry: ClaudeLiveSessionRegistry = ClaudeLiveSessionRegistryReader(),
    private val processControl: ClaudeLiveSessionProcessControl = ProcessHandleClaudeLiveSessionControl,
    private val commandRunner: ClaudeJobCommandRunner = CapturingClaudeJobCommandRunner,
    private val pollInterval: Duration = POLL_INTERVAL,
    private val stopSettleTimeout: Duration = STOP_SETTLE_TIMEOUT,
    // Resolved lazily, only when a session runs on a remote machine.
    private val remoteStoppers: (() -> ClaudeRemoteSessionWorkerStoppers)? = {
      service<ClaudeRemoteSessionWorkerStoppersService>()
    },
) : ClaudeSessionWorkerStopper {
  override suspend fun stopSessionWorkers(
    sessionId: String,
    workingDirectory: String,
    executableResolver: suspend () -> String,
  ): ClaudeSessionWorkerStopResult {
    // A session on a remote machine is stopped entirely by that machine's stopper, and the local
    // registry is not read.
    remoteStopper(workingDirectory)?.let {
      return it.stopSessionWorkers(sessionId, workingDirectory, executableResolver)
    }
    val stoppedHostedJobs = stopJobs(sessionId, workingDirectory, executableResolver)
    // Interactive workers are awaited regardless of the hosted-job outcome.
    val interactiveLeftovers = awaitInteractiveWorkerExit(sessionId)
    // Every interactive worker exited within the timeout, so nothing is force-terminated.
    if (interactiveLeftovers.isEmpty()) {
      return ClaudeSessionWorkerStopResult(hostedJobsStopped = stoppedHostedJobs)
    }
    val forceStopped = mutableListOf<Long>()
    val remaining = mutableListOf<Long>()
    for (live in interactiveLeftovers) {
      if (
        withContext(Dispatchers.IO) {
          // Termination is given the recorded start time, so it acts only on the same process that
          // was observed in the scan.
          processControl.terminate(live.pid, live.startedAt, stopSettleTimeout)
        }
      ) {
        forceStopped += live.pid
      }
      else {
        // These pids are returned in the result rather than dropped, so the session is not
        // reported as fully stopped.
        remaining += live.pid
      }
    }
    if (forceStopped.isNotEmpty()) {
      LOG.info("Claude session $sessionId was marked Done, so Air stopped its plain CLI " +
               "(pid ${forceStopped.joinToString()})")
    }
    if (remaining.isNotEmpty()) {
      LOG.warn("Claude session $sessionId still has a plain CLI Air could not stop " +
               "(pid ${remaining.joinToString()}); refusing to report it Done")
    }
    return ClaudeSessionWorkerStopResult(
      hostedJobsStopped = stoppedHostedJobs,
      forceStoppedPids = forceStopped,
      remainingPids = remaining,
    )
  }

  private suspend fun remoteStopper(
    workingDirectory: String,
  ): ClaudeLiveSessionWorkerStopper? {
    val stoppers = remoteStoppers ?: return null
    val machine = agentMachineOfDirectoryOrNull(workingDirectory) ?: return null
    // The service is resolved only for remote machines. A local descriptor keeps the stop in this
    // instance.
    return if (machine.descriptor == LocalEelDescriptor) null else stoppers().stopper(machine)
  }

  /**
   * Waits up to [stopSettleTimeout] for the interactive records of [sessionId] to disappear.
   *
   * @param sessionId The resolved public Claude session id.
   * @return Interactive records still alive after [stopSettleTimeout].
   */
  private suspend fun awaitInteractiveWorkerExit(
    sessionId: String,
  ): List<ClaudeLiveSessionRecord> {
    val gone = withTimeoutOrNull(stopSettleTimeout) {
      while (withContext(Dispatchers.IO) { interactiveRecords(sessionId).isNotEmpty() }) {
        delay(pollInterval)
      }
      true
    }
    if (gone == true) {
      return emptyList()
    }
    // After the timeout the registry is scanned again, so only records still alive at this moment
    // are handed on for force termination.
    return withContext(Dispatchers.IO) { interactiveRecords(sessionId) }
  }

  /**
   * Runs `claude stop` for every live daemon-hosted job of [sessionId] and waits for the jobs to disappear.
   *
   * @return Whether no hosted job of [sessionId] is left alive.
   */
  private suspend fun stopJobs(
    sessionId: String,
    workingDirectory: String,
    executableResolver: suspend () -> String,
  ): Boolean {
    val jobIds = withContext(Dispatchers.IO) {
      // The set drops duplicate job ids across records and keeps registry order. Records without a
      // job id are skipped.
      jobRecords(sessionId).mapNotNullTo(LinkedHashSet()) { it.jobId }
    }
    // With no hosted jobs, the executable is never resolved and no command runs.
    if (jobIds.isEmpty()) {
      return true
    }
    val launchSpec = AgentThreadLaunchSpec(
      command = listOf(executableResolver()),
      environment = mapOf("DISABLE_AUTOUPDATER" to "1"),
      workingDirectory = workingDirectory,
    )
    jobIds.forEach { jobId -> stopJob(jobId, launchSpec) }
    val settled = withTimeoutOrNull(stopSettleTimeout) {
      while (hasLiveJob(sessionId)) {
        delay(pollInterval)
      }
      true
    }
    // If the wait timed out, one more scan runs, so jobs that vanished right at the deadline still
    // count as stopped.
    val stoppedHostedJobs = settled == true || !hasLiveJob(sessionId)
    if (!stoppedHostedJobs) {
      LOG.warn("Claude daemon session $sessionId remained live after stopping jobs ${jobIds.joinToString()}")
    }
    return stoppedHostedJobs
  }

  private suspend fun stopJob(
    jobId: String,
    launchSpec: AgentThreadLaunchSpec,
  ) {
    try {
      // The resolved executable and environment are reused, and the arguments become `stop
      // <jobId>`.
      val result = commandRunner.run(launchSpec.copy(command = listOf(launchSpec.command.first(), "stop", jobId)), 5000)
      if (result.timedOut || result.exitCode != 0) {
        // Output is cut to 500 characters to keep the log line bounded.
        LOG.warn("""`claude stop` of the background Claude session $jobId failed (exit=${result.exitCode}, timedOut=${result.timedOut}): ${(result.stdout + result.stderr).take(500)}""")
      }
    }
    catch (error: Throwable) {
      // Cancellation is rethrown. Other failures are only logged, so the remaining jobs are still
      // stopped.
      rethrowControlFlowException(error)
      LOG.warn("Failed to run `claude stop` for the background Claude session $jobId", error)
    }
  }

  private suspend fun hasLiveJob(sessionId: String): Boolean = withContext(Dispatchers.IO) { jobRecords(sessionId).isNotEmpty() }

  private fun jobRecords(sessionId: String): List<ClaudeLiveSessionRecord> {
    return liveRecords { record -> record.hostedByDaemon && record.sessionId == sessionId }
  }

  /**
   * Registry records of plain interactive Claude processes for [sessionId] that are still alive.
   * Daemon-hosted workers are handled by [jobRecords].
   */
  private fun interactiveRecords(sessionId: String): List<ClaudeLiveSessionRecord> {
    return liveRecords { record -> record.kind == ClaudeLiveSessionKind.INTERACTIVE && record.sessionId == sessionId }
  }

  /** Live registry records matching [predicate], each re-verified against the process start time. */
  private fun liveRecords(predicate: (ClaudeLiveSessionRecord) -> Boolean): List<ClaudeLiveSessionRecord> {
    val directory = registry.liveSessionsDirectory()
    // A missing registry directory means no live sessions.
    if (!Files.isDirectory(directory)) {
      return emptyList()
    }
    return try {
      Files.newDirectoryStream(directory).use { files ->
        files
          .mapNotNull { file ->
            claudeLiveSessionPidFromFileName(file.fileName.toString()) ?: return@mapNotNull null
            // The record is kept only while a process with this pid and the recorded start time is
            // alive, so a reused pid is never taken for the worker.
            registry.parseLiveSessionFile(file)?.takeIf { record ->
              predicate(record) && processControl.isAlive(record.pid, record.startedAt)
            }
          }
      }
    }
    catch (error: Throwable) {
      // Cancellation and other control-flow exceptions propagate. Any other scan failure reads as
      // "no live records", which ends the waiting loops early.
      rethrowControlFlowException(error)
      LOG.debug("Failed to scan the Claude live-session registry at $directory", error)
      emptyList()
    }
  }
}
