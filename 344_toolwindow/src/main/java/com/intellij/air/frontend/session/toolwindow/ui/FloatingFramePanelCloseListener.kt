/*
 * Ties a coroutine scope to a popup: closing the popup cancels the scope and the coroutines
 * running in it.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/**
 * Cancels [lifetime] when the popup is closed.
 */
private class FloatingFramePanelCloseListener(private val lifetime: CoroutineScope) : JBPopupListener {
  override fun onClosed(event: LightweightWindowEvent) {
    lifetime.cancel()
  }
}
