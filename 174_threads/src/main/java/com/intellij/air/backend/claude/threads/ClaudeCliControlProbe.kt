package com.intellij.air.backend.claude.threads

import java.io.IOException
import java.nio.charset.StandardCharsets
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.thread
import kotlin.time.Duration
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.jetbrains.annotations.ApiStatus

/**
 * Runs throwaway control requests against the local `claude` CLI.
 *
 * Pass several [ClaudeControlRequest]s to [requestAll] to have them written back-to-back to a
 * single CLI process; each response line is matched to its request by the request id.
 *
 * Callers may pass a working directory; it is used as the process cwd when it is an existing
 * directory.
 */
@ApiStatus.Internal
class ClaudeCliControlProbe(
  private val executableResolver: suspend () -> String = {
    ClaudeCliSupport.resolveExecutableOrDefaultViaTerminalResolver()
  },
  private val envOverrides: Map<String, String> = emptyMap(),
) {

  /**
   * Runs one [subtype] control request. Returns the success response line or a
   * [ClaudeControlRequestOutcome.Failure] with a diagnostic. Never throws for process or protocol
   * problems.
   */
  suspend fun request(
    subtype: String,
    workingDir: Path? = null,
    leadingArgs: List<String> = emptyList(),
    timeout: Duration = CLAUDE_CONTROL_REQUEST_TIMEOUT,
  ): ClaudeControlRequestOutcome = requestAll(
    requests = listOf(ClaudeControlRequest(subtype)),
    workingDir = workingDir,
    leadingArgs = leadingArgs,
    timeout = timeout,
  ).single()

  /**
   * Runs [requests] in one CLI process; the outcomes come back in the requests' order.
   * Same guarantees as [request] — never throws for process or protocol problems.
   */
  suspend fun requestAll(
    requests: List<ClaudeControlRequest>,
    workingDir: Path? = null,
    leadingArgs: List<String> = emptyList(),
    timeout: Duration = CLAUDE_CONTROL_REQUEST_TIMEOUT,
  ): List<ClaudeControlRequestOutcome> {
    // An empty list is a caller error and throws, unlike process or protocol problems, which
    // become Failure outcomes.
    require(requests.isNotEmpty()) { "at least one control request is required" }
    val executable = try {
      executableResolver()
    } catch (throwable: CancellationException) {
      throw throwable
    } catch (throwable: Throwable) {
      // One Failure per request keeps the result the same size and order as requests.
      return requests.map {
        ClaudeControlRequestOutcome.Failure("failed to resolve the Claude CLI executable: $throwable")
      }
    }
    val command = buildList {
      add(executable)
      addAll(leadingArgs)
      addAll(CLAUDE_CONTROL_PROTOCOL_ARGS)
    }
    return withContext(Dispatchers.IO) {
      runControlRequests(command, requests, workingDir, timeout)
    }
  }

  private suspend fun runControlRequests(
    command: List<String>,
    requests: List<ClaudeControlRequest>,
    workingDir: Path?,
    timeout: Duration,
  ): List<ClaudeControlRequestOutcome> {
    val builder = ProcessBuilder(command)
    builder.environment().putAll(envOverrides)
    // Stderr is never read, so discarding it keeps a full stderr pipe from blocking the process.
    builder.redirectError(ProcessBuilder.Redirect.DISCARD)
    // A missing, non-directory or unreadable path falls back to the inherited cwd.
    workingDir?.takeIf { runCatching { Files.isDirectory(it) }.getOrDefault(false) }
      ?.let { builder.directory(it.toFile()) }

    val process = try {
      withContext(Dispatchers.IO) { builder.start() }
    } catch (e: IOException) {
      return requests.map { ClaudeControlRequestOutcome.Failure("failed to start the Claude CLI: ${e.message}") }
    }
    try {
      // Ids come from list positions, so each response maps back to its request's index.
      val subtypeById = requests.mapIndexed { index, request -> controlRequestId(index) to request.subtype }.toMap()
      val responseLines = ConcurrentHashMap<String, String>()
      // Completed by the reader thread once stdout ends, every request is answered, or reading fails.
      val answered = CompletableDeferred<Unit>()
      // Blocking reads run on a daemon thread so they cannot hold a coroutine thread or keep the
      // JVM alive.
      thread(isDaemon = true, name = "claude-control-probe-reader") {
        try {
          process.inputStream.bufferedReader(StandardCharsets.UTF_8).useLines { lines ->
            val pendingIds = subtypeById.keys.toMutableSet()
            lines.forEach { line ->
              val header = parseControlResponseHeader(line) ?: return@forEach
              val subtype = subtypeById[header.requestId] ?: return@forEach
              // Only the first response per id counts. A rejection also removes the id, so it is
              // not waited on again.
              if (!pendingIds.remove(header.requestId)) return@forEach
              when (header.subtype) {
                "success" -> responseLines[header.requestId] = line
                else -> LOG.info("Claude control request '$subtype' was rejected: subtype=${header.subtype}, error=${header.error}")
              }
              // Leaving useLines once all ids are answered closes stdout without reading to end of
              // stream.
              if (pendingIds.isEmpty()) return@useLines
            }
          }
        } catch (throwable: Throwable) {
          LOG.debug("Claude control-probe reader failed for ${subtypeById.values}", throwable)
        } finally {
          // Completing in finally ends the wait on end of stream or a read error too, not only
          // when every request is answered.
          answered.complete(Unit)
        }
      }

      try {
        process.outputStream.use { stream ->
          requests.forEachIndexed { index, request ->
            stream.write(claudeControlRequestLine(request.subtype, controlRequestId(index)).toByteArray(StandardCharsets.UTF_8))
          }
          stream.flush()
        }
      } catch (e: IOException) {
        // A write failure is only logged; the outcomes then come from any responses already read
        // or from the timeout.
        LOG.debug("Failed to write the Claude control requests ${requests.map { it.subtype }}", e)
      }

      // The completed flag separates "no successful response" from "timed out" in the Failure
      // message.
      val completed = withTimeoutOrNull(timeout) { answered.await() } != null
      return requests.mapIndexed { index, request ->
        val responseLine = responseLines[controlRequestId(index)]
        if (responseLine != null) {
          if (LOG.isDebugEnabled) LOG.debug("Claude control request '${request.subtype}' answered in ${responseLine.length} chars")
          ClaudeControlRequestOutcome.Success(responseLine)
        } else if (completed) {
          ClaudeControlRequestOutcome.Failure("the Claude CLI produced no successful '${request.subtype}' control response")
        } else {
          ClaudeControlRequestOutcome.Failure("timed out waiting for the '${request.subtype}' control response")
        }
      }
    } finally {
      // The process is killed on every exit path, including timeout and cancellation.
      process.destroyForcibly()
    }
  }
}
