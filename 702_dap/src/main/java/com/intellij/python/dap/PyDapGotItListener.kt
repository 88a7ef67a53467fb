package com.intellij.python.dap

import com.intellij.execution.Executor
import com.intellij.execution.ui.RunContentDescriptor
import com.intellij.execution.ui.RunContentManager
import com.intellij.execution.ui.RunContentWithExecutorListener
import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.impl.ActionButton
import com.intellij.openapi.application.EDT
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.openapi.wm.WindowManager
import com.intellij.python.dap.xdebugger.PythonDapDebugProcess
import com.intellij.ui.GotItComponentBuilder
import com.intellij.ui.GotItTooltip
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.intellij.util.ui.UIUtil
import com.intellij.xdebugger.XDebugProcess
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.XDebugSessionListener
import com.intellij.xdebugger.XDebuggerManagerListener
import com.jetbrains.python.run.AbstractPythonRunConfiguration
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import javax.swing.JComponent
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.yield

internal class PyDapGotItListener : XDebuggerManagerListener {
  override fun processStarted(debugProcess: XDebugProcess) {
    val session = debugProcess.session
    val runProfile = session.runProfile
    // This check and the one below are independent, so a single process can schedule both
    // tooltips.
    if (runProfile is AbstractPythonRunConfiguration<*>) {
      val gotItBuilder = GotItComponentBuilder { PythonDapBundle.message("debugger.backend.got.it.text") }
        .withHeader(PythonDapBundle.message("debugger.backend.got.it.header"))
      showGotItWhenContentSelected(session, gotItBuilder, "python.debugger.backend.switcher.got.it") {
        (ActionManager.getInstance().getAction("Python.DebuggerBackendSwitcher") as? PyDebuggerBackendSwitcherAction)?.button
      }
    }
    if (debugProcess is PythonDapDebugProcess) {
      val gotItBuilder = GotItComponentBuilder { PythonDapBundle.message("debugger.dap.mode.switch.got.it.text") }
        .withHeader(PythonDapBundle.message("debugger.dap.mode.switch.got.it.header"))
      showGotItWhenSessionPaused(session, gotItBuilder, "python.debugger.dap.mode.switch.got.it") {
        findStepIntoMyCodeButton(session.project)
      }
    }
  }

  /**
   * Finds the "Step Into My Code" button from the main debugger toolbar by searching the visible component hierarchy.
   */
  @RequiresEdt
  private fun findStepIntoMyCodeButton(project: Project): JComponent? {
    val action = ActionManager.getInstance().getAction("StepIntoMyCode") ?: return null
    val frame = WindowManager.getInstance().getFrame(project) ?: return null
    val rootPane = frame.rootPane ?: return null

    // Collect all ActionButton instances in the hierarchy, then pick the one wrapping our action
    return UIUtil.findComponentsOfType(rootPane, ActionButton::class.java)
      .firstOrNull { it.action === action && it.isShowing }
  }

  /**
   * Shows a Got It tooltip once the run content of [session] is selected.
   *
   * The first selection of the session's content (or, failing that, the next EDT turn) disconnects the
   * listener and starts [showUntilAcked] with the anchor component located by [buttonFinder].
   */
  private fun showGotItWhenContentSelected(session: XDebugSession, builder: GotItComponentBuilder, tooltipId: String, buttonFinder: () -> JComponent?) {
    // Once acked, no listener is subscribed at all.
    if (isAcked(tooltipId)) return
    resetGotItCounter(tooltipId)

    val fired = AtomicBoolean(false)
    val connection = session.project.messageBus.connect()
    connection.subscribe(RunContentManager.TOPIC, object : RunContentWithExecutorListener {
      override fun contentSelected(descriptor: RunContentDescriptor?, executor: Executor) {
        // Identity match on the process handler, so selecting another session's content does not
        // trigger this tooltip.
        if (descriptor?.processHandler !== session.debugProcess.processHandler) return
        // The listener and the EDT fallback can both reach this point; compareAndSet lets only the
        // first start showUntilAcked.
        if (fired.compareAndSet(false, true)) {
          connection.disconnect()
          PythonDapCoroutineScopeHolder.scope(session.project).launch {
            showUntilAcked(buttonFinder, builder, tooltipId)
          }
        }
      }
    })
    // Fallback for content that is already selected and so never fires contentSelected; yielding
    // first lets a pending selection event win. Whichever path flips fired first disconnects and
    // shows, so the tooltip starts only once.
    PythonDapCoroutineScopeHolder.scope(session.project).launch(Dispatchers.EDT) {
      yield()
      if (fired.compareAndSet(false, true)) {
        connection.disconnect()
        showUntilAcked(buttonFinder, builder, tooltipId)
      }
    }
  }

  /**
   * Repeatedly tries to find the anchor button and show the tooltip on it.
   * Escape dismisses without ack — the next iteration reshows until the tooltip's "Got It" button is clicked or the deadline expires.
   */
  private suspend fun showUntilAcked(
    buttonFinder: () -> JComponent?,
    builder: GotItComponentBuilder,
    tooltipId: String,
  ) = withTimeoutOrNull(30.seconds) {
    // Polls until the tooltip is acked; withTimeoutOrNull ends the loop after 30 seconds without
    // throwing.
    while (true) {
      // The finder runs on the EDT because it walks Swing components; findStepIntoMyCodeButton
      // requires the EDT.
      val button = withContext(Dispatchers.EDT) { buttonFinder() }
      if (button != null && button.isShowing) {
        if (showAndAwaitClose(button, builder, tooltipId)) return@withTimeoutOrNull
        // The dismissed show used up the single allowed show, so the counter is cleared before the
        // next attempt.
        resetGotItCounter(tooltipId)
        delay(100.milliseconds)
      }
      else {
        delay(50.milliseconds)
      }
    }
  }

  /**
   * Shows a fresh [GotItTooltip] on [button] and suspends until the tooltip closed and the
   * got-it ack was explicitly set by its "Got It" button. Escape or an external close (e.g.
   * resume) returns false to indicate the next reshow cycle should start.
   */
  private suspend fun showAndAwaitClose(button: JComponent, builder: GotItComponentBuilder, tooltipId: String): Boolean {
    // Only the first complete() counts; a later onClosed after "Got It" cannot turn a true result
    // into false.
    val result = CompletableDeferred<Boolean>()
    withContext(Dispatchers.EDT) {
      val tooltip = GotItTooltip(tooltipId, builder)
        .withShowCount(1)
      tooltip.withGotItButtonAction {
        // This key is the one isAcked reads, so the tooltip never reappears for this id once it is
        // set.
        PropertiesComponent.getInstance().setValue("got.it.tooltip.${tooltipId}.ack", true)
        result.complete(true)
      }
      tooltip.setOnBalloonCreated { balloon ->
        balloon.addListener(object : JBPopupListener {
          override fun onClosed(event: LightweightWindowEvent) {
            result.complete(false)
          }
        })
      }
      tooltip.show(button, GotItTooltip.BOTTOM_MIDDLE)
    }
    return result.await()
  }

  private fun showGotItWhenSessionPaused(session: XDebugSession, builder: GotItComponentBuilder, tooltipId: String, buttonFinder: () -> JComponent?) {
    // Once acked, no session listener is added.
    if (isAcked(tooltipId)) return

    // Job of the show started at the latest pause; cancelled when the session resumes.
    val showJob = AtomicReference<Job?>(null)
    session.addSessionListener(object : XDebugSessionListener {
      override fun sessionPaused() {
        // Once acknowledged, the tooltip is not shown again.
        if (isAcked(tooltipId)) return
        // Clear the per-tooltip show counter so an earlier dismissal doesn't block this show.
        resetGotItCounter(tooltipId)
        // A new show starts on every pause, and sessionResumed cancels it.
        showJob.getAndSet(PythonDapCoroutineScopeHolder.scope(session.project).launch {
          showUntilAcked(buttonFinder, builder, tooltipId)
        })?.cancel()
      }

      override fun sessionResumed() {
        // Cancel the show started at the previous stop.
        showJob.getAndSet(null)?.cancel()
      }
    })
  }

  private fun isAcked(tooltipId: String): Boolean {
    return PropertiesComponent.getInstance().getBoolean("got.it.tooltip.${tooltipId}.ack", false)
  }

  /**
   * Clears the per-tooltip got-it show counter. [GotItTooltip.canBeShown] silently drops any
   * new [GotItTooltip.show] call when the counter is >0, so every re-show opportunity must start
   * from a fresh counter — otherwise the very first escape permanently blocks further attempts.
   */
  private fun resetGotItCounter(tooltipId: String) {
    PropertiesComponent.getInstance().unsetValue("got.it.tooltip.${tooltipId}")
  }
}
