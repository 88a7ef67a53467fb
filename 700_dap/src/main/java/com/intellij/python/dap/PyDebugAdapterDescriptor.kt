/*
 * Describes how the IDE starts and drives the Python debug adapter over DAP, as a single shared
 * object. launchDebugAdapter picks a connection from the run profile type: subprocess sessions
 * join an adapter already listening on debugPort, Python run configurations start a new adapter
 * process, attach configurations connect to a remote address, and any other profile is rejected.
 * configureProfileState must run before createXDebugProcess, which hands the stored state to
 * PythonDapDebugProcess. Since this is an object, that state is shared by all sessions, and the
 * last call wins.
 */
package com.intellij.python.dap

import com.intellij.execution.ExecutionException
import com.intellij.execution.ExecutionResult
import com.intellij.execution.configurations.RunProfileState
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.openapi.util.registry.Registry
import com.intellij.platform.dap.DapBreakpointsDescription
import com.intellij.platform.dap.DapClient
import com.intellij.platform.dap.DapCommandProcessor
import com.intellij.platform.dap.DapDebugSession
import com.intellij.platform.dap.DapEventConsumer
import com.intellij.platform.dap.DapExceptionBreakpoint
import com.intellij.platform.dap.DapExceptionInfo
import com.intellij.platform.dap.DapStartRequest
import com.intellij.platform.dap.DebugAdapterDescriptor
import com.intellij.platform.dap.connection.DebugAdapterHandle
import com.intellij.platform.dap.connection.DebugAdapterSocketConnection
import com.intellij.platform.dap.xdebugger.DapXDebugProcess
import com.intellij.python.dap.attach.PythonDapAttachConfiguration
import com.intellij.python.dap.subprocess.PythonDapSubprocessConfiguration
import com.intellij.python.dap.xdebugger.PythonDapDebugProcess
import com.intellij.util.net.NetUtils
import com.intellij.xdebugger.XDebugSession
import com.jetbrains.python.debugger.PyDebugRunner
import com.jetbrains.python.debugger.PyExceptionBreakpointProperties
import com.jetbrains.python.debugger.PyExceptionBreakpointType
import com.jetbrains.python.debugger.PyLineBreakpointType
import com.jetbrains.python.run.AbstractPythonRunConfiguration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import org.eclipse.lsp4j.debug.InitializeRequestArguments
import org.eclipse.lsp4j.debug.services.IDebugProtocolServer

@Suppress("UnstableApiUsage")
internal object PyDebugAdapterDescriptor : DebugAdapterDescriptor<PythonDapAdapter>() {
  override val id: PythonDapAdapter = PythonDapAdapter

  /**
   * Evaluated once, when the object is first used, so every session reuses this port; a zero or
   * negative registry value picks a free port a single time.
   */
  private val debugPort = Registry.get("debugpy.dap.debug.port").asInteger().let { port ->
    if (port <= 0) NetUtils.findAvailableSocketPort() else port
  }

  /**
   * Reading this before configureProfileState has run throws UninitializedPropertyAccessException.
   */
  lateinit var pyState: RunProfileState

  /**
   * Stores the state for the next createXDebugProcess call; a later call replaces it for every
   * session created after that.
   */
  fun configureProfileState(environment: ExecutionEnvironment, state: RunProfileState) {
    pyState = state
  }

  override suspend fun launchDebugAdapter(
    environment: ExecutionEnvironment,
    executionResult: ExecutionResult?,
    sessionId: String,
  ): DebugAdapterHandle {
    val runProfile = environment.runProfile

    // Subprocess sessions reuse the adapter on the local debugPort, making at most three
    // connection attempts with 300 ms pauses between them.
    if (runProfile is PythonDapSubprocessConfiguration) {
      return DebugAdapterSocketConnection(
        serverHost = "127.0.0.1",
        serverPort = debugPort,
        maxTries = 3,
        timeBetweenTries = 300.toDuration(DurationUnit.MILLISECONDS)
      )
    }

    // A configuration without an SDK fails before any adapter starts; the launched adapter gets
    // the same debugPort that subprocess sessions later connect to.
    if (runProfile is AbstractPythonRunConfiguration<*>) {
      val sdk = runProfile.sdk ?: throw ExecutionException(PythonDapBundle.message(
        "pythonDap.run.provider.noSdk.error"))
      // dedicated scope for debug adapter process
      val moduleScope = PythonDapCoroutineScopeHolder.scope(environment.project)
      return createLaunchDebugAdapter(moduleScope, sdk, debugPort)
    }


    // A null remote address and a null result from createAttachDebugAdapter both raise the same
    // missing-URL error.
    if (runProfile is PythonDapAttachConfiguration) {
      val url = runProfile.remoteAddress ?: throw ExecutionException(PythonDapBundle.message(
        "pythonDap.attach.configuration.missingUrl.error"))
      return createAttachDebugAdapter(url) ?: throw ExecutionException(PythonDapBundle.message(
        "pythonDap.attach.configuration.missingUrl.error"))
    }

    throw ExecutionException(PythonDapBundle.message("pythonDap.run.configuration.unsupported.error"))
  }

  override val debugAdapterServerClass: Class<out IDebugProtocolServer> = PythonDapProtocolServer::class.java

  private val breakpointsDescription = object : DapBreakpointsDescription(PyLineBreakpointType::class.java,
                                                                          PyExceptionBreakpointType::class.java) {
    // Non-Python exception breakpoints and breakpoints with other property types never match. A
    // null myException matches any exception. Otherwise the reported type name must equal it once
    // surrounding quotes are stripped: "\"ValueError\"" becomes ValueError. A missing rawDetails
    // or fullTypeName gives null, so a named breakpoint does not match.
    override fun doesExceptionMatchBreakpoint(exceptionInfo: DapExceptionInfo, breakpoint: DapExceptionBreakpoint): Boolean {
      val breakpointType = breakpoint.ideBreakpoint.type
      if (breakpointType !is PyExceptionBreakpointType) {
        return false
      }
      val properties = breakpoint.ideBreakpoint.properties as? PyExceptionBreakpointProperties ?: return false
      if (properties.myException != null) {
        if (properties.myException != exceptionInfo.rawDetails?.fullTypeName?.removeSurrounding("\"")) {
          return false
        }
      }
      return true
    }
  }

  override fun getBreakpointsDescription(): DapBreakpointsDescription = breakpointsDescription

  /**
   * Passes pyState into the process. Console communication is set up only when there is an
   * execution result, such as a launched process.
   */
  override fun createXDebugProcess(session: XDebugSession,
                                   dapDebugSession: DapDebugSession,
                                   xDebugProcessScope: CoroutineScope,
                                   globalScope: CoroutineScope,
                                   debugAdapterDescriptor: DebugAdapterDescriptor<*>,
                                   executionEnvironment: ExecutionEnvironment,
                                   executionResult: ExecutionResult?,
                                   startRequestType: DapStartRequest,
                                   startRequestArguments: Map<String, Any>): DapXDebugProcess {
    val process = PythonDapDebugProcess(
      session,
      dapDebugSession,
      xDebugProcessScope,
      globalScope,
      debugAdapterDescriptor,
      executionEnvironment,
      executionResult,
      startRequestType,
      startRequestArguments,
      pyState,
    )

    if (executionResult != null) {
      PyDebugRunner.createConsoleCommunication(session.project, executionResult, process, session)
    }

    return process
  }

  /**
   * Advertises support for the DAP startDebugging reverse request, which lets the adapter ask the
   * IDE to open child sessions, for example for subprocesses.
   */
  override fun createInitializeParams(): InitializeRequestArguments {
    val initializeParams = super.createInitializeParams()
    initializeParams.supportsStartDebuggingRequest = true
    return initializeParams
  }

  /**
   * The client is built only from the project, the event consumer and this descriptor.
   */
  override fun createClient(
    eventConsumer: DapEventConsumer,
    environment: ExecutionEnvironment,
    executionResult: ExecutionResult?,
    commandProcessor: DapCommandProcessor,
    sessionScope: CoroutineScope,
  ): DapClient
  = PythonDapClient(environment.project, eventConsumer, this)
}
