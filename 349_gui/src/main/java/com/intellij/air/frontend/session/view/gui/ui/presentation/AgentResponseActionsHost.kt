package com.intellij.air.frontend.session.view.gui.ui.presentation

import com.intellij.air.frontend.session.view.gui.image.copy.CopyContent
import com.intellij.air.frontend.session.view.gui.ui.actions.CopyToClipboardSource
import com.intellij.air.frontend.session.view.gui.ui.actions.GuiMessageDataKeys
import com.intellij.air.frontend.session.view.gui.ui.actions.GuiMessageFacts
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.viewmodels.messages.AgentMessageViewModel
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.UiDataProvider
import java.awt.BorderLayout
import java.awt.Dimension

/**
 * Hosts the action toolbar of an agent response and provides the response's data to actions.
 */
internal class AgentResponseActionsHost(
    private val response: AgentMessageViewModel?,
    private val reserveSpace: Boolean,
) : OpaquePanel(BorderLayout()), UiDataProvider {
  /**
   * When reserving space, the host takes the preferred size of its single child, or an empty size
   * when it has no single child.
   */
  override fun getPreferredSize(): Dimension =
    if (reserveSpace) components.singleOrNull()?.preferredSize ?: Dimension()
    else super.getPreferredSize()

  /**
   * Pins the minimum to the preferred size so layouts cannot shrink the reserved area.
   */
  override fun getMinimumSize(): Dimension =
    if (reserveSpace) preferredSize else super.getMinimumSize()

  override fun uiDataSnapshot(sink: DataSink) {
    // Without a view model or a response, no data is published and actions see no message.
    val response = response?.response() ?: return
    sink[GuiMessageDataKeys.MESSAGE_COMPONENT] = this
    sink[GuiMessageDataKeys.MESSAGE_FACTS] = GuiMessageFacts(
      component = this,
      updatedAt = response.updatedAt,
      turnCost = response.turnCost,
    )
    // A response without markdown yields null content to copy.
    sink[GuiMessageDataKeys.COPY_TO_CLIPBOARD] = CopyToClipboardSource {
      response.markdown?.let(::CopyContent)
    }.snapshot()
  }
}
