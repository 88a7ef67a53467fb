/*
 * Hosts an agent response's actions in a panel that reports the response's update time and
 * publishes itself and the response markdown to copy actions.
 */
package com.intellij.air.frontend.session.view.gui.ui.presentation

import com.intellij.air.frontend.session.view.gui.mcp.render.common.McpCopyContent
import com.intellij.air.frontend.session.view.gui.ui.actions.CopyToClipboardSource
import com.intellij.air.frontend.session.view.gui.ui.actions.GuiMessageDataKeys
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.components.interfaces.TimestampedMessageComponent
import com.intellij.air.frontend.session.view.gui.viewmodels.messages.AgentMessageViewModel
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.UiDataProvider

import java.awt.BorderLayout

/**
 * Panel hosting the actions of an agent response; exposes the response markdown for copying.
 */
private class AgentResponseActionsHost(
  private val response: AgentMessageViewModel?,
) : OpaquePanel(BorderLayout()), UiDataProvider, TimestampedMessageComponent {
  /**
   * Falls back to 0 when no response view model is attached.
   */
  override val messageUpdatedAt: Long
    get() = response?.responseUpdatedAt ?: 0L

  override fun uiDataSnapshot(sink: DataSink) {
    // Without a response nothing is published, so copy actions find neither this component nor a
    // source.
    val response = response ?: return
    sink[GuiMessageDataKeys.MESSAGE_COMPONENT] = this
    // The lambda reads the markdown only when a copy runs; null markdown yields no content.
    sink[GuiMessageDataKeys.COPY_TO_CLIPBOARD_SOURCE] = CopyToClipboardSource({
      response.responseMarkdown?.let { McpCopyContent(it) }
    })
  }
}
