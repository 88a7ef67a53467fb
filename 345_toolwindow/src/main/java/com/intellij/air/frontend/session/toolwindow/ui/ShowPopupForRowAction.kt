/*
 * Adapts the interaction controller's row popup into a function value that takes the id of the
 * row.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeId

private class ShowPopupForRowAction(private val controller: AgentThreadsTreeInteractionController) : (SessionTreeId) -> Unit {
  override fun invoke(id: SessionTreeId) {
    controller.showPopupForRow(id)
  }
}
