/*
 * Supplies the Python-specific behaviour for a generic debug-adapter framework: preparing a run's
 * state and optional debugpy logging, starting or attaching to a debug adapter according to the
 * run configuration type, and building the Python debug process and client. The object is a Kotlin
 * singleton, so its mutable fields (the run state, startup activity and console hooks) are shared
 * by every session that uses it. configureProfileState must run before createXDebugProcess,
 * because the debug process reads pyState. beforeSessionStart must also run before it for the
 * startup activity to be handed over. The debugpy log directory travels from configureProfileState
 * to launchDebugAdapter as user data on the ExecutionEnvironment.
 */
package com.intellij.python.dap

import com.intellij.execution.ExecutionException
import com.intellij.execution.ExecutionResult
import com.intellij.execution.configurations.RunProfileState
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.internal.statistic.StructuredIdeActivity
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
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
import com.intellij.platform.dap.xdebugger.DapXDebugProcess
import com.intellij.python.dap.attach.PythonDapAttachConfiguration
import com.intellij.python.dap.statistics.PythonDapUsageCollector
import com.intellij.python.dap.subprocess.PythonDapSubprocessConfiguration
import com.intellij.python.dap.xdebugger.PythonDapDebugProcess
import com.intellij.util.net.NetUtils
import com.intellij.xdebugger.XDebugSession
import com.jetbrains.python.console.PythonDebugConsoleCommunication
import com.jetbrains.python.debugger.PyDebugRunner
import com.jetbrains.python.debugger.PyExceptionBreakpointProperties
import com.jetbrains.python.debugger.PyExceptionBreakpointType
import com.jetbrains.python.debugger.PyLineBreakpointType
import com.jetbrains.python.debugger.settings.PyDebuggerSettings
import com.jetbrains.python.run.AbstractPythonRunConfiguration
import kotlinx.coroutines.CoroutineScope
import org.eclipse.lsp4j.debug.InitializeRequestArguments
import org.eclipse.lsp4j.debug.services.IDebugProtocolServer
import java.io.OutputStream
import java.nio.file.Path

object PyDebugAdapterDescriptor : DebugAdapterDescriptor<PythonDapAdapter>() {
  override val id: PythonDapAdapter = PythonDapAdapter

  /** Captured during [configureProfileState]; passed to the debug process in [createXDebugProcess]. */
  lateinit var pyState: RunProfileState

  /**
   * Set in beforeSessionStart, then taken and cleared in createXDebugProcess, so one recorded
   * activity goes to at most one debug process.
   */
  private var startupActivity: StructuredIdeActivity? = null
  private val logHandler = PyDapLogHandler
  /**
   * User-data key that links configureProfileState, which stores the log directory, to
   * launchDebugAdapter, which reads it back from the same environment.
   */
  private val DEBUGPY_LOG_DIR_KEY = Key.create<Path>("PyDebugAdapterDescriptor.debugpyLogDir")

  /**
   * Connects process's stdin to an interactive console.
   * Used internally during console initialization.
   */
  internal var stdinConnector: ((OutputStream) -> Unit)? = null

  /**
   * Notifies the console that the debugged process requests input.
   */
  internal var inputNotifier: (() -> Unit)? = null

  /**
   * pyState is assigned before the cast, so it is recorded even for profiles that are not
   * AbstractPythonRunConfiguration; the logging steps are skipped for those.
   */
  override fun configureProfileState(environment: ExecutionEnvironment, state: RunProfileState) {
    pyState = state
    val runProfile = environment.runProfile as? AbstractPythonRunConfiguration ?: return

    // The log file setting is cleared before any is added, so the configuration carries a log file
    // only when logging is enabled for this run.
    logHandler.removeLogFileFromConfiguration(runProfile)

    // A log directory is created when either the user's debugpy logging setting or the development
    // log flag is on.
    if (PyDebuggerSettings.getInstance().isDebugpyLoggingEnabled || PyDapLogHandler.isDevLogEnabled) {
      val logDir = logHandler.createLogDir()
      environment.putUserData(DEBUGPY_LOG_DIR_KEY, logDir)
      logHandler.addLogFileToConfiguration(runProfile, logDir)
    }
  }

  override val debugAdapterServerClass: Class<out IDebugProtocolServer> = PythonDapProtocolServer::class.java

  override val breakpointsDescription: DapBreakpointsDescription = object : DapBreakpointsDescription(
    PyLineBreakpointType::class.java,
    PyExceptionBreakpointType::class.java
  ) {
    override fun doesExceptionMatchBreakpoint(
      exceptionInfo: DapExceptionInfo,
      breakpoint: DapExceptionBreakpoint,
    ): Boolean {
      val ideBreakpoint = breakpoint.ideBreakpoint
      if (ideBreakpoint.getType() !is PyExceptionBreakpointType) {
        return false
      }
      // Any properties object that is not PyExceptionBreakpointProperties makes the breakpoint
      // never match.
      val properties = ideBreakpoint.getProperties() as? PyExceptionBreakpointProperties ?: return false
      // A breakpoint without a specific exception matches any exception
      if (properties.myException != null &&
          properties.myException != exceptionInfo.rawDetails?.fullTypeName?.removeSurrounding("\"")) {
        return false
      }
      return true
    }
  }

  override fun beforeSessionStart(project: Project) {
    // The activity is recorded before the base class starts the session and is later passed to the
    // debug process.
    startupActivity = PythonDapUsageCollector.debuggingStartup(project)
    super.beforeSessionStart(project)
  }

  override suspend fun launchDebugAdapter(
    environment: ExecutionEnvironment,
    executionResult: ExecutionResult?,
    sessionId: String,
  ): DebugAdapterHandle? {
    val project = environment.project
    val runProfile = environment.runProfile
    return when (runProfile) {
      is PythonDapSubprocessConfiguration -> {
        // Subprocess sessions attach to an adapter endpoint described by the "connect" map in the
        // configuration's arguments; a missing or non-map value aborts the launch.
        val connect = runProfile.args["connect"] as? Map<*, *>
                      ?: throw ExecutionException(
                        PythonDapBundle.message("pythonDap.subprocess.configuration.missing.connect.parameter"))
        // When no host string is given, the loopback address is used.
        val host = connect["host"] as? String ?: "127.0.0.1"
        val portValue = connect["port"]
        // A numeric port is truncated, so 5678.0 becomes 5678. A string is parsed, so "5678" gives
        // 5678, while "abc" throws. Null or any other type also throws.
        val port = when (portValue) {
          is Number -> portValue.toInt()
          is String -> {
            try {
              portValue.toInt()
            } catch (e: NumberFormatException) {
              throw ExecutionException(PythonDapBundle.message("pythonDap.subprocess.invalid.port.in.connect.parameter", portValue))
            }
          }
          else -> throw ExecutionException(PythonDapBundle.message("pythonDap.subprocess.invalid.port.in.connect.parameter", portValue))
        }
        // Only negative ports are rejected here.
        if (port < 0) {
          throw ExecutionException(PythonDapBundle.message("pythonDap.subprocess.invalid.port.in.connect.parameter", port))
        }
        createAttachDebugAdapter(project, host, port)
      }
      is AbstractPythonRunConfiguration -> {
        val sdk = runProfile.sdk ?: throw ExecutionException(PythonDapBundle.message("pythonDap.run.provider.noSdk.error"))
        // A positive registry value is used as is; zero or a negative value means a free local port
        // is picked instead.
        val port =
          (Registry.get("debugpy.dap.debug.port").asInteger().takeIf { it > 0 })
          ?: NetUtils.findAvailableSocketPort()
        // Null when logging was off in configureProfileState; the adapter is then launched with a
        // null log path.
        val logDir = environment.getUserData(DEBUGPY_LOG_DIR_KEY)
        createLaunchDebugAdapter(PythonDapCoroutineScopeHolder.scope(project), project, sdk, port, logDir?.toString())
      }
      is PythonDapAttachConfiguration -> {
        // Attach sessions need a remote address, and a null one is reported as an
        // ExecutionException.
        val remoteAddress = runProfile.remoteAddress
        remoteAddress?.let {
          createAttachDebugAdapter(project, remoteAddress)
        } ?: throw ExecutionException(PythonDapBundle.message("pythonDap.attach.configuration.missingUrl.error"))
      }
      else -> {
        throw ExecutionException(PythonDapBundle.message("pythonDap.run.configuration.unsupported.error"))
      }
    }
  }

  override fun createXDebugProcess(
    session: XDebugSession,
    dapDebugSession: DapDebugSession,
    xDebugProcessScope: CoroutineScope,
    globalScope: CoroutineScope,
    debugAdapterDescriptor: DebugAdapterDescriptor<*>,
    executionEnvironment: ExecutionEnvironment,
    executionResult: ExecutionResult?,
    startRequestType: DapStartRequest,
    startRequestArguments: Map<String, Any>,
  ): DapXDebugProcess {
    // The field is copied into a local and then cleared, so a later session cannot reuse this
    // activity.
    val startupActivity = startupActivity
    this.startupActivity = null
    val debugProcess = PythonDapDebugProcess(
      session, dapDebugSession, xDebugProcessScope, globalScope, debugAdapterDescriptor, executionEnvironment, executionResult,
      startRequestType, startRequestArguments, pyState, startupActivity
    )
    // The stdin hook is bound to the newest debug process and replaces whatever an earlier session
    // had set.
    stdinConnector = debugProcess::connectStdin
    // With no execution result, or when no console communication is created, inputNotifier keeps
    // its previous value.
    executionResult?.let { result ->
      val communication: PythonDebugConsoleCommunication = PyDebugRunner.createConsoleCommunication(
        session.project,
        result,
        debugProcess,
        session
      ) ?: return@let
      inputNotifier = {
        communication.notifyInputRequested()
      }
    }
    return debugProcess
  }

  override fun createInitializeParams(): InitializeRequestArguments {
    // The base parameters are extended with two client capabilities from the Debug Adapter
    // Protocol: the startDebugging and runInTerminal reverse requests, which the adapter may send
    // back to the IDE.
    val params = super.createInitializeParams()
    params.supportsStartDebuggingRequest = true
    params.supportsRunInTerminalRequest = true
    return params
  }

  override fun createClient(
    eventConsumer: DapEventConsumer,
    environment: ExecutionEnvironment,
    executionResult: ExecutionResult?,
    commandProcessor: DapCommandProcessor,
    sessionScope: CoroutineScope,
  ): DapClient {
    val project = environment.project
    // The client receives this descriptor itself together with the session scope.
    return PythonDapClient(project, eventConsumer, this, sessionScope)
  }
}
