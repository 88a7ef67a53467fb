/*
 * Moves a hover through two stages: updateHover records a pending hover and starts a one-shot 300
 * ms open timer, and when it fires the hover's whenReady callback asks the handler for a popup,
 * which becomes the active hover. While a popup is active, an application-wide AWT mouse listener
 * asks the handler whether pointer motion should schedule a close. A separate close timer then
 * cancels the popup. Disposal stops both timers and removes the listener.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentPromptChipHover
import com.intellij.air.frontend.prompt.api.AgentPromptChipHoverHandler
import com.intellij.air.frontend.prompt.api.AgentPromptChipHoverTarget
import com.intellij.openapi.Disposable
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import java.awt.AWTEvent
import java.awt.Toolkit
import java.awt.event.AWTEventListener
import java.awt.event.MouseEvent
import javax.swing.Timer
import org.jetbrains.annotations.TestOnly

/**
 * Lifecycle for chip/action hover popups. Popups open after a delay once a hover target is set;
 * closing follows hover target changes and pointer motion while a popup is shown.
 */
internal class AgentPromptChipHoverLifecycle<H : AgentPromptChipHover>(
  private val handler: AgentPromptChipHoverHandler<H>,
) : Disposable {
  /**
   * Cleared either by closeActive or by the popup's own onClosed callback.
   */
  private var active: ActiveHover? = null
  /**
   * While non-null, pointer motion keeps any close timer cancelled.
   */
  private var pending: H? = null
  private var openTimer: Timer? = null
  private var closeTimer: Timer? = null
  private var trackingPointer = false
  private var disposed = false

  private val pointerListener = AWTEventListener { event ->
    val mouse = event as? MouseEvent ?: return@AWTEventListener
    if (mouse.id in TRACKED_MOUSE_EVENTS) {
      updatePointer(mouse)
    }
  }

  /**
   * Returns true when the target has or will get a popup, and false for a null target or one for
   * which hoverOf returns null.
   */
  fun updateHover(target: AgentPromptChipHoverTarget?): Boolean {
    if (disposed) return false
    if (target == null) {
      cancelPending()
      if (active != null) scheduleClose(handler.closeDelayMs)
      return false
    }
    active?.let { current ->
      if (current.hover.target === target) {
        cancelPending()
        cancelClose()
        return true
      }
    }
    // The same target is already waiting, so its open timer keeps running instead of restarting
    // the delay.
    pending?.let { current ->
      if (current.target === target) {
        cancelClose()
        return true
      }
    }
    cancelPending()
    val hover = handler.hoverOf(target)
    if (hover == null) {
      // An existing popup is closed after closeDelayMs rather than at once.
      if (active != null) scheduleClose(handler.closeDelayMs)
      return false
    }
    pending = hover
    cancelClose()
    scheduleOpen()
    return true
  }

  /**
   * Unlike updateHover(null), this closes the matching popup immediately, with no delay.
   */
  fun targetInvalidated(target: AgentPromptChipHoverTarget) {
    if (disposed) return
    if (pending?.target === target) cancelPending()
    if (active?.hover?.target === target) closeActive()
  }

  @TestOnly
  fun getActiveTargetForTest(): AgentPromptChipHoverTarget? = active?.hover?.target

  @TestOnly
  fun getPendingTargetForTest(): AgentPromptChipHoverTarget? = pending?.target

  @TestOnly
  fun showPendingForTest() {
    openTimer?.stop()
    showPending()
  }

  private fun scheduleOpen() {
    if (openTimer?.isRunning == true) return
    // The identity check means a timer that was stopped or replaced does nothing if its event
    // still arrives.
    val timer = Timer(OPEN_DELAY_MS) { event ->
      if (openTimer === event.source) showPending()
    }
    timer.isRepeats = false
    timer.start()
    openTimer = timer
  }

  private fun showPending() {
    openTimer = null
    val hover = pending ?: return
    hover.whenReady {
      // Readiness may arrive later; if the pending hover was cancelled or replaced meanwhile,
      // nothing is shown.
      if (pending === hover) show(hover)
    }
  }

  private fun show(next: H) {
    val popup = if (disposed) null else handler.showPopup(next)
    // A refused popup drops only the pending hover and leaves any active popup in place.
    if (popup == null) {
      pending = null
      return
    }
    cancelPending()
    closeActive()
    active = ActiveHover(next, popup).also { popup.addListener(it) }
    // closeActive has just stopped tracking, so it is started again for the new popup.
    startPointerTracking()
  }

  private fun closeActive() {
    cancelClose()
    val current = active
    // active is cleared before cancel, so the onClosed callback that cancel may trigger sees a
    // stale hover and returns early.
    active = null
    stopPointerTracking()
    current?.popup?.cancel()
  }

  private fun updatePointer(event: MouseEvent) {
    val current = active
    if (disposed || current == null) return
    if (pending != null) {
      cancelClose()
      return
    }
    val close = handler.closeAfter(current.hover, event)
    if (close == null) {
      cancelClose()
    } else {
      // Restarts when the handler asks or the delay changed: a running 500 ms timer given 200
      // restarts at 200, while a repeated 200 leaves it running.
      scheduleClose(close.delayMs, close.restart || closeTimer?.initialDelay != close.delayMs)
    }
  }

  /**
   * A running timer is kept unless restart is set; a stopped or absent timer is replaced by a new
   * one.
   */
  private fun scheduleClose(delayMs: Int, restart: Boolean = false) {
    closeTimer?.takeIf { it.isRunning }?.let { timer ->
      if (restart) {
        timer.initialDelay = delayMs
        timer.restart()
      }
      return
    }
    val timer = Timer(delayMs) { event ->
      if (closeTimer === event.source) {
        // Cleared first so that closeActive's cancelClose has nothing left to stop.
        closeTimer = null
        closeActive()
      }
    }
    timer.isRepeats = false
    timer.start()
    closeTimer = timer
  }

  private fun cancelPending() {
    openTimer?.stop()
    openTimer = null
    pending = null
  }

  private fun cancelClose() {
    closeTimer?.stop()
    closeTimer = null
  }

  private fun startPointerTracking() {
    if (trackingPointer) return
    // Receives every mouse and motion event in the application; pointerListener keeps only the ids
    // in TRACKED_MOUSE_EVENTS.
    Toolkit.getDefaultToolkit().addAWTEventListener(pointerListener, AWTEvent.MOUSE_EVENT_MASK or AWTEvent.MOUSE_MOTION_EVENT_MASK)
    trackingPointer = true
  }

  private fun stopPointerTracking() {
    if (!trackingPointer) return
    Toolkit.getDefaultToolkit().removeAWTEventListener(pointerListener)
    trackingPointer = false
  }

  /**
   * Idempotent; afterwards the public methods return early and show refuses to create a popup.
   */
  override fun dispose() {
    if (disposed) return
    disposed = true
    cancelPending()
    closeActive()
  }

  private inner class ActiveHover(
    @JvmField val hover: H,
    @JvmField val popup: JBPopup,
  ) : JBPopupListener {
    /**
     * Handles a popup closed by anything other than closeActive; the identity check skips hovers
     * already replaced.
     */
    override fun onClosed(event: LightweightWindowEvent) {
      if (active !== this) return
      active = null
      cancelClose()
      stopPointerTracking()
    }
  }

  private companion object {
    private const val OPEN_DELAY_MS = 300
    /**
     * Presses, releases and clicks are not listed, so they never reach updatePointer.
     */
    private val TRACKED_MOUSE_EVENTS = setOf(
      MouseEvent.MOUSE_ENTERED,
      MouseEvent.MOUSE_EXITED,
      MouseEvent.MOUSE_MOVED,
      MouseEvent.MOUSE_DRAGGED,
    )
  }
}
