/*
 * Links a balloon to the Disposer tree in both directions. Disposing hides the balloon, and the
 * balloon closing disposes this object.
 */
package com.intellij.air.vcs.commit

import com.intellij.openapi.Disposable
import com.intellij.openapi.ui.popup.Balloon
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.openapi.util.Disposer

internal class CommitMessageFeedbackLifetime(
  private val balloon: Balloon,
) : Disposable, JBPopupListener {
  override fun dispose() {
    balloon.hide(true)
  }

  /**
   * Disposer.dispose runs dispose(), which calls hide on the balloon that has just closed.
   */
  override fun onClosed(event: LightweightWindowEvent) {
    Disposer.dispose(this)
  }
}
