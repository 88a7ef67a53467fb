/*
 * Helpers for a debugger tool set that report a debug session's state, check that a caller chose
 * exactly one kind of launch target, turn user paths or VFS URLs into virtual files, and check,
 * recreate and describe line breakpoints. A path goes through resolveTargetFile to
 * resolveProjectFile and resolvePath; a stored URL goes to resolveFileByUrl instead. The platform
 * counts lines from 0, while callers see lines counted from 1, so toSourcePosition and
 * buildBreakpointInfo add one. Bad input ends in mcpFail rather than a null result.
 */
package com.intellij.debuggerMcp

import com.intellij.debuggerMcp.model.BreakpointInfo
import com.intellij.debuggerMcp.model.DebuggerEventEntry
import com.intellij.debuggerMcp.model.SessionState
import com.intellij.debuggerMcp.model.SourcePosition
import com.intellij.debuggerMcp.util.breakpointOwner
import com.intellij.debuggerMcp.util.canonicalBreakpointId
import com.intellij.debuggerMcp.util.findLineBreakpointType
import com.intellij.debuggerMcp.util.getSessionEvents
import com.intellij.mcpserver.McpToolset
import com.intellij.mcpserver.mcpFail
import com.intellij.mcpserver.util.looksLikeVfsUrl
import com.intellij.mcpserver.util.resolveInProject
import com.intellij.openapi.application.readAction
import com.intellij.openapi.application.writeAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.io.FileUtilRt
import com.intellij.openapi.vfs.StandardFileSystems
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.XDebuggerUtil
import com.intellij.xdebugger.XSourcePosition
import com.intellij.xdebugger.breakpoints.XBreakpoint
import com.intellij.xdebugger.breakpoints.XBreakpointManager
import com.intellij.xdebugger.breakpoints.XBreakpointProperties
import com.intellij.xdebugger.breakpoints.XLineBreakpoint
import com.intellij.xdebugger.breakpoints.XLineBreakpointType
import java.nio.file.InvalidPathException
import java.nio.file.Path

class DebuggerToolset : McpToolset {

  /**
   * Stopped is tested first, so a stopped session that still reads as suspended is reported as
   * STOPPED; suspended and paused both map to PAUSED.
   */
  private fun sessionState(session: XDebugSession): SessionState = when {
    session.isStopped -> SessionState.STOPPED
    session.isSuspended || session.isPaused -> SessionState.PAUSED
    else -> SessionState.RUNNING
  }

  private fun validateDebuggerExecutionTarget(
    configurationName: String?,
    filePath: String?,
    line: Int?,
  ) {
    // Blank strings count as absent, the same as null.
    val hasConfigurationName = !configurationName.isNullOrBlank()
    val hasFilePath = !filePath.isNullOrBlank()
    val hasLine = line != null

    if (hasConfigurationName && (hasFilePath || hasLine)) {
      mcpFail("Pass either configurationName or filePath + line, but not both.")
    }

    // With no configuration name, both filePath and line are required; the message differs
    // depending on whether one half was given or neither.
    if (!hasConfigurationName && !(hasFilePath && hasLine)) {
      mcpFail(
        if (hasFilePath || hasLine) {
          "Pass both filePath and line together, or use configurationName."
        }
        else {
          "Pass either configurationName or filePath + line."
        },
      )
    }
  }

  private fun toSourcePosition(position: XSourcePosition?): SourcePosition? {
    if (position == null) return null
    return SourcePosition(
      filePath = position.file.url,
      line = position.line + 1,
    )
  }

  private fun resolveProjectFile(project: Project, filePath: String): VirtualFile {
    // Backslashes become forward slashes and outer whitespace is dropped, so Windows paths resolve
    // and the "!/" JAR separator can be found.
    val normalizedPath = FileUtilRt.toSystemIndependentName(filePath).trim()
    return try {
      resolvePath(project, normalizedPath) ?: mcpFail("File not found: $filePath")
    }
    catch (_: InvalidPathException) {
      mcpFail(DebuggerMcpBundle.message("tool.error.invalid.file.path", filePath))
    }
  }

  private fun resolvePath(project: Project, path: String): VirtualFile? {
    val url = when {
      // Already a VFS URL
      looksLikeVfsUrl(path) -> path

      // JAR entry: /path/to/lib.jar!/com/example/Foo.class
      path.contains("!/") -> {
        // For "/libs/a.jar!/com/Foo.class", jarPath is "/libs/a.jar" and entryPath is
        // "com/Foo.class", giving a jar URL of the resolved JAR path plus "!/com/Foo.class".
        val separatorIndex = path.indexOf("!/")
        val jarPath = path.substring(0, separatorIndex)
        val entryPath = path.substring(separatorIndex + 2).trimStart('/')
        val resolvedJar = resolveInProject(project, jarPath, false)
        VirtualFileManager.constructUrl("jar", "$resolvedJar!/$entryPath")
      }

      else -> {
        val nioPath = Path.of(path)
        // Relative paths are resolved against the project by resolveInProject; absolute ones are
        // used as given.
        val resolved = if (nioPath.isAbsolute) nioPath else resolveInProject(project, path)
        VfsUtilCore.pathToUrl(resolved.toString())
      }
    }

    // Refreshing finds files created since the last VFS scan; a null result lets
    // resolveProjectFile fail with the original path.
    return VirtualFileManager.getInstance().refreshAndFindFileByUrl(url)
  }

  private fun resolveFileByUrl(fileUrl: String): VirtualFile {
    val manager = VirtualFileManager.getInstance()
    // The cached lookup runs first, and the slower refresh only runs on a miss.
    return manager.findFileByUrl(fileUrl)
      ?: manager.refreshAndFindFileByUrl(fileUrl)
      ?: mcpFail("File not found: $fileUrl")
  }

  /**
   * Looks up the file on the local file system only, and returns null instead of failing.
   */
  private fun tryResolveFileByUrl(fileUrl: String): VirtualFile? {
    // The URL is turned into a plain path, then looked up in the cache before a refresh.
    val path = VfsUtilCore.urlToPath(fileUrl)
    return StandardFileSystems.local().findFileByPath(path)
      ?: StandardFileSystems.local().refreshAndFindFileByPath(path)
  }

  private fun resolveTargetFile(
    project: Project,
    filePath: String?,
    currentFileUrl: String,
  ): VirtualFile {
    // With no filePath, the breakpoint's current file URL is kept; a given path is resolved like
    // any user path.
    return if (filePath != null) {
      resolveProjectFile(project, filePath)
    }
    else {
      resolveFileByUrl(currentFileUrl)
    }
  }

  private suspend fun ensureExecutableLine(
    project: Project,
    file: VirtualFile,
    targetLine0: Int,
    filePathText: String?,
    line1: Int,
  ) {
    // The check runs under a read lock and takes the 0-based line, while the error shows the
    // caller's 1-based line1.
    val canPutBreakpoint = readAction {
      XDebuggerUtil.getInstance().canPutBreakpointAt(project, file, targetLine0)
    }
    if (!canPutBreakpoint) {
      mcpFail("Cannot set breakpoint at $filePathText:$line1 (not an executable location).")
    }
  }

  private suspend fun recreateLineBreakpoint(
    breakpointManager: XBreakpointManager,
    project: Project,
    existing: XLineBreakpoint<*>,
    targetFile: VirtualFile,
    targetLine0: Int,
  ): XLineBreakpoint<*> {
    // Type and properties are built under a read lock, then the new breakpoint is added under a
    // write lock, keeping the existing breakpoint's temporary flag; the existing one is not
    // removed here.
    val (lineBreakpointType, properties) = readAction {
      val type = findLineBreakpointType(project, targetFile, targetLine0)
        ?: mcpFail("Line breakpoints are not supported for this file type.")
      // The cast lets the type and its properties share one type parameter, as addLineBreakpoint
      // requires.
      @Suppress("UNCHECKED_CAST")
      val lineBreakpointType = type as XLineBreakpointType<XBreakpointProperties<*>>
      lineBreakpointType to lineBreakpointType.createBreakpointProperties(targetFile, targetLine0)
    }
    return writeAction {
      breakpointManager.addLineBreakpoint(
        lineBreakpointType,
        targetFile.url,
        targetLine0,
        properties,
        existing.isTemporary
      )
    }
  }

  private fun buildBreakpointInfo(breakpoint: XBreakpoint<*>): BreakpointInfo {
    // Breakpoints that are not line breakpoints get a null file and line, and temporary false.
    val lineBreakpoint = breakpoint as? XLineBreakpoint<*>
    return BreakpointInfo(
      id = canonicalBreakpointId(breakpoint),
      typeId = breakpoint.type.id,
      fileUrl = lineBreakpoint?.fileUrl,
      line = lineBreakpoint?.let { it.line + 1 },
      enabled = breakpoint.isEnabled,
      owner = breakpointOwner(breakpoint),
      condition = breakpoint.conditionExpression?.expression,
      tracepointExpression = breakpoint.logExpressionObject?.expression,
      tracepoint = breakpoint.isLogMessage,
      captureStack = breakpoint.isLogStack,
      temporary = lineBreakpoint?.isTemporary ?: false,
      suspendPolicy = breakpoint.suspendPolicy.name.lowercase(),
      0,
    )
  }

  private suspend fun buildBreakpointLineText(breakpoint: XBreakpoint<*>): String? {
    // Returns null for breakpoints that are not line breakpoints and for files not found on the
    // local file system.
    val lineBreakpoint = breakpoint as? XLineBreakpoint<*> ?: return null
    val file = tryResolveFileByUrl(lineBreakpoint.fileUrl) ?: return null
    return readBreakpointLineText(file, lineBreakpoint.line)
  }

  private fun drainBreakpointErrors(
    session: XDebugSession,
    eventsLimit: Int,
    clearEventsAfterRead: Boolean,
  ): List<DebuggerEventEntry> {
    // A session with no event store yields an empty list; at most eventsLimit entries are taken.
    return session.getSessionEvents()?.drainBreakpointErrors(eventsLimit) ?: emptyList()
  }

  private fun drainTracepointOutputs(
    session: XDebugSession,
    eventsLimit: Int,
    clearEventsAfterRead: Boolean,
  ): List<DebuggerEventEntry> {
    // Same as drainBreakpointErrors, but for tracepoint output events.
    return session.getSessionEvents()?.drainTracepointOutputs(eventsLimit) ?: emptyList()
  }
}
