/*
 * Stacks one panel per workflow detail view model in a vertical layout with a gap of 1. update
 * passes the new details and the previously shown list to syncIndexedComponents, which keeps child
 * panels for the same instances and creates new ones through MessageBlockPanelFactory; the list it
 * returns becomes the baseline for the next call.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.workflow

import com.intellij.air.frontend.session.view.gui.ui.blocks.MessageBlockRenderContext
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.factories.MessageBlockPanelFactory
import com.intellij.air.frontend.session.view.gui.ui.util.syncIndexedComponents
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.AgentMessageBlockViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.AgentToolViewModel
import com.intellij.ui.components.panels.VerticalLayout

class WorkflowExpandBlockView : OpaquePanel(VerticalLayout(ITEM_GAP)) {
  private var currentDetails: List<AgentToolViewModel<*>> = emptyList()

  fun update(details: List<AgentToolViewModel<*>>) {
    // List equality compares elements in order, so an equal list skips all component work.
    if (details == currentDetails) return
    // Panels are matched by identity, so an equal but new view model instance gets a new panel;
    // updateComponent does nothing, and createComponent needs each new detail to be an
    // AgentMessageBlockViewModel.
    currentDetails = syncIndexedComponents(
      details = details,
      sameItem = { left, right -> left === right },
      createComponent = { detail ->
        MessageBlockPanelFactory.create(detail as AgentMessageBlockViewModel, MessageBlockRenderContext.WorkflowDetail)
      },
      updateComponent = { _, _ -> },
      previousItems = currentDetails,
    )
    // Children may have been added or removed, so layout and painting are refreshed.
    revalidate()
    repaint()
  }

  private companion object {
    private const val ITEM_GAP = 1
  }
}
