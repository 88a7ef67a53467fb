/*
 * Runs shell commands as background tasks on an Eel environment, keyed by random UUID, and lets
 * callers poll their progress through JSON results. A shared mutex guards the task map, the closed
 * flag and the use counter, and a full-access flag gates every entry point. Each task's worker
 * coroutine creates the process, waits for its exit under an optional deadline and publishes
 * immutable Snapshot values through a StateFlow. wait reads those snapshots against a caller
 * cursor, one waiter per task at a time. Output past 16 KiB is kept only as a tail in memory and
 * written in full to a temporary log file.
 */
package com.intellij.aiagentextensions.contrib.codex

import com.intellij.aiagentextensions.skills.AgentSkillsBundle
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.mcpserver.McpExpectedError
import com.intellij.mcpserver.mcpFail
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.eel.EelDescriptor
import com.intellij.platform.eel.EelPosixProcess
import com.intellij.platform.eel.EelProcess
import com.intellij.platform.eel.EelProcessInfo
import com.intellij.platform.eel.EelProcessManagementApi
import com.intellij.platform.eel.SafeDeferred
import com.intellij.platform.eel.UnixSignal
import com.intellij.platform.eel.fs.createTemporaryFile
import com.intellij.platform.eel.path.EelPath
import com.intellij.platform.eel.provider.asEelPath
import com.intellij.platform.eel.provider.asNioPath
import com.intellij.platform.eel.provider.toEelApi
import com.intellij.platform.eel.provider.utils.getOrThrowFileSystemException
import com.intellij.platform.eel.spawnProcess
import java.io.OutputStream
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardOpenOption
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlin.time.TimeSource
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Runs background shell commands and reports their progress through [wait] calls.
 *
 * Running tasks are cancelled and new tasks are refused while full access is disabled.
 * [start] returns once the process has been launched; output, exit state,
 * and full-access cancellations are delivered through [wait] follow-up calls.
 */
class CodexCommandMonitor(
  private val scope: CoroutineScope,
  agentEnvironment: Map<String, String>,
  private val eelDescriptor: EelDescriptor,
  private val processManagement: suspend () -> EelProcessManagementApi =
    { eelDescriptor.toEelApi().exec as EelProcessManagementApi },
  customCreateProcess: (suspend (command: String, cwd: String) -> EelProcess)? = null,
) {
  // Copied with toMap, so later changes to the caller's map do not reach spawned commands.
  private val environment: Map<String, String> = agentEnvironment.toMap()

  // Per-task state; worker must be assigned before anything reads it, which start ensures by
  // creating the job lazily.
  private class Task(val id: String) {
    // Completed once the process exists, or exceptionally when creation fails or the worker stops
    // first; start awaits it.
    val started = CompletableDeferred<Unit>()
    val state = MutableStateFlow(Snapshot())
    // Serializes wait calls on one task so that each cursor advance is handed out once.
    val deliveryLock = Mutex()
    // Highest cursor already returned to a holder of deliveryLock.
    var deliveredCursor = 0L
    // Recency stamp taken from useCount and bumped on every lookup; evictTask sorts by it.
    var lastUsed = 0L
    @Volatile var log: MonitorLog? = null
    // Set after a log failure so later chunks do not retry creating a log.
    var logFailed = false
    lateinit var worker: Job
  }

  // Turns CRLF and lone CR into LF, keeping a trailing CR pending across calls because its LF may
  // arrive in the next chunk.
  private class LineEndNormalizer {
    private var pendingCarriageReturn = false

    /**
     * For example "a\r" then "\nb" yields "a" and then "\nb", and "a\r" with eof yields "a\n".
     */
    fun normalize(text: CharSequence, eof: Boolean): String {
      val result = StringBuilder()
      for (character in text) {
        if (pendingCarriageReturn) {
          pendingCarriageReturn = false
          result.append('\n')
          if (character == '\n') continue
        }
        if (character == '\r') {
          pendingCarriageReturn = true
        } else {
          result.append(character)
        }
      }
      if (eof && pendingCarriageReturn) {
        pendingCarriageReturn = false
        result.append('\n')
      }
      return result.toString()
    }
  }

  // Append-only temporary file holding the full output of a task once it outgrows the in-memory
  // limit.
  private class MonitorLog(
    private val file: Path,
    private val stream: OutputStream,
  ) {
    /**
     * Path as seen inside the Eel environment, reported to the agent as log_file.
     */
    val agentPath = file.asEelPath().toString()
    private var size = 0L

    /**
     * Flushes after every chunk so a reader of the file sees output without waiting for close.
     */
    suspend fun write(bytes: ByteArray) = withContext(Dispatchers.IO) {
      stream.write(bytes)
      stream.flush()
      size += bytes.size
    }

    suspend fun delete() {
      closeForWrite()
      deleteMonitorFile(file)
    }

    /**
     * Close failures are only logged, so cleanup in observe and close can proceed.
     */
    suspend fun closeForWrite() {
      try {
        withContext(Dispatchers.IO) { stream.close() }
      } catch (error: Exception) {
        rethrowControlFlowException(error)
        Logger.getInstance(CodexCommandMonitor::class.java).warn("Cannot close the monitor log", error)
      }
    }

    companion object {
      /**
       * The file is created first through the Eel file system and then opened for writing.
       */
      suspend fun create(eelDescriptor: EelDescriptor): MonitorLog {
        val file = eelDescriptor.toEelApi().fs.createTemporaryFile()
          .prefix("codex-monitor-")
          .suffix(".log")
          .deleteOnExit(true)
          .getOrThrowFileSystemException()
          .asNioPath()
        var stream: OutputStream? = null
        try {
          withContext(Dispatchers.IO) {
            // Without CREATE this open requires the file that createTemporaryFile just made.
            stream = Files.newOutputStream(file, StandardOpenOption.TRUNCATE_EXISTING)
          }
          return MonitorLog(file, checkNotNull(stream))
        } catch (error: Exception) {
          // If opening fails, the stream and file are released even under cancellation before the
          // error is rethrown.
          withContext(NonCancellable) {
            runCatching { stream?.close() }
            runCatching { deleteMonitorFile(file) }
          }
          throw error
        }
      }
    }
  }

  // Immutable view of a task; cursor counts appended bytes plus one for the final status change,
  // outputBytes counts bytes only, and output holds at most the last OUTPUT_LIMIT bytes.
  private class Snapshot(
    val cursor: Long = 0,
    val output: ByteArray = ByteArray(0),
    val outputBytes: Long = 0,
    val status: Status = Status.RUNNING,
    val exitCode: Int? = null,
  ) {
    fun append(bytes: ByteArray): Snapshot {
      val combined = output + bytes
      // Example: 16000 retained plus a 1000-byte chunk gives 17000 bytes, so start is 17000 -
      // 16384 = 616, then moves past any 10xxxxxx continuation bytes.
      var start = maxOf(0, combined.size - OUTPUT_LIMIT)
      // Do not start the retained output in the middle of a UTF-8 sequence.
      while (start > 0 && start < combined.size && combined[start].toInt() and 0xC0 == 0x80) start += 1
      return Snapshot(cursor + bytes.size, combined.copyOfRange(start, combined.size), outputBytes + bytes.size, status, exitCode)
    }

    /**
     * Bumps the cursor by one so waiters in change mode see the terminal status as a change.
     */
    fun finish(status: Status, exitCode: Int? = this.exitCode): Snapshot =
      Snapshot(cursor + 1, output, outputBytes, status, exitCode)
  }

  // value is the string written into the status field of the JSON results.
  private enum class Status(val value: String) {
    RUNNING("running"),
    COMPLETED("completed"),
    FAILED("failed"),
    CANCELLED("cancelled"),
    TIMED_OUT("timed_out"),
  }

  // Runs the command through /bin/sh -lc with the stored environment and cwd, unless a custom
  // factory was supplied.
  private val createProcess: suspend (String, String) -> MonitorProcess = { command, cwd ->
    MonitorProcess(
      customCreateProcess?.invoke(command, cwd)
      ?: eelDescriptor.toEelApi().exec.spawnProcess("/bin/sh")
        .args("-lc", command)
        .env(environment)
        .workingDirectory(EelPath.parse(cwd, eelDescriptor))
        .eelIt()
    )
  }
  private val lock = Mutex()
  // Insertion-ordered map of live tasks; evicted tasks are removed, close leaves them in place.
  private val tasks = linkedMapOf<String, Task>()
  private var closed = false
  private var useCount = 0L
  // Starts false, so commands are refused until access is granted.
  private val access = MutableStateFlow(false)
  // When bound, this callback decides access instead of the access flag.
  @Volatile private var accessSource: (() -> Boolean)? = null
  private val accessJob = AtomicReference<Job?>()

  // Caller must hold lock; the returned jobs are joined after the lock is released so other calls
  // are not blocked while processes are stopped.
  private fun cancelTasks(): List<Job> = tasks.values.onEach { it.worker.cancel() }.map { it.worker }

  // Fails once the monitor is closed.
  suspend fun setFullAccess(enabled: Boolean) {
    if (!applyAccess(enabled)) error(AgentSkillsBundle.message("codex.monitor.error.closed"))
  }

  // Replaces any earlier binding and cancels its collector, so only the latest flow drives access.
  fun bindFullAccess(isFullAccess: () -> Boolean, changes: Flow<Boolean>) {
    accessSource = isFullAccess
    accessJob.getAndSet(scope.launch { changes.collect { applyAccess(it) } })?.cancel()
  }

  // The return inside withLock exits applyAccess with false when closed; otherwise disabling
  // cancels every worker and waits for them all.
  private suspend fun applyAccess(enabled: Boolean): Boolean = lock.withLock {
    if (closed) return false
    access.value = enabled
    if (enabled) emptyList() else cancelTasks()
  }.joinAll().let { true }

  // NonCancellable lets cleanup finish even when the caller is cancelled; logs are deleted only
  // after every worker has joined.
  suspend fun close() = withContext(NonCancellable) {
    accessJob.getAndSet(null)?.cancel()
    val toCancel = lock.withLock {
      closed = true
      access.value = false
      cancelTasks()
      tasks.values.toList()
    }
    toCancel.map { it.worker }.joinAll()
    toCancel.forEach { task -> task.log?.delete() }
  }

  // Returns as soon as the process exists, with cursor 0 for the first wait call.
  suspend fun start(command: String, cwd: String, deadlineSeconds: Int? = null): String {
    val task = lock.withLock {
      currentCoroutineContext().ensureActive()
      // Refuses new work once the owning scope has ended.
      scope.coroutineContext.ensureActive()
      requireAccess()
      if (command.isBlank()) mcpFail(AgentSkillsBundle.message("codex.monitor.error.empty.command"))
      // Deadline is limited to 1..3600 seconds; null means no deadline.
      if (deadlineSeconds != null && deadlineSeconds !in 1..3600) mcpFail(AgentSkillsBundle.message("codex.monitor.error.deadline"))
      // Makes room for the new task before it is stored, keeping the map at MAX_TASKS entries.
      if (tasks.size >= MAX_TASKS) evictTask()
      Task(UUID.randomUUID().toString()).also { task ->
        task.lastUsed = ++useCount
        // Lazy start lets the completion handler and map entry exist before the worker can run.
        task.worker = scope.launch(start = CoroutineStart.LAZY) {
          try {
            val process = createProcess(command, cwd)
            task.started.complete(Unit)
            observe(task, process, deadlineSeconds)
          } catch (error: Exception) {
            rethrowControlFlowException(error)
            task.started.completeExceptionally(error)
            if (error !is McpExpectedError) Logger.getInstance(CodexCommandMonitor::class.java).warn("Codex monitor command failed", error)
            task.state.update { it.finish(Status.FAILED) }
          }
        }
        // On cancellation, failure of start's await is forced and a still-running snapshot is
        // marked CANCELLED; finished states are kept.
        task.worker.invokeOnCompletion { throwable ->
          if (throwable != null) {
            task.started.completeExceptionally(McpExpectedError(AgentSkillsBundle.message("codex.monitor.error.stopped")))
            task.state.update { if (it.status == Status.RUNNING) it.finish(Status.CANCELLED) else it }
          }
        }
        tasks[task.id] = task
      }
    }
    // Started outside the lock, so process creation does not hold up other calls.
    task.worker.start()
    try {
      task.started.await()
    } catch (error: Exception) {
      rethrowControlFlowException(error)
      // Expected errors pass through as they are; anything else becomes a command error carrying
      // its message.
      if (error is McpExpectedError) throw error
      mcpFail(AgentSkillsBundle.message("codex.monitor.error.command", error.message.orEmpty()))
    } finally {
      // Do not leave the task running when the caller was cancelled while it was starting.
      if (!currentCoroutineContext().isActive) task.worker.cancel()
    }
    return buildJsonObject {
      put("task_id", task.id)
      put("cursor", 0)
      put("status", Status.RUNNING.value)
    }.toString()
  }

  suspend fun wait(taskId: String, cursor: Long, until: String, timeoutSeconds: Int): String {
    if (until != "completion" && until != "change") mcpFail(AgentSkillsBundle.message("codex.monitor.error.until"))
    if (timeoutSeconds !in 1..300) mcpFail(AgentSkillsBundle.message("codex.monitor.error.timeout"))
    return wait(task(taskId), cursor, until, timeoutSeconds)
  }

  // Returns a JSON result in every case, with wait_timed_out set when the wait ended before the
  // requested condition.
  private suspend fun wait(task: Task, cursor: Long, until: String, timeoutSeconds: Int): String {
    // cursor must lie within 0 and the task's current cursor.
    if (cursor < 0 || cursor > task.state.value.cursor) mcpFail(AgentSkillsBundle.message("codex.monitor.error.cursor"))
    // Unique owner token, so holdsLock tells whether this call acquired the lock.
    val owner = Any()
    val timeout = timeoutSeconds.seconds
    val started = TimeSource.Monotonic.markNow()
    try {
      // Lock acquisition shares the overall timeout with the state wait below.
      withTimeoutOrNull(timeout) { task.deliveryLock.lock(owner) }
      return if (task.deliveryLock.holdsLock(owner)) {
        // Bytes already delivered to an earlier waiter are not sent again, even if the caller
        // passes an older cursor.
        val previousCursor = maxOf(cursor, task.deliveredCursor)
        // Gets only the remaining time: with 10 s and 3 s spent on the lock, it waits 7 s.
        val state = withTimeoutOrNull(timeout - started.elapsedNow()) {
          task.state.first { snapshot ->
            snapshot.status != Status.RUNNING || (until == "change" && snapshot.cursor > previousCursor)
          }
        } ?: task.state.value
        task.deliveredCursor = state.cursor
        // Timed out when still running and, in completion mode always, in change mode only if
        // nothing new arrived.
        result(task, state, previousCursor, state.status == Status.RUNNING && (until != "change" || state.cursor <= previousCursor))
      } else {
        // Another waiter held the lock for the whole timeout: report status only, with empty
        // output and the caller's own cursor.
        val state = task.state.value
        result(task, Snapshot(cursor=cursor, status=state.status, exitCode=state.exitCode), cursor, state.status == Status.RUNNING)
      }
    } finally {
      if (task.deliveryLock.holdsLock(owner)) task.deliveryLock.unlock(owner)
    }
  }

  suspend fun stop(taskId: String): String {
    val task = task(taskId)
    task.worker.cancelAndJoin()
    // The worker has finished after the join, so this returns the final state without waiting for
    // completion.
    return wait(task, 0, "completion", 300)
  }

  // Every lookup requires access and counts as a use for eviction.
  private suspend fun task(id: String) = lock.withLock {
    requireAccess()
    tasks[id]?.apply { lastUsed = ++useCount } ?: mcpFail(AgentSkillsBundle.message("codex.monitor.error.unknown.task", id))
  }

  // Drops the least recently used task outside the protected most recent ones, preferring finished tasks.
  private suspend fun evictTask() {
    // The PROTECTED_TASKS most recently used tasks are never chosen; with 64 tasks there are 56
    // candidates.
    val candidates = tasks.values.sortedBy { it.lastUsed }.dropLast(PROTECTED_TASKS)
    // Prefers the oldest finished task and falls back to the oldest task of all.
    val task = candidates.firstOrNull { it.state.value.status != Status.RUNNING } ?: candidates.first()
    tasks.remove(task.id)
    if (task.state.value.status != Status.RUNNING) {
      task.log?.delete()
      return
    }
    // UNDISPATCHED registers the join at once; the log is deleted only after the worker stops
    // writing to it.
    scope.launch(start = CoroutineStart.UNDISPATCHED) {
      task.worker.join()
      task.log?.delete()
    }
  }

  private fun requireAccess() {
    if (closed || !(accessSource?.invoke() ?: access.value)) {
      mcpFail(codexMonitorAccessError("codex.monitor.error.full.access"))
    }
  }

  // Status stays CANCELLED unless the exit wait or the error handler sets it.
  private suspend fun observe(task: Task, execution: MonitorProcess, deadlineSeconds: Int?) {
    val process = execution.process
    var exitCode: Int? = null
    var status = Status.CANCELLED
    try {
      status = when {
        // Infinite when no deadline was given; a null result means the deadline passed first.
        withTimeoutOrNull(deadlineSeconds?.seconds ?: Duration.INFINITE) {
          exitCode = process.exitCode.await()
          true
        } == null -> Status.TIMED_OUT
        exitCode == null || exitCode != 0 -> Status.FAILED
        else -> Status.COMPLETED
      }
    } catch (error: Exception) {
      rethrowControlFlowException(error)
      if (error !is McpExpectedError) Logger.getInstance(CodexCommandMonitor::class.java).warn("Codex monitor command failed", error)
      appendOutput(task, ("\n" + AgentSkillsBundle.message("codex.monitor.error.command", error.message.orEmpty())).toByteArray())
      status = Status.FAILED
    } finally {
      // Runs under NonCancellable so the process is stopped, its log closed and the final snapshot
      // published even during cancellation.
      withContext(NonCancellable) {
        terminate(process)
        // Waits up to PROCESS_EXIT_TIMEOUT for an exit code; it stays null if none arrives.
        if (exitCode == null) exitCode = awaitExit(process)
        task.log?.closeForWrite()
        task.state.update { it.finish(status, exitCode) }
      }
    }
  }

  // Once retained plus new bytes exceed OUTPUT_LIMIT, a log is opened and seeded with the retained
  // bytes before the chunk.
  private suspend fun appendOutput(task: Task, chunk: ByteArray) {
    val retained = task.state.value.output
    try {
      if (task.log == null && !task.logFailed && retained.size + chunk.size > OUTPUT_LIMIT) {
        MonitorLog.create(eelDescriptor).also { task.log = it }.write(retained)
      }
      task.log?.write(chunk)
    } catch (error: Exception) {
      rethrowControlFlowException(error)
      Logger.getInstance(CodexCommandMonitor::class.java).warn("Cannot write the monitor log", error)
      // Logging is given up for this task, but the chunk still goes into the snapshot below.
      task.logFailed = true
      withContext(NonCancellable) { task.log?.closeForWrite() }
      task.log = null
    }
    task.state.update { it.append(chunk) }
  }

  // On POSIX the process gets SIGKILL if still running; other platforms first kill descendants,
  // then the root.
  private suspend fun terminate(process: EelProcess) {
    if (process is EelPosixProcess) {
      @Suppress("UsageOfSureApi")
      if (process.exitCode.state is SafeDeferred.State.Active) process.sendSignal(UnixSignal.SIGKILL)
      return
    }
    // Kill the descendants first, then the process itself.
    try {
      // A hung process listing is bounded by PROCESS_TREE_CLEANUP_TIMEOUT and only logged.
      withTimeoutOrNull(PROCESS_TREE_CLEANUP_TIMEOUT) {
        killWindowsDescendants(process, processManagement())
      } ?: Logger.getInstance(CodexCommandMonitor::class.java).warn("Timed out while stopping monitor child processes")
    } catch (error: Exception) {
      rethrowControlFlowException(error)
      Logger.getInstance(CodexCommandMonitor::class.java).warn("Cannot stop monitor child processes", error)
    } finally {
      // Runs even after a failed or timed-out descendant cleanup.
      @Suppress("UsageOfSureApi")
      if (process.exitCode.state is SafeDeferred.State.Active) process.kill()
    }
  }

  // Returns null after PROCESS_EXIT_TIMEOUT instead of waiting for ever.
  private suspend fun awaitExit(process: EelProcess): Int? =
    withTimeoutOrNull(PROCESS_EXIT_TIMEOUT) { process.exitCode.await() }
      ?: run {
        Logger.getInstance(CodexCommandMonitor::class.java)
          .warn("Timed out while waiting for the monitor command to exit")
        null
      }

  private suspend fun killWindowsDescendants(process: EelProcess, management: EelProcessManagementApi) {
    val all = management.listProcesses()
    // The subtree is found by walking parent links from the root PID in the listing.
    val rootPid = process.pid.value
    @Suppress("UsageOfSureApi")
    val rootActive = process.exitCode.state is SafeDeferred.State.Active
    // Once the root has exited, a listed process with its PID is a different process.
    if (!rootActive && all.any { it.pid.value == rootPid }) return
    // Processes with no parent PID fall under the null key and are never reached from the root.
    val childrenByParent = all.groupBy { it.parentPid?.value }
    val descendants = mutableListOf<EelProcessInfo>()
    val pending = ArrayDeque(listOf(rootPid))
    // Prevents visiting a PID twice, which also stops loops in the parent links.
    val discovered = mutableSetOf(rootPid)
    while (pending.isNotEmpty()) {
      childrenByParent[pending.removeFirst()].orEmpty().forEach { child ->
        if (discovered.add(child.pid.value)) {
          descendants += child
          pending += child.pid.value
        }
      }
    }
    // Reverse discovery order kills deeper levels before their parents.
    descendants.asReversed().forEach { descendant ->
      val current = management.processInfo(descendant.pid.value) ?: return@forEach
      // Skip processes whose PID was reused since the listing.
      val stillOwned = descendant.startInstant != null
        && descendant.startInstant == current.startInstant
        && descendant.parentPid?.value == current.parentPid?.value
      // Only killed when start time is known and both start time and parent still match the
      // listing.
      if (stillOwned) management.kill(descendant.pid.value)
    }
  }

  // previousCursor marks what the caller has seen; only bytes after it are returned.
  private fun result(task: Task, state: Snapshot, previousCursor: Long, timedOut: Boolean): String {
    // Example: outputBytes 20000 and previousCursor 19000 give 1000 new bytes.
    val transient = (state.outputBytes - previousCursor).coerceAtLeast(0)
    // With 16384 retained bytes, decoding starts at 15384, the last 1000 bytes.
    val retainedFrom = (state.output.size - transient).coerceAtLeast(0).toInt()
    // If previousCursor were 1000, 19000 new bytes exceed the 16384 retained, so output is
    // truncated and starts at 0.
    val truncated = transient > state.output.size
    return buildJsonObject {
      put("task_id", task.id)
      put("cursor", state.cursor)
      put("status", state.status.value)
      put("exit_code", state.exitCode)
      put("output", state.output.decodeToString(startIndex = retainedFrom))
      put("output_truncated", truncated)
      // The log path is offered only when bytes were lost from memory and a log exists.
      if (truncated) task.log?.let { put("log_file", it.agentPath) }
      put("changed", state.cursor > previousCursor)
      put("wait_timed_out", timedOut)
    }.toString()
  }

  companion object {
    /**
     * Bytes of output kept in memory per task.
     */
    private const val OUTPUT_LIMIT = 16 * 1024
    private const val LOG_LIMIT = 64L * 1024 * 1024
    /**
     * Map size at which start evicts a task.
     */
    private const val MAX_TASKS = 64
    /**
     * Count of most recently used tasks evictTask never removes.
     */
    private const val PROTECTED_TASKS = 8
    private val OUTPUT_DRAIN_TIMEOUT = 1.seconds
    private val PROCESS_TREE_CLEANUP_TIMEOUT = 5.seconds
    private val PROCESS_EXIT_TIMEOUT = 5.seconds
  }
}
