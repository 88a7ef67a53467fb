/*
 * Wraps a context toolbar built for an action group and backed by an AgentPromptAddContextState.
 * Callers register the add handler through onAddContextRequested. render sets both availability
 * and toolbar visibility, and showSourceChooser opens the popup anchored to the toolbar.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionManager
import javax.swing.Icon
import org.jetbrains.annotations.TestOnly

internal class AgentPromptAddContextView {
  private val state = AgentPromptAddContextState()
  private var contextSourceSelected: ((String) -> Unit)? = null
  internal val component: AgentPromptContextToolbar = AgentPromptContextToolbar(
    "Air.Prompt.NewSession.AddContext.Group",
    state,
  )

  fun onAddContextRequested(handler: () -> Unit) {
    state.setHandler(handler)
  }

  fun onContextSourceSelected(handler: (String) -> Unit) {
    contextSourceSelected = handler
  }

  fun render(state: AgentPromptAddContextViewState) {
    // Availability gates the state's addContext, so requests are ignored while the toolbar is
    // hidden.
    this.state.available.value = state.available
    component.isVisible = state.available
  }

  fun showSourceChooser(model: AgentPromptAddContextPopupModel) {
    showAgentPromptAddContextPopup(model, component)
  }

  @TestOnly
  fun getTextForTest(): String? = ActionManager.getInstance()
    .getAction("Air.Prompt.NewSession.AddContext")
    .templatePresentation
    .text

  @TestOnly
  fun getIconForTest(): Icon = AllIcons.General.Add

  @TestOnly
  fun requestAddContextForTest() {
    state.addContext()
  }

  @TestOnly
  fun selectContextSourceForTest(sourceId: String) {
    // Reaches only a handler set through onContextSourceSelected; with none set, the call does
    // nothing.
    contextSourceSelected?.invoke(sourceId)
  }
}
