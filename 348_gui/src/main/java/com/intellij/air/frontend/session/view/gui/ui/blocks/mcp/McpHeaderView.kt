/*
 * A header panel for an MCP tool block that puts one ToolHeaderText in the center and passes state
 * and hover changes through to it.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.mcp

import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.components.ToolHeaderHoverable
import com.intellij.air.frontend.session.view.gui.ui.components.ToolHeaderText
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.McpModelState
import java.awt.BorderLayout
import java.awt.Component

class McpHeaderView : OpaquePanel(BorderLayout()), ToolHeaderHoverable {
  private val headerText = ToolHeaderText()

  init {
    alignmentX = Component.LEFT_ALIGNMENT
    add(headerText, BorderLayout.CENTER)
  }

  fun update(
    state: McpModelState,
    forceShimmer: Boolean = false,
    verb: String? = null,
  ): String {
    // The tool name and status come from the state, and the verb is used only when the caller
    // passes one.
    headerText.update(state.presentableToolName, state.status, forceShimmer, verb)
    // The text returned here is the text after the update, which McpView uses as the header's
    // accessible name.
    return headerText.text
  }

  override fun setHovered(value: Boolean) {
    headerText.setHovered(value)
  }
}
