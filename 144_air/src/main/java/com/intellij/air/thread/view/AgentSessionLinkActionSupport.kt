/*
 * Helps actions that show and copy a session link, and puts the copied link on the clipboard.
 */
package com.intellij.air.thread.view

import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.ide.CopyPasteManager

import java.awt.datatransfer.StringSelection

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal fun updateAgentSessionLinkPresentation(
  presentation: Presentation,
  visibleTarget: AgentSessionLinkTarget?,
  enabledTarget: AgentSessionLinkTarget?,
) {
  // Visibility and enablement are checked against separate targets, so an action can be shown yet
  // disabled when only visibleTarget resolves to a link.
  presentation.setVisible(agentSessionLink(visibleTarget) != null)
  presentation.isEnabled = agentSessionLink(enabledTarget) != null
}

@ApiStatus.Internal
internal fun copyAgentSessionLink(link: String) {
  CopyPasteManager.getInstance().setContents(StringSelection(link))
}
