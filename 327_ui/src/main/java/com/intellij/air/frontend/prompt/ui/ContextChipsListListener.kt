/*
 * Tells the chips view its list popup has closed whenever that popup closes.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent

private class ContextChipsListListener(private val view: AgentPromptContextChipsView) : JBPopupListener {
  override fun onClosed(event: LightweightWindowEvent) {
    view.listClosed()
  }
}
