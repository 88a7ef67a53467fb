package com.intellij.air.frontend.prompt.ui

import com.intellij.ui.BrowserHyperlinkListener
import javax.swing.event.HyperlinkEvent

/** Reports each activated link before opening it in the browser. */
internal class AgentPromptProvisioningLinkListener(
  private val onLinkOpened: (String) -> Unit,
) : BrowserHyperlinkListener() {
  override fun hyperlinkActivated(e: HyperlinkEvent) {
    // The callback gets the raw href from description, before the browser opens it.
    onLinkOpened(e.description)
    super.hyperlinkActivated(e)
  }
}
