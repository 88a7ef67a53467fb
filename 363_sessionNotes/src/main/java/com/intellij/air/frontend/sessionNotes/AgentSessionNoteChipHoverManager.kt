/*
 * Manages hover popups for session-note chips: a hovered chip target is decoded, held as pending,
 * opened after a delay as a root popup listing notes, and a hovered note with an anchor gets a
 * nested code preview popup. Control runs from updateHover through scheduleOpen, showPending and
 * replaceActive; once shown, a global AWT mouse listener feeds updatePointer, which keeps or
 * schedules closing. Shared state is active, pending, the two popups, the preview disposable and
 * two one-shot Swing timers. Close paths clear fields before cancelling, so popup close callbacks
 * see an identity mismatch and skip duplicate cleanup.
 */
package com.intellij.air.frontend.sessionNotes

import com.intellij.air.frontend.prompt.api.AgentPromptChipHoverHandler
import com.intellij.air.frontend.prompt.api.AgentPromptChipHoverTarget
import com.intellij.air.shared.sessionNotes.AgentSessionNoteAnchor
import com.intellij.air.shared.sessionNotes.AgentSessionNotedFile
import com.intellij.openapi.Disposable
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.openapi.util.Disposer
import com.intellij.ui.ScreenUtil
import com.intellij.util.ui.JBUI
import java.awt.AWTEvent
import java.awt.Rectangle
import java.awt.Toolkit
import java.awt.event.AWTEventListener
import java.awt.event.MouseEvent
import javax.swing.JComponent
import javax.swing.Timer
import org.jetbrains.annotations.TestOnly

internal class AgentSessionNoteChipHoverManager(
  private val navigator: AgentSessionNoteNavigator = ProjectAgentSessionNoteNavigator
) : AgentPromptChipHoverHandler {
  /**
   * Decoded chip data kept together with its target; the target is compared by identity to
   * recognise repeated hover events.
   */
  private data class HoverTarget(
    val target: AgentPromptChipHoverTarget,
    val snapshot: AgentSessionNotedFile,
    val projectPath: String,
    val threadId: String
  )

  private var active: HoverTarget? = null
  private var pending: HoverTarget? = null
  private var popup: SessionNoteHoverPopup? = null
  private var previewPopup: JBPopup? = null
  private var previewDisposable: Disposable? = null
  private var openTimer: Timer? = null
  private var closeTimer: Timer? = null
  /**
   * Tracks pointer motion across three surfaces: anchor, root popup and preview, the same order
   * boundsOnScreen builds.
   */
  private var movementTracker = HoverMovementTracker(HOVER_SURFACE_COUNT)
  private var trackingPointer = false
  private var disposed = false

  /**
   * Returns true while the target is handled as a session-note chip, either shown or pending. A
   * null target drops any pending open and lets an open popup close after the default delay.
   */
  override fun updateHover(target: AgentPromptChipHoverTarget?): Boolean {
    if (disposed) return false
    if (target == null) {
      cancelPending()
      if (active != null) scheduleClose()
      return false
    }

    val currentActive = active
    // Hovering the already shown chip again only keeps it open.
    if (currentActive?.target === target) {
      cancelPending()
      cancelClose()
      return true
    }

    val currentPending = pending
    // The same pending chip keeps its running open timer, so the 300 ms delay is not restarted on
    // every move.
    if (currentPending?.target === target) {
      cancelClose()
      return true
    }

    cancelPending()
    val decoded = decodeTarget(target)
    // Chips that cannot be decoded are not handled, and a popup for another chip starts closing.
    if (decoded == null) {
      if (active != null) scheduleClose()
      return false
    }
    pending = decoded
    cancelClose()
    scheduleOpen()
    return true
  }

  /**
   * Drops pending or shown state tied to a chip that is no longer valid; other targets are
   * unaffected.
   */
  override fun targetInvalidated(target: AgentPromptChipHoverTarget) {
    if (disposed) return
    if (pending?.target === target) {
      cancelPending()
    }
    if (active?.target === target) {
      closeActive()
    }
  }

  /**
   * Returns null when the project is disposed, the item does not decode, or the base path or
   * thread id is missing; all four are needed later for navigation.
   */
  private fun decodeTarget(target: AgentPromptChipHoverTarget): HoverTarget? {
    val input = target.input
    if (input.project.isDisposed) return null
    val snapshot = AgentSessionNoteHoverSnapshotCodec.decode(input.item) ?: return null
    val projectPath = input.projectBasePath ?: return null
    val threadId = input.threadId ?: return null
    return HoverTarget(target, snapshot, projectPath, threadId)
  }

  private fun scheduleOpen() {
    if (openTimer?.isRunning == true) return
    // The callback checks it is still the stored timer, so a timer already replaced or cancelled
    // does nothing.
    openTimer = Timer(OPEN_DELAY_MS) { event ->
      if (openTimer === event.source) showPending()
    }.also {
      it.isRepeats = false
      it.start()
    }
  }

  /**
   * Runs on the open timer; the anchor is resolved only now because the chip may have moved or
   * vanished during the delay.
   */
  private fun showPending() {
    openTimer = null
    val next = pending ?: return
    val target = next.target
    if (disposed) {
      pending = null
      return
    }
    // If the chip no longer resolves to a component, the pending hover is dropped without showing
    // anything.
    val anchor = target.resolveAnchor() ?: run {
      pending = null
      return
    }

    val createdPopup = createRootPopup(next)
    val screen = ScreenUtil.getScreenRectangle(anchor.component)
    // Uses the preferred size before showing so the popup is placed next to the chip and kept on
    // the anchor's screen.
    val location = calculateSessionNoteHoverLocation(anchor.boundsOnScreen, createdPopup.content.preferredSize, screen, JBUI.scale(POPUP_GAP))
    // Closes any previous popup before showing the new one, so at most one root popup is tracked.
    replaceActive(next, createdPopup)
    createdPopup.showInScreenCoordinates(anchor.component, location)
    // Pointer tracking starts only after a popup is visible; the flag keeps the listener from
    // being added twice.
    startPointerTracking()
  }

  /**
   * Callbacks check active === owner so events from a popup that was replaced are ignored.
   * Selecting a note closes the popup before navigating.
   */
  private fun createRootPopup(owner: HoverTarget): SessionNoteHoverPopup {
    val input = owner.target.input
    val createdPopup = createSessionNoteHoverPopup(
      owner.snapshot,
      onNoteHovered = { note, anchor, bounds ->
        if (active === owner) {
          val noteAnchor = note.anchor
          // A note without an anchor has no code to show, so any open preview is closed.
          if (noteAnchor == null) {
            closePreview()
          }
          else showPreview(anchor, bounds) { disposable ->
            createSessionNoteCodePreview(
              project = input.project,
              filePath = owner.snapshot.filePath,
              anchor = noteAnchor,
              parentDisposable = disposable
            )
          }
        }
      },
      onNoteHoverEnded = {
        if (active === owner) closePreview()
      },
      onNoteSelected = { note ->
        closeActive()
        navigator.open(
          project = input.project,
          projectPath = owner.projectPath,
          threadId = owner.threadId,
          filePath = owner.snapshot.filePath,
          noteId = note.id,
          runtimeAddress = input.sessionAddress
        )
      }
    )
    // Runs only when the popup closes by itself; closeActive nulls popup first, so this block is
    // skipped there.
    createdPopup.onClosed {
      if (popup === createdPopup) {
        popup = null
        active = null
        cancelClose()
        closePreview()
        stopPointerTracking()
      }
    }
    return createdPopup
  }

  private fun replaceActive(owner: HoverTarget, createdPopup: SessionNoteHoverPopup) {
    pending = null
    cancelClose()
    closeActive()
    // A fresh tracker keeps motion history from the previous popup out of the new one.
    movementTracker = HoverMovementTracker(HOVER_SURFACE_COUNT)
    active = owner
    popup = createdPopup
  }

  private fun showPreview(
    anchor: JComponent,
    anchorBounds: Rectangle,
    contentFactory: (Disposable) -> JComponent
  ) {
    if (disposed) return
    val rootPopup = popup
    // A preview is only shown over a live root popup and a visible note row.
    if (rootPopup == null || rootPopup.isDisposed || !anchor.isShowing) return

    // Only one preview exists at a time; the previous one is closed before its replacement is
    // built.
    closePreview()
    val (createdDisposable, content) = createPreviewContent(contentFactory)
    val anchorOnScreen = anchorBoundsOnScreen(anchor, anchorBounds)
    val screen = ScreenUtil.getScreenRectangle(anchor)
    // The size is capped to the screen before placing, so the location is computed from the final
    // size.
    content.preferredSize = constrainSessionNotePreviewSize(
      content.preferredSize,
      screen,
      JBUI.scale(POPUP_GAP)
    )
    val createdPopup = createPreviewPopup(content, createdDisposable)
    val location = calculateSessionNotePreviewLocation(
      anchorOnScreen,
      content.preferredSize,
      screen,
      JBUI.scale(POPUP_GAP)
    )
    createdPopup.showInScreenCoordinates(anchor, location)
  }

  private fun createPreviewContent(contentFactory: (Disposable) -> JComponent): Pair<Disposable, JComponent> {
    val createdDisposable = Disposer.newDisposable("Code Notes hover preview")
    // Registered under the manager, so a preview still open at dispose is released with it.
    Disposer.register(this, createdDisposable)
    return createdDisposable to contentFactory(createdDisposable)
  }

  private fun createPreviewPopup(content: JComponent, createdDisposable: Disposable): JBPopup {
    val createdPopup = JBPopupFactory.getInstance().createComponentPopupBuilder(content, null)
      .setRequestFocus(false)
      .setFocusable(false)
      .setResizable(false)
      .setMayBeParent(true)
      .setCancelOnClickOutside(false)
      .setCancelOnOtherWindowOpen(false)
      .setCancelOnWindowDeactivation(true)
      .setCancelOnMouseOutCallback { false }
      .createPopup()
    previewPopup = createdPopup
    previewDisposable = createdDisposable
    // Handles a close started by the popup itself, such as window deactivation.
    createdPopup.addListener(object : JBPopupListener {
      override fun onClosed(event: LightweightWindowEvent) {
        if (previewPopup === createdPopup) previewPopup = null
        // closePreview nulls the field first and disposes directly, so this branch disposes only
        // when the popup closed on its own.
        if (previewDisposable === createdDisposable) {
          previewDisposable = null
          Disposer.dispose(createdDisposable)
        }
      }
    })
    return createdPopup
  }

  /**
   * Builds the root and preview popups without showing them and returns checks of whether each is
   * disposed.
   */
  @TestOnly
  internal fun preparePopupLifecycleForTest(
    target: AgentPromptChipHoverTarget,
    anchor: AgentSessionNoteAnchor
  ): List<() -> Boolean> {
    check(!disposed)
    val owner = requireNotNull(decodeTarget(target))
    val rootPopup = createRootPopup(owner)
    replaceActive(owner, rootPopup)
    val (createdDisposable, content) = createPreviewContent { disposable ->
      createSessionNoteCodePreview(
        project = target.input.project,
        filePath = owner.snapshot.filePath,
        anchor = anchor,
        parentDisposable = disposable
      )
    }
    val codePopup = createPreviewPopup(content, createdDisposable)
    return listOf({ rootPopup.isDisposed }, { codePopup.isDisposed })
  }

  @TestOnly
  internal fun getActiveTargetForTest(): AgentPromptChipHoverTarget? = active?.target

  @TestOnly
  internal fun getPendingTargetForTest(): AgentPromptChipHoverTarget? = pending?.target

  @TestOnly
  internal fun showPendingForTest(): (() -> Boolean)? {
    val popup = showPendingPopupForTest() ?: return null
    return { popup.isDisposed }
  }

  /**
   * Skips the open timer and anchor resolution; the popup becomes active but is not shown.
   */
  @TestOnly
  internal fun showPendingPopupForTest(): SessionNoteHoverPopup? {
    openTimer?.stop()
    openTimer = null
    val next = pending ?: return null
    val createdPopup = createRootPopup(next)
    replaceActive(next, createdPopup)
    return createdPopup
  }

  @TestOnly
  internal fun showPendingWithResolvedAnchorForTest() {
    openTimer?.stop()
    openTimer = null
    showPending()
  }

  private fun updatePointer(event: MouseEvent) {
    if (disposed || popup == null) return
    // While another chip is pending, pointer moves never close the current popup.
    if (pending != null) {
      cancelClose()
      return
    }
    val bounds = boundsOnScreen()
    // Any failure reading the pointer or movement counts as outside and not moving towards a
    // surface.
    val pointerState = runCatching {
      event.locationOnScreen to movementTracker.isMovingTowards(event, bounds.asList())
    }.getOrNull()
    val pointer = pointerState?.first
    val movingTowards = pointerState?.second == true
    // A null delay means the pointer is inside a slop-grown surface and the popup stays open.
    val closeDelay = hoverCloseDelay(pointer != null && bounds.contains(pointer), movingTowards)
    if (closeDelay == null) {
      cancelClose()
    }
    else {
      // A running 180 ms timer is not restarted by plain moves, so it still fires on time; moving
      // towards a surface or a different delay restarts it with the new delay.
      scheduleClose(closeDelay, restart = movingTowards || closeTimer?.initialDelay != 180)
    }
  }

  /**
   * Example: a 100x20 anchor grown by a 6 px slop on every side becomes 112x32.
   */
  private fun boundsOnScreen(): HoverBounds {
    val slop = JBUI.scale(MOUSE_SLOP)
    val anchorBounds = active?.target?.resolveAnchor()?.boundsOnScreen?.let {
      Rectangle(it).apply { grow(slop, slop) }
    }
    return HoverBounds(
      anchorBounds,
      boundsOnScreen(popup?.content, slop),
      boundsOnScreen(previewPopup?.content, slop)
    )
  }

  /**
   * An already running timer is kept unless restart is set, so repeated calls do not postpone
   * closing.
   */
  private fun scheduleClose(delayMs: Int = 180, restart: Boolean = false) {
    if (closeTimer?.isRunning == true) {
      if (restart) {
        closeTimer?.initialDelay = delayMs
        closeTimer?.restart()
      }
      return
    }
    closeTimer = Timer(delayMs) { event ->
      if (closeTimer === event.source) {
        closeTimer = null
        closeActive()
      }
    }.also {
      it.isRepeats = false
      it.start()
    }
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

  /**
   * Fields are cleared before cancel, so the popup's onClosed callback sees a mismatch and does no
   * second cleanup.
   */
  private fun closeActive() {
    cancelClose()
    val currentPopup = popup
    popup = null
    active = null
    closePreview()
    stopPointerTracking()
    if (currentPopup != null && !currentPopup.isDisposed) {
      currentPopup.cancel()
    }
  }

  /**
   * Nulling both fields first stops the preview's close listener from disposing the disposable
   * again.
   */
  private fun closePreview() {
    val currentPopup = previewPopup
    previewPopup = null
    val currentDisposable = previewDisposable
    previewDisposable = null
    if (currentPopup != null && !currentPopup.isDisposed) {
      currentPopup.cancel()
    }
    if (currentDisposable != null) {
      Disposer.dispose(currentDisposable)
    }
  }

  private fun startPointerTracking() {
    if (trackingPointer) return
    Toolkit.getDefaultToolkit().addAWTEventListener(pointerListener, AWTEvent.MOUSE_EVENT_MASK or AWTEvent.MOUSE_MOTION_EVENT_MASK)
    trackingPointer = true
  }

  private fun stopPointerTracking() {
    if (!trackingPointer) return
    Toolkit.getDefaultToolkit().removeAWTEventListener(pointerListener)
    trackingPointer = false
  }

  /**
   * Idempotent; afterwards updateHover returns false and no popups or timers remain.
   */
  override fun dispose() {
    if (disposed) return
    disposed = true
    cancelPending()
    closeActive()
  }

  /**
   * Only enter, exit, move and drag events update hover state; clicks and other events are
   * ignored.
   */
  private val pointerListener = AWTEventListener { event ->
    if (event is MouseEvent && event.id in TRACKED_MOUSE_EVENTS) {
      updatePointer(event)
    }
  }

  private companion object {
    private val TRACKED_MOUSE_EVENTS = setOf(
      MouseEvent.MOUSE_ENTERED,
      MouseEvent.MOUSE_EXITED,
      MouseEvent.MOUSE_MOVED,
      MouseEvent.MOUSE_DRAGGED
    )

    /**
     * Delays are in milliseconds; slop and gap are unscaled pixels passed through JBUI.scale.
     */
    private const val OPEN_DELAY_MS = 300
    private const val MOUSE_SLOP = 6
    private const val POPUP_GAP = 6
    private const val HOVER_SURFACE_COUNT = 3
  }
}
