/*
 * Keeps exactly one tool header component, either simple or card, inside a BorderLayout panel and
 * rebuilds it only when the chosen mode changes. update picks the mode from the state and the
 * render context. applyRenderContext clears the cached mode so that the next update rebuilds the
 * header for the new context. The hover flag is stored here and pushed into each new child, so it
 * survives a rebuild.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.toolcall

import com.intellij.air.frontend.session.view.gui.ui.blocks.MessageBlockRenderContext
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.components.ToolHeaderHoverable
import com.intellij.air.frontend.session.view.gui.ui.components.toolHeaderPresentation
import com.intellij.air.frontend.session.view.gui.ui.components.tool.ToolBlockCard
import com.intellij.air.frontend.session.view.gui.ui.components.tool.ToolBlockSimple
import com.intellij.air.frontend.session.view.gui.ui.components.tool.ToolDetailsPlacement
import com.intellij.air.frontend.session.view.gui.ui.components.tool.detailsPlacement
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ToolModelState
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ToolViewModel

import java.awt.BorderLayout

import javax.swing.JComponent

/**
 * Container that wraps a single [ToolBlockSimple] / [ToolBlockCard] rendering the
 * tool header. It holds one representation at a time and rebuilds it only when
 * the chosen mode changes.
 */
class ToolCallHeaderView(private val viewModel: ToolViewModel) : OpaquePanel(BorderLayout()), ToolHeaderHoverable {

  private enum class ToolBlockMode { SIMPLE, CARD }

  private var renderContext: MessageBlockRenderContext = MessageBlockRenderContext.Transcript
  /**
   * Null means nothing has been built yet or a rebuild is forced; update never treats null as
   * equal to a real mode.
   */
  private var currentMode: ToolBlockMode? = null
  /**
   * Kept here because the child is replaced on a mode change, and the new child must start with
   * the current hover value.
   */
  private var hovered: Boolean = false
  private var currentComponent: JComponent? = null

  fun applyRenderContext(next: MessageBlockRenderContext) {
    if (renderContext == next) return
    renderContext = next
    // Force mode re-chooser (simple ↔ card may differ by context).
    currentMode = null
    update(viewModel.state.value)
  }

  fun update(state: ToolModelState) {
    val nextMode = if (isSimple(state)) ToolBlockMode.SIMPLE else ToolBlockMode.CARD
    // When the mode is unchanged, the existing child stays in place and nothing is built.
    if (nextMode == currentMode) return
    currentMode = nextMode
    val component: JComponent = if (nextMode == ToolBlockMode.SIMPLE) {
      ToolBlockSimple(viewModel, renderContext)
    }
    else {
      ToolBlockCard(viewModel, renderContext)
    }
    (component as? ToolHeaderHoverable)?.setHovered(hovered)
    currentComponent = component
    // Removing all children before adding keeps the panel holding a single header.
    removeAll()
    add(component, BorderLayout.CENTER)
  }

  /**
   * Accessibility title for the header in the current render context.
   */
  fun accessibleName(state: ToolModelState): String {
    val isConfirmation = renderContext == MessageBlockRenderContext.Confirmation
    return toolHeaderPresentation(state.status, isConfirmation).accessibleText(state.text)
  }

  override fun setHovered(value: Boolean) {
    hovered = value
    (currentComponent as? ToolHeaderHoverable)?.setHovered(value)
  }

  /**
   * Choosing card needs all three: not processing, placement not Hidden, and non-blank details.
   * Null details give null != true, which is simple, and details "  " give false != true, which is
   * also simple.
   */
  private fun isSimple(state: ToolModelState): Boolean = state.isProcessingBlock ||
                                                         detailsPlacement(state, renderContext) == ToolDetailsPlacement.Hidden || state.details?.isNotBlank() != true
}
