/*
 * Starts a profiled Python run by opening a local server socket, launching the Python process with
 * a command line built around that socket's port, and then handing the process result and the
 * socket to a profiler session on the UI thread. The socket is closed here whenever no session
 * will take it over.
 */
package com.intellij.python.profiler

import com.intellij.execution.configurations.RunProfileState
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.execution.ui.RunContentDescriptor
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.python.profiler.PythonProfileRunner.PythonProfilerTargetedCommandLineBuilder
import com.jetbrains.python.run.PythonCommandLineState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun executeProfiler(state: RunProfileState, environment: ExecutionEnvironment): RunContentDescriptor? {
  // The cast throws ClassCastException for any state that is not a PythonCommandLineState.
  val pyState = state as PythonCommandLineState
  val serverSocket = PythonCommandLineState.createServerSocket()
  val serverLocalPort = serverSocket.localPort
  val project = environment.project
  val profilerTargetedCommandLineBuilder = PythonProfilerTargetedCommandLineBuilder(project, pyState, serverLocalPort)
  // Any exception from launching closes the socket before being rethrown, so the listening port is
  // released.
  val result = try {
    pyState.execute(environment.executor, profilerTargetedCommandLineBuilder)
  }
  catch (e: Throwable) {
    serverSocket.close()
    throw e
  }
  if (result == null) {
    serverSocket.close()
    LOG.warn("Execution result of Python process is absent and the profiler session will not be started")
    return null
  }
  // ModalityState.any() lets the session start even while a modal dialog is open.
  return withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
    startProfilerSession(environment, pyState, result, serverSocket)
  }
}
