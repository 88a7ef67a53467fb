/*
 * Copies node IDs via the controller from the action's data context, and is shown whenever
 * anything is selected.
 */
package com.intellij.figma.frontend.ui.transfer

import com.intellij.figma.shared.FigmaBundle
import com.intellij.openapi.actionSystem.Presentation

/**
 * Copies the IDs of all selected nodes.
 */
internal class CopyNodeIdAction : FigmaNodeCopyAction(
  FigmaBundle.messagePointer("figma.action.copy.node.id", 1),
) {
  override fun isEnabledFor(controller: FigmaNodeCopyController): Boolean {
    return controller.hasSelection
  }

  override fun perform(controller: FigmaNodeCopyController) {
    controller.copyNodeIds()
  }

  /**
   * Reformats the label with the live selection count; the constructor's count of 1 only serves as
   * the initial text.
   */
  override fun customizePresentation(presentation: Presentation, controller: FigmaNodeCopyController) {
    presentation.text = FigmaBundle.message("figma.action.copy.node.id", controller.selectionCount)
  }
}
