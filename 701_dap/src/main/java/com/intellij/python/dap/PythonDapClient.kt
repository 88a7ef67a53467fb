package com.intellij.python.dap

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.io.NioPathUtil
import com.intellij.platform.dap.DapClient
import com.intellij.platform.dap.DapEventConsumer
import com.intellij.platform.dap.DebugAdapterDescriptor
import com.intellij.python.community.execService.Args
import com.intellij.python.community.execService.BinOnEel
import com.intellij.python.community.execService.ExecGetProcessOptions
import com.intellij.python.community.execService.ExecService
import com.intellij.python.dap.statistics.PythonDapUsageCollector
import com.jetbrains.python.debugger.PyDebuggerException
import com.jetbrains.python.getOrNull
import java.io.InputStream
import java.io.InputStreamReader
import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.eclipse.lsp4j.debug.OutputEventArguments
import org.eclipse.lsp4j.debug.RunInTerminalRequestArguments
import org.eclipse.lsp4j.debug.RunInTerminalResponse
import org.eclipse.lsp4j.debug.StartDebuggingRequestArguments
import org.eclipse.lsp4j.jsonrpc.services.JsonNotification

/**
 * Output category for the console.
 */
private const val OUTPUT_CATEGORY_CONSOLE = "console"

/**
 * PyCharm-specific DAP client implementation with Python-specific debugger features.
 *
 * Handles PyCharm-specific DAP extensions:
 * - startDebugging: Spawning child debug sessions for multiprocess debugging
 * - runInTerminal: Running debuggee in separate terminal process
 * - pydevdInputRequested: input() support in debugpy mode
 * - debugpySockets: Socket address reporting from debugpy
 */
class PythonDapClient(
  private val project: Project,
  eventConsumer: DapEventConsumer,
  val adapter: DebugAdapterDescriptor<PythonDapAdapter>,
  val sessionScope: CoroutineScope,
) : DapClient(eventConsumer) {

  /**
   * Track debugpy sockets that have already been reported to prevent duplicates.
   */
  var loggedDebugpySockets = setOf<DebugpySocketInfo>()

  /**
   * Handle startDebugging extension request for multiprocess debugging.
   */
  override fun startDebugging(args: StartDebuggingRequestArguments?): CompletableFuture<Void>? {
    // With no arguments there is nothing to spawn, so the request is acknowledged at once rather
    // than failed.
    args ?: return CompletableFuture.completedFuture(null)
    val parentConfig = args.configuration ?: return CompletableFuture.completedFuture(null)

    // Completed inside the coroutine, so the reply is sent only after the notification has been
    // shown.
    val result = CompletableFuture<Void>()

    PythonDapUsageCollector.logSubprocessSpawned(project)

    // Run async operations in coroutine
    PythonDapCoroutineScopeHolder.scope(project).launch {
      // Require additional config
      val attachConfig = parentConfig.toMutableMap().apply {
        // Whatever the parent configuration said, the child is always an attach request of type
        // debugpy.
        put("type", "debugpy")
        put("request", "attach")
      }

      // Log spawn details
      val attachName = (attachConfig["name"] as? String) ?: (attachConfig["processId"] as? String) ?: Constants.UNKNOWN
      // Falls back from name to processId to unknown. A processId that is not a String skips to
      // the unknown value.
      val connectHost = (attachConfig["connect"] as? Map<*, *>)?.get("host") as? String ?: Constants.UNKNOWN
      // JSON numbers arrive as Double, so a port of 5678 reads as 5678.0 and is shown via toInt()
      // as "5678".
      val connectPort = (attachConfig["connect"] as? Map<*, *>)?.get("port") as? Double

      LOG.info("Spawning subprocess: $attachName at $connectHost:${connectPort?.toInt() ?: Constants.UNKNOWN}")

      // Show balloon notification
      val targetDescription = if (connectPort != null) {
        "$connectHost:${connectPort.toInt()}"
      }
      else {
        attachName
      }

      val subprocessMessage = PythonDapBundle.message("pythonDap.client.startDebugging.subprocess", targetDescription)
      PythonDapNotificationGroup.notifyInfo(subprocessMessage)
      result.complete(null)
    }.invokeOnCompletion { cause ->
      if (cause != null) result.completeExceptionally(cause)
    }

    return result
  }

  /**
   * Handle runInTerminal request - run debuggee in separate process (CLI).
   * Spawns a process using the provided arguments and returns its PID.
   */
  @Throws(PyDebuggerException::class)
  override fun runInTerminal(args: RunInTerminalRequestArguments?): CompletableFuture<RunInTerminalResponse?> {
    val argsList = args?.args ?: throw PyDebuggerException("No valid arguments for runInTerminal")

    // The first element is the executable and the rest are its arguments: ["python", "-m", "app"]
    // runs python with "-m", "app". A path that cannot be parsed yields a null response instead of
    // an exception.
    val pythonPath = NioPathUtil.toNioPathOrNull(argsList[0]) ?: return CompletableFuture.completedFuture(null)
    val scriptArgs = if (argsList.size > 1) argsList.copyOfRange(1, argsList.size) else emptyArray()

    val processArgs = Args(*scriptArgs)

    val workingDir = args.cwd?.let { NioPathUtil.toNioPathOrNull(it) }
    // Copied so PWD can be added without changing the request's env. A cwd always overrides any
    // PWD already given there.
    val environment = (args.env ?: emptyMap<String, String>()).toMutableMap()
    if (workingDir != null) {
      environment["PWD"] = workingDir.toString()
    }
    val future = CompletableFuture<RunInTerminalResponse?>()

    sessionScope.launch {
      val execService = ExecService()
      val process = execService.executeGetProcess(
        binaryToExec = BinOnEel(pythonPath, workingDir),
        args = processArgs,
        options = ExecGetProcessOptions(environment)
      ).getOrNull()

      if (process == null) {
        // A process that failed to start is reported as a null response, not an error.
        future.complete(null)
        return@launch
      }

      // Wire stdin delivery if adapter has a stdin connector (for input() support)
      (adapter as? PyDebugAdapterDescriptor)?.stdinConnector?.invoke(process.outputStream)

      // Forward launcher stdout/stderr to the debug console (background threads, no line-based parsing).
      sessionScope.launch(Dispatchers.IO) { forwardStream(process.inputStream, "stdout") }
      // Each stream gets its own IO coroutine because reads block, and draining only one could
      // stall the process on a full pipe.
      sessionScope.launch(Dispatchers.IO) { forwardStream(process.errorStream, "stderr") }

      PythonDapUsageCollector.logLauncherStarted(project)

      // DAP carries the process id as an int, so the long pid is narrowed.
      future.complete(RunInTerminalResponse().apply { this.processId = process.pid().toInt() })
    }

    return future
  }

  /**
   * Continuously read from an input stream and forward to the DAP output event.
   * Runs on a background thread (no EDT dependency).
   */
  private fun forwardStream(stream: InputStream, category: String) {
    InputStreamReader(stream).use { reader ->
      // Output is forwarded in chunks of up to 4096 chars, which may split lines.
      val buffer = CharArray(4096)
      while (true) {
        val charsRead = reader.read(buffer)
        // -1 marks end of stream; a zero-length read sends no event.
        if (charsRead == -1) break
        if (charsRead > 0) {
          val outputEventArguments = OutputEventArguments()
          outputEventArguments.output = String(buffer, 0, charsRead)
          outputEventArguments.category = category
          output(outputEventArguments)
        }
      }
    }
  }

  /**
   * Handle pydevdInputRequested notification from debugpy when input() is called.
   * This is sent when Python detects that input() was called and needs user input.
   */
  @JsonNotification
  fun pydevdInputRequested(@Suppress("unused") args: Any?) {
    // Show DAP console output for the input prompt
    val outputEventArguments = OutputEventArguments()
    // An empty console event lets the client show the pending input prompt.
    outputEventArguments.output = ""
    outputEventArguments.category = OUTPUT_CATEGORY_CONSOLE
    output(outputEventArguments)

    // Trigger input dialog in the adapter (debugpy mode)
    (adapter as? PyDebugAdapterDescriptor)?.inputNotifier?.invoke()
  }

  /**
   * Handle debugpySockets notification from debugpy.
   * This is sent when debugpy reports the host/port sockets it's listening on.
   */
  @JsonNotification
  fun debugpySockets(args: DebugpySocketsEventArguments) {
    // Only report new non-internal sockets that haven't been reported yet (debugpy sends this event periodically)
    for (socket in args.sockets) {
      // Debugpy repeats this event, so sockets already reported are skipped; this relies on
      // DebugpySocketInfo equality.
      if (socket.internal || socket in loggedDebugpySockets) continue
      // += on a read-only set assigns a new set instead of changing the old one.
      loggedDebugpySockets += socket
      val socketInfo = PythonDapBundle.message("pythonDap.client.debugpySockets.message", socket.host, socket.port.toString()) + "\n"
      // Show info to the Debug Console
      val outputEventArguments = OutputEventArguments()
      outputEventArguments.output = socketInfo
      outputEventArguments.category = OUTPUT_CATEGORY_CONSOLE
      output(outputEventArguments)
    }
  }
}
