/*
 * Exposes debugger session control as MCP tools, with start_debugger_session as the entry point
 * that launches a program under the debugger. The launch path is fixed: validate the target
 * arguments, run the configuration through executeRunConfiguration with a breakpoint-attraction
 * suppression callback, wait out an optional grace period, and only then decide the reported
 * state. After the wait, DebuggerSessionStorage is consulted first, so a program that already
 * finished is reported as STOPPED. Otherwise the live session is resolved and its current state is
 * read. The companion object holds the default limits and the parameter description texts that the
 * tool annotations share.
 */
package com.intellij.debuggerMcp

import com.intellij.debuggerMcp.model.SessionState
import com.intellij.debuggerMcp.model.StartDebuggerSessionResult
import com.intellij.debuggerMcp.util.resolveSessionOrNull
import com.intellij.debuggerMcp.util.sessionId
import com.intellij.debuggerMcp.util.suppressBreakpointAttraction
import com.intellij.debuggerMcp.util.suppressBreakpointAttractionCallback
import com.intellij.mcpserver.McpToolset
import com.intellij.mcpserver.annotations.McpDescription
import com.intellij.mcpserver.annotations.McpTool
import com.intellij.mcpserver.mcpFail
import com.intellij.mcpserver.project
import com.intellij.mcpserver.toolsets.util.RunConfigurationExecutionException
import com.intellij.mcpserver.toolsets.util.executeRunConfiguration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import org.jetbrains.annotations.ApiStatus

/**
 * Implements McpToolset; each suspend method annotated with McpTool is published under the
 * annotation's name, not under the Kotlin function name.
 */
class DebuggerToolset : McpToolset {

  /**
   * Timeouts and waits here are in milliseconds, matching how the tool parameters document and
   * pass them.
   */
  companion object {
    private const val DEFAULT_TIMEOUT = 60000
    private const val DEFAULT_CONTROL_TIMEOUT = 30000
    private const val DEFAULT_START_GRACE_WAIT_MS = 2000
    private const val DEFAULT_THREADS_LIMIT = 50
    private const val MAX_THREADS_LIMIT = 200
    private const val DEFAULT_STACK_LIMIT = 200
    private const val DEFAULT_EVENTS_LIMIT = 100
    private const val DEFAULT_PROCESS_OUTPUT_MAX_LINES = 100
    private const val MAX_PROCESS_OUTPUT_LINES = 10_000
    private const val MAX_BREAKPOINTS_PER_REQUEST = 50
    /**
     * Unlike its neighbours, this constant and FRAME_INDEX_DESCRIPTION are not private, so code
     * outside this companion can reuse the same wording in other tool parameter annotations.
     */
    @ApiStatus.Internal
    const val SESSION_ID_DESCRIPTION = "Debug session ID. Use the current ID returned by `xdebug_get_debugger_status` or `xdebug_start_debugger_session`. The ID remains stable after the session stops. Active-only operations return `SESSION_NOT_ACTIVE` for retained stopped sessions. If null and exactly one active session exists, it is selected automatically. If multiple sessions are active and sessionId is omitted, the call fails. Default: null."
    @ApiStatus.Internal
    const val FRAME_INDEX_DESCRIPTION = "Stack frame index counted from the top of the stack, the same `index` `xdebug_get_stack` reports: 0 is the frame execution is in, 1 its caller, and so on. Obtain this from the current paused `xdebug_get_stack` result; do not reuse a cached frame index after `RESUME`, `STEP_*`, `xdebug_run_to_line`, or any change in paused location. If null, uses the frame currently selected in the debugger, the one `xdebug_get_stack` marks `isCurrent`. Default: null."
    private const val PROCESS_OUTPUT_SESSION_ID_DESCRIPTION = "Debug session ID. Use an ID returned by `xdebug_get_debugger_status` or `xdebug_start_debugger_session`. The ID remains valid for retained output after the session stops. If null and exactly one active session exists, it is selected automatically. Default: null."
    private const val PAGE_OFFSET_DESCRIPTION = "Page offset. Default: 0."
    private const val CURRENT_VALUE_PATH_DESCRIPTION = "Use exact node names from the current paused `xdebug_get_frame_values` / `xdebug_get_value_by_path` output and refresh stale path tokens after the paused location changes."
    /**
     * Built by compile-time string templating over another const, so every path parameter shares
     * one identical staleness warning.
     */
    private const val GET_VALUE_BY_PATH_PARAMETER_DESCRIPTION = "List of child names to navigate through, e.g. ['myObject', 'field', 'subField'] or ['items', '[0]', 'name']. $CURRENT_VALUE_PATH_DESCRIPTION"
    private const val SET_VARIABLE_PATH_DESCRIPTION = "Path to target value, same format as `xdebug_get_value_by_path`. $CURRENT_VALUE_PATH_DESCRIPTION"
  }

  override fun displayName(): String = com.intellij.debuggerMcp.DebuggerMcpBundle.message("toolset.display.name.debugger")
  /**
   * The description key is derived from the tool name, so each tool needs a matching
   * "tool.description.<name>" entry in DebuggerMcpBundle.
   */
  override fun displayDescription(toolName: String): String? = com.intellij.debuggerMcp.DebuggerMcpBundle.message("tool.description.$toolName")

  // ==================== Session Management ====================

  @McpTool(name = "xdebug_start_debugger_session")
  @McpDescription(
    """
        |Start a debugger session for either an existing run configuration by name or a code location
        |(`filePath` + `line`) in the current project.
        |Use this tool to start a debugger session.
        |Use this tool with either an existing run configuration name, or with `filePath` + `line`.
        |When using `filePath` + `line`, a line with a runnable method such as `main`, a test, or another executable
        |entry point will almost always work. If you are unsure which line to use, `get_run_configurations`
        |can help discover runnable locations in the file.
        |The session will be started and you can then use other debugger tools to control execution.
        |
        |Preconditions:
        |- When using `configurationName`, pass the exact existing run configuration name; do not pass a test method name or other derived target identifier.
        |- When using `filePath` + `line`, point at a runnable code location such as `main`, a test, or another executable entry point.
        |- Set at least one breakpoint first; otherwise the program may run to completion without pausing.
        |- Pass either `configurationName`, or `filePath` together with `line`. These modes are mutually exclusive.
        |
        |Behavior:
        |- Waits for session creation up to `timeout`.
        |- If the launch fails, returns `failed_to_start` without a `sessionId` and puts the available failure reason in `output`.
        |- Applies a grace wait (`graceWaitMs`) after the session starts and returns refreshed state.
        |- Optional launch overrides (`programArguments`, `workingDirectory`, `envs`) are applied only for this debug launch and are not persisted.
        |- `get_run_configurations` is the source of truth for override support: only pass launch overrides when the selected run configuration reports `supportsDynamicLaunchOverrides=true`.
        |- Do not pass these override parameters unless you explicitly need to change the configured launch values for this debug launch.
        |- Missing/null override parameters keep existing run configuration values unchanged.
        |- For string overrides (`programArguments`, `workingDirectory`), missing/null or empty string (`""`) keeps the existing value unchanged.
        |- Pass a whitespace-only string such as `" "` to clear an existing value for this debug launch.
        |
        |Next call:
        |- `xdebug_control_session(action=WAIT_FOR_PAUSE)` to wait for first suspension.
        |- After pause, call `xdebug_get_stack` and `xdebug_get_frame_values` (or `xdebug_evaluate_expression`) for runtime evidence.
        |
        |Returns a flat result with debugger session metadata plus the execution snapshot fields from the launch:
        |- `sessionId`, `name`, `state`, and optional `runConfigurationName`
        |- `output` preview and optional `fullOutputPath`
        |- optional `exitCode` when process termination is already known
    """
  )
  /**
   * All parameters have defaults, so a caller may omit any of them; choosing between a
   * configuration name and a file plus line is left to the validation step.
   */
  suspend fun start_debugger_session(
    @McpDescription(description = "Name of the existing run configuration to debug.") configurationName: String? = null,
    @McpDescription(description = "File path relative to the project root. Provide together with `line` to start debugging from a code location.") filePath: String? = null,
    @McpDescription(description = "1-based line number for `filePath`. Provide together with `filePath` and do not combine with `configurationName`.") line: Int? = null,
    @McpDescription(description = "Timeout in milliseconds to wait for the debug session to start. Default: $DEFAULT_TIMEOUT.") timeout: Int = DEFAULT_TIMEOUT,
    @McpDescription(description = "Grace wait in milliseconds after session starts to refresh state. Default: $DEFAULT_START_GRACE_WAIT_MS.") graceWaitMs: Int = DEFAULT_START_GRACE_WAIT_MS,
    @McpDescription(description = "Optional program arguments override for this launch only. Pass this only when the selected run configuration reports `supportsDynamicLaunchOverrides=true` in `get_run_configurations`. Missing/null or empty string keeps the existing value; whitespace-only string clears it.") programArguments: String? = null,
    @McpDescription(description = "Optional working directory override for this launch only. Pass this only when the selected run configuration reports `supportsDynamicLaunchOverrides=true` in `get_run_configurations`. Missing/null or empty string keeps the existing value; whitespace-only string clears it.") workingDirectory: String? = null,
    @McpDescription(description = "Optional environment variable overrides for this launch only. Pass this only when the selected run configuration reports `supportsDynamicLaunchOverrides=true` in `get_run_configurations`. Missing/null keeps existing env unchanged; when provided, values are merged over existing env.") envs: Map<String, String>? = null
  ): StartDebuggerSessionResult {
    // The project comes from the coroutine context, so this only works when it is invoked inside
    // the MCP server's call context.
    val project = currentCoroutineContext().project
    // Runs before executeRunConfiguration, so the combination of configurationName, filePath and
    // line is checked before any launch is attempted.
    validateDebuggerExecutionTarget(configurationName, filePath, line)
    val executionResult = try {
      // The timeout is passed in milliseconds and bounds only the wait for session creation; the
      // callback is applied during launch so breakpoint attraction is suppressed from the start.
      executeRunConfiguration(
        configurationName,
        filePath,
        line,
        timeout,
        false,
        programArguments,
        workingDirectory,
        envs,
        true,
        suppressBreakpointAttractionCallback(project)
      )
    } catch (e: RunConfigurationExecutionException) {
      // Chooses a display name for the failure result: a blank configurationName is skipped, then
      // the last path segment of filePath is tried. For example, "src/app/Main.kt" gives
      // "Main.kt", while "src/" yields an empty segment and falls through to the literal name.
      val fallbackSessionName = configurationName?.takeIf { it.isNotBlank() }
        ?: filePath?.substringAfterLast('/')?.takeIf { it.isNotBlank() }
        ?: "debugger session"

      // A launch failure is returned as a normal result rather than thrown: it has no sessionId,
      // and the error text goes into output so the caller still sees the reason.
      return StartDebuggerSessionResult(
        name = fallbackSessionName,
        state = SessionState.FAILED_TO_START,
        runConfigurationName = configurationName,
        output = e.mcpErrorText
      )
    }

    // The ID is captured right after launch because the session may end during the grace wait, and
    // later lookups must still target the same session.
    val launchedSessionId = executionResult.sessionId
    // A zero or negative graceWaitMs skips the wait entirely; a positive value suspends this
    // coroutine, so cancelling the call also cancels the wait.
    if (graceWaitMs > 0) {
      delay(graceWaitMs.milliseconds)
    }

    // The storage lookup comes first because a stopped session is retained there and can no longer
    // be resolved as live. A program that exits within the grace period is therefore reported with
    // its exit code instead of failing.
    val lookup = DebuggerSessionStorage.getInstance(project).lookup(launchedSessionId)
    if (lookup is DebuggerSessionLookup.Stopped) {
      return StartDebuggerSessionResult(
        sessionId = lookup.sessionId,
        name = lookup.name,
        state = SessionState.STOPPED,
        exitCode = lookup.exitCode,
        output = executionResult.output,
        fullOutputPath = executionResult.outputPath?.toString()
      )
    }
    // Reaching this point means the session was not found as stopped. If it also cannot be
    // resolved as live, the call fails with an MCP error instead of returning a partial result.
    val debugSession = resolveSessionOrNull(project, launchedSessionId)
      ?: mcpFail("The debug session '$launchedSessionId' started but its registry record is unavailable.")
    // Suppression is applied again to the resolved session itself, in addition to the callback
    // passed at launch.
    debugSession.suppressBreakpointAttraction()

    // runConfigurationName prefers the settings name from the session's execution environment and
    // falls back to the argument. For location-based launches with no environment settings, this
    // can therefore be null. exitCode comes from the launch result and stays null when termination
    // is not yet known.
    return StartDebuggerSessionResult(
      sessionId = debugSession.sessionId(),
      name = debugSession.sessionName,
      state = sessionState(debugSession),
      runConfigurationName = debugSession.executionEnvironment?.runnerAndConfigurationSettings?.name ?: configurationName,
      isMuted = debugSession.areBreakpointsMuted(),
      exitCode = executionResult.exitCode,
      output = executionResult.output,
      fullOutputPath = executionResult.outputPath?.toString()
    )
  }

}
