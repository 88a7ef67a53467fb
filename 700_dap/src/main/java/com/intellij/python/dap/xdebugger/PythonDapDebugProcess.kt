/*
 * Runs a Python debug session over the Debug Adapter Protocol on top of the generic DAP process,
 * and exposes it through the Python debugger's console and frame-accessor interfaces. Construction
 * builds an editors provider, a console helper, a frame accessor and a presentation factory. The
 * console and frame-accessor overrides forward to those helpers, so the helpers hold the
 * per-session logic. Adapter output events are sorted onto the process handler by category. The
 * process handler and console come from the execution result when there is one.
 */
package com.intellij.python.dap.xdebugger

import com.intellij.execution.ExecutionResult
import com.intellij.execution.configurations.RunProfileState
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.process.ProcessOutputType
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.execution.ui.ExecutionConsole
import com.intellij.openapi.project.Project
import com.intellij.platform.dap.DapDebugSession
import com.intellij.platform.dap.DapStartRequest
import com.intellij.platform.dap.DebugAdapterDescriptor
import com.intellij.platform.dap.xdebugger.DapXDebugProcess
import com.intellij.platform.dap.xdebugger.DefaultDapXDebuggerPresentationFactory
import com.intellij.python.dap.PythonDapConsole
import com.intellij.python.dap.PythonDapExceptionBreakpointHandler
import com.intellij.python.dap.PythonDapFrameAccessor
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.XSourcePosition
import com.intellij.xdebugger.breakpoints.XBreakpointHandler
import com.intellij.xdebugger.frame.XStackFrame
import com.intellij.xdebugger.frame.XValueChildrenList
import com.jetbrains.python.console.pydev.PydevCompletionVariant
import com.jetbrains.python.debugger.ArrayChunk
import com.jetbrains.python.debugger.PyDebugProcessWithConsole
import com.jetbrains.python.debugger.PyDebugValue
import com.jetbrains.python.debugger.PyDebuggerEditorsProvider
import com.jetbrains.python.debugger.PyExceptionBreakpointType
import com.jetbrains.python.debugger.PyFrameAccessor
import com.jetbrains.python.debugger.PyReferrersLoader
import com.jetbrains.python.debugger.pydev.ProcessDebugger
import com.jetbrains.python.debugger.pydev.PyDebugCallback
import com.jetbrains.python.run.PythonCommandLineState
import com.jetbrains.python.run.SimpleProcessHandler
import com.jetbrains.python.tables.TableCommandParameters
import com.jetbrains.python.tables.TableCommandType
import kotlinx.coroutines.CoroutineScope
import org.eclipse.lsp4j.debug.OutputEventArguments

open class PythonDapDebugProcess(
  session: XDebugSession,
  dapDebugSession: DapDebugSession,
  xDebugProcessScope: CoroutineScope,
  globalScope: CoroutineScope,
  debugAdapterDescriptor: DebugAdapterDescriptor<*>,
  executionEnvironment: ExecutionEnvironment,
  private val executionResult: ExecutionResult?,
  startRequestType: DapStartRequest,
  startRequestArguments: Map<String, Any>,
  private val pyState: RunProfileState,
) : DapXDebugProcess(
  session,
  dapDebugSession,
  xDebugProcessScope,
  globalScope,
  debugAdapterDescriptor,
  executionEnvironment,
  executionResult,
  startRequestType,
  startRequestArguments,
),
    PyDebugProcessWithConsole, PyFrameAccessor {

  private val _editorsProvider: PyDebuggerEditorsProvider

  private val dapConsole: PythonDapConsole

  private val dapFrameAccessor: PythonDapFrameAccessor

  /**
   * A Launch request selects the bundled flavour, and any other request type, such as attach,
   * selects the general one; the presentation factory also uses this value to pick its naming
   * scheme.
   */
  private val debugpyType: PythonDapType = if (startRequestType == DapStartRequest.Launch) PythonDapType.BUNDLED else PythonDapType.GENERAL

  private val presentationFactory: DefaultDapXDebuggerPresentationFactory

  init {
    _editorsProvider = PyDebuggerEditorsProvider()

    dapConsole = PythonDapConsole(dapDebugSession,
                                  session,
                                  processHandler,
                                  xDebugProcessScope)

    // The frame accessor gets this process as well as the session, so it can call back into it.
    dapFrameAccessor = PythonDapFrameAccessor(dapDebugSession, session, this)

    // The factory receives this process as its frame accessor, so the variables it builds send
    // their frame requests through the forwarding methods below.
    presentationFactory = PythonDapPresentationFactory(this, debugpyType)
  }

  override fun getEditorsProvider(): PyDebuggerEditorsProvider {
    return _editorsProvider
  }

  override fun getPresentationFactory(): DefaultDapXDebuggerPresentationFactory {
    return presentationFactory
  }

  /**
   * The Python exception breakpoint handler is appended after the base handlers, so their order is
   * unchanged.
   */
  override fun getBreakpointHandlers(): Array<XBreakpointHandler<*>> {
    return super.getBreakpointHandlers() + PythonDapExceptionBreakpointHandler(dapDebugSession, PyExceptionBreakpointType::class.java)
  }

  /**
   * Output with category "important" is written twice: once here as SYSTEM, then again as STDERR
   * if the event has no source.
   */
  override fun formatAndPrintOutput(outEvent: OutputEventArguments) {
    if (outEvent.category == "important") {
      processHandler.notifyTextAvailable(outEvent.output, ProcessOutputType.SYSTEM)
    }
    // Events that carry a source location end here, so only location-free output reaches the
    // category mapping. An "important" event with a source has already been written above.
    if (outEvent.source != null) {
      return
    }
    // A null or unrecognised category, "telemetry" included, is printed as STDOUT.
    val type = when (outEvent.category) {
      "stderr" -> ProcessOutputType.STDERR
      "important" -> ProcessOutputType.STDERR
      "console" -> ProcessOutputType.SYSTEM
      else -> ProcessOutputType.STDOUT
    }
    // For example, a telemetry event with output "x" and no source is printed as "[TELEMETRY]: x"
    // plus a newline, on STDOUT.
    val outputText = if (outEvent.category == "telemetry") "[TELEMETRY]: ${outEvent.output}\n" else outEvent.output
    processHandler.notifyTextAvailable(outputText, type)
  }

  /**
   * Without an execution result, a new SimpleProcessHandler is returned instead of a real
   * process's handler.
   */
  override fun doGetProcessHandler(): ProcessHandler {
    return executionResult?.run {
      processHandler
    } ?: SimpleProcessHandler()
  }

  /**
   * Only command-line run states take the execution result's console and call startNotify here.
   * Other states return the base console without touching the handler.
   */
  override fun createConsole(): ExecutionConsole {
    if (pyState !is PythonCommandLineState) {
      return super.createConsole()
    }
    val console = executionResult?.run {
      executionConsole
    } ?: super.createConsole()
    // The handler is started only on this path, after the console has been chosen.
    processHandler.startNotify()
    return console
  }

  override fun getCompletions(prefix: String?): List<PydevCompletionVariant?> {
    return dapConsole.getCompletions(prefix)
  }

  override fun getDescription(prefix: String?): String {
    return dapConsole.getDescription(prefix)
  }

  override fun consoleExec(command: String?, callback: PyDebugCallback<String?>) {
    dapConsole.consoleExec(command, callback)
  }

  /**
   * Interrupting the debug console is mapped to stopAsync on the whole debug process, not to an
   * interrupt of the current command.
   */
  override fun interruptDebugConsole() {
    stopAsync()
  }

  override fun getProject(): Project {
    return session.project
  }

  /**
   * From here to the end, each PyFrameAccessor method passes its arguments unchanged to
   * dapFrameAccessor and returns its result.
   */
  override fun evaluate(expression: String, execute: Boolean, doTrunc: Boolean): PyDebugValue {
    return dapFrameAccessor.evaluate(expression, execute, doTrunc)
  }

  override fun loadFrame(frame: XStackFrame?): XValueChildrenList? {
    return dapFrameAccessor.loadFrame(frame)
  }

  override fun loadVariable(variable: PyDebugValue): XValueChildrenList? {
    return dapFrameAccessor.loadVariable(variable)
  }

  override fun loadSpecialVariables(groupType: ProcessDebugger.GROUP_TYPE): XValueChildrenList {
    return dapFrameAccessor.loadSpecialVariables(groupType)
  }

  override fun changeVariable(variable: PyDebugValue, expression: String) {
    dapFrameAccessor.changeVariable(variable, expression)
  }

  override fun getReferrersLoader(): PyReferrersLoader? {
    return dapFrameAccessor.getReferrersLoader()
  }

  override fun getArrayItems(
    variable: PyDebugValue,
    rowOffset: Int,
    colOffset: Int,
    rows: Int,
    cols: Int,
    format: String,
  ): ArrayChunk {
    // Offsets and sizes are passed through as given, so any range checks happen in the frame
    // accessor.
    return dapFrameAccessor.getArrayItems(variable, rowOffset, colOffset, rows, cols, format)
  }

  override fun getSourcePositionForName(name: String?, parentType: String?): XSourcePosition? {
    return dapFrameAccessor.getSourcePositionForName(name, parentType)
  }

  override fun getSourcePositionForType(type: String): XSourcePosition? {
    return dapFrameAccessor.getSourcePositionForType(type)
  }

  override fun showNumericContainer(value: PyDebugValue) {
    dapFrameAccessor.showNumericContainer(value)
  }

  override fun execTableCommand(command: String, commandType: TableCommandType, tableCommandParameters: TableCommandParameters?): String {
    return dapFrameAccessor.execTableCommand(command, commandType, tableCommandParameters)
  }

  override fun execTableImageCommand(command: String, commandType: TableCommandType, tableCommandParameters: TableCommandParameters?): String {
    return dapFrameAccessor.execTableImageCommand(command, commandType, tableCommandParameters)
  }

}
