/*
 * Starts a debug session for a Python subprocess from a map of launch arguments. runSubprocess
 * wraps the map in a PythonDapSubprocessConfiguration and builds a debug ExecutionEnvironment
 * around it with the first program runner that accepts it. createNewSession then asks the first
 * applicable DapLaunchArgumentsProvider for the adapter id, request and arguments, and passes them
 * to a DapProcessStarter that the debugger manager starts. Both public and session-creating calls
 * require the EDT.
 */
package com.intellij.python.dap.subprocess

import com.intellij.execution.configurations.RunConfiguration
import com.intellij.execution.executors.DefaultDebugExecutor
import com.intellij.execution.impl.RunManagerImpl
import com.intellij.execution.impl.RunnerAndConfigurationSettingsImpl
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.execution.runners.ProgramRunner
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindowId
import com.intellij.platform.dap.DapLaunchArgumentsProvider
import com.intellij.platform.dap.DapProcessStarter
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.XDebugSessionListener
import com.intellij.xdebugger.XDebuggerManager
import com.intellij.xdebugger.impl.XDebugSessionImpl

/**
 * Starts debugged subprocesses whose sessions are driven by a DAP server.
 */
@Service(Service.Level.PROJECT)
class PythonDapDebugSubprocessService {

  /**
   * Starts new "Debug" configuration for Python-related interpreter in separate debug process.
   */
  @RequiresEdt
  fun runSubprocess(project: Project, args: Map<String, *>) {
    // The "name" entry becomes the configuration name only when it is a String; any other value or
    // a missing key gives null.
    val dapSession = PythonDapSubprocessConfiguration(project, args, args["name"] as? String)
    val environment = createDapSubprocessEnvironment(project, dapSession)
    createNewSession(project, environment)
  }

  /**
   * Creates a new [XDebugSession] driven by the DAP protocol.
   */
  @RequiresEdt
  private fun createNewSession(project: Project, environment: ExecutionEnvironment): XDebugSessionImpl? {
    val runProfile = environment.runProfile
    val launchArgumentsProvider = DapLaunchArgumentsProvider.EP_NAME.extensionList
      .firstOrNull { it.isApplicable(ToolWindowId.DEBUG, runProfile) }
    // Without a provider nothing is started, and since runSubprocess ignores the returned value,
    // this case passes silently.
    if (launchArgumentsProvider == null) return null // cannot start session as there is no provider who can do it

    val launchArguments = launchArgumentsProvider.getLaunchArguments(project, runProfile)
    // The environment's state must be non-null here, or the !! throws a NullPointerException.
    val sessionStarter = DapProcessStarter(
      environment,
      environment.executor,
      environment.state!!,
      launchArguments.adapterId,
      launchArguments.request,
      launchArguments.arguments,
    )
    val session = XDebuggerManager.getInstance(project)
      .newSessionBuilder(sessionStarter)
      .sessionName(runProfile.name)
      .icon(runProfile.icon)
      .environment(environment)
      .startSession()
      .let {
        // If the started session is not an XDebugSessionImpl, the result is null and no listener
        // is registered.
        val session = it.session as? XDebugSessionImpl
        val newSessionListener = object : XDebugSessionListener {}
        val runContentDescriptor = it.runContentDescriptor
        // With a content descriptor, it serves as the Disposable that ends the listener's
        // registration; otherwise the listener stays for the session's lifetime.
        if (runContentDescriptor != null) {
          session?.addSessionListener(newSessionListener, runContentDescriptor)
        }
        else {
          session?.addSessionListener(newSessionListener)
        }

        session
      }

    return session
  }

  private fun createDapSubprocessEnvironment(project: Project, configuration: RunConfiguration): ExecutionEnvironment {
    // Unlike a missing launch-arguments provider, a missing runner fails hard, because error
    // throws IllegalStateException.
    val programRunner = ProgramRunner.PROGRAM_RUNNER_EP.extensionList.firstOrNull { it.canRun(ToolWindowId.DEBUG, configuration) }
             ?: error("No program runner for Debug")
    return ExecutionEnvironment(
      DefaultDebugExecutor.getDebugExecutorInstance(),
      programRunner,
      RunnerAndConfigurationSettingsImpl(RunManagerImpl.getInstanceImpl(project), configuration),
      project
    )
  }
}
