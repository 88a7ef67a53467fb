/*
 * Calls the supplied callback each time the listened-to component loses focus, ignoring the event
 * details.
 */
package com.intellij.air.frontend.prompt.ui

import java.awt.event.FocusAdapter
import java.awt.event.FocusEvent

class ComposerFocusListener(
  private val notifyComposerFocusLost: () -> Unit,
) : FocusAdapter() {

  override fun focusLost(e: FocusEvent) {
    notifyComposerFocusLost()
  }
}
