/*
 * Turns thread GUI setting changes, editor color scheme changes and look-and-feel changes into two
 * callbacks that run on the event dispatch thread. Every listener is registered against
 * parentDisposable, so it stops receiving events once that is disposed.
 */
package com.intellij.air.frontend.session.view.gui.ui.util

import com.intellij.air.frontend.session.view.gui.ui.settings.AirThreadGuiSettings
import com.intellij.air.frontend.session.view.gui.ui.settings.AirThreadGuiSettingsListener
import com.intellij.ide.ui.LafManagerListener
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.editor.colors.EditorColorsListener
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.util.Disposer

class AirThreadGuiSettingChangeSupport(
  private val parentDisposable: Disposable,
  private val onChatColumnsChanged: () -> Unit,
  private val onPresentationChanged: () -> Unit,
) : AirThreadGuiSettingsListener {
  init {
    AirThreadGuiSettings.getInstance().addListener(this, parentDisposable)
    ApplicationManager.getApplication().messageBus.connect(parentDisposable).run {
      subscribe(EditorColorsManager.TOPIC, EditorColorsListener { presentationChanged() })
      subscribe(LafManagerListener.TOPIC, LafManagerListener { presentationChanged() })
    }
  }

  override fun chatColumnsChanged(columns: Int) {
    runOnEdt(onChatColumnsChanged)
  }

  override fun presentationChanged() {
    runOnEdt(onPresentationChanged)
  }

  private fun runOnEdt(action: () -> Unit) {
    val application = ApplicationManager.getApplication()
    // Runs the action at once when already on the dispatch thread. Otherwise it is queued with any
    // modality, so an open dialog does not hold it back, and the expiry check drops it if
    // parentDisposable was disposed in the meantime.
    if (application.isDispatchThread) {
      action()
    }
    else {
      application.invokeLater(action, ModalityState.any()) {
        Disposer.isDisposed(parentDisposable)
      }
    }
  }
}
