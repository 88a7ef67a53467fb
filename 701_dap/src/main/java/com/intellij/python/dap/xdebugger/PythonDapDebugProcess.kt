/*
 * Adapts a generic Debug Adapter Protocol debug process to the Python debugger's interfaces so
 * Python debugger views and actions can run on top of a DAP session. Console completion and
 * command execution go to PythonDapConsole, and variable, frame, array and table queries go to
 * PythonDapFrameAccessor. Step-into behaviour follows the run configuration's just-my-code flag.
 * DAP output events are routed to the process handler by category. Usage-statistics activities are
 * opened in sessionInitialized and closed once the session starts or stopAsync is called.
 */
package com.intellij.python.dap.xdebugger

import com.intellij.execution.ExecutionManager
import com.intellij.execution.ExecutionResult
import com.intellij.execution.configurations.RunProfileState
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.process.ProcessOutputType
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.execution.ui.ExecutionConsole
import com.intellij.internal.statistic.StructuredIdeActivity
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.Anchor
import com.intellij.openapi.actionSystem.Constraints
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.project.Project
import com.intellij.platform.dap.DapDebugSession
import com.intellij.platform.dap.DapStartRequest
import com.intellij.platform.dap.DebugAdapterDescriptor
import com.intellij.platform.dap.xdebugger.DapXDebugProcess
import com.intellij.platform.dap.xdebugger.DapXDebugSessionState
import com.intellij.platform.dap.xdebugger.DefaultDapXDebuggerPresentationFactory
import com.intellij.python.dap.PyDapBreakpointHandlerFactory
import com.intellij.python.dap.PythonDapBundle
import com.intellij.python.dap.PythonDapConsole
import com.intellij.python.dap.PythonDapExceptionBreakpointHandler
import com.intellij.python.dap.PythonDapFrameAccessor
import com.intellij.python.dap.PythonDapSourceBreakpointHandler
import com.intellij.python.dap.statistics.PythonDapUsageCollector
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
import com.jetbrains.python.debugger.PyStepIntoSupport
import com.jetbrains.python.debugger.PyVariableViewSettings
import com.jetbrains.python.debugger.WatchReturnValuesAction
import com.jetbrains.python.debugger.pydev.ProcessDebugger
import com.jetbrains.python.debugger.pydev.PyDebugCallback
import com.jetbrains.python.debugger.settings.PyDebuggerSettings
import com.jetbrains.python.run.AbstractPythonRunConfiguration
import com.jetbrains.python.run.PythonCommandLineState
import com.jetbrains.python.run.SimpleProcessHandler
import com.jetbrains.python.tables.TableCommandParameters
import com.jetbrains.python.tables.TableCommandType

import java.io.OutputStream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import org.eclipse.lsp4j.debug.OutputEventArguments
import org.eclipse.lsp4j.debug.OutputEventArgumentsCategory
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.concurrency.Promise

/**
 * startRequestType selects debugpyType, and pyState decides whether createConsole reuses the
 * existing execution console. debuggerStartActivity may be null, in which case no start activity
 * is finished.
 */
@ApiStatus.Internal
class PythonDapDebugProcess(
  session: XDebugSession,
  dapDebugSession: DapDebugSession,
  private val xDebugProcessScope: CoroutineScope,
  globalScope: CoroutineScope,
  debugAdapterDescriptor: DebugAdapterDescriptor<*>,
  private val executionEnvironment: ExecutionEnvironment,
  private val executionResult: ExecutionResult?,
  private val startRequestType: DapStartRequest,
  private val startRequestArguments: Map<String, Any>,
  private val pyState: RunProfileState,
  private val debuggerStartActivity: StructuredIdeActivity? = null,
) : DapXDebugProcess(session, dapDebugSession, xDebugProcessScope, globalScope, debugAdapterDescriptor,
                     executionEnvironment, executionResult, startRequestType, startRequestArguments),
    PyDebugProcessWithConsole, PyFrameAccessor, PyStepIntoSupport {

  @Volatile // Special field to connect stdin
  private var stdinStream: OutputStream? = null
  private val _editorsProvider: PyDebuggerEditorsProvider = PyDebuggerEditorsProvider()
  private val dapConsole = PythonDapConsole(dapDebugSession, session, processHandler, xDebugProcessScope)
  private val dapFrameAccessor = PythonDapFrameAccessor(dapDebugSession, session, this)
  /**
   * A Launch start request yields BUNDLED; any other start request yields GENERAL.
   */
  val debugpyType: PythonDapType = if (startRequestType == DapStartRequest.Launch) PythonDapType.BUNDLED else PythonDapType.GENERAL
  /**
   * False when the run profile is not an AbstractPythonRunConfiguration. This flag makes exactly
   * one of isStepIntoMyCodeAvailable and isStepIntoAllCodeAvailable true.
   */
  private val isJustMyCode: Boolean = (executionEnvironment.runProfile as? AbstractPythonRunConfiguration)?.shouldDebugJustMyCode() ?: false
  /**
   * Null until sessionInitialized runs; stopAsync finishes it if it was set.
   */
  internal var debugSessionActivity: StructuredIdeActivity? = null
  /**
   * The cast makes getPresentationFactory return the base factory type that DapXDebugProcess
   * expects.
   */
  private val presentationFactory =
    PythonDapPresentationFactory(session.project, this, debugpyType) as DefaultDapXDebuggerPresentationFactory
  /**
   * Lazy, so the action is built only when registerAdditionalActions first adds it to the toolbar.
   */
  private val stepIntoAction: PyDapStepIntoAction by lazy { PyDapStepIntoAction(this) }

  internal fun connectStdin(stream: OutputStream) {
    stdinStream = stream
  }

  override fun getEditorsProvider(): PyDebuggerEditorsProvider = _editorsProvider

  override fun isStepIntoMyCodeAvailable() = isJustMyCode

  /**
   * The reason is null exactly when the matching availability check is true, so the two methods
   * never disagree.
   */
  override fun getStepIntoMyCodeUnavailableReason(): String? =
    if (isJustMyCode) null else PythonDapBundle.message("debugger.dap.step.into.my.code.unavailable.all.code")

  override fun isStepIntoAllCodeAvailable() = !isJustMyCode

  override fun getStepIntoAllCodeUnavailableReason(): String? =
    if (isJustMyCode) PythonDapBundle.message("debugger.dap.step.into.all.code.unavailable.my.code") else null

  /**
   * The suspend context is read before sessionResumed is called, so the step starts from the
   * context that was current while paused.
   */
  override fun performStepIntoMyCode() {
    val suspendContext = session.suspendContext
    session.sessionResumed()
    super.startStepInto(suspendContext)
  }

  /**
   * Both variants issue the same step request; which one is offered is decided only by
   * isJustMyCode.
   */
  override fun performStepIntoAllCode() {
    performStepIntoMyCode()
  }

  /**
   * A change is accepted while Running or Paused because applying it restarts the process with the
   * new arguments.
   */
  override fun getCanApplyJustMyCodeChange(): Boolean =
    sessionState
      .value // it can be on pause or on breakpoint, anyway it will run the process with new args
      .let { it == DapXDebugSessionState.Running || it == DapXDebugSessionState.Paused }

  /**
   * If the run profile is not an AbstractPythonRunConfiguration, the method returns without
   * storing the flag or restarting.
   */
  override fun applyJustMyCodeChange(enableJustMyCode: Boolean) {
    (executionEnvironment.runProfile as? AbstractPythonRunConfiguration)?.apply {
      setDebugJustMyCode(enableJustMyCode)
    } ?: return
    // The whole run profile is restarted so the new just-my-code setting reaches the debugger's
    // start arguments.
    ExecutionManager.getInstance(session.project).restartRunProfile(executionEnvironment)
  }

  override fun getPresentationFactory() = presentationFactory

  /**
   * The order is the base handlers, then one exception handler, then one source handler per
   * registered factory. For example, with two factories the result holds the base handlers plus
   * three more.
   */
  override fun getBreakpointHandlers(): Array<XBreakpointHandler<*>> = super.getBreakpointHandlers() + PythonDapExceptionBreakpointHandler(
    dapDebugSession, PyExceptionBreakpointType::class.java) + PyDapBreakpointHandlerFactory.EP_NAME.extensionList.map { factory ->
    PythonDapSourceBreakpointHandler(factory.breakpointTypeClass, dapDebugSession, session)
  }.toTypedArray()

  /**
   * super runs first so the base session is set up before the usage collector records the
   * session's start request and arguments.
   */
  override fun sessionInitialized() {
    super.sessionInitialized()
    debugSessionActivity =
      PythonDapUsageCollector.startDebugSession(session.project, startRequestType, startRequestArguments, executionEnvironment.runProfile)
    // The start activity is finished once the session first reaches Running or Paused.
    debuggerStartActivity?.let { activity ->
      xDebugProcessScope.launch {
        // Wait until the session has actually started before finishing the start activity
        sessionState.first { it == DapXDebugSessionState.Running || it == DapXDebugSessionState.Paused }
        // The coroutine runs in xDebugProcessScope, so if the session never reaches Running or
        // Paused the activity stays unfinished until that scope is cancelled.
        activity.finished()
      }
    }
  }

  override fun stopAsync(): Promise<Any> {
    // Safe call because the activity is null when sessionInitialized never ran.
    debugSessionActivity?.finished()
    return super.stopAsync()
  }

  override fun formatAndPrintOutput(outEvent: OutputEventArguments) {
    // IMPORTANT output is echoed as SYSTEM text here, before the source and telemetry filter
    // below. An IMPORTANT event with no source therefore appears twice: once as SYSTEM and once as
    // STDERR.
    if (outEvent.category == OutputEventArgumentsCategory.IMPORTANT) {
      processHandler.notifyTextAvailable(outEvent.output, ProcessOutputType.SYSTEM)
    }
    // Events that carry a source, and all telemetry events, are dropped here. The only exception
    // is the IMPORTANT echo already printed above.
    if (outEvent.source != null || outEvent.category == OutputEventArgumentsCategory.TELEMETRY) return

    // A null or unrecognised category falls through to STDOUT.
    val type = when (outEvent.category) {
      OutputEventArgumentsCategory.STDERR -> ProcessOutputType.STDERR
      OutputEventArgumentsCategory.IMPORTANT -> ProcessOutputType.STDERR
      OutputEventArgumentsCategory.CONSOLE -> ProcessOutputType.SYSTEM
      else -> ProcessOutputType.STDOUT
    }
    processHandler.notifyTextAvailable(outEvent.output, type)
  }

  /**
   * Without an execution result, an empty SimpleProcessHandler stands in so output routing still
   * has a target.
   */
  override fun doGetProcessHandler(): ProcessHandler = executionResult?.processHandler ?: SimpleProcessHandler()

  override fun createConsole(): ExecutionConsole {

    // States other than PythonCommandLineState get the default console, and startNotify is not
    // called here.
    if (pyState !is PythonCommandLineState) {
      return super.createConsole()
    }

    // Reuse the console of the existing execution result if there is one
    val existingConsole = executionResult?.executionConsole ?: super.createConsole()

    // startNotify is called after the console is chosen so process output starts flowing once a
    // console exists to show it.
    processHandler.startNotify()
    return existingConsole
  }

  override fun getCompletions(prefix: String?): List<PydevCompletionVariant> = dapConsole.getCompletions(prefix)

  override fun getDescription(prefix: String?): String = dapConsole.getDescription(prefix)

  /**
   * Both the command and the result callback go to dapConsole, which reports back through the
   * callback rather than a return value.
   */
  override fun consoleExec(command: String?, callback: PyDebugCallback<String?>) {
    dapConsole.consoleExec(command, callback)
  }

  override fun interruptDebugConsole() {
    // Interrupting the debug console stops the whole debug session, not just the running command.
    stopAsync()
  }

  /**
   * Returns null until connectStdin has supplied a stream.
   */
  override fun getDebugConsoleInputStream(): OutputStream? = stdinStream

  override fun getProject(): Project = this.session.project

  /**
   * This and the frame, variable, array, source-position and table methods below pass their
   * arguments unchanged to dapFrameAccessor and return its result.
   */
  override fun evaluate(expression: String, execute: Boolean, doTrunc: Boolean): PyDebugValue =
    dapFrameAccessor.evaluate(expression, execute, doTrunc)

  override fun loadFrame(frame: XStackFrame?): XValueChildrenList? = dapFrameAccessor.loadFrame(frame)

  override fun loadVariable(variable: PyDebugValue): XValueChildrenList? = dapFrameAccessor.loadVariable(variable)

  override fun loadSpecialVariables(groupType: ProcessDebugger.GROUP_TYPE): XValueChildrenList = dapFrameAccessor.loadSpecialVariables(groupType)

  override fun changeVariable(variable: PyDebugValue, expression: String) = dapFrameAccessor.changeVariable(variable, expression)

  override fun getReferrersLoader(): PyReferrersLoader? = dapFrameAccessor.getReferrersLoader()

  override fun getArrayItems(variable: PyDebugValue, rowOffset: Int, colOffset: Int, rows: Int, cols: Int, format: String): ArrayChunk =
    dapFrameAccessor.getArrayItems(variable, rowOffset, colOffset, rows, cols, format)

  override fun getSourcePositionForName(name: String?, parentType: String?): XSourcePosition? =
    dapFrameAccessor.getSourcePositionForName(name, parentType)

  override fun getSourcePositionForType(type: String): XSourcePosition? = dapFrameAccessor.getSourcePositionForType(type)

  override fun showNumericContainer(value: PyDebugValue) = dapFrameAccessor.showNumericContainer(value)

  override fun execTableCommand(command: String, commandType: TableCommandType, tableCommandParameters: TableCommandParameters?): String =
    dapFrameAccessor.execTableCommand(command, commandType, tableCommandParameters)

  override fun execTableImageCommand(command: String, commandType: TableCommandType, tableCommandParameters: TableCommandParameters?): String =
    dapFrameAccessor.execTableImageCommand(command, commandType, tableCommandParameters)

  /**
   * The base actions are registered first; then the simplified-view and watch-return-values
   * toggles go into the settings group.
   */
  override fun registerAdditionalActions(leftToolbar: DefaultActionGroup, topToolbar: DefaultActionGroup, settings: DefaultActionGroup) {
    super.registerAdditionalActions(leftToolbar, topToolbar, settings)
    settings.add(PyVariableViewSettings.SimplifiedView(this))
    settings.add(WatchReturnValuesAction(this, null))
    // The platform StepInto action is replaced by stepIntoAction, placed just before
    // StepIntoMyCode so the two step-into variants sit together.
    topToolbar.remove(ActionManager.getInstance().getAction("StepInto"))
    topToolbar.addAction(stepIntoAction, Constraints(Anchor.BEFORE, "StepIntoMyCode"))
  }

  /**
   * Read from the global debugger settings on each call, so a change applies to every session.
   */
  override fun isSimplifiedView(): Boolean = PyDebuggerSettings.getInstance().isSimplifiedView

}
