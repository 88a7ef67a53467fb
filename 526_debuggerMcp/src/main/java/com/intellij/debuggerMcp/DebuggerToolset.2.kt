package com.intellij.debuggerMcp

import com.intellij.debuggerMcp.DebuggerMcpBundle.message
import com.intellij.debuggerMcp.model.AttachToProcessOutcome
import com.intellij.debuggerMcp.model.AttachToProcessResult
import com.intellij.debuggerMcp.util.attachAndWaitForSession
import com.intellij.debuggerMcp.util.sessionId
import com.intellij.debuggerMcp.util.suppressBreakpointAttraction
import com.intellij.execution.ExecutionException
import com.intellij.execution.process.ProcessInfo
import com.intellij.mcpserver.getProject
import com.intellij.mcpserver.mcpFail
import com.intellij.mcpserver.McpToolset
import com.intellij.mcpserver.reportToolActivity
import com.intellij.mcpserver.annotations.McpDescription
import com.intellij.mcpserver.annotations.McpTool
import com.intellij.openapi.util.UserDataHolderBase
import com.intellij.xdebugger.attach.LocalAttachHost
import com.intellij.xdebugger.attach.XAttachDebugger
import com.intellij.xdebugger.attach.XAttachDebuggerProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.withContext

/**
 * MCP toolset exposing the IDE debugger through `xdebug_*` tools.
 */
class DebuggerToolset : McpToolset {

 /**
  * Attaches a debugger to an already-running process on the local machine by PID.
  *
  * Selection behavior:
  * - Without an exact match, a unique debugger whose display name contains
  *   `debuggerKind` (case-insensitive) is selected.
  * - If several debuggers match the substring, returns `selection_required` with their
  *   display names without attaching.
  * - If no debugger matches, the error lists the available debugger display names.
  *
  * Behavior:
  * - Waits up to `timeout` for the attached process to become an active debug session.
  * - A successful `attached` result contains `sessionId` for all other `xdebug_*` tools.
  * - If waiting times out after the attach request was submitted, refresh
  *   `xdebug_get_debugger_status` before retrying.
  *
  * Preconditions:
  * - `pid` must identify a running process on the same machine as the IDE backend.
  * - Set required breakpoints before attaching when the target may finish quickly.
  *
  * Next call:
  * - After attach, use `xdebug_control_session(action=WAIT_FOR_PAUSE)` or inspect the
  *   returned session.
  */
 @McpTool(name = "xdebug_attach_to_process")
 @McpDescription(
   """
        |Attach a debugger to an already-running process on the local machine by PID.
        |Use this when the target process was started outside the IDE or by another tool and must not be restarted.
        |
        |Selection behavior:
        |- If `debuggerKind` is omitted or blank and exactly one debugger is available, that debugger is selected.
        |- If `debuggerKind` is omitted or blank and several debuggers are available, returns `selection_required`
        |  with their display names without attaching. Repeat the call with the same PID and a returned name as `debuggerKind`.
        |- Otherwise, an exact display-name match is preferred (case-insensitive).
        |- Without an exact match, a unique debugger whose display name contains `debuggerKind` (case-insensitive) is selected.
        |- If several debuggers match the substring, returns `selection_required` with their display names without attaching.
        |- If no debugger matches, the error lists the available debugger display names.
        |
        |Behavior:
        |- Waits up to `timeout` for the attached process to become an active debug session.
        |- A successful `attached` result contains `sessionId` for all other `xdebug_*` tools.
        |- If waiting times out after the attach request was submitted, refresh `xdebug_get_debugger_status` before retrying.
        |
        |Preconditions:
        |- `pid` must identify a running process on the same machine as the IDE backend.
        |- Set required breakpoints before attaching when the target may finish quickly.
        |
        |Next call:
        |- After attach, use `xdebug_control_session(action=WAIT_FOR_PAUSE)` or inspect the returned session.
    """,
 )
 suspend fun attach_to_process(
   @McpDescription(description = "Process ID (PID) of the running process on the local machine.")
   pid: Int,
   @McpDescription(description = "Optional debugger display name or unique case-insensitive substring. Omit to auto-select only when exactly one debugger is available.")
   debuggerKind: String? = null,
   @McpDescription(description = "Timeout in milliseconds to wait for the attached debug session to appear. Default: 60000.")
   timeout: Int = 60000,
 ): AttachToProcessResult {
   // Both checks run before any process listing, so a zero or negative PID or timeout fails
   // without touching the host.
   if (pid <= 0) mcpFail(message("tool.error.xdebug_attach_to_process.invalid.pid"))
   if (timeout <= 0) mcpFail(message("tool.error.xdebug_attach_to_process.invalid.timeout"))
   val context = currentCoroutineContext()
   val project = context.getProject()
   context.reportToolActivity(message("tool.activity.xdebug_attach_to_process.preparing", pid))

   val host = LocalAttachHost
   val processInfo = try {
     // The process list is read on the IO dispatcher, and the first entry with a matching PID is
     // used.
     withContext(Dispatchers.IO) { host.processList.firstOrNull { it.pid == pid } }
   }
   catch (e: ExecutionException) {
     // The detail falls back from the exception message to the class's simple name, then its JVM
     // name, so the error is never left without a detail.
     mcpFail(message("tool.error.xdebug_attach_to_process.process.list.failed", e.message ?: e::class.simpleName ?: e.javaClass.name))
   }
   if (processInfo == null) {
     mcpFail(message("tool.error.xdebug_attach_to_process.process.not.found", pid))
   }

   // The debugger is null only when several candidates remain; every no-match case has already
   // failed inside pickDebugger, so a null here means nothing was attached.
   val (debugger, availableDebuggers) = withContext(Dispatchers.IO) {
     pickDebugger(processInfo, debuggerKind)
   }
   if (debugger == null) {
     return AttachToProcessResult(
       outcome = AttachToProcessOutcome.SELECTION_REQUIRED,
       pid = pid,
       processName = processInfo.executableDisplayName,
       availableDebuggers = availableDebuggers,
     )
   }

   context.reportToolActivity(
     message("tool.activity.xdebug_attach_to_process.attaching", debugger.debuggerDisplayName, pid),
   )

   val session = try {
     attachAndWaitForSession(project, host, processInfo, debugger, timeout)
   }
   catch (e: ExecutionException) {
     mcpFail(message(
       "tool.error.xdebug_attach_to_process.attach.failed",
       debugger.debuggerDisplayName,
       pid,
       e.message ?: e::class.simpleName ?: e.javaClass.name,
     ))
   }
   // A null session is treated as the wait exceeding timeout milliseconds. The attach request may
   // already have been submitted by then.
   if (session == null) {
     mcpFail(message("tool.error.xdebug_attach_to_process.session.timeout", pid, timeout))
   }

   suppressBreakpointAttraction(session)

   // The list of available debuggers is returned even on success, so the caller can see which
   // alternatives existed.
   return AttachToProcessResult(
     outcome = AttachToProcessOutcome.ATTACHED,
     pid = pid,
     processName = processInfo.executableDisplayName,
     availableDebuggers = availableDebuggers,
     debuggerKind = debugger.debuggerDisplayName,
     sessionId = sessionId(session),
     sessionName = session.sessionName,
     state = sessionState(session),
     breakpointsMuted = session.areBreakpointsMuted(),
   )
 }

 /**
  * Picks the attach debugger for [processInfo] and returns it with the display names of all
  * available debuggers.
  *
  * - If [kind] is not blank, an exact display-name match is preferred.
  * - Without an exact match, a unique case-insensitive substring match is also accepted.
  * - If a substring matches several debuggers, no debugger is selected.
  * - If no debugger matches, the available debugger display names are reported.
  * - If [kind] is null or blank and several debuggers are available, returns no
  *   selected debugger and preserves the available debugger display names.
  * - Otherwise (null or blank kind with a single available debugger), that debugger is
  *   returned together with the name list.
  */
 private suspend fun pickDebugger(
   processInfo: ProcessInfo,
   kind: String?,
 ): Pair<XAttachDebugger?, List<String>> {
   // The project is read again from the coroutine context, because this helper receives only the
   // process and the kind.
   val project = currentCoroutineContext().getProject()
   val host = LocalAttachHost
   // One holder is shared by every provider queried during this single pick.
   val contextHolder = UserDataHolderBase()
   // Only providers that accept the local host are asked, since the process was found in the local
   // process list.
   val providers = XAttachDebuggerProvider.EP.extensionList.filter { it.isAttachHostApplicable(host) }
   if (providers.isEmpty()) {
     mcpFail(message("tool.error.xdebug_attach_to_process.provider.unavailable"))
   }
   val debuggers = providers.flatMap { it.getAvailableDebuggers(project, host, processInfo, contextHolder) }
   if (debuggers.isEmpty()) {
     mcpFail(message(
       "tool.error.xdebug_attach_to_process.debugger.unavailable",
       processInfo.pid,
       processInfo.executableDisplayName,
     ))
   }
   val names = debuggers.map { it.debuggerDisplayName }
   if (kind.isNullOrBlank()) {
     // The debuggers list is non-empty here, so singleOrNull returns null only when two or more
     // debuggers exist. The caller treats that as selection_required.
     return debuggers.singleOrNull() to names
   }
   // The exact match is checked before the substring match so that a name contained in other names
   // stays selectable. For example, with "Java" and "Java Remote" available, kind "java" picks
   // "Java", whereas the substring rule alone would find two matches and return
   // selection_required.
   debuggers.firstOrNull { it.debuggerDisplayName.equals(kind, ignoreCase = true) }?.let { return it to names }
   val substringMatches = debuggers.filter { it.debuggerDisplayName.contains(kind, ignoreCase = true) }
   return when (substringMatches.size) {
     // mcpFail does not return, so this branch never yields a value. The error carries every
     // available name so the caller can retry with one of them.
     0 -> mcpFail(message("tool.error.xdebug_attach_to_process.debugger.kind.not.found", kind, names))
     1 -> substringMatches.single() to names
     else -> null to names
   }
 }

}
