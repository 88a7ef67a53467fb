/*
 * Forwards the closing of a popup to the preview manager by calling its closed method.
 */
package com.intellij.air.frontend.session.view.gui.image

import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent

private class ImagePreviewCloseListener(private val manager: ImagePreviewManagerImpl) : JBPopupListener {
  override fun onClosed(event: LightweightWindowEvent) {
    manager.closed()
  }
}
