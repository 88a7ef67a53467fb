/*
 * Shows an info banner offering undo for archived session folders, and tells a shared state object
 * whether the user is interacting with it. A coroutine collects `state.shown`, and `render` either
 * hides the panel on null or updates the message, the undo link and visibility. Mouse listeners on
 * every component in the banner tree and focus listeners on the three action links both feed
 * `updateInteractionState`. That method sends `state.setInteractionActive` only when the combined
 * hover-or-focus result changes. Both pointer rechecks run through `invokeLater`, because hover
 * and focus are only settled after the triggering event.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.session.buildAgentThreadsArchiveUndoActionLabel
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.openapi.keymap.KeymapUtil
import com.intellij.ui.EditorNotificationPanel
import com.intellij.ui.InlineBanner
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.accessibility.AccessibleAnnouncerUtil

import java.awt.BorderLayout
import java.awt.Component
import java.awt.Container
import java.awt.event.FocusAdapter
import java.awt.event.FocusEvent
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent

import javax.swing.JPanel
import javax.swing.SwingUtilities

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AgentThreadsUndoBannerView(
  scope: CoroutineScope,
  private val state: AgentThreadsUndoBannerState,
) {
  /**
   * With the close button hidden, the banner has no close control of its own, so it disappears
   * only when `state.shown` emits null.
   */
  private val banner = InlineBanner(EditorNotificationPanel.Status.Info).apply {
    showCloseButton(false)
  }
  /**
   * `render` replaces this label on every call with one that includes the current Undo shortcut
   * text.
   */
  private val undoLink = banner.addAction(AgentThreadsBundle.message("toolwindow.archive.notification.undo"), null) {
    state.undo()
  }.apply {
    isFocusable = true
  }
  private val dismissLink = banner.addAction(AgentThreadsBundle.message("toolwindow.archive.notification.dismiss"), null) {
    state.dismiss()
  }.apply {
    isFocusable = true
  }
  private val neverShowAgainLink = banner.addAction(AgentThreadsBundle.message("toolwindow.archive.notification.never.show.again"), null) {
    state.neverShowAgain()
  }.apply {
    isFocusable = true
  }

  /**
   * The panel starts hidden and only `render` changes its visibility.
   */
  val component: JPanel = JPanel(BorderLayout()).apply {
    isOpaque = false
    isVisible = false
    border = JBUI.Borders.empty(8)
    add(banner, BorderLayout.CENTER)
  }

  /**
   * These flags are cached so that `state.setInteractionActive` is called only when the combined
   * value actually flips.
   */
  private var pointerInside = false
  private var interactionActive = false
  /**
   * This holds the last message shown so a screen reader announces only new text. It is reset to
   * null on hide, so showing the same message again is announced again.
   */
  private var currentMessage: String? = null

  init {
    installInteractionTracking(banner)
    val focusListener = object : FocusAdapter() {
      override fun focusGained(e: FocusEvent) {
        updateInteractionState()
      }

      override fun focusLost(e: FocusEvent) {
        // The new focus owner is only known after this event has been dispatched.
        SwingUtilities.invokeLater(::updateInteractionState)
      }
    }
    undoLink.addFocusListener(focusListener)
    dismissLink.addFocusListener(focusListener)
    neverShowAgainLink.addFocusListener(focusListener)

    // Every emission of `state.shown` re-renders the banner for as long as `scope` stays active.
    scope.launch {
      state.shown.collect { undo ->
        render(undo)
      }
    }
  }

  private fun render(undo: AgentThreadsSessionFolderUndo?) {
    // Hiding clears the tracking flags so the next show starts from a not-interacting state.
    if (undo == null) {
      currentMessage = null
      pointerInside = false
      interactionActive = false
      component.isVisible = false
      component.revalidate()
      component.repaint()
      return
    }

    val message = bannerMessage(undo)
    // For example, re-rendering with an identical message leaves `messageChanged` false and skips
    // the announcement.
    val messageChanged = currentMessage != message
    currentMessage = message
    banner.setMessage(message)
    undoLink.text = buildAgentThreadsArchiveUndoActionLabel(KeymapUtil.getFirstKeyboardShortcutText("\$Undo"))
    // The undo link appears only when the undo has at least one entry id. The dismiss and
    // never-show-again links stay visible either way.
    undoLink.isVisible = undo.undoEntryIds.isNotEmpty()

    component.isVisible = true
    component.revalidate()
    component.repaint()
    // The banner can appear under a pointer that is not moving, so no `mouseEntered` event fires.
    // Hover is therefore read after layout, and any failure counts as outside.
    SwingUtilities.invokeLater {
      if (component.isVisible) {
        setPointerInside(runCatching { banner.getMousePosition(true) != null }.getOrDefault(false))
      }
    }

    if (messageChanged && AccessibleAnnouncerUtil.isAnnouncingAvailable()) {
      AccessibleAnnouncerUtil.announce(banner, message, false)
    }
  }

  private fun installInteractionTracking(component: Component) {
    component.addMouseListener(object : MouseAdapter() {
      override fun mouseEntered(e: MouseEvent) {
        setPointerInside(true)
      }

      override fun mouseExited(e: MouseEvent) {
        // Leaving one component may mean entering a child of the banner, so recheck the pointer afterwards.
        SwingUtilities.invokeLater {
          setPointerInside(runCatching { banner.getMousePosition(true) != null }.getOrDefault(false))
        }
      }
    })
    // Recursing means that entering a child component also counts as entering the banner.
    if (component is Container) {
      component.components.forEach(::installInteractionTracking)
    }
  }

  private fun setPointerInside(inside: Boolean) {
    if (pointerInside == inside) return
    pointerInside = inside
    updateInteractionState()
  }

  private fun updateInteractionState() {
    // Interaction stays active while the pointer is over the banner or any of the three links
    // holds focus.
    val active = pointerInside || undoLink.isFocusOwner || dismissLink.isFocusOwner || neverShowAgainLink.isFocusOwner
    if (interactionActive == active) return
    interactionActive = active
    state.setInteractionActive(active)
  }
}
