/*
 * Starts the bundled debugpy adapter as a Python process on a local port, or connects to an
 * adapter already listening at a given URL, and returns a socket connection handle in both cases.
 * The top-level values are set once, in declaration order, when the file is first used: a temp
 * directory, an optional log directory from the registry, then a copy of the debugpy helpers into
 * that directory. Launching starts the process in the caller's scope without waiting and returns
 * at once, while attaching only parses the URL.
 */
package com.intellij.python.dap

import com.intellij.execution.ExecutionException
import com.intellij.openapi.projectRoots.Sdk
import com.intellij.openapi.util.ShutDownTracker
import com.intellij.openapi.util.io.NioFiles
import com.intellij.openapi.util.registry.Registry
import com.intellij.platform.dap.connection.DebugAdapterHandle
import com.intellij.platform.dap.connection.DebugAdapterSocketConnection
import com.intellij.python.community.execService.Args
import com.intellij.python.community.execService.ExecService
import com.intellij.python.community.helpersLocator.PythonHelpersLocator
import com.jetbrains.python.sdk.executeGetProcess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path
import kotlin.io.path.Path
import kotlin.io.path.pathString
import kotlin.time.Duration.Companion.milliseconds

private const val HOST_PARAM = "--host"
internal const val LOCALHOST_IP = "127.0.0.1"
private const val PORT_PARAM = "--port"
private const val LOG_DIR_PARAM = "--log-dir"
private const val MAX_LAUNCH_CONNECTION_ATTEMPTS = 10
internal const val MAX_ATTACH_CONNECTION_ATTEMPTS = 3
private const val LAUNCH_ATTEMPT_INTERVAL_MS = 150
internal const val ATTACH_ATTEMPT_INTERVAL_MS = 300

private val tempRootDirectory: Path = Files.createTempDirectory("debugpy").toAbsolutePath()

/**
 * An empty registry value becomes null, so no --log-dir argument is passed.
 */
private val logDir = Registry.get("debugpy.dap.log.path").asString().ifEmpty { null }

/**
 * This must stay below tempRootDirectory, because the copy step reads that directory during
 * initialization.
 */
private val debugAdapterExecutable: String = getDebugAdapterExecutable().toString()

internal suspend fun createLaunchDebugAdapter(serviceScope: CoroutineScope, sdk: Sdk, port: Int): DebugAdapterHandle {
  val args = Args()
  args.addArgs(debugAdapterExecutable, HOST_PARAM, LOCALHOST_IP, PORT_PARAM, port.toString())
  if (!logDir.isNullOrBlank()) args.addArgs(LOG_DIR_PARAM, logDir)
  // The process start is not awaited, so the connection below may be made before the adapter is
  // listening.
  serviceScope.launch {
    ExecService().executeGetProcess(sdk, args)
  }
  return DebugAdapterSocketConnection(LOCALHOST_IP, port, MAX_LAUNCH_CONNECTION_ATTEMPTS, LAUNCH_ATTEMPT_INTERVAL_MS.milliseconds) {}
}

internal suspend fun createAttachDebugAdapter(url: String): DebugAdapterHandle {
  // host and port are taken from the part after the last "//", split at ":"
  val ip = url.substringAfterLast("//").substringBefore(":")
  val port = url.substringAfterLast("//").substringAfterLast(":").toIntOrNull()
             ?: throw ExecutionException(PythonDapBundle.message("pythonDap.attach.dialog.invalidUrl.error", url))
  return DebugAdapterSocketConnection(ip, port, MAX_ATTACH_CONNECTION_ATTEMPTS, ATTACH_ATTEMPT_INTERVAL_MS.milliseconds)
}

// Copies the bundled debugpy helpers into the temp directory, which is removed on shutdown
private fun getDebugAdapterExecutable(): Path {
  if (!Files.exists(tempRootDirectory.resolve("debugpy"))) {
    val debugpyModulePath = PythonHelpersLocator.findPathInHelpers("debugpy")
    val tempDebugpyModulePath = Files.createDirectory(Path(tempRootDirectory.pathString, "debugpy"))
    try {
      NioFiles.copyRecursively(debugpyModulePath, tempDebugpyModulePath)
    }
    catch (e: IOException) {
      // A failed copy removes the whole temp root before rethrowing, so no partial module is left
      // behind.
      NioFiles.deleteRecursively(Path.of(tempRootDirectory.toUri()))
      throw e
    }
    ShutDownTracker.getInstance().registerShutdownTask {
      NioFiles.deleteRecursively(Path.of(tempRootDirectory.toUri()))
    }
  }
  return tempRootDirectory.resolve("debugpy").resolve("adapter")
}
