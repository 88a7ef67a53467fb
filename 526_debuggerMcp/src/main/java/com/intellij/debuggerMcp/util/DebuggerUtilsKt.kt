package com.intellij.debuggerMcp.util

import com.intellij.debuggerMcp.DebuggerSessionLookup
import com.intellij.debuggerMcp.DebuggerSessionStorage
import com.intellij.debuggerMcp.fail
import com.intellij.debuggerMcp.model.BreakpointSuspendPolicy
import com.intellij.debuggerMcp.model.ControlResult
import com.intellij.debuggerMcp.model.SessionAction
import com.intellij.debuggerMcp.model.SessionState
import com.intellij.debuggerMcp.model.SourcePosition
import com.intellij.execution.CommonProgramRunConfigurationParameters
import com.intellij.execution.configurations.RunConfiguration
import com.intellij.execution.runners.ProgramRunner
import com.intellij.execution.ui.RunContentDescriptor
import com.intellij.mcpserver.McpExpectedError
import com.intellij.mcpserver.mcpFail
import com.intellij.mcpserver.toolsets.util.buildDebugSessionId
import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.fileLogger
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.removeUserData
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.ColoredTextContainer
import com.intellij.ui.SimpleTextAttributes
import com.intellij.xdebugger.BreakpointErrorData
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.XDebugSessionListener
import com.intellij.xdebugger.XDebuggerBundle
import com.intellij.xdebugger.XDebuggerManager
import com.intellij.xdebugger.XDebuggerUtil
import com.intellij.xdebugger.XSourcePosition
import com.intellij.xdebugger.breakpoints.SuspendPolicy
import com.intellij.xdebugger.breakpoints.XBreakpoint
import com.intellij.xdebugger.breakpoints.XLineBreakpoint
import com.intellij.xdebugger.breakpoints.XLineBreakpointType
import com.intellij.xdebugger.evaluation.EvaluationMode
import com.intellij.xdebugger.frame.XCompositeNode
import com.intellij.xdebugger.frame.XDebuggerTreeNodeHyperlink
import com.intellij.xdebugger.frame.XExecutionStack
import com.intellij.xdebugger.frame.XNamedValue
import com.intellij.xdebugger.frame.XStackFrame
import com.intellij.xdebugger.frame.XSuspendContext
import com.intellij.xdebugger.frame.XValue
import com.intellij.xdebugger.frame.XValueChildrenList
import com.intellij.xdebugger.frame.XValueContainer
import com.intellij.xdebugger.frame.XValuePlace
import com.intellij.xdebugger.frame.presentation.XValuePresentation
import com.intellij.xdebugger.impl.XDebugSessionImpl
import com.intellij.xdebugger.impl.breakpoints.XBreakpointBase
import com.intellij.xdebugger.impl.ui.XDebugSessionData
import com.intellij.xdebugger.impl.ui.tree.nodes.XValueNodePresentationConfigurator
import javax.swing.Icon
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.Dispatchers
import org.jetbrains.annotations.ApiStatus

private val logger: Logger = fileLogger()

/**
 * Binary compatibility shim for older SDKs.
 */
@Suppress("unused")
@Deprecated(
  "Binary compatibility shim for older SDKs. Use com.intellij.mcpserver.util.prepareRunConfigurationForExecution in new code."
)
@JvmName("prepareRunConfigurationForExecution")
fun prepareRunConfigurationForExecution(
  configurationName: String,
  configuration: RunConfiguration,
  programArguments: String?,
  workingDirectory: String?,
  envs: Map<String, String>?,
): RunConfiguration {
  // With no overrides, the original configuration is returned as is and nothing is cloned.
  if (programArguments == null && workingDirectory == null && envs == null) return configuration

  // Overrides are applied to a clone, so the caller's configuration is never modified.
  val copiedConfiguration = configuration.clone()
  // Fails only when at least one override was given for a type without common program parameters.
  val configurable = (copiedConfiguration as? CommonProgramRunConfigurationParameters)
    ?: mcpFail("Run configuration '$configurationName' of type '${configuration.type.displayName}' doesn't support dynamic launch overrides (programArguments, workingDirectory, envs).")

  // A null argument leaves the setting unchanged, and an empty string clears it to null.
  programArguments?.let { arguments ->
    configurable.programParameters = arguments.takeIf { it.isNotEmpty() }
  }
  workingDirectory?.let { directory ->
    configurable.workingDirectory = directory.takeIf { it.isNotEmpty() }
  }
  envs?.let { environmentVariables ->
    val mergedEnvs = LinkedHashMap(configurable.envs)
    mergedEnvs.putAll(environmentVariables)
    configurable.envs = mergedEnvs
  }

  return copiedConfiguration
}

/**
 * Builds a stable session ID from a debug session.
 */
fun XDebugSession.sessionId(): String = buildDebugSessionId(this)

/**
 * Resolves a debug session by ID or returns the only available session.
 * Uses [DebuggerSessionStorage] to distinguish all session states:
 * - [DebuggerSessionLookup.Active] → returned
 * - [DebuggerSessionLookup.Stopped] → error with stop reason
 * - [DebuggerSessionLookup.Expired] → error with eviction message
 * - [DebuggerSessionLookup.Unknown] → error with generic message
 * - Null → falls back to single/multiple/none logic
 *
 * @param sessionId optional session identifier.
 * @param onError callback for the failure cases. Return a session, null, or throw.
 */
fun resolveSessionOrNull(
  project: Project,
  sessionId: String?,
  onError: (String) -> XDebugSession?
): XDebugSession? {
  val sessions = XDebuggerManager.getInstance(project).debugSessions.toList()
  return when {
    // A blank ID is treated as absent and falls through to the single-session fallback.
    !sessionId.isNullOrBlank() -> {
      when (val result = DebuggerSessionStorage.getInstance(project).lookup(sessionId)) {
        is DebuggerSessionLookup.Active -> result.session
        is DebuggerSessionLookup.Stopped,
        is DebuggerSessionLookup.Expired,
        is DebuggerSessionLookup.Unknown -> result.fail(sessionId, onError)
      }
    }
    // Without an ID, the only open session is used. With zero or several sessions, onError
    // decides.
    sessions.size == 1 -> sessions.first()
    sessions.isEmpty() -> onError("No active debug sessions. Start a debug session first using 'start_debugger_session'.")
    else -> onError("Multiple debug sessions active (${sessions.size}). Specify sessionId parameter. Available: ${sessions.map { it.sessionId() }}")
  }
}

/** Convenience: throws [McpExpectedError] for any failure case. */
fun resolveSession(project: Project, sessionId: String?): XDebugSession =
  resolveSessionOrNull(project, sessionId) { mcpFail(it) }!!

/** Convenience: returns null for any failure case. */
fun resolveSessionOrNull(project: Project, sessionId: String?): XDebugSession? =
  resolveSessionOrNull(project, sessionId) { null }

/**
 * Ensures the session is in suspended state, otherwise throws.
 */
fun XDebugSession.requireSuspended() {
  if (!this.isSuspended) {
    mcpFail("Session '$sessionName' is not suspended. Use control_session(action=WAIT_FOR_PAUSE) to wait for a breakpoint hit, or control_session(action=PAUSE) to suspend execution manually.")
  }
}

/**
 * Installs a breakpoint-attraction suppression flag for the duration of this debug session.
 *
 * Automatically cleared when the session stops.
 */
fun XDebugSession.suppressBreakpointAttraction() {
  // Sessions that are not XDebugSessionImpl are silently left alone.
  val session = this as? XDebugSessionImpl ?: return
  val sessionData = session.sessionData
  // Returning early when the flag is already set keeps a second stop listener from being added.
  if (sessionData.getUserData(XDebugSessionData.SUPPRESS_BREAKPOINT_ATTRACTION) == true) return
  sessionData.putUserData(XDebugSessionData.SUPPRESS_BREAKPOINT_ATTRACTION, true)
  // The listener clears the flag and removes itself, so nothing remains on the session after it
  // stops.
  session.addSessionListener(object : XDebugSessionListener {
    override fun sessionStopped() {
      sessionData.removeUserData(XDebugSessionData.SUPPRESS_BREAKPOINT_ATTRACTION)
      session.removeSessionListener(this)
    }
  })
}

/**
 * Removes any breakpoint-attraction suppression flag set via [suppressBreakpointAttraction]
 * and restores normal breakpoint navigation behavior.
 */
fun XDebugSession.clearBreakpointAttractionSuppression() {
  val session = this as? XDebugSessionImpl ?: return
  session.sessionData.removeUserData(XDebugSessionData.SUPPRESS_BREAKPOINT_ATTRACTION)
}

/**
 * Returns true if breakpoint-attraction suppression is currently enabled for this session.
 */
fun XDebugSession.isBreakpointAttractionSuppressed(): Boolean {
  val session = this as? XDebugSessionImpl ?: return false
  return session.sessionData.getUserData(XDebugSessionData.SUPPRESS_BREAKPOINT_ATTRACTION) == true
}

/**
 * Creates a [ProgramRunner.Callback] that automatically enables breakpoint-attraction
 * suppression when a debug process starts.
 */
fun suppressBreakpointAttractionCallback(project: Project): ProgramRunner.Callback =
  object : ProgramRunner.Callback {
    override fun processStarted(descriptor: RunContentDescriptor?) {
      // A missing descriptor or console means no session can be found, and nothing is done.
      val console = descriptor?.executionConsole ?: return
      val debugSession = XDebuggerManager.getInstance(project).getDebugSession(console)
      debugSession?.suppressBreakpointAttraction()
    }
  }

/**
 * Computes stack frames from this [XExecutionStack] asynchronously.
 */
suspend fun XExecutionStack.computeStackFramesAsync(firstFrameIndex: Int = 0): List<XStackFrame> =
  suspendCancellableCoroutine { cont ->
    val allFrames = mutableListOf<XStackFrame>()
    val container = object : XExecutionStack.XStackFrameContainer {
      // Frames may arrive in several batches. The coroutine resumes only with the last batch,
      // holding all accumulated frames.
      override fun addStackFrames(stackFrames: MutableList<out XStackFrame>, last: Boolean) {
        allFrames.addAll(stackFrames)
        if (last) {
          cont.resume(allFrames)
        }
      }

      override fun errorOccurred(errorMessage: String) {
        cont.resumeWithException(McpExpectedError("Failed to compute stack frames: $errorMessage"))
      }

      // Once the coroutine is cancelled or resumed, the producer is told to stop sending frames.
      override fun isObsolete() = !cont.isActive
    }
    computeStackFrames(firstFrameIndex, container)
  }

/**
 * Computes execution stacks from this [XSuspendContext] asynchronously.
 */
suspend fun XSuspendContext.computeExecutionStacksAsync(): List<XExecutionStack> =
  suspendCancellableCoroutine { cont ->
    val allStacks = mutableListOf<XExecutionStack>()
    val container = object : XSuspendContext.XExecutionStackContainer {
      override fun addExecutionStack(executionStacks: MutableList<out XExecutionStack>, last: Boolean) {
        allStacks.addAll(executionStacks)
        if (last) {
          cont.resume(allStacks)
        }
      }

      override fun errorOccurred(errorMessage: String) {
        cont.resumeWithException(McpExpectedError("Failed to compute execution stacks: $errorMessage"))
      }

      override fun isObsolete() = !cont.isActive
    }
    computeExecutionStacks(container)
  }

/**
 * Returns the stack frame at [index] or throws if unavailable.
 */
private suspend fun XExecutionStack.frameAt(index: Int): XStackFrame {
  // All frames from index 0 are computed and then indexed. For example, with 3 frames, index 5
  // reports "Available frames: 0-2".
  val frames = computeStackFramesAsync()
  return frames.getOrNull(index)
    ?: mcpFail(if (frames.isEmpty()) "No stack frame available." else "Frame index $index out of bounds. Available frames: 0-${frames.size - 1}")
}

/**
 * Computes children of this [XValueContainer] asynchronously.
 */
suspend fun XValueContainer.computeChildrenAsync(): XValueChildrenList =
  suspendCancellableCoroutine { cont ->
    computeChildren(object : XCompositeNode {
      private val children = XValueChildrenList()
      override fun addChildren(children: XValueChildrenList, last: Boolean) {
        // Batches are copied into one list, so the result holds every child received so far.
        for (i in 0 until children.size()) {
          this.children.add(children.getName(i), children.getValue(i))
        }
        if (last) cont.resume(this.children)
      }

      // Resumes with the children collected so far. addNextChildren is never run, so the result is
      // truncated at this point.
      override fun tooManyChildren(remaining: Int) {
        cont.resume(children)
      }

      override fun tooManyChildren(remaining: Int, addNextChildren: Runnable) {
        tooManyChildren(remaining)
      }

      override fun setAlreadySorted(alreadySorted: Boolean) {}

      override fun setErrorMessage(errorMessage: String) {
        cont.resumeWithException(McpExpectedError("Failed to compute children: $errorMessage"))
      }

      override fun setErrorMessage(errorMessage: String, link: XDebuggerTreeNodeHyperlink?) {
        setErrorMessage(errorMessage)
      }

      override fun setMessage(
        message: String,
        icon: Icon?,
        attributes: SimpleTextAttributes,
        link: XDebuggerTreeNodeHyperlink?
      ) {
        // Informational messages are ignored
      }

      // Stops the producer once the coroutine has been cancelled or resumed.
      override fun isObsolete() = !cont.isActive
    })
  }

/**
 * Computes the presentation of this [XValue] asynchronously.
 */
suspend fun XValue.computePresentationAsync(): XValuePresentationData {
  val submittedValue = CompletableDeferred<XValuePresentationData>()
  var firstSubmittedValue: XValuePresentationData? = null
  val collectingDataMessage = XDebuggerBundle.message("xdebugger.building.tree.node.message")
  // The placeholder text may be spelled with either "…" or "...". Both spellings are matched. For
  // example, "Collecting data…" also matches "Collecting data...".
  val collectingDataMessageAlt = when {
    collectingDataMessage.contains("…") -> collectingDataMessage.replace("…", "...")
    collectingDataMessage.contains("...") -> collectingDataMessage.replace("...", "…")
    else -> null
  }
  val self = this
  computePresentation(object : XValueNodePresentationConfigurator.ConfigurableXValueNodeImpl() {
    override fun applyPresentation(icon: Icon?, presentation: XValuePresentation, hasChildren: Boolean) {
      val sb = StringBuilder()
      var isCollectingData = false

      // Detects the "collecting data" placeholder shown before the real value is available
      fun isCollectingFragment(fragment: String, allowSubstring: Boolean): Boolean {
        // Comments and errors may embed the placeholder inside longer text, so they match on
        // substring. Every other fragment must equal the placeholder exactly.
        if (allowSubstring) {
          return fragment.contains(collectingDataMessage) ||
                 (collectingDataMessageAlt != null && fragment.contains(collectingDataMessageAlt))
        }
        return fragment == collectingDataMessage ||
               (collectingDataMessageAlt != null && fragment == collectingDataMessageAlt)
      }

      presentation.renderValue(object : XValuePresentation.XValueTextRenderer {
        private fun appendFragment(fragment: String, allowSubstring: Boolean) {
          if (isCollectingFragment(fragment, allowSubstring)) {
            isCollectingData = true
          }
          sb.append(fragment)
        }

        override fun renderValue(value: String) = appendFragment(value, false)

        override fun renderStringValue(value: String) = appendFragment(value, false)

        override fun renderNumericValue(value: String) = appendFragment(value, false)

        override fun renderKeywordValue(value: String) = appendFragment(value, false)

        override fun renderValue(value: String, key: TextAttributesKey) = appendFragment(value, false)

        override fun renderStringValue(value: String, additionalSpecialCharsToHighlight: String?, maxLength: Int) =
          appendFragment(value, false)

        override fun renderComment(comment: String) = appendFragment(comment, true)

        override fun renderSpecialSymbol(symbol: String) = appendFragment(symbol, false)

        override fun renderError(error: String) = appendFragment(error, true)
      })
      // Placeholder renderings are dropped, so await() below keeps waiting for a real
      // presentation. If none ever arrives, it waits until the coroutine is cancelled.
      if (!isCollectingData) {
        val newValue = XValuePresentationData(
          (self as? XNamedValue)?.name ?: "",
          sb.toString(),
          presentation.type,
          hasChildren
        )
        // The first real presentation wins. A later submission that equals it is ignored, and a
        // differing one is only logged, so the caller always gets the first value.
        if (submittedValue.complete(newValue)) {
          firstSubmittedValue = newValue
        } else {
          val existingValue = firstSubmittedValue
          if (existingValue == null || existingValue != newValue) {
            logger.error("Duplicate value presentation submission: existing=$existingValue, new=$newValue")
          }
        }
      }
    }

  }, XValuePlace.TREE)
  return submittedValue.await()
}


/**
 * Computes the string presentation of this [XStackFrame].
 */
fun XStackFrame.getFramePresentation(): String {
  val sb = StringBuilder()
  val container = object : ColoredTextContainer {
    override fun append(fragment: String, attributes: SimpleTextAttributes) {
      sb.append(fragment)
    }

    override fun append(fragment: String, attributes: SimpleTextAttributes, tag: Any) {
      sb.append(fragment)
    }

    override fun setIcon(icon: Icon?) {
    }

    override fun setToolTipText(text: String?) {
    }
  }
  customizePresentation(container)
  return sb.toString()
}

/**
 * Performs a step action and waits for the session to pause again.
 * @param session The debug session to operate on.
 * @param action The step action (STEP_INTO, STEP_OVER, or STEP_OUT).
 * @param timeout Timeout in milliseconds to wait for pause.
 * @return ControlResult with the new session state, or error if timed out/stopped.
 */
suspend fun performStep(
  session: XDebugSession,
  action: SessionAction,
  timeout: Int,
): ControlResult {
  // The listener is registered before the step is issued, so a pause that fires immediately is not
  // missed.
  val positionReached = CompletableDeferred<XSourcePosition?>()
  val listener = object : XDebugSessionListener {
    override fun sessionPaused() {
      positionReached.complete(session.currentPosition)
    }

    override fun sessionResumed() {
    }

    override fun sessionStopped() {
      positionReached.complete(null)
    }
  }
  session.addSessionListener(listener)

  try {
    // Step commands are issued on the EDT.
    withContext(Dispatchers.EDT) {
      when (action) {
        SessionAction.STEP_INTO -> session.stepInto()
        SessionAction.STEP_OVER -> session.stepOver(false)
        SessionAction.STEP_OUT -> session.stepOut()
        else -> {
        }
      }
    }
    val position = withTimeoutOrNull(timeout.milliseconds) {
      positionReached.await()
    }

    // The session state is read directly instead of trusting the event. After a timeout, position
    // is null, yet the session may still have paused.
    val isPaused = session.isSuspended || session.isPaused
    return if (isPaused) {
      // If the pause event never arrived in time, the session's current position is used instead.
      val resolvedPosition = position ?: session.currentPosition
      ControlResult(
        state = SessionState.PAUSED,
        sourcePosition = resolvedPosition?.let { SourcePosition(it.file.url, it.line + 1) },
      )
    } else {
      ControlResult(
        state = if (session.isStopped) SessionState.STOPPED else SessionState.RUNNING,
        message = "Step completed but session may have stopped or timed out.",
      )
    }
  } finally {
    // Runs on success, timeout, exception and cancellation alike, so the listener never outlives
    // the call.
    session.removeSessionListener(listener)
  }
}

/**
 * Resumes the debug session and waits for it to pause again or stop.
 * @param session The debug session to operate on.
 * @param timeout Timeout in milliseconds to wait for pause.
 * @return [ControlResult] with the session state after (possibly timed-out) wait.
 */
suspend fun performResume(
  session: XDebugSession,
  timeout: Int,
): ControlResult {
  val stateChanged = CompletableDeferred<SessionState>()
  val listener = object : XDebugSessionListener {
    override fun sessionPaused() { stateChanged.complete(SessionState.PAUSED) }
    override fun sessionStopped() { stateChanged.complete(SessionState.STOPPED) }
    override fun sessionResumed() {}
  }
  session.addSessionListener(listener)

  try {
    withContext(Dispatchers.EDT) {
      session.resume()
    }
    // A timeout is reported as RUNNING, not as an error.
    val state = withTimeoutOrNull(timeout.milliseconds) {
      stateChanged.await()
    } ?: SessionState.RUNNING

    val position = if (state == SessionState.PAUSED) session.currentPosition else null
    return ControlResult(
      state = state,
      sourcePosition = position?.let { SourcePosition(it.file.url, it.line + 1) },
    )
  } finally {
    session.removeSessionListener(listener)
  }
}

/**
 * Pauses the debug session execution.
 * @param session The debug session to operate on.
 * @param timeout Timeout in milliseconds to wait.
 * @return [ControlResult] with PAUSED state.
 */
suspend fun performPause(
  session: XDebugSession,
  timeout: Int,
): ControlResult {
  val paused = CompletableDeferred<Unit>()
  val listener = object : XDebugSessionListener {
    override fun sessionPaused() { paused.complete(Unit) }
    override fun sessionResumed() {}
    // A stop fails the deferred, so await() rethrows IllegalStateException past withTimeoutOrNull.
    // Only a timeout is turned into mcpFail below.
    override fun sessionStopped() { paused.completeExceptionally(IllegalStateException("Session stopped instead of pausing.")) }
  }
  session.addSessionListener(listener)
  try {
    withContext(Dispatchers.EDT) { session.pause() }
    withTimeoutOrNull(timeout.milliseconds) { paused.await() }
      ?: mcpFail("Timeout waiting for session to pause after ${timeout}ms.")
    val position = session.currentPosition
    return ControlResult(
      state = SessionState.PAUSED,
      sourcePosition = position?.let { SourcePosition(it.file.url, it.line + 1) },
    )
  } finally {
    session.removeSessionListener(listener)
  }
}

/**
 * Stops the debug session.
 * @param session The debug session to operate on.
 * @param timeout Timeout in milliseconds to wait.
 * @return [ControlResult] with STOPPED state.
 */
suspend fun performStop(
  session: XDebugSession,
  timeout: Int,
): ControlResult {
  // A session that has already stopped returns at once, with no stop call and no wait.
  if (session.isStopped) {
    return ControlResult(state = SessionState.STOPPED)
  }
  val stopped = CompletableDeferred<Unit>()
  val listener = object : XDebugSessionListener {
    override fun sessionStopped() { stopped.complete(Unit) }
  }
  session.addSessionListener(listener)
  try {
    withContext(Dispatchers.EDT) { session.stop() }
    withTimeoutOrNull(timeout.milliseconds) { stopped.await() }
      ?: mcpFail("Timeout waiting for session to stop after ${timeout}ms.")
    return ControlResult(state = SessionState.STOPPED)
  } finally {
    session.removeSessionListener(listener)
  }
}

/**
 * Waits for the debug session to reach a paused or stopped state.
 * If the session is already paused or stopped, returns immediately.
 * @param session The debug session to operate on.
 * @param timeout Timeout in milliseconds to wait.
 * @return [ControlResult] with the session state.
 */
suspend fun waitForPause(
  session: XDebugSession,
  timeout: Int,
): ControlResult {
  if (session.isStopped) {
    return ControlResult(
      state = SessionState.STOPPED,
      message = "Session '${session.sessionName}' is already stopped."
    )
  }
  // The paused position is read directly, with no listener and no wait.
  if (session.isSuspended || session.isPaused) {
    val position = session.currentPosition
    return ControlResult(
      state = SessionState.PAUSED,
      sourcePosition = position?.let { SourcePosition(it.file.url, it.line + 1) },
      message = "Session '${session.sessionName}' is already paused."
    )
  }

  val paused = CompletableDeferred<SessionState>()
  val listener = object : XDebugSessionListener {
    override fun sessionPaused() { paused.complete(SessionState.PAUSED) }
    override fun sessionStopped() { paused.complete(SessionState.STOPPED) }
    override fun sessionResumed() {}
  }
  session.addSessionListener(listener)
  try {
    // Check again after registering to handle race condition
    if (session.isStopped) paused.complete(SessionState.STOPPED)
    if (session.isSuspended || session.isPaused) paused.complete(SessionState.PAUSED)

    // A timeout here is reported as RUNNING with a message, not as an error.
    val state = withTimeoutOrNull(timeout.milliseconds) { paused.await() }
    if (state == null) {
      return ControlResult(
        state = SessionState.RUNNING,
        message = "Session '${session.sessionName}' is still running after ${timeout}ms."
      )
    }
    val position = if (state == SessionState.PAUSED) session.currentPosition else null
    return ControlResult(
      state = state,
      sourcePosition = position?.let { SourcePosition(it.file.url, it.line + 1) },
    )
  } finally {
    session.removeSessionListener(listener)
  }
}

/**
 * Returns the stack frame in [stack] that would be displayed by default in IntelliJ IDEA.
 *
 * The session's current stack frame is used only when [stack] is the active execution stack;
 * otherwise the top frame is used.
 */
fun XDebugSession.currentFrameIn(stack: XExecutionStack): XStackFrame? =
  currentStackFrame?.takeIf { stack == suspendContext?.activeExecutionStack } ?: stack.topFrame

/**
 * Resolves the target frame to use for evaluation or property access.
 * Defaults to the IDE's active breakpoint frame when [frameIndex] is null.
 */
@ApiStatus.Internal
suspend fun resolveStackFrame(
  session: XDebugSession,
  stack: XExecutionStack,
  frameIndex: Int?,
): XStackFrame = if (frameIndex == null) session.currentFrameIn(stack) ?: stack.frameAt(0) else stack.frameAt(frameIndex)

/**
 * Gets the stack frame at [frameIndex] (or the default frame) from the active execution stack.
 */
suspend fun getStackFrame(session: XDebugSession, frameIndex: Int?): XStackFrame {
  // Frames can be resolved only while the session is suspended with an active stack.
  val suspendContext = session.suspendContext ?: mcpFail("No suspend context available.")
  val stack = suspendContext.activeExecutionStack ?: mcpFail("No active execution stack available.")
  return resolveStackFrame(session, stack, frameIndex)
}

/**
 * Renders a value tree starting from this container's children.
 */
suspend fun XValueContainer.renderValueTree(depth: Int = 1): String {
  if (this is XValue) {
    computePresentationAsync()
  }
  val children = computeChildrenAsync()
  // With the default depth of 1, the children and one level of grandchildren are rendered.
  return buildValueTree(children, depth, "", isLast = true, isRoot = true)
}

/**
 * Recursively builds value tree representation.
 */
suspend fun buildValueTree(
  children: XValueChildrenList,
  remainingDepth: Int,
  prefix: String,
  isLast: Boolean,
  isRoot: Boolean,
): String = buildString {
  for (i in 0 until children.size()) {
    val name = children.getName(i)
    val value = children.getValue(i)
    val rendered = renderNameAndPresentation(name, value)
    val presentation = rendered.presentation
    val isLastChild = i == children.size() - 1
    // Output looks like "├─ + a = 1 {int}" and "│  └─ b = 2 {int}". "+ " marks a value that has
    // children, even when they are not expanded.
    val connector = if (isLastChild) "└─" else "├─"
    val marker = when {
      presentation.hasChildren -> "+ "
      else -> ""
    }
    append(prefix).append(connector).append(" ").append(marker).append(rendered.line).append("\n")
    // Children are expanded only while depth remains, so remainingDepth 0 lists this level only.
    if (presentation.hasChildren && remainingDepth > 0) {
      val childList = value.computeChildrenAsync()
      // A vertical bar continues under non-last entries, so sibling branches line up.
      val childPrefix = prefix + if (isLastChild) "   " else "│  "
      append(buildValueTree(childList, remainingDepth - 1, childPrefix, isLastChild, isRoot = false))
    }
  }
}

/**
 * Renders a name/presentation pair as a single line: `name = value {type}`.
 */
suspend fun renderNameAndPresentation(name: String, value: XValue): RenderedValue {
  val presentation = value.computePresentationAsync()
  return RenderedValue(renderNameAndPresentation(name, presentation), presentation)
}

/**
 * Renders a value line and an optional indented tree for its children.
 *
 * If [children] is provided, it will be used instead of calling [computeChildrenAsync].
 */
suspend fun renderValueWithTree(
  rendered: RenderedValue,
  value: XValue,
  depth: Int,
  children: XValueChildrenList? = null,
): String {
  // Depth counts the value's own line. Depth 0 shows only the line, and depth 1 lists the direct
  // children without expanding them.
  val childrenTree = if (depth > 0 && rendered.presentation.hasChildren) {
    val list = children ?: value.computeChildrenAsync()
    buildValueTree(list, remainingDepth = depth - 1, prefix = "  ", isLast = true, isRoot = true)
      .trimEnd()
      .takeIf { it.isNotBlank() }
  } else {
    null
  }

  return buildString {
    append(rendered.line)
    if (childrenTree != null) {
      append('\n').append(childrenTree)
    }
  }
}

/**
 * Renders a value line and an optional indented tree for its children.
 *
 * If [children] is provided, it will be used instead of calling [computeChildrenAsync].
 */
suspend fun renderValueWithTree(
  name: String,
  value: XValue,
  depth: Int,
  children: XValueChildrenList? = null,
): String = renderValueWithTree(renderNameAndPresentation(name, value), value, depth, children)

private fun renderNameAndPresentation(name: String, presentation: XValuePresentationData): String {
  // A null value renders as empty, and a null type is omitted. For example, "x = 5 {int}" or "x =
  // ".
  val value = presentation.value ?: ""
  val typeStr = presentation.type?.let { " {$it}" } ?: ""
  return "$name = $value$typeStr"
}

/**
 * Finds a child [XValue] by name in the given children list.
 */
fun findChildByName(children: XValueChildrenList, name: String): XValue? {
  for (i in 0 until children.size()) {
    // When names repeat, the first match is returned.
    if (children.getName(i) == name) {
      return children.getValue(i)
    }
  }
  return null
}

/**
 * Gets the names of all children in the list.
 */
fun getChildNames(children: XValueChildrenList): List<String> {
  val names = mutableListOf<String>()
  for (i in 0 until children.size()) {
    names.add(children.getName(i))
  }
  return names
}

/**
 * Finds a line breakpoint type that supports the given file and line.
 * Returns the breakpoint type with the highest priority, or null if none support the location.
 */
fun findLineBreakpointType(project: Project, file: VirtualFile, line: Int): XLineBreakpointType<*>? {
  val lineBreakpointTypes = XDebuggerUtil.getInstance().lineBreakpointTypes

  // On equal priority, maxByOrNull keeps the first type in list order.
  return lineBreakpointTypes
    .asSequence()
    .filter { canPutSafely(it, file, line, project) }
    .maxByOrNull { it.priority }
}

private fun canPutSafely(
  type: XLineBreakpointType<*>,
  file: VirtualFile,
  line: Int,
  project: Project,
): Boolean = try {
  // A type whose canPutAt throws counts as unsupported, so one failing type does not abort the
  // search.
  type.canPutAt(file, line, project)
} catch (_: Throwable) {
  false
}

/**
 * Resolves a stable breakpoint ID.
 *
 * - For breakpoints with a positive timestamp, returns `"bp#<timestamp>"`.
 * - Otherwise returns `"default-<typeId>"`.
 */
@ApiStatus.Internal
fun canonicalBreakpointId(bp: XBreakpoint<*>): String {
  val sequentialId = bp.timeStamp
  // Breakpoints without a positive timestamp share one ID per type. For example, 42 gives "bp#42",
  // and 0 gives "default-<typeId>".
  return if (sequentialId > 0) {
    "bp#$sequentialId"
  } else {
    "default-${bp.type.id}"
  }
}

/**
 * Applies configuration settings to a breakpoint.
 *
 * @return A list of warnings generated while applying the configuration.
 */
@ApiStatus.Internal
suspend fun applyBreakpointSettings(
  breakpoint: XBreakpoint<*>,
  condition: String?,
  isLogMessage: Boolean,
  isLogStack: Boolean,
  temporary: Boolean,
  suspendPolicy: BreakpointSuspendPolicy,
  enabled: Boolean,
  logExpression: String?,
  configureProperties: (() -> Unit)? = null,
): List<String> {
  val messages = mutableListOf<String>()

  // All breakpoint mutations, including configureProperties, run on the EDT. Settings assigned
  // after the callback override anything it set.
  withContext(Dispatchers.EDT) {
    // Apply type-specific properties first
    configureProperties?.invoke()

    breakpoint.isEnabled = enabled
    breakpoint.suspendPolicy = suspendPolicy.toXDebuggerPolicy()

    // Condition
    breakpoint.setConditionExpression(
      condition?.let { XDebuggerUtil.getInstance().createExpression(it, null, null, EvaluationMode.EXPRESSION) }
    )

    // Log Message
    breakpoint.isLogMessage = isLogMessage
    breakpoint.isLogStack = isLogStack

    // A null logExpression clears any existing log expression.
    val logExpressionObject = logExpression?.let {
      XDebuggerUtil.getInstance().createExpression(it, null, null, EvaluationMode.EXPRESSION)
    }
    breakpoint.setLogExpressionObject(logExpressionObject)

    // The enabled flag follows the presence of an expression. Other types cannot toggle it, so a
    // warning is returned instead.
    if (breakpoint is XBreakpointBase<*, *, *>) {
      breakpoint.setLogExpressionEnabled(logExpressionObject != null)
    } else if (logExpressionObject != null) {
      messages.add("Log expression may be inactive: this breakpoint type does not support enabling log expressions.")
    }

    // Temporary
    if (breakpoint is XLineBreakpoint<*>) {
      // Only line breakpoints can be temporary. temporary=false on other types is ignored
      // silently.
      breakpoint.setTemporary(temporary)
    } else if (temporary) {
      messages.add("Ignored temporary=true for non-line breakpoint.")
    }
  }

  return messages
}

private fun BreakpointSuspendPolicy.toXDebuggerPolicy(): SuspendPolicy = when (this) {
  BreakpointSuspendPolicy.ALL -> SuspendPolicy.ALL
  BreakpointSuspendPolicy.THREAD -> SuspendPolicy.THREAD
  BreakpointSuspendPolicy.NONE -> SuspendPolicy.NONE
}

/**
 * Formats [BreakpointErrorData] into a human-readable string for error messages.
 *
 * Includes the error title and optional cause with its class name and message,
 * separated by semicolons for single-line readability.
 */
fun buildBreakpointErrorDetails(error: BreakpointErrorData): String = buildList {
  add("title=${error.title}")
  error.cause?.let { cause ->
    val detail = cause.message
    // A blank cause message falls back to the class name alone. Example: "title=T;
    // cause=java.lang.IllegalStateException: boom".
    val title = if (detail.isNullOrBlank()) cause.javaClass.name else "${cause.javaClass.name}: $detail"
    add("cause=$title")
  }
}.joinToString(separator = "; ")
