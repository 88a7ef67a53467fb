/*
 * Overflow toolbar button that shows its group as an AirPromptActionGroupPopup beneath itself and
 * keeps at most one such popup open. Each new popup first cancels the previous one, is tracked
 * until it closes, and is disposed when the application deactivates. Removal from the hierarchy
 * also cancels it.
 */
package com.intellij.air.frontend.prompt.composer.actions.toolbar

import com.intellij.air.frontend.prompt.composer.actions.popup.AirPromptActionGroupPopup
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.impl.ActionButton
import com.intellij.openapi.application.ApplicationActivationListener
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.openapi.util.Disposer
import java.awt.Dimension
import java.awt.Window
import java.util.function.Supplier

internal class AirPromptOverflowButton(
  action: AnAction,
  presentation: Presentation,
  place: String,
  minimumSize: Supplier<out Dimension?>,
) : ActionButton(action, presentation, place, minimumSize) {
  /**
   * Holds only the latest popup and is cleared when that popup closes.
   */
  private var popup: JBPopup? = null

  override fun createAndShowActionGroupPopup(actionGroup: ActionGroup, event: AnActionEvent): JBPopup {
    closePopup()
    return AirPromptActionGroupPopup(actionGroup, event.dataContext).also { opened ->
      popup = opened
      // Connecting with the popup as parent disposable ends the subscription when the popup is
      // disposed.
      ApplicationManager.getApplication().messageBus.connect(opened).subscribe(ApplicationActivationListener.TOPIC, object : ApplicationActivationListener {
        override fun delayedApplicationDeactivated(ideFrame: Window) {
          // Close the popup when the whole application loses activation.
          if (!opened.isDisposed) {
            opened.disposeChildren()
            Disposer.dispose(opened)
          }
        }
      })
      opened.addListener(object : JBPopupListener {
        override fun onClosed(event: LightweightWindowEvent) {
          // The identity check stops a late close of an older popup from clearing the reference to
          // a newer one.
          if (popup === opened) {
            popup = null
          }
        }
      })
      opened.showUnderneathOf(this)
    }
  }

  fun closePopup() {
    popup?.cancel()
  }

  override fun removeNotify() {
    closePopup()
    super.removeNotify()
  }
}
