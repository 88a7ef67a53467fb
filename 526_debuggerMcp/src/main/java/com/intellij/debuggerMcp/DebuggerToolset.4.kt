/*
 * Lists the threads of a suspended debug session as an MCP tool. It also builds the result
 * reported for a session that has already stopped. The tool finds the session and requires it to
 * be suspended. It collects every execution stack, putting the active one first, and counts each
 * stack's frames. It then sorts the stacks, maps them to ThreadInfo records and returns one page
 * along with the full total.
 */
package com.intellij.debuggerMcp

import com.intellij.debuggerMcp.model.ControlResult
import com.intellij.debuggerMcp.model.SessionAction
import com.intellij.debuggerMcp.model.SessionState
import com.intellij.debuggerMcp.model.ThreadInfo
import com.intellij.debuggerMcp.model.ThreadsResult
import com.intellij.debuggerMcp.util.computeExecutionStacksAsync
import com.intellij.debuggerMcp.util.computeStackFramesAsync
import com.intellij.debuggerMcp.util.requireSuspended
import com.intellij.debuggerMcp.util.resolveSession
import com.intellij.mcpserver.project
import com.intellij.mcpserver.mcpFail
import com.intellij.mcpserver.McpToolset
import com.intellij.mcpserver.annotations.McpDescription
import com.intellij.mcpserver.annotations.McpTool
import com.intellij.xdebugger.frame.XExecutionStack
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.currentCoroutineContext

class DebuggerToolset : McpToolset {

  /**
   * Breakpoint errors are drained for every action. Tracepoint outputs are drained only for
   * DRAIN_EVENTS. Both drains receive eventsLimit, and a null events source gives an empty list.
   */
  private fun buildStoppedSessionResult(
    lookup: DebuggerSessionLookup.Stopped,
    action: SessionAction,
    eventsLimit: Int,
  ): ControlResult =
    ControlResult(
      state = SessionState.STOPPED,
      sessionId = lookup.sessionId,
      message = "The session is already stopped.",
      exitCode = lookup.exitCode,
      breakpointErrors = lookup.events?.drainBreakpointErrors(eventsLimit).orEmpty(),
      tracepointOutputs = if (action == SessionAction.DRAIN_EVENTS) {
        lookup.events?.drainTracepointOutputs(eventsLimit).orEmpty()
      } else {
        // For any other action the field is null rather than an empty list. This separates not
        // requested from requested but empty.
        null
      },
    )

  @McpTool(name = "xdebug_get_threads")
  @McpDescription("""
        |Returns the list of threads in the debug session.
        |Use this tool to see all threads and their current status.
        |
        |Preconditions:
        |- Session must be suspended.
        |
        |Next call:
        |- Use `xdebug_get_stack` for the selected thread.
        |
        |Pagination:
        |- `offset`/`limit` are applied after collecting all stacks.
        |
        |Ordering:
        |- Active thread first.
        |- Remaining threads are sorted by descending stack depth.
        |
        |Schema fields: id, name, state, isCurrent, additionalInfo, additionalInfoTooltip, frameCount.
        |`additionalInfo`/`additionalInfoTooltip` use additional display info when available.
    """)
  suspend fun get_threads(
    @McpDescription("Debug session ID. Use the current ID returned by `xdebug_get_debugger_status` or `xdebug_start_debugger_session`. The ID remains stable after the session stops. Active-only operations return `SESSION_NOT_ACTIVE` for retained stopped sessions. If null and exactly one active session exists, it is selected automatically. If multiple sessions are active and sessionId is omitted, the call fails. Default: null.")
    sessionId: String? = null,
    @McpDescription("Page size. Default: 50, max: 200.")
    limit: Int = 50,
    @McpDescription("Page offset. Default: 0.")
    offset: Int = 0,
  ): ThreadsResult {
    if (offset < 0) mcpFail("Offset cannot be negative.")
    if (limit <= 0) mcpFail("Limit must be positive.")
    // Larger limits are clamped rather than rejected, e.g. 500 becomes 200, and the clamped value
    // is what the result reports.
    val normalizedLimit = limit.coerceAtMost(200)
    val project = currentCoroutineContext().project
    val session = resolveSession(project, sessionId)

    requireSuspended(session)

    // Passing requireSuspended does not guarantee a context here, so a missing one still fails the
    // call.
    val suspendContext = session.suspendContext ?: mcpFail(
      "No suspend context available. The session may not be properly suspended."
    )

    val rawStacks = computeExecutionStacksAsync(suspendContext)
    val activeStack = suspendContext.activeExecutionStack
    // Identity is checked because the active stack may be absent from the computed list. It is
    // still listed first, and the capacity gets one extra slot for it.
    val activeIncluded = activeStack != null && rawStacks.any { it === activeStack }
    val orderedStacks = ArrayList<XExecutionStack>(rawStacks.size + if (activeStack != null && !activeIncluded) 1 else 0)

    if (activeStack != null) {
      orderedStacks.add(activeStack)
    }
    // Removing the active stack by identity keeps it from appearing twice.
    orderedStacks.addAll(rawStacks.filter { it !== activeStack })

    // index is the position after active-first ordering and serves as the final tie-breaker in the
    // sort.
    data class StackEntry(
      val stack: XExecutionStack,
      val frameCount: Int?,
      val index: Int,
      val isCurrent: Boolean
    )

    val entries = orderedStacks.mapIndexed { index, stack ->
      // A stack whose frames cannot be computed is still listed, just without a frame count
      val frameCount = runCatching {
        computeStackFramesAsync(stack).size
      }.onFailure { if (it is CancellationException) throw it }.getOrNull()
      StackEntry(
        stack = stack,
        frameCount = frameCount,
        index = index,
        isCurrent = stack == activeStack
      )
    }
    // The current entry comes first. Known frame counts come next, deepest first, and unknown
    // counts come last, with ties kept in index order. Example: with none active, A(3),
    // B(unknown), C(7) sort as C, A, B.
    val sortedEntries = entries.sortedWith { a, b ->
      when {
        a.isCurrent && !b.isCurrent -> -1
        !a.isCurrent && b.isCurrent -> 1
        else -> {
          val aFrames = a.frameCount
          val bFrames = b.frameCount
          when {
            aFrames != null && bFrames != null -> {
              val diff = bFrames.compareTo(aFrames)
              if (diff != 0) diff else a.index.compareTo(b.index)
            }
            aFrames != null -> -1
            bFrames != null -> 1
            else -> a.index.compareTo(b.index)
          }
        }
      }
    }

    val allThreadInfos = sortedEntries.map { entry ->
      val stack = entry.stack
      val frameCount = entry.frameCount
      val additionalInfo = stack.additionalDisplayInfo?.text?.takeIf { it.isNotBlank() }
      val additionalTooltip = stack.additionalDisplayInfo?.tooltip?.takeIf { it.isNotBlank() }
      ThreadInfo(
        id = stack.displayName,
        name = stack.displayName,
        state = if (stack == activeStack) "paused" else "suspended",
        isCurrent = stack == activeStack,
        additionalInfo = additionalInfo,
        additionalInfoTooltip = additionalTooltip,
        frameCount = frameCount
      )
    }
    // Paging happens after all frames are counted and sorted. Example: 120 threads, offset 100 and
    // limit 50 return 20 threads with total 120, and an offset past the end returns an empty page.
    val page = allThreadInfos.drop(offset).take(normalizedLimit)

    return ThreadsResult(
      threads = page,
      offset = offset,
      limit = normalizedLimit,
      total = allThreadInfos.size
    )
  }

  companion object

}
