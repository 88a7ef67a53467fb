/*
 * Asks the user to choose one of a host's debug targets. pickDebugTarget builds a label renderer,
 * passes it to selectInPopup and turns the result into Selected(targetId) or Cancelled.
 * selectInPopup switches to the EDT and suspends until one of three things happens: an item is
 * chosen, the popup closes without an OK, or the coroutine is cancelled. Every resume is guarded
 * by isActive, so the continuation is resumed at most once.
 */
package com.intellij.javascript.debugger.frontend.browser

import com.intellij.javascript.debugger.common.browser.DebugTargetDto
import com.intellij.javascript.debugger.common.rpc.messaging.HostCommand
import com.intellij.javascript.debugger.frontend.messages.JavascriptDebuggerFrontendBundle
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.runInEdt
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.openapi.util.NlsContexts.PopupTitle
import com.intellij.ui.ColoredListCellRenderer

import javax.swing.JList
import javax.swing.ListCellRenderer

import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Shows a popup listing the request's debug-target candidates and returns the chosen
 * target's id, or [HostCommand.SelectDebugTarget.Cancelled] if nothing was chosen.
 */
suspend fun pickDebugTarget(
  project: Project,
  request: HostCommand.SelectDebugTarget,
): HostCommand.SelectDebugTarget.SelectDebugTargetResponse {
  val renderer = object : ColoredListCellRenderer<DebugTargetDto>() {
    override fun customizeCellRenderer(
      list: JList<out DebugTargetDto>,
      value: DebugTargetDto,
      index: Int,
      selected: Boolean,
      hasFocus: Boolean,
    ) {
      // A blank title falls back to the url. For example, title "App" with a different url renders
      // "App  (url)", while a blank title renders just the url.
      append(value.title.ifBlank { value.url })
      // Skips the suffix when the title already equals the url, so the url is not shown twice.
      if (value.title.isNotBlank() && value.title != value.url) {
        append("  (${value.url})")
      }
    }
  }

  val title = JavascriptDebuggerFrontendBundle.message("popup.title.select.target.to.debug")
  val chosen = selectInPopup(project, title, request.candidates, renderer)
  return if (chosen != null) HostCommand.SelectDebugTarget.Selected(chosen.targetId) else HostCommand.SelectDebugTarget.Cancelled
}

/**
 * Shows a picker popup for [items] and suspends until the user chooses an item
 * or cancels. Returns the chosen item, or `null` if the popup was closed without a selection.
 *
 * The popup is shown centered in the project's current window.
 */
private suspend fun <T> selectInPopup(
  project: Project,
  title: @PopupTitle String?,
  items: List<T>,
  renderer: ListCellRenderer<in T>,
): T? {
  // With no candidates the popup is never shown, and the caller reports Cancelled.
  if (items.isEmpty()) {
    return null
  }
  // Popup creation and display are done on the EDT.
  return withContext(Dispatchers.EDT) {

    suspendCancellableCoroutine { cont ->

      val popup = JBPopupFactory.getInstance()
        .createPopupChooserBuilder(items)
        .setTitle(title)
        .setRenderer(renderer)
        .setItemChosenCallback { selected ->
          if (cont.isActive) {
            // Choosing an item closes the popup with an OK, so onClosed does not also resume with
            // null.
            cont.resume(selected)
          }
        }
        .setCancelOnClickOutside(false)
        .setCancelOnWindowDeactivation(false)
        .setCancelOnOtherWindowOpen(false)
        .setRequestFocus(true)
        .addListener(object : JBPopupListener {
          override fun onClosed(event: LightweightWindowEvent) {
            // Covers Escape and other dismissals. Clicking outside, window deactivation and other
            // windows opening were disabled above, so they do not count.
            if (!event.isOk && cont.isActive) {
              cont.resume(null)
            }
          }
        })
        .createPopup()

      // Cancelling the coroutine closes the popup. ModalityState.any() lets the close run even
      // while a modal dialog is open, and onClosed then finds the continuation inactive.
      cont.invokeOnCancellation { runInEdt(ModalityState.any()) { popup.cancel() } }

      // Both handlers are registered before the popup is shown, so no early choice can be missed.
      popup.showCenteredInCurrentWindow(project)
    }
  }
}
