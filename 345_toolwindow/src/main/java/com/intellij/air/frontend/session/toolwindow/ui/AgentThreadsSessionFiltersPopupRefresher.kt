package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.settings.AgentSettings
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.openapi.ui.popup.ListPopup
import com.intellij.ui.popup.ActionPopupStep
import com.intellij.ui.popup.list.ListPopupImpl

import javax.swing.JList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.drop

/**
 * Keeps an open filters popup in sync with [AgentSettings].
 *
 * For a list popup whose step is an `ActionPopupStep`, launch a coroutine on [cs] (on the EDT, any modality)
 * that collects [AgentSettings.stateFlow] and, after the current state, calls
 * `ActionPopupStep.updateStepItems(list)` on every emission to rebuild the items, which re-runs each action's
 * `update()`. A `JBPopupListener.onClosed` cancels the coroutine when the popup closes.
 */
@Service(Service.Level.APP)
internal class AgentThreadsSessionFiltersPopupRefresher(private val cs: CoroutineScope) {

  fun install(popup: ListPopup) {
    val step = popup.listStep
    // Popups not built from an ActionPopupStep get neither a collector nor a close listener.
    if (step !is ActionPopupStep) return
    // The JList is only reachable through ListPopupImpl. Other ListPopup implementations are
    // skipped entirely.
    val list: JList<*> = (popup as? ListPopupImpl)?.list ?: return
    // updateStepItems touches Swing, so it runs on the EDT. ModalityState.any() lets updates run
    // while a modal context is active instead of waiting for it to end.
    val popupJob = cs.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      serviceAsync<AgentSettings>().stateFlow
        .drop(1) // skip the current state — already reflected in the freshly-built step
        .collect {
          // Settings changed while this popup is open — rebuild its items (which re-runs every action's update()).
          if (popup.isVisible && !popup.isDisposed) {
            step.updateStepItems(list)
          }
        }
    }
    (popup as ListPopupImpl).addListener(object : JBPopupListener {
      override fun onClosed(event: LightweightWindowEvent) {
        // cs belongs to an application-level service, so without this cancel the collector would
        // outlive the popup.
        popupJob.cancel()
      }
    })
  }
}
