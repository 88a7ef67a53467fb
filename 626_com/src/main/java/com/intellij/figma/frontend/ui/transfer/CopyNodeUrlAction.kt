/*
 * Copies Figma URLs for the selection via the controller, and is visible only when nodes are
 * selected and the controller can build URLs.
 */
package com.intellij.figma.frontend.ui.transfer

import com.intellij.figma.shared.FigmaBundle
import com.intellij.openapi.actionSystem.Presentation

/**
 * Copies Figma URLs for all selected nodes.
 */
internal class CopyNodeUrlAction : FigmaNodeCopyAction(
  FigmaBundle.messagePointer("figma.action.copy.figma.url", 1),
) {
  override fun isEnabledFor(controller: FigmaNodeCopyController): Boolean {
    return controller.hasSelection && controller.canBuildUrls
  }

  override fun perform(controller: FigmaNodeCopyController) {
    controller.copyUrls()
  }

  /**
   * Replaces the label on each update with the current selection count, so three selected nodes
   * format the message with 3.
   */
  override fun customizePresentation(presentation: Presentation, controller: FigmaNodeCopyController) {
    presentation.text = FigmaBundle.message("figma.action.copy.figma.url", controller.selectionCount)
  }
}
