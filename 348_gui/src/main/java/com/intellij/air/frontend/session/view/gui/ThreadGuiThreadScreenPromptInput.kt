/*
 * Adapts a ThreadGuiThreadScreen to AirPromptInput through an add-context popup model whose
 * callbacks all read from or act on that screen.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.frontend.prompt.ui.AgentPromptAddContextPopupModel
import com.intellij.air.frontend.session.view.gui.ui.prompt.attachments.AirPromptInput
import com.intellij.ide.DataManager

private class ThreadGuiThreadScreenPromptInput(screen: ThreadGuiThreadScreen) : AirPromptInput {
  /**
   * Built once at construction. The lambdas read screen state on each call, while the two method
   * references and project capture their receivers at construction. listOfNotNull gives an empty
   * group list when skillsAddContextGroup returns null.
   */
  override val addContextModel: AgentPromptAddContextPopupModel = AgentPromptAddContextPopupModel(
    contextSourcesProvider = { screen.contextModel.availableManualSources() },
    openContextSource = { source ->
      screen.contextModel.showManualContextSource(
        source = source,
        dataContext = DataManager.getInstance().getDataContext(screen.inputArea),
        anchor = screen.inputArea,
      )
    },
    startInsertionPoint = screen.inlineContext::captureInsertionPoint,
    cancelInsertionPoint = screen.inlineContext::cancelPendingInsertion,
    actionGroupsProvider = {
      listOfNotNull(screen.skillsAddContextGroup())
    },
    project = screen.project,
    applySelection = { source, item ->
      screen.contextModel.applyManualContextSelection(source = source, item = item)
    },
  )
}
